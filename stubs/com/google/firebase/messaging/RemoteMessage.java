// Stand-in for Firebase Cloud Messaging's message (see FirebaseMessaging): its data, its id and
// when it was sent (0 when unknown).
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final String messageId;
    private final long sentTime;

    private RemoteMessage(Map<String, String> data, String messageId, long sentTime) {
        this.data = data;
        this.messageId = messageId;
        this.sentTime = sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public static class Builder {
        private final Map<String, String> data = new HashMap<>();
        private String messageId;
        private long sentTime;

        /**
         * The destination passed here is ignored and never stored, unlike Firebase, where it is
         * kept as the message's recipient and returned by getTo.
         */
        public Builder(String to) {
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        Builder setSentTime(long sentTime) {
            this.sentTime = sentTime;
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data, messageId, sentTime);
        }
    }
}
