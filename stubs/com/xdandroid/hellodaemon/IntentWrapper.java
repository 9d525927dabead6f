// Stand-in for HelloDaemon's IntentWrapper (com.xdandroid.hellodaemon, not served): only onBackPressed, which
// sends the app to the home screen instead of finishing the activity, so the process keeps running.
package com.xdandroid.hellodaemon;

import android.app.Activity;
import android.content.Intent;

public final class IntentWrapper {
    private IntentWrapper() {
    }

    public static void onBackPressed(Activity a) {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        a.startActivity(launcherIntent);
    }
}
