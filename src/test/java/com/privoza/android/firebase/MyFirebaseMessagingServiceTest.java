/*
 * Tests, under Robolectric, how MyFirebaseMessagingService handles a friend invite. deliver builds
 * and creates the service, passes it a message and calls Device.idle, and each test then checks
 * the Engine and DCFirebase logs. While MainActivity runs, the invite becomes setFriendOnline with
 * the message's user_id. After MainActivity is destroyed, nothing reaches the engine and only the
 * notification body is logged.
 */
package com.privoza.android.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.engine.Device;
import com.engine.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Of this data, only user_id appears in the engine call, and the notification body is what is
     * logged when the game is not running.
     */
    private final RemoteMessage invite = new RemoteMessage.Builder("sender")
            .addData("user_id", "g42")
            .addData("player_display_name", "alice")
            .addData("invitee_player_picked", "bob")
            .setNotificationBody("alice invites you")
            .build();

    @Before
    public void setUp() throws Exception {
        Device.nativeLibraries("libWelneRix.so");
    }

    private static void deliver(RemoteMessage message) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        Device.idle();
    }

    @Test
    public void anInviteReachesTheRunningGame() {
        ActivityController<MainActivity> main = Device.startMain();

        deliver(invite);

        assertEquals(Arrays.asList("setFriendOnline(g42)"), Device.logs("Engine"));
        main.destroy();
    }

    @Test
    public void anInviteWhileTheGameIsNotRunningIsOnlyLogged() {
        Device.startMain().pause().stop().destroy();

        deliver(invite);

        assertEquals(Collections.emptyList(), Device.logs("Engine"));
        assertTrue(Device.logs("DCFirebase").contains("Message Notification Body: alice invites you"));
    }
}
