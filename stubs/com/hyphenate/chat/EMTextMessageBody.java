// Stand-in for the chat SDK's (io.hyphenate:hyphenate-chat) EMTextMessageBody.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    // txt:"<文字>"
    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
