/*
 * Landscape variant of the classic platform page: it requests landscape orientation before the
 * base page runs its own setup, and supplies a landscape adapter for the page's cells.
 */
package com.qualarex.sharesdk.onekeyshare.themes.classic.land;

import com.qualarex.sharesdk.OnekeyShareThemeImpl;
import com.qualarex.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.qualarex.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}
	
	public void onCreate() {
		requestLandscapeOrientation();
		super.onCreate();
	}

	/**
	 * Overrides the base factory so the cells are laid out by the landscape adapter.
	 */
	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterLand(this, cells);
	}

	
}
