// Stand-in for the chat SDK's (io.hyphenate:hyphenate-chat) HyphenateException.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
