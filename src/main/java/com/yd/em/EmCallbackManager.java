/*
 * Keeps one process-wide EmCallbackManager that passes a boolean pass result on to the single
 * registered EmEventPassListener. Results that arrive while no listener is set are discarded.
 */
package com.yd.em;

import com.yd.em.rest.EmEventPassListener;

public class EmCallbackManager {

    private static EmCallbackManager sInstance;

    public static EmCallbackManager getInstance() {
        if (sInstance == null) {
            synchronized (EmCallbackManager.class) {
                // Created lazily on the first getInstance() call.
                sInstance = new EmCallbackManager();
            }
        }
        return sInstance;
    }

    private EmEventPassListener passListener;

    /**
     * Replaces any earlier listener.
     */
    public void setOnEventPassListener(EmEventPassListener passListener) {
        this.passListener = passListener;
    }

    public void eventPass(boolean isPass){
        if(null != this.passListener){
            passListener.eventPass(isPass);
        }
    }
}
