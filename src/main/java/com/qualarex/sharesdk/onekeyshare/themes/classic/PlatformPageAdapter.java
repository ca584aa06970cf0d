package com.qualarex.sharesdk.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarex.sharesdk.CustomerLogo;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/**
 * The cells of the share page, a given number per row: a platform shows a round badge with its
 * initial and its name, a CustomerLogo its logo and label.
 */
public class PlatformPageAdapter extends BaseAdapter {

    /**
     * Badge colours cycle by position, so the cell at position 5 takes index 1.
     */
    private static final int[] BADGE_COLORS = {0xFF3CB034, 0xFFE6162D, 0xFF1E90FF, 0xFFFF9900};

    private final PlatformPage mPage;
    private final ArrayList<Object> mCells;
    /**
     * The column count is only stored here; PlatformPage reads it to size the grid.
     */
    private final int mColumns;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells, int columns) {
        mPage = page;
        mCells = cells;
        mColumns = columns;
    }

    public int getColumns() {
        return mColumns;
    }

    @Override
    public int getCount() {
        return mCells.size();
    }

    @Override
    public Object getItem(int position) {
        return mCells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This uses the page's context, so the page must have been shown before the grid asks for
        // views.
        Context context = mPage.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // convertView is never reused; every call builds a new cell.
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // The padding is 10dp, which is 30 px at density 3.0.
        int pad = (int) (10 * density);
        cell.setPadding(0, pad, 0, pad);

        int size = (int) (48 * density);
        TextView name = new TextView(context);
        name.setTextColor(Color.parseColor("#333333"));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setGravity(Gravity.CENTER);
        Object item = mCells.get(position);
        // Any cell that is not a CustomerLogo is cast to Platform, and another type throws
        // ClassCastException.
        if (item instanceof CustomerLogo) {
            CustomerLogo logo = (CustomerLogo) item;
            ImageView image = new ImageView(context);
            if (logo.logo != null) {
                image.setImageBitmap(logo.logo);
            } else {
                // A logo without a bitmap shows a grey circle.
                image.setImageDrawable(badge(Color.GRAY));
            }
            cell.addView(image, new LinearLayout.LayoutParams(size, size));
            name.setText(logo.label);
        } else {
            String platform = ((Platform) item).getName();
            TextView badge = new TextView(context);
            // The badge shows the first character of the name, so an empty name throws
            // StringIndexOutOfBoundsException.
            badge.setText(platform.substring(0, 1));
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            badge.setGravity(Gravity.CENTER);
            // The colour follows the cell's position, not the platform, so reordering PLATFORMS
            // changes the colours.
            badge.setBackground(badge(BADGE_COLORS[position % BADGE_COLORS.length]));
            cell.addView(badge, new LinearLayout.LayoutParams(size, size));
            name.setText(platform);
        }
        cell.addView(name);
        return cell;
    }

    private static GradientDrawable badge(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }
}
