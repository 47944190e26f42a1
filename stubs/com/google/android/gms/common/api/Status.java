package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' call status: a code and the message that came with it, if any.
 */
public final class Status {
    public static final int SUCCESS = 0;
    public static final int CANCELED = 16;

    private final int mStatusCode;
    private final String mStatusMessage;

    public Status(int statusCode, String statusMessage) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + ", statusMessage=" + mStatusMessage + "}";
    }
}
