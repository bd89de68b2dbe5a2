// Stand-in for the chat SDK's (io.hyphenate:hyphenate-chat) EMMessageListener. Only onMessageReceived
// is ever called by the in-process chat service; the other events do not happen here.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);

    void onMessageRecalled(List<EMMessage> messages);
}
