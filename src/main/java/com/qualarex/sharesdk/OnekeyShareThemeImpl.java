package com.qualarex.sharesdk;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * One share: what to share (the parameters), the extra menu cells (CustomerLogo) and the hook that
 * adjusts the parameters per platform.
 */
public class OnekeyShareThemeImpl {

    /**
     * The menu shows these platforms in this order, always ahead of any custom cells.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, SinaWeibo.NAME, QQ.NAME};

    private final HashMap<String, Object> mShareParams;
    private final ArrayList<CustomerLogo> mCustomerLogos;
    private final ShareContentCustomizeCallback mCustomizeCallback;

    public OnekeyShareThemeImpl(HashMap<String, Object> shareParams, ArrayList<CustomerLogo> customerLogos,
                                ShareContentCustomizeCallback customizeCallback) {
        mShareParams = shareParams;
        mCustomerLogos = customerLogos;
        mCustomizeCallback = customizeCallback;
    }

    /** The page's cells: the share platforms, then the custom cells. */
    public ArrayList<Object> getCells() {
        ArrayList<Object> cells = new ArrayList<>();
        for (String name : PLATFORMS) {
            cells.add(ShareSDK.getPlatform(name));
        }
        // A null logo list gives a menu of the platform cells alone.
        if (mCustomerLogos != null) {
            cells.addAll(mCustomerLogos);
        }
        return cells;
    }

    /** Shares the parameters on the platform, after the customize callback has seen them. */
    public void share(Platform platform) {
        // The parameters are built from the stored map on every call, and the callback can change
        // them before the platform receives them.
        Platform.ShareParams params = new Platform.ShareParams(mShareParams);
        if (mCustomizeCallback != null) {
            mCustomizeCallback.onShare(platform, params);
        }
        platform.share(params);
    }
}
