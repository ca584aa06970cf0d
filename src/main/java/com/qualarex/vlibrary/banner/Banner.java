package com.qualarex.vlibrary.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * An image pager that turns by itself and wraps around. Images come from URLs (http, file, or
 * file:///android_asset/...) through setImages, or from drawable/mipmap ids through setImagePaths.
 * With more than one image there is a copy of the last page before the first and of the first after
 * the last, so the real pages sit at pager positions 1..n: OnPageChangeListener gets that 1-based
 * position, OnBannerListener the 0-based index of the tapped image.
 */
public class Banner extends FrameLayout {

    private static final long DELAY_MS = 3000;

    private final ViewPager mPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mImages = new ArrayList<>();
    private OnBannerListener mBannerListener;
    private OnPageChangeListener mPageChangeListener;
    private boolean mAutoPlay;

    /**
     * Turns one page and reposts itself. With one image or none it stops without reposting.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                // From the last real page n this goes to the copy at n+1, and onPageSelected jumps
                // back to 1.
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                mHandler.postDelayed(this, DELAY_MS);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int count = mImages.size();
                // Positions 0 and n+1 are copies. The pager jumps to the real page without
                // animation, and the listener hears that jump's own onPageSelected instead of the
                // copy's.
                if (count > 1 && position == 0) {
                    mPager.setCurrentItem(count, false);
                } else if (count > 1 && position == count + 1) {
                    mPager.setCurrentItem(1, false);
                } else if (mPageChangeListener != null) {
                    // A single image always reports 1.
                    mPageChangeListener.onPageChange(count > 1 ? position : 1);
                }
            }
        });
    }

    /**
     * Images are read by the adapter made in start(), so a new list needs start() again.
     */
    public void setImages(List<String> imageUrls) {
        mImages.clear();
        mImages.addAll(imageUrls);
    }

    public void setImagePaths(int[] imageResIds) {
        mImages.clear();
        for (int id : imageResIds) {
            mImages.add(id);
        }
    }

    public void start() {
        // Stopping first keeps a second start() from leaving two turns queued.
        stopAutoPlay();
        mPager.setAdapter(new ImageAdapter());
        // With copies around them, the first real page is position 1.
        int first = mImages.size() > 1 ? 1 : 0;
        mPager.setCurrentItem(first, false);
        // the pager reports a move to position 1 itself; a single page does not move
        if (mPageChangeListener != null && mImages.size() == 1) {
            mPageChangeListener.onPageChange(1);
        }
        mAutoPlay = true;
        mHandler.postDelayed(mTurn, DELAY_MS);
    }

    public void startWithPath() {
        start();
    }

    public void stopAutoPlay() {
        mAutoPlay = false;
        mHandler.removeCallbacks(mTurn);
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mBannerListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // no turning while a finger is on the pager
        if (mAutoPlay) {
            int action = ev.getActionMasked();
            // Any touch drops the pending turn. Lifting or cancelling restarts the full 3 s wait.
            mHandler.removeCallbacks(mTurn);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.postDelayed(mTurn, DELAY_MS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn so the main-thread Handler doesn't keep running it after the
        // view leaves the window.
        mHandler.removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = mImages.size();
            // Two extra pages for the copies. For example, images a, b, c give 5 positions: c, a,
            // b, c, a.
            return count > 1 ? count + 2 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int count = mImages.size();
            // Maps a position to an image. For example, with count 3: 0→2, 1→0, 4→0.
            final int index = count > 1 ? (position - 1 + count) % count : position;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object image = mImages.get(index);
            // Integers are resource ids from setImagePaths; anything else is a URL string from
            // setImages.
            if (image instanceof Integer) {
                Glide.with(getContext()).load((Integer) image).into(imageView);
            } else {
                Glide.with(getContext()).load((String) image).into(imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBannerListener != null) {
                        // Reports the 0-based image index, so both copies report the image they
                        // show.
                        mBannerListener.onBannerClick(index);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnBannerListener {
        void onBannerClick(int position);
    }

    public interface OnPageChangeListener {
        void onPageChange(int position);
    }
}
