// Stand-in for the chat SDK's (io.hyphenate:hyphenate-chat) EMVoiceMessageBody. The remote URL is the
// local file path: the file stays in this process.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {
    private final String localUrl;
    private final int length;

    public EMVoiceMessageBody(String localUrl, int length) {
        this.localUrl = localUrl;
        this.length = length;
    }

    // voice:<文件名>,localUrl:<路径>,remoteUrl:<地址>,length:<秒>
    @Override
    public String toString() {
        return "voice:" + new File(localUrl).getName() + ",localUrl:" + localUrl + ",remoteUrl:" + localUrl + ",length:" + length;
    }
}
