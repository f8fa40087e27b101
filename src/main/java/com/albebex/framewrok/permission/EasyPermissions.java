/*
 * Checks runtime permissions and routes the result of a permission request to any number of
 * receivers. onRequestPermissionsResult splits the result into granted and denied lists, tells
 * each receiver that implements PermissionCallbacks, and, when nothing was denied, also runs every
 * no-argument method on each receiver whose AfterPermissionGranted value equals the request code.
 * Receivers need not implement the interface to have their annotated methods run.
 */
package com.albebex.framewrok.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks them and hands a request's answer to the receivers'
 * PermissionCallbacks and to their methods marked {@link AfterPermissionGranted} with its code.
 */
public final class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    /**
     * Stops at the first permission that is not granted; with no permissions passed it returns
     * true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A result with an empty permissions array calls nothing at all. Example: [CAMERA, STORAGE]
     * with [GRANTED, DENIED] gives granted [CAMERA] and denied [STORAGE], so both callbacks fire
     * and no annotated method runs.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            // Annotated methods run only when at least one permission was granted and none was
            // denied; this check is outside the instanceof test, so it applies to every receiver.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /** True when the user ticked "don't ask again" for one of the permissions. */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        // Returns true at the first permission whose rationale flag is false; an empty list gives
        // false.
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // Walks the receiver's class and its superclasses, stopping before Object, so annotated
        // methods declared in a base screen are found as well.
        for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                // Methods with parameters are skipped even when annotated, since invoke is called
                // with no arguments.
                if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
                    try {
                        // Needed so private annotated methods can be invoked.
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (Exception e) {
                        // Any failure, including an exception thrown inside the method itself, is
                        // rethrown unchecked with the method's name.
                        throw new RuntimeException("Cannot run " + method.getName(), e);
                    }
                }
            }
        }
    }
}
