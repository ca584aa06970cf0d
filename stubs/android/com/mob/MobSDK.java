// Stand-in for MobSDK, the start of the ShareSDK sign-in service (see cn.sharesdk.framework.ShareSDK).
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }
}
