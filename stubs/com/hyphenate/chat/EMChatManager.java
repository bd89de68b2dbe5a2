// Stand-in for the chat SDK's (io.hyphenate:hyphenate-chat) EMChatManager. A sent message is stored
// at once in the sender's and the receiver's conversations and, when the receiver is the logged-in
// user, handed to the listeners on the sending thread.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    // "自己\n对方" -> 会话
    private static final Map<String, EMConversation> conversations = new HashMap<>();
    private static final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void sendMessage(EMMessage message) {
        String from = message.getFrom();
        String to = message.getTo();
        synchronized (conversations) {
            conversation(from, to).add(message);
            if (!from.equals(to)) {
                conversation(to, from).add(message);
            }
        }
        if (to.equals(EMClient.getInstance().getCurrentUser())) {
            List<EMMessage> list = Collections.singletonList(message);
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(list);
            }
        }
    }

    // 当前用户与username的会话，从未互发消息时为null
    public EMConversation getConversation(String username) {
        synchronized (conversations) {
            return conversations.get(EMClient.getInstance().getCurrentUser() + "\n" + username);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    // 会话都在内存中，无需加载
    public void loadAllConversations() {
    }

    private EMConversation conversation(String owner, String other) {
        String key = owner + "\n" + other;
        EMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(key, conversation);
        }
        return conversation;
    }
}
