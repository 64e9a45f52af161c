package com.teltelix.cardv;

public final class Manifest {
    public static final class permission {
        /**
         * Full permission name, built on the com.teltelix.cardv package name.
         */
        public static final String JPUSH_MESSAGE = "com.teltelix.cardv.permission.JPUSH_MESSAGE";
    }
}
