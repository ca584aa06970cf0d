// Stand-in for the ShareSDK third-party sign-in service (no such service on this machine).
// A platform has an account only when a test hands one over through setAccount; otherwise
// Platform.showUser reports "no account".
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, PlatformDb> ACCOUNTS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * Does nothing here; in ShareSDK it clears cookies before authorizing.
     */
    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /** The stand-in's own call: the account the named platform signs in with; null removes it. */
    public static synchronized void setAccount(String platformName, PlatformDb account) {
        if (account == null) {
            ACCOUNTS.remove(platformName);
        } else {
            ACCOUNTS.put(platformName, account);
        }
    }

    static synchronized PlatformDb getAccount(String platformName) {
        return ACCOUNTS.get(platformName);
    }
}
