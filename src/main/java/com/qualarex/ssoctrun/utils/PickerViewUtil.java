package com.qualarex.ssoctrun.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bigkoo.pickerview.OptionsPickerView;
import com.qualarex.ssoctrun.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows a bottom option picker for birthday, sex or height and weight and reports the chosen value
 * as text.
 */
public class PickerViewUtil {

    public static final int FLAG_PICK_BIRTHDAY = 1;
    public static final int FLAG_PICK_SEX = 2;
    public static final int FLAG_PICK_HEIGHT_WEIGHT = 3;
    private Context mContext;
    private Activity mActivity;
    private OnPickerListener mOnPickerListener;

    private List<String> mYearList;
    private List<String> mMonthList;
    private List<String> mDayList;
    private List<String> mHeight;
    private List<String> mWeight;
    private List<String> mPickDataList;

    private String titleText;
    private int flag;

    /**
     * The context must be an Activity; any other context fails this cast.
     */
    public PickerViewUtil(Context context) {
        mContext = context;
        mActivity = (Activity) context;
        mYearList = new ArrayList<>();
        mMonthList = new ArrayList<>();
        mDayList = new ArrayList<>();
        mHeight = new ArrayList<>();
        mWeight = new ArrayList<>();
        mPickDataList = new ArrayList<>();
    }

    /**
     * Each call rebuilds the lists for its flag.
     */
    public void showPickerView(int flag, int titleTextId) {
        this.flag = flag;
        titleText = mContext.getString(titleTextId);
        hideSoftInput();
        switch (flag) {
            case FLAG_PICK_BIRTHDAY:
                initTimeData();
                initPickerView();
                break;
            case FLAG_PICK_SEX:
                // Replaces the list with a fixed-size view of the array.
                mPickDataList = Arrays.asList(Constant.SEX);
                initPickerView();
                break;
            case FLAG_PICK_HEIGHT_WEIGHT:
                initHeightWeight();
                initPickerView();
                break;
        }
    }

    private void initPickerView() {
        int colorId = ContextCompat.getColor(mContext, R.color.theme_bg);
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (mOnPickerListener != null) {
                    switch (flag) {
                        case FLAG_PICK_BIRTHDAY:
                            // Joins the labels, e.g. "1990年" "5月" "3日" gives "1990年5月3日"; months
                            // and days are not linked, so 2月31日 can be picked.
                            String time = mYearList.get(options1) + mMonthList.get(options2) + mDayList.get(options3);
                            mOnPickerListener.onPicked(flag, time);
                            break;
                        case FLAG_PICK_SEX:
                            mOnPickerListener.onPicked(flag, mPickDataList.get(options1));
                            break;
                        case FLAG_PICK_HEIGHT_WEIGHT:
                            // Gives e.g. "170cm/60kg".
                            String heightWeight = mHeight.get(options1) + "/" + mWeight.get(options2);
                            mOnPickerListener.onPicked(flag, heightWeight);
                            break;
                        default:
                            break;
                    }
                }
            }
        })
                .setTitleText(titleText)
                .setTitleColor(colorId)
                .setCancelText(getResString(R.string.cancel))
                .setCancelColor(colorId)
                .setSubmitText(getResString(R.string.confirm))
                .setSubmitColor(colorId)
                .setDividerColor(colorId)
                .setTextColorCenter(colorId)
                .setContentTextSize(16)
                .build();
        // The flag decides how many wheels are set; an unknown flag shows a picker with no data.
        switch (flag) {
            case FLAG_PICK_BIRTHDAY:
                pvOptions.setNPicker(mYearList, mMonthList, mDayList);
                break;
            case FLAG_PICK_SEX:
                pvOptions.setPicker(mPickDataList);
                break;
            case FLAG_PICK_HEIGHT_WEIGHT:
                pvOptions.setNPicker(mHeight, mWeight, null);
                break;
            default:
                break;
        }
        pvOptions.show();
    }

    private void initTimeData() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
        int presentYear = Integer.parseInt(dateFormat.format(new Date()));
        mYearList.clear();
        mMonthList.clear();
        mDayList.clear();
        // Years run from 1980 to the current year on the device clock, inclusive.
        for (int i = 1980; i <= presentYear; i++) {
            mYearList.add(i + "年");
        }
        for (int i = 1; i <= 12; i++) {
            mMonthList.add(i + "月");
        }
        // Every month offers 31 days.
        for (int i = 1; i <= 31; i++) {
            mDayList.add(i + "日");
        }
    }

    private void initHeightWeight() {
        // Heights 140 to 300 cm and weights 40 to 200 kg, one step each, both ends included.
        mHeight.clear();
        mWeight.clear();
        for (int i = 140; i <= 300; i++) {
            mHeight.add(i + "cm");
        }
        for (int i = 40; i <= 200; i++) {
            mWeight.add(i + "kg");
        }
    }

    private String getResString(int id) {
        return mContext.getString(id);
    }

    public void setOnPickerListener(OnPickerListener onPickerListener) {
        mOnPickerListener = onPickerListener;
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view for its window token; with no focus the keyboard is left as it is.
        if (imm.isActive() && mActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public interface OnPickerListener {
        void onPicked(int flag, String data);
    }
}
