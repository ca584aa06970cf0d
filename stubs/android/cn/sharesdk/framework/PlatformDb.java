// Stand-in for ShareSDK's PlatformDb: the signed-in account of a platform.
package cn.sharesdk.framework;

import java.util.UUID;

public class PlatformDb {

    private final String token = UUID.randomUUID().toString();
    private final String userId;
    private final String userName;
    private final String userGender;
    private final String userIcon;

    /** userGender as the platform gives it: "m" or "f". */
    public PlatformDb(String userId, String userName, String userGender, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userGender = userGender;
        this.userIcon = userIcon;
    }

    public String getToken() {
        return userId == null ? null : token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
