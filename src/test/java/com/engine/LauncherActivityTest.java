package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void homeScreenLaunchStartsTheEngineWithCardRoom() throws Exception {
        Device.installPlayServices();
        Device.nativeLibraries("libWelneRix.so", "libc++_shared.so", "notes.txt");
        Intent home = Device.homeScreenIntent().putExtra("invite_count", 3);

        Intent main = Device.launch(home);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("CardRoom", main.getStringExtra("argument"));
        assertEquals("3", main.getStringExtra("invite_count"));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                Device.app().getDatabasePath("dcgCardGames.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(10, db.getVersion());
        db.close();

        Device.startMain(main);
        assertTrue(Device.logs("SDL").contains(
                "start: libraries [WelneRix, c++_shared, CardRoom], arguments []"));
    }
}
