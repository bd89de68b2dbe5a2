// Stand-in for the chat SDK's (io.hyphenate:hyphenate-chat) EMMessage. A new message is from the
// logged-in user; image and voice messages keep the local file, which also serves as the remote URL.
package com.hyphenate.chat;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    private static final AtomicLong nextId = new AtomicLong(1);

    private final String msgId = String.valueOf(nextId.getAndIncrement());
    private final String from = EMClient.getInstance().getCurrentUser();
    private final String to;
    private final EMMessageBody body;

    private EMMessage(String to, EMMessageBody body) {
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(username, new EMTextMessageBody(content));
    }

    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String username) {
        return new EMMessage(username, new EMImageMessageBody(imagePath));
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return new EMMessage(username, new EMVoiceMessageBody(filePath, timeLength));
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }
}
