/*
 * Launches the app as Host.launch does, runs the main looper three seconds, then prints each
 * activity it started, the visible texts of its window and of any showing dialog, and every
 * request the local backend received, and draws window and dialog into target/start.png.
 */
package com.lordefen.tx;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/** The start command (see README): launches the app as the launcher would, and prints and draws what shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartProgram {
    @Test
    public void start() throws Exception {
        Host.startStandIns();
        ActivityController<Activity> c = Host.launch();
        Host.idle(3000);
        Activity top = c.get();
        android.content.Intent next;
        // Robolectric only records started activities, so the screen described below stays the
        // launched one.
        while ((next = shadowOf(top).getNextStartedActivity()) != null) {
            System.out.println("started: " + next);
        }
        System.out.println("== activity: " + top.getClass().getName());
        System.out.println(Host.texts(top.getWindow().getDecorView()));
        Dialog d = Host.shownDialog();
        File png = new File("target/start.png");
        if (d != null) {
            System.out.println("== dialog: " + d.getClass().getName());
            System.out.println(Host.texts(d.getWindow().getDecorView()));
        }
        Host.png(top.getWindow().getDecorView(), d == null ? null : d.getWindow().getDecorView(), png);
        System.out.println("== requests sent:");
        for (Object r : Host.backend.requests()) System.out.println(r);
        System.out.println("== picture: " + png.getAbsolutePath());
    }
}
