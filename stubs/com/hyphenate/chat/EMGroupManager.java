// Stand-in for the chat SDK's (io.hyphenate:hyphenate-chat) EMGroupManager. The app has no groups.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
