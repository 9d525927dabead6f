/*
 * Installs, at most once per process, an activity-lifecycle hook on the input method service:
 * after each activity is destroyed, three private view fields of InputMethodManager are read by
 * reflection and set to null when the view they hold belongs to that activity. Views of other
 * activities are left in place, and a field that cannot be read is skipped.
 */
package com.lordefen.tx.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Works around the InputMethodManager keeping the last focused view (and so its destroyed
 * activity) alive: when an activity is destroyed, the manager's references to views of that
 * activity are cleared.
 */
public class IMMLeaks {

    /**
     * Static guard: once true, fixFocusedViewLeak returns at once, so only one lifecycle callback
     * is ever registered however often it is called.
     */
    private static boolean installed;

    public static void fixFocusedViewLeak(Application application) {
        if (installed) {
            return;
        }
        // Set before the service lookup, so a later call returns at once even when this call found
        // no service and registered nothing.
        installed = true;
        final InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Only onActivityDestroyed does work; the other callbacks stay empty because the interface
        // requires them.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
                    // Each name gets its own try, so a field that is missing does not stop the
                    // remaining names from being checked and cleared.
                    try {
                        Field field = InputMethodManager.class.getDeclaredField(name);
                        field.setAccessible(true);
                        Object view = field.get(imm);
                        // Matches only when the view's own context is the destroyed activity; a
                        // view belonging to another, still living activity is kept.
                        if (view instanceof android.view.View && ((android.view.View) view).getContext() == activity) {
                            field.set(imm, null);
                        }
                    } catch (Throwable ignored) {
                        // field absent on this Android version
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
