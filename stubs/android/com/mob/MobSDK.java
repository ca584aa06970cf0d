// Stand-in for MobSDK, the start of the ShareSDK sign-in service (see cn.sharesdk.framework.ShareSDK).
package com.mob;

import android.content.Context;

public class MobSDK {

    /**
     * This does nothing here, while MobSDK.init sets up the Mob services.
     */
    public static void init(Context context) {
    }
}
