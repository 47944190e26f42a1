package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase Cloud Messaging message: its sender, data and notification, made by the
 * host with the Builder.
 */
public class RemoteMessage {
    private final String mFrom;
    private final Map<String, String> mData;
    private final Notification mNotification;

    private RemoteMessage(String from, Map<String, String> data, Notification notification) {
        mFrom = from;
        mData = data;
        mNotification = notification;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }

    public static class Builder {
        private final String mFrom;
        private final Map<String, String> mData = new HashMap<>();
        private Notification mNotification;

        /**
         * Here this string becomes getFrom's sender; the library's Builder takes the destination
         * instead.
         */
        public Builder(String from) {
            mFrom = from;
        }

        public Builder addData(String key, String value) {
            mData.put(key, value);
            return this;
        }

        /**
         * The library's Builder has no way to set a notification.
         */
        public Builder setNotificationBody(String body) {
            mNotification = new Notification(body);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(mFrom, mData, mNotification);
        }
    }
}
