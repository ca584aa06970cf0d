/*
 * Single-method callback that hands an implementer a platform together with its default share
 * parameters.
 */
package com.qualarex.sharesdk;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams mDefaultParams);
}
