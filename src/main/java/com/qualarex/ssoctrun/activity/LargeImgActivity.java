/*
 * Shows images full screen and pages between them. It reads an array of image URLs and a start
 * index from the launching intent's extras under "listImages" and "position". One page view is
 * built per URL up front. A ViewPager adapter only adds and removes these prebuilt views. Each
 * page is black with the image fitted in the centre and a green "n/total" counter near the bottom.
 * Tapping a page closes the activity. The base activity's header is hidden.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.utils.UtilDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览
 */

public class LargeImgActivity extends BaseActivity {

    private ViewPager mViewPager;
    private int position;
    /**
     * Prebuilt pages indexed by page number; the adapter reads from here instead of creating
     * views.
     */
    private List<View> listImages = new ArrayList<View>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_img);
        initIntent();
    }


    private void initIntent() {
        setHeadVisibility(View.GONE);
        this.mViewPager = (ViewPager) findViewById(R.id.vp_activity_large_image);
        // Stays 0 when there is no intent, so the pager then opens at its first page.
        int currentPosition = 0;
        Intent intent = getIntent();
        String[] covers = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            covers = bundle.getStringArray("listImages");
            // Bundle.getInt gives 0 when the key is absent, so the first image shows by default.
            currentPosition = bundle.getInt("position");
            for (int i = 0; i < covers.length; i++) {
                // Passing the index and the total lets each page draw its own counter.
                listImages.add(getCoverView(covers[i], i, covers.length));
            }
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by the views themselves, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = listImages.get(position);
                // The same stored view is added here and removed in destroyItem, so it can be
                // re-added when the page comes back into range.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter, since the pager has no pages before that.
        mViewPager.setCurrentItem(currentPosition);
    }


    /**
     * position is zero-based and len is the image count; for example position 0 with len 3 yields
     * the counter "1/3".
     */
    private View getCoverView(String url, int position, int len) {

        RelativeLayout mRelativeLayout = new RelativeLayout(this);
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        mRelativeLayout.setLayoutParams(mLayoutParams);
        mRelativeLayout.setBackgroundColor(Color.BLACK);
        // A tap anywhere on the black page, image included, closes the viewer.
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        childParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setLayoutParams(childParams);
        imageView.setScaleType(ScaleType.FIT_CENTER);
        // Skips both disk and memory caches, so each new page view loads the URL afresh.
        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);

        mRelativeLayout.addView(imageView);
        TextView textViewFont = new TextView(this);
        textViewFont.setTextColor(Color.GREEN);
        // Adds 1 to the zero-based position: the third of five images reads "3/5".
        textViewFont.setText((position + 1) + "/" + len);
        childParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        childParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        childParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // Converts 16 dp to pixels for this screen so the counter sits the same visual distance
        // above the bottom edge.
        childParams.bottomMargin = UtilDisplay.dip2px(this, 16);
        textViewFont.setLayoutParams(childParams);
        mRelativeLayout.addView(textViewFont);

        return mRelativeLayout;
    }
}
