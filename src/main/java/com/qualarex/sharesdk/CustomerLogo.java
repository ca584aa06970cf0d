/*
 * Plain data holder for one custom share menu entry; callers fill its three public fields
 * directly.
 */
package com.qualarex.sharesdk;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义九宫格分享菜单项 */
public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
