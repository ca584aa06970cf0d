/*
 * Portrait variant of the classic platform page: it requests portrait orientation before the base
 * page runs its own setup, and supplies a portrait adapter for the page's cells.
 */
package com.qualarex.sharesdk.onekeyshare.themes.classic.port;

import com.qualarex.sharesdk.OnekeyShareThemeImpl;
import com.qualarex.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.qualarex.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	
	public void onCreate() {
		requestPortraitOrientation();
		super.onCreate();
	}

	/**
	 * Overrides the base factory so the cells are laid out by the portrait adapter.
	 */
	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterPort(this, cells);
	}
	
}
