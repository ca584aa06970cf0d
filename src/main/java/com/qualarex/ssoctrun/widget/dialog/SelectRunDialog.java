/*
 * A full-screen picker over a dimmed background, with two animated images, one for running and one
 * for riding, that slide up into place when the dialog is created. Picking one starts RunActivity
 * with an int extra naming the chosen mode, then closes the dialog. Any other touch that reaches
 * the dialog also closes it. It takes an Activity because it both starts activities and ties Glide
 * loading to that Activity.
 */
package com.qualarex.ssoctrun.widget.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.activity.RunActivity;
import com.qualarex.ssoctrun.base.BaseActivity;

/**
 * 选择跑步或骑行界面
 *
 */
public class SelectRunDialog extends Dialog implements View.OnClickListener{
    private ImageView ivRun;
    private ImageView ivRide;
    private Activity mActivity;

    public SelectRunDialog(Activity activity) {
        super(activity, R.style.dialogFullscreen);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_run);
        initView();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = null;
        if(window != null){
            layoutParams = window.getAttributes();
        }
        assert layoutParams != null;
        //背景变暗
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        //设置显示的位置在底部，如果不设置默认居中显示
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        //设置dialog的宽高，
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void initView() {
        ivRun = (ImageView) findViewById(R.id.iv_select_run);
        ivRide = (ImageView) findViewById(R.id.iv_select_ride);

        // Each GIF loads through Glide, with its source data cached on disk.
        Glide.with(mActivity).load(R.drawable.running).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivRun);
        Glide.with(mActivity).load(R.drawable.bike).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivRide);
        ivRun.setOnClickListener(this);
        ivRide.setOnClickListener(this);
        upAnimation(ivRun);
        upAnimation(ivRide);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_select_run:
                // The activity starts before dismiss; view ids other than the two images are
                // ignored.
                startTar(RunActivity.class, RunActivity.FLAG_RUN);
                dismiss();
                break;
            case R.id.iv_select_ride:
                startTar(RunActivity.class, RunActivity.FLAG_RIDE);
                dismiss();
                break;
        }
    }

    private void upAnimation(View view) {
        // Slides the view from half the screen height below to its translation at call time. E.g.
        // on a 1920 px tall screen it starts at 960 and, for a view that is not yet translated,
        // ends at 0, over 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{mActivity.getResources().getDisplayMetrics().heightPixels / 2,
                view.getTranslationY()});
        animator.setDuration(400);
        animator.start();
    }

    private void startTar(Class<? extends BaseActivity> target, int flag) {
        Intent tar = new Intent();
        tar.setClass(mActivity, target);
        // The mode flag travels under the key "run", so the target must read it with the same key.
        tar.putExtra("run", flag);
        mActivity.startActivity(tar);
    }
}
