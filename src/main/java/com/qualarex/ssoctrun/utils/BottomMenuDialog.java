package com.qualarex.ssoctrun.utils;

import android.content.Context;

/**
 * The take-a-photo / pick-from-the-album menu of the profile screen: the library's bottom menu.
 */
public class BottomMenuDialog extends com.qualarex.vlibrary.photo.BottomMenuDialog {

    /**
     * Adds nothing to the library dialog; it only gives the app a type of its own.
     */
    public BottomMenuDialog(Context context) {
        super(context);
    }
}
