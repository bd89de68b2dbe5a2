// Stand-in for the chat SDK's (io.hyphenate:hyphenate-chat) EMOptions. The in-process service has no
// invitations and keeps attachments as local files, so these settings change nothing.
package com.hyphenate.chat;

public class EMOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setAutoTransferMessageAttachments(boolean value) {
    }

    public void setAutoDownloadThumbnail(boolean value) {
    }
}
