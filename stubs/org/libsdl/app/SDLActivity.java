package org.libsdl.app;

import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.privoza.android.DCGMainActivity;

import java.util.Arrays;

/**
 * Stand-in for SDL's activity and the native engine behind it, which are not part of this
 * repository. It shows a plain layout and, instead of loading the libraries and running the
 * program, logs them (tag "SDL"). Every call that reaches the engine is logged with tag "Engine"
 * as name(arg1, arg2, ...).
 */
public class SDLActivity extends DCGMainActivity {

    static final String TAG = "SDL";

    /**
     * The libraries to load; the last one is the program the engine runs.
     */
    protected String[] getLibraries() {
        return new String[] { "SDL2", "main" };
    }

    /**
     * The arguments the program gets.
     */
    protected String[] getArguments() {
        return new String[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new RelativeLayout(this));
        Log.i(TAG, "start: libraries " + Arrays.toString(getLibraries())
                + ", arguments " + Arrays.toString(getArguments()));
    }

    public static void setFriendOnline(String userId) {
        engine("setFriendOnline", userId);
    }

    public static void setFriendByPlayerNameOnly(String playerName) {
        engine("setFriendByPlayerNameOnly", playerName);
    }

    /**
     * Logs a call that reaches the engine.
     */
    static void engine(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        Log.i("Engine", call.append(')').toString());
    }
}
