package com.qualarex.vlibrary.main_frame;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Bottom tab bar: one tab per CommonTabBean (icon over title), bound to a MainViewPager that holds
 * one fragment per tab. The selected tab shows its selected icon and the accent colour.
 */
public class CommonTabLayout extends FrameLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#FF7A1F");
    private static final int COLOR_NORMAL = Color.parseColor("#888888");

    private final LinearLayout mTabContainer;
    /**
     * Kept in step with the tab views: updateTabs reads entry i for child view i.
     */
    private ArrayList<CommonTabBean> mTabData = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MainViewPager mViewPager;
    private int mCurrentTab;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces every tab; each gets an equal share of the width (width 0, weight 1). A tab's
     * position is also the page it opens, so give as many tabs as fragments.
     */
    public CommonTabLayout setTabData(ArrayList<CommonTabBean> tabData) {
        mTabData = tabData;
        mTabContainer.removeAllViews();
        for (int i = 0; i < tabData.size(); i++) {
            mTabContainer.addView(createTab(tabData.get(i), i),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Repaints at once so the tab at mCurrentTab shows as selected before any page event.
        updateTabs();
        return this;
    }

    public CommonTabLayout setFragmentData(ArrayList<Fragment> fragments) {
        mFragments = fragments;
        return this;
    }

    /**
     * The adapter reads mFragments whenever the pager asks for a page, so set the fragments first.
     */
    public void setViewPager(MainViewPager viewPager, FragmentManager fragmentManager) {
        mViewPager = viewPager;
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes keep the tab bar in step with the pager.
                mCurrentTab = position;
                updateTabs();
            }
        });
        // Starts on the tab last chosen, or 0 if none was.
        viewPager.setCurrentItem(mCurrentTab);
    }

    private View createTab(CommonTabBean bean, final int position) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        int size = dp(24);
        tab.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setText(bean.getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        tab.addView(title);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is repainted before paging so it highlights even with no pager;
                // setCurrentItem then fires onPageSelected when the page changes, which repaints
                // again.
                mCurrentTab = position;
                updateTabs();
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        return tab;
    }

    private void updateTabs() {
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) mTabContainer.getChildAt(i);
            CommonTabBean bean = mTabData.get(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            // Child 0 is the icon and child 1 the title, in the order createTab adds them.
            ImageView icon = (ImageView) tab.getChildAt(0);
            int iconRes = selected ? bean.getTabSelectedIcon() : bean.getTabUnselectedIcon();
            // 0 means the tab has no icon
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
                icon.setVisibility(VISIBLE);
            } else {
                icon.setVisibility(GONE);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private int dp(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
