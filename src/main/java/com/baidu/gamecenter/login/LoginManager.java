/*
 * Keeps a process-wide holder for the login state, read from the sapi2 session each time it is
 * asked. getUserInfo checks that the session has a bduss, then rebuilds the cached UserInfo only
 * when the session's uid or bduss differs from the cached one. clearUserData and logout drop that
 * cache so the next read starts fresh. The stored application context is used to start the login
 * page.
 */
package com.baidu.gamecenter.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tiebasdk.TiebaSdk;

import java.io.ByteArrayOutputStream;

/**
 * 登录状态：会话来自 sapi2 账号（uid、bduss、用户名、显示名），应用缓存当前用户的信息。
 */
public class LoginManager {
    private static LoginManager instance;

    private Context context;
    private UserInfo user;

    /**
     * Only the application context is kept, so the singleton holds no activity; a null context
     * leaves it unset until a later getInstance supplies one.
     */
    private LoginManager(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * 可以传 null（实例已经建立时）。
     */
    public static synchronized LoginManager getInstance(Context context) {
        // The first call creates the instance; later calls only fill in a context the first one
        // lacked, and otherwise ignore the argument.
        if (instance == null) {
            instance = new LoginManager(context);
        } else if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public SapiAccountManager getAccountManager() {
        return SapiAccountManager.getInstance();
    }

    private SapiAccount getSession() {
        return SapiAccountManager.getInstance().getSession();
    }

    /**
     * sapi2 会话存在且带有 bduss 时为已登录。
     */
    public boolean hasBdussSession() {
        SapiAccount session = getSession();
        return session != null && !TextUtils.isEmpty(session.bduss);
    }

    public boolean isLoggedIn() {
        return hasBdussSession();
    }

    public String getUserId() {
        UserInfo info = getUserInfo();
        return info == null ? null : info.userId;
    }

    public String getUserName() {
        UserInfo info = getUserInfo();
        return info == null ? null : info.userName;
    }

    /**
     * 未登录时返回 null。同一个 uid 的用户信息会被缓存，直到 clearUserData。
     */
    public synchronized UserInfo getUserInfo() {
        if (!hasBdussSession()) {
            return null;
        }
        SapiAccount session = getSession();
        // The copy is rebuilt when the account or its bduss has changed, e.g. after switching
        // accounts the uid no longer matches; user name and display name are not compared, so a
        // change to them alone keeps the old copy.
        if (user == null || !TextUtils.equals(user.userId, session.uid)
                || !TextUtils.equals(user.bduss, session.bduss)) {
            UserInfo info = new UserInfo();
            info.userId = session.uid;
            info.bduss = session.bduss;
            info.userName = session.username;
            info.displayName = session.displayname;
            user = info;
        }
        return user;
    }

    /**
     * 在后台线程调用：读取并返回当前用户。
     */
    public UserInfo loadUserInfo() {
        return getUserInfo();
    }

    /**
     * 打开登录页（intent 指向登录界面）。
     */
    public void openLoginPage(Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // Starting an activity from an application context needs a new task, as there is no
        // calling task to join.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 退出 sapi2 会话并清除应用保存的用户数据。
     */
    public void logout() {
        SapiAccountManager.getInstance().logout();
        clearUserData();
    }

    public synchronized void clearUserData() {
        user = null;
    }

    /**
     * 贴吧 SDK 跟随退出。
     */
    public void syncTiebaLogout() {
        TiebaSdk.setCurrentAccount(null);
    }

    /**
     * 头像上传用的 JPEG 数据。
     */
    public byte[] toPortraitBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
