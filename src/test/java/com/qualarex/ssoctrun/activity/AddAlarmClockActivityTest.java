package com.qualarex.ssoctrun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.WheelAdapter;
import com.qualarex.ssoctrun.entity.bean.AlarmClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** K2: add an alarm — time from the wheels, repeat days and nap interval from the settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class AddAlarmClockActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings dialog through the row, taps the given rows of its list, returns it. */
    private static Dialog pick(Activity activity, int rowId, int... positions) {
        activity.findViewById(rowId).performClick();
        // The row tap shows the dialog; idling lets it appear before it is looked up.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.rv_list);
        // AT_MOST lets the list take its content height, up to 2000, so every row is bound before
        // tapping.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        for (int position : positions) {
            // Taps go to rl_root inside the row, which carries the listener, not to the row view.
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_root).performClick();
            idle();
        }
        return dialog;
    }

    @Test
    public void savesTheAlarmPickedOnTheScreen() {
        ActivityController<AddAlarmClockActivity> controller =
                Robolectric.buildActivity(AddAlarmClockActivity.class).setup();
        AddAlarmClockActivity activity = controller.get();
        idle();
        TextView repeat = (TextView) activity.findViewById(R.id.tv_repeat_day);

        // nothing chosen: the repeat text falls back to Monday
        pick(activity, R.id.rl_repeat_day).dismiss();
        idle();
        assertEquals("周一", repeat.getText().toString());

        // Monday and Wednesday, then Friday on and off again
        Dialog days = pick(activity, R.id.rl_repeat_day, 0, 2, 4, 4);
        assertTrue(days.isShowing());
        days.dismiss();
        idle();
        assertEquals("周一、三", repeat.getText().toString());

        // a nap interval is a single pick: the dialog closes by itself
        Dialog nap = pick(activity, R.id.rl_lazy_time, 1);
        assertFalse(nap.isShowing());
        assertEquals("10分钟", ((TextView) activity.findViewById(R.id.tv_lazy_time)).getText().toString());

        // The title bar's right button saves and finishes with the result.
        activity.getTvTitleRight().performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AlarmClock alarm = result.getParcelableExtra("alarm_clock");
        // the hour wheel starts on 03, the minute wheel on 00
        assertEquals(3, alarm.getHour());
        assertEquals(0, alarm.getMinute());
        assertEquals("周一、三", alarm.getRepeat());
        assertEquals(10, alarm.getNapInterval());
    }

    @Test
    public void aLoopingWheelWithoutDataHasNoRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A looping wheel with no data must count 0 rows.
        assertEquals(0, new WheelAdapter(activity).setLoop(true).getCount());
    }

    @Test
    public void savingWithTheDefaultNapTextGivesNoNapInterval() {
        AddAlarmClockActivity activity = Robolectric.buildActivity(AddAlarmClockActivity.class).setup().get();
        idle();
        // Saved without opening the nap dialog.
        activity.getTvTitleRight().performClick();
        AlarmClock alarm = shadowOf(activity).getResultIntent().getParcelableExtra("alarm_clock");
        assertEquals(0, alarm.getNapInterval());
    }
}
