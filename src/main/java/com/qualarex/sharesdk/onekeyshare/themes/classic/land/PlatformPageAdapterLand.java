package com.qualarex.sharesdk.onekeyshare.themes.classic.land;

import com.qualarex.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.qualarex.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** The share cells on a wide screen: six per row. */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

    public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
        // Six columns per row; PlatformPage sizes the grid from this number.
        super(page, cells, 6);
    }
}
