/*
 * Plain holder that LoginManager fills from the sapi2 session.
 */
package com.baidu.gamecenter.login;

/**
 * 当前登录用户的信息：用户 id、bduss、用户名和显示名。
 */
public class UserInfo {
    public String userId;
    public String bduss;
    public String userName;
    public String displayName;
}
