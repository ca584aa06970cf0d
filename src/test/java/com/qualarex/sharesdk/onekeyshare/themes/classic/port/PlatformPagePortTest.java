package com.qualarex.sharesdk.onekeyshare.themes.classic.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.qualarex.sharesdk.CustomerLogo;
import com.qualarex.sharesdk.OnekeyShareThemeImpl;
import com.qualarex.sharesdk.ShareContentCustomizeCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;

/** The portrait share page: platform cells and custom cells in a four-column grid. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPagePortTest {

    /**
     * Depth-first; gives the first GridView found, or null.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    private static String label(GridView grid, int position) {
        ViewGroup cell = (ViewGroup) grid.getAdapter().getView(position, null, grid);
        // The label is taken from the cell's last child.
        return ((TextView) cell.getChildAt(cell.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void showsThePlatformsAndRunsTheTappedCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        CustomerLogo copyLink = new CustomerLogo();
        copyLink.label = "复制链接";
        copyLink.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("logo");
            }
        };
        ArrayList<CustomerLogo> logos = new ArrayList<>();
        logos.add(copyLink);
        OnekeyShareThemeImpl impl = new OnekeyShareThemeImpl(new HashMap<String, Object>(), logos,
                new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams params) {
                        events.add("share:" + platform.getName());
                    }
                });

        new PlatformPagePort(impl).show(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Runs the posted main-thread work so the page's dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog page = ShadowDialog.getLatestDialog();
        GridView grid = findGrid(page.getWindow().getDecorView());
        assertEquals(4, grid.getNumColumns());
        // Three platform cells, then the one custom cell.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Wechat", label(grid, 0));
        assertEquals("SinaWeibo", label(grid, 1));
        assertEquals("QQ", label(grid, 2));
        assertEquals("复制链接", label(grid, 3));

        // Tapping the custom cell runs its listener and closes the page.
        grid.performItemClick(null, 3, 3);
        assertFalse(page.isShowing());

        // A second page opens a new dialog; this time the first platform cell is tapped.
        new PlatformPagePort(impl).show(activity);
        Dialog second = ShadowDialog.getLatestDialog();
        GridView secondGrid = findGrid(second.getWindow().getDecorView());
        secondGrid.performItemClick(null, 0, 0);
        assertFalse(second.isShowing());
        // The order shows the logo listener ran first and the share callback then got Wechat.
        assertEquals("[logo, share:Wechat]", events.toString());
        // Each show opens its own dialog.
        assertTrue(page != second);
    }
}
