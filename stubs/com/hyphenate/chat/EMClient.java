// Stand-in for the chat SDK's (io.hyphenate:hyphenate-chat) EMClient. The chat service runs in this
// process: accounts, the logged-in user and conversations are kept in static memory. Callbacks run
// at once on the calling thread.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    // 错误码
    private static final int USER_NOT_FOUND = 1;
    private static final int INVALID_PASSWORD = 2;

    private static final EMClient INSTANCE = new EMClient();
    // 用户名 -> 密码
    private static final Map<String, String> accounts = new HashMap<>();
    private static volatile String currentUser;
    private static final EMChatManager chatManager = new EMChatManager();
    private static final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    // 内存中的服务，无需初始化
    public void init(Context context, EMOptions options) {
    }

    /**
     * Does nothing here, unlike the SDK, where it turns on debug logging.
     */
    public void setDebugMode(boolean debugMode) {
    }

    // 同步注册，用户名已存在时抛出异常
    public void createAccount(String username, String pwd) throws HyphenateException {
        synchronized (accounts) {
            if (accounts.containsKey(username)) {
                throw new HyphenateException("user already exist: " + username);
            }
            accounts.put(username, pwd);
        }
    }

    public void login(String username, String pwd, EMCallBack callback) {
        String saved;
        synchronized (accounts) {
            saved = accounts.get(username);
        }
        if (saved == null) {
            callback.onError(USER_NOT_FOUND, "user not found: " + username);
        } else if (!saved.equals(pwd)) {
            callback.onError(INVALID_PASSWORD, "invalid password");
        } else {
            currentUser = username;
            callback.onSuccess();
        }
    }

    /**
     * unbindToken is ignored and the callback always succeeds, whereas the SDK's logout with
     * unbindToken true also unbinds the device's push token and can report an error.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        callback.onSuccess();
    }

    // 当前登录的用户名，未登录为null
    String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
