package com.yd.em.rest;

/**
 * Stand-in for the news SDK's listener type (no registry serves that SDK): the SDK calls it when
 * a reading task passes.
 */
public interface EmEventPassListener {

    void eventPass(boolean isPass);
}
