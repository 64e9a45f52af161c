package com.yd.em;

/**
 * Stand-in for the news SDK's reading state (no registry serves that SDK): progress of the
 * reading ring in degrees (360 = read) and whether the reading task is complete.
 */
public class EmConfig {

    public static int progress;

    public static boolean isComplete;
}
