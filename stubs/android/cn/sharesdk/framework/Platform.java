// Stand-in for ShareSDK's Platform: signs in with the account handed to ShareSDK.setAccount, and
// reports onError when there is none (no third-party account on this machine).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db != null;
    }

    public void removeAccount(boolean removeCookie) {
        db = null;
    }

    public PlatformDb getDb() {
        return db != null ? db : new PlatformDb(null, null, null, null);
    }

    /** Signs in and fetches the user's own info; the answer comes later on the main thread. */
    public void showUser(String account) {
        // The account argument is ignored; in ShareSDK a non-null one fetches that user instead of
        // the signed-in one.
        answer(ACTION_USER_INFOR);
    }

    /** Shares with the signed-in account; like showUser, it fails when there is none. */
    public void share(ShareParams params) {
        answer(ACTION_SHARE);
    }

    private void answer(final int action) {
        final PlatformActionListener l = listener;
        final PlatformDb found = ShareSDK.getAccount(name);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (found == null) {
                    db = null;
                    if (l != null) {
                        l.onError(Platform.this, action,
                                new IllegalStateException("no " + name + " account on this machine"));
                    }
                    return;
                }
                db = found;
                if (l != null) {
                    HashMap<String, Object> res = new HashMap<>();
                    res.put("userId", found.getUserId());
                    res.put("userName", found.getUserName());
                    l.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    /** Share parameters, by the names the share-theme code gives them. */
    public static class ShareParams extends HashMap<String, Object> {
        public ShareParams(HashMap<String, Object> params) {
            if (params != null) {
                putAll(params);
            }
        }
    }
}
