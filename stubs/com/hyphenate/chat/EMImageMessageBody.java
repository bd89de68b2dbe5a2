// Stand-in for the chat SDK's (io.hyphenate:hyphenate-chat) EMImageMessageBody. The remote URL is the
// local file path: the file stays in this process.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    // image:<文件名>, localUrl: <路径>, remoteUrl: <地址>
    @Override
    public String toString() {
        return "image:" + new File(localUrl).getName() + ", localUrl: " + localUrl + ", remoteUrl: " + localUrl;
    }
}
