// Stand-in for the chat SDK's (io.hyphenate:hyphenate-chat) EMCallBack: the result of login/logout.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
