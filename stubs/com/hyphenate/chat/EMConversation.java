// Stand-in for the chat SDK's (io.hyphenate:hyphenate-chat) EMConversation: one user's messages with
// another user, oldest first. Every message is in memory, so getAllMessages returns all of them.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<>();

    synchronized void add(EMMessage message) {
        messages.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    // startMsgId之前的至多pageSize条消息，旧的在前
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = 0;
        while (end < messages.size() && !messages.get(end).getMsgId().equals(startMsgId)) {
            end++;
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    // 本替身不记未读数
    public void markAllMessagesAsRead() {
    }
}
