/*
 * Builds an AlphaAnimation that fades between the two opacities over the given milliseconds; the
 * caller must attach and start it.
 */
package com.qualarex.ssoctrun.utils;

import android.view.animation.AlphaAnimation;

public class AnimationUtil {

    public static AlphaAnimation createAlphaAnimation(float formAlpha,float toAlpha,int durationMillis){
        AlphaAnimation animation = new AlphaAnimation(formAlpha, toAlpha);
        animation.setDuration(durationMillis);
        return animation;
    }
}
