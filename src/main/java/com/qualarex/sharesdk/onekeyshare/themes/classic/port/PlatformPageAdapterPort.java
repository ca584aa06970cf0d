package com.qualarex.sharesdk.onekeyshare.themes.classic.port;

import com.qualarex.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.qualarex.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** The share cells on a tall screen: four per row. */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

    public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
        // Four columns per row; PlatformPage sizes the grid from this number.
        super(page, cells, 4);
    }
}
