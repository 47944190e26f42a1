/*
 * Holds shared constants: string keys for intent extras, a broadcast, a config value and a channel
 * name; two shader selector codes; two request codes; a 256 by 256 profile size; and debug
 * switches. All are static final, so their values are fixed when the code is compiled.
 */
package com.privoza.android;

/**
 * Constants for dcg code
 */
public class DCGConstants {
    /* DCG Constants */
    public static final String DC_EXTRA_ADD_PLAYER = "dcg_add_player";
    public static final String DC_EXTRA_USER_ID = "user_id";
    public static final String DC_EXTRA_PLAYER_DISPLAY_NAME =
            "player_display_name";
    public static final String DC_EXTRA_INVITEE_PLAYER_PICKED =
            "invitee_player_picked";
    public static final String DCG_Notification_Broadcast =
            "DCG_Notification_Broadcast";
    public static final String EXTRA_EXIT =  "EXIT";

    public static final String KEY_CONFIG_BASE_URL = "KEY_CONFIG_BASE_URL";
    public static final String DCG_CHANNEL_NAME = "Friend Invites";

    public static final String EMPTY_STRING = "";
    /**
     * The two shader values are distinct, 0 and 1, so a single int can select one of them.
     */
    public static final int Shader_Texture = 0;
    public static final int Shader_Color = 1;
    /**
     * The two request codes differ, 2121 and 3854, so a result can be matched to one of them.
     */
    public static final int REQUEST_SELECT_PIC = 2121;
    public static final int PROFILE_WIDTH = 256;
    public static final int PROFILE_HEIGHT = 256;
    public static final int API_OPENGLLVL = 11;
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 3854;
    
    public static final boolean DEBUG_INPUT = false;
    public static final boolean DEBUG_FPS = false;
    public static final boolean DEBUG = true;
}
