/*
 * Groups two permission name strings as compile-time constants in a nested class, referenced as
 * Manifest.permission.NAME.
 */
package com.melsanor.intl.teach;

public final class Manifest {
    public static final class permission {
        public static final String KUBI_MESSAGE = "us.zoom.sdksample.permission.KUBI_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.melsanor.mba.intl.permission.MIPUSH_RECEIVE";
    };
}
