/*
 * Static helpers that act as the device in Robolectric tests: they install a Play services
 * package, fill a native library folder, build the home screen's launch intent and drive
 * LauncherActivity and then MainActivity through setup. The package, library and intent helpers
 * work on the single Robolectric application returned by app(). So a package or library set up
 * early in a test is seen by activities started later in the same test. Callers prepare packages
 * and libraries first and then call launch or startMain. Tests read what the app logged under a
 * tag through logs.
 */
package com.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part in tests: Play services, the native library folder, the home screen's start.
 */
public final class Device {
    /**
     * The private constructor leaves the class with static helpers only.
     */
    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app().getPackageManager()).installPackage(gms);
    }

    /** Sets the native library folder, holding the given lib*.so files. */
    public static void nativeLibraries(String... files) throws IOException {
        File dir = new File(app().getCacheDir(), "lib");
        dir.mkdirs();
        for (String file : files) {
            new File(dir, file).createNewFile();
        }
        // This is set after the files exist, so code that lists nativeLibraryDir sees every file.
        // Files of any name are created here; the code that reads the folder decides which ones
        // count as libraries.
        app().getApplicationInfo().nativeLibraryDir = dir.getPath();
    }

    public static Intent homeScreenIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Starts LauncherActivity with the intent and returns the intent it started. */
    public static Intent launch(Intent intent) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        // getNextStartedActivity removes the start it returns, so a second call gives the next
        // recorded start or null.
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Starts the main activity as the home screen's launch does. */
    public static ActivityController<MainActivity> startMain() {
        return startMain(launch(homeScreenIntent()));
    }

    public static ActivityController<MainActivity> startMain(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Idling runs the work that setup posted to the main looper before the caller makes its
        // assertions.
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Messages come back in logging order and stay until ShadowLog.clear is called. Some tests
     * clear the log so that they see only later messages.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
