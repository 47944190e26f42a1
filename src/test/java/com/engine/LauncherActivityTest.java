/*
 * Tests LauncherActivity through the Device helpers. The tests build the home screen's launch
 * intent, add extras, a data link or an exit flag, start the launcher and inspect the intent it
 * starts for MainActivity. The first test also opens the app's database to check its version, and
 * runs MainActivity to read the engine's SDL start line. clickItem installs a one-group list of
 * script items to drive the item-click path. ExitTrap turns System.exit into a SecurityException,
 * so the exit path can be checked without ending the test run.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void homeScreenLaunchStartsTheEngineWithCardRoom() throws Exception {
        Device.installPlayServices();
        // notes.txt is not a lib*.so file, so it is left out of the library list asserted below.
        // Sorting puts WelneRix before c++_shared because 'W' sorts before 'c'.
        Device.nativeLibraries("libWelneRix.so", "libc++_shared.so", "notes.txt");
        // The extra is put as the int 3, yet the started intent is expected to carry it as the
        // string "3".
        Intent home = Device.homeScreenIntent().putExtra("invite_count", 3);

        Intent main = Device.launch(home);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("CardRoom", main.getStringExtra("argument"));
        assertEquals("3", main.getStringExtra("invite_count"));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                Device.app().getDatabasePath("dcgCardGames.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Opening the database read-only checks its version without changing it.
        assertEquals(10, db.getVersion());
        db.close();

        Device.startMain(main).destroy();
        // MainActivity splits the argument "CardRoom" at ':', which gives program CardRoom with no
        // arguments. The program is appended after the native library names.
        assertTrue(Device.logs("SDL").contains(
                "start: libraries [WelneRix, c++_shared, CardRoom], arguments []"));
    }

    @Test
    public void anIncomingArgumentExtraNeverReplacesTheLaunchArgument() {
        // An argument extra passed in by the caller is overwritten with CardRoom.
        Intent main = Device.launch(Device.homeScreenIntent().putExtra("argument", "Other"));

        assertEquals("CardRoom", main.getStringExtra("argument"));
    }

    /**
     * Builds a launcher from the home screen intent and drops the start it makes during setup. It
     * then installs an adapter with one group, "Scripts", holding a single child named item. What
     * comes back is the intent the click starts.
     */
    private static Intent clickItem(String item) {
        ActivityController<LauncherActivity> controller =
                Robolectric.buildActivity(LauncherActivity.class, Device.homeScreenIntent()).setup();
        LauncherActivity launcher = controller.get();
        shadowOf(launcher).getNextStartedActivity();
        List<Map<String, String>> group = Collections.singletonList(Collections.singletonMap("group", "Scripts"));
        List<List<Map<String, String>>> children =
                Collections.singletonList(Collections.singletonList(Collections.singletonMap("item", item)));
        launcher.setListAdapter(new SimpleExpandableListAdapter(launcher,
                group, android.R.layout.simple_expandable_list_item_1, new String[] {"group"}, new int[] {android.R.id.text1},
                children, android.R.layout.simple_list_item_1, new String[] {"item"}, new int[] {android.R.id.text1}));

        ExpandableListView list = launcher.getExpandableListView();
        list.expandGroup(0);
        // With group 0 expanded, flat position 0 is the group header and position 1 is its only
        // child, so this clicks the item.
        assertTrue(list.performItemClick(new View(launcher), 1, 0));
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void aScriptItemRunsInTheScriptPlayer() throws Exception {
        Device.nativeLibraries("libWelneRix.so");
        Intent main = clickItem("game.as");

        // The item is joined to its group as a path and prefixed with the player program and ':'.
        assertEquals("WelneRixPlayer:Scripts/game.as", main.getStringExtra("argument"));
        Device.startMain(main).destroy();
        // Splitting at ':' makes WelneRixPlayer the library after WelneRix and Scripts/game.as its
        // only argument.
        assertTrue(Device.logs("SDL").contains(
                "start: libraries [WelneRix, WelneRixPlayer], arguments [Scripts/game.as]"));
    }

    @Test
    public void otherDottedItemsAreLuaScripts() {
        // The clicked group is still Scripts, yet a main.lua item maps to the LuaScripts folder.
        assertEquals("WelneRixPlayer:LuaScripts/main.lua", clickItem("main.lua").getStringExtra("argument"));
    }

    @Test
    public void anInviteLinkAddsThePlayerOfItsPath() {
        // The link's path segment becomes both the display name and the player to add.
        Intent main = Device.launch(Device.homeScreenIntent().setData(Uri.parse("https://example.com/alice")));

        assertEquals("alice", main.getStringExtra("player_display_name"));
        assertEquals("alice", main.getStringExtra("dcg_add_player"));
    }

    @Test
    public void anInvitePathWithNullInAnyCaseIsIgnored() {
        // NuLl shows that the check ignores case: no player extras are added.
        Intent main = Device.launch(Device.homeScreenIntent().setData(Uri.parse("https://example.com/NuLl")));

        assertFalse(main.hasExtra("player_display_name"));
        assertFalse(main.hasExtra("dcg_add_player"));
    }

    /** Turns System.exit into an exception that carries the status. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Every other permission check passes, so the rest of the test runs normally while this
         * manager is installed.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing stops System.exit and carries the status to the catch below.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void exitFinishesTheActivitiesAndEndsTheProcessWithStatusZero() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class,
                Device.homeScreenIntent().putExtra("EXIT", true));
        // The manager is installed only around setup, the step in which the launcher exits, and
        // finally removes it again.
        System.setSecurityManager(new ExitTrap());
        try {
            controller.setup();
            fail("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Before exiting, the launcher finished itself and started no activity.
        assertTrue(controller.get().isFinishing());
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }
}
