/*
 * A list dialog anchored to the bottom over a dimmed background; it shows the given strings
 * through DayAdapter and reports the user's choice when it closes. Check changes from the adapter
 * update a selection list, and in time mode a check or an item click closes the dialog at once. On
 * dismiss, the selections are joined into one string and passed to the listener. That step depends
 * on setOnDialogDismissListener, which registers this object as the dismiss listener.
 */
package com.qualarex.ssoctrun.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.DayAdapter;
import com.qualarex.vlibrary.base_adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *  按天，整点，半点提醒设置
 *
 */
public class AlarmSettingDialog extends Dialog implements DayAdapter.DayCheckChangeListener, DialogInterface.OnDismissListener{
    private List<String> mData;
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Selected entries, kept in the order they were checked and without duplicates. The list is
     * created only in the constructor, so it carries over between showings of the same instance.
     */
    private List<String> mSelectDay;
    private int mType;

    public static final int TYPE_DAY = 0;            //按天设置闹钟界面
    public static final int TYPE_TIME = 1;           //按时间设置闹钟界面

    public AlarmSettingDialog(Context context, List<String> data, int type) {
        super(context, R.style.dialogFullscreen);
        mContext = context;
        mData = data;
        mSelectDay = new ArrayList<>();
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_alarm_setting);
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
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        setAdapter();
    }

    private void setAdapter(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        DayAdapter dayAdapter = new DayAdapter(mContext, mData, R.layout.item_day, this);
        // Only time mode closes on an item click; day mode stays open so several entries can be
        // checked.
        if(mType == TYPE_TIME){
            dayAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    dismiss();
                }
            });
        }

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(dayAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the dialog itself, not one of the list's views, close it and are
        // consumed.
        dismiss();
        return true;
    }

    @Override
    public void onCheckDayChanged(int position, boolean isCheckedChange) {
        String select = mData.get(position);
        // The indexOf guards keep one copy per entry: checking an entry already present, or
        // unchecking one that is absent, changes nothing.
        if(isCheckedChange && mSelectDay.indexOf(select) == -1){
            mSelectDay.add(select);
        }

        if(!isCheckedChange && mSelectDay.indexOf(select) != -1){
            mSelectDay.remove(select);
        }

        if(mType == TYPE_TIME){
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        //拼接选中的星期
        StringBuffer buffer = new StringBuffer();
        for(String sel : mSelectDay){
            buffer.append(sel);
        }
        String selectStr = buffer.toString();
        String result = "";
        switch (mType){
            case TYPE_DAY:
                if(!TextUtils.isEmpty(selectStr)){
                    // Example: selections 周一 and 周三 join to 周一周三. Each 周 becomes 、, giving 、一、三,
                    // and the first 、 is turned back into 周, giving 周一、三. With no selection the
                    // result is 周一.
                    result = selectStr.replace("周","、").replaceFirst("、","周");
                }else{
                    result = "周一";
                }
                break;
            case TYPE_TIME:
                // Time mode passes the raw joined selections, which is empty when nothing was
                // checked; unknown types pass an empty string.
                result = buffer.toString();
                break;
            default:
                break;
        }

        if(mOnDialogDismissListener != null){
            mOnDialogDismissListener.onDismiss(dialog, mType, result);
        }
    }

    public interface OnDialogDismissListener{
        void onDismiss(DialogInterface dialog, int type, String result);
    }

    private OnDialogDismissListener mOnDialogDismissListener;
    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener){
        mOnDialogDismissListener = onDialogDismissListener;
        // Registers this object as the dialog's dismiss listener; until this is called, nothing
        // here links onDismiss to the dialog closing.
        setOnDismissListener(this);
    }
}
