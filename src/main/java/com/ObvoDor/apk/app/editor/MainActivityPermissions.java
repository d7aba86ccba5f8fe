/*
 * Forwards permission checks and requests to the given MainActivity as static calls; both need API
 * 23, which onCreate checks first.
 */
package com.ObvoDor.apk.app.editor;

public final class MainActivityPermissions {

    public static int checkPermission(MainActivity main, String permission) {
        return main.checkSelfPermission(permission);
    }

    public static void requestPermissions(MainActivity main, String[] permissions, int requestCode) {
        main.requestPermissions(permissions, requestCode);
    }
}
