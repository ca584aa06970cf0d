package com.qualarex.ssoctrun.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PickerViewUtilTest {

    private Activity activity;
    private PickerViewUtil util;
    /**
     * Each test expects exactly one entry, as "flag:data".
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        util = new PickerViewUtil(activity);
        util.setOnPickerListener(new PickerViewUtil.OnPickerListener() {
            @Override
            public void onPicked(int flag, String data) {
                picked.add(flag + ":" + data);
            }
        });
    }

    @Test
    public void birthdayJoinsYearMonthAndDay() {
        util.showPickerView(PickerViewUtil.FLAG_PICK_BIRTHDAY, R.string.date_birth);
        // Year row 10 gives 1990, month row 4 gives 5月, and day row 2 gives 3日; the leading 1 is
        // the birthday flag.
        chooseAndSubmit(10, 4, 2);
        assertEquals("[1:1990年5月3日]", picked.toString());
    }

    @Test
    public void sexGivesTheChosenWord() {
        util.showPickerView(PickerViewUtil.FLAG_PICK_SEX, R.string.sex);
        // Row 1 gives 女 under flag 2.
        chooseAndSubmit(1);
        assertEquals("[2:女]", picked.toString());
    }

    @Test
    public void heightAndWeightAreJoinedWithSlash() {
        util.showPickerView(PickerViewUtil.FLAG_PICK_HEIGHT_WEIGHT, R.string.height_and_weight);
        // Row 30 gives 170cm and row 20 gives 60kg under flag 3.
        chooseAndSubmit(30, 20);
        assertEquals("[3:170cm/60kg]", picked.toString());
    }

    @Test
    public void reopeningThePickerKeepsTheSameEntries() {
        util.showPickerView(PickerViewUtil.FLAG_PICK_BIRTHDAY, R.string.date_birth);
        List<NumberPicker> first = shownWheels();
        util.showPickerView(PickerViewUtil.FLAG_PICK_BIRTHDAY, R.string.date_birth);
        List<NumberPicker> second = shownWheels();
        // Showing again must not add entries a second time; if it did, the maximum values would
        // grow.
        assertEquals(3, second.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(first.get(i).getMaxValue(), second.get(i).getMaxValue());
        }
    }

    private List<NumberPicker> shownWheels() {
        List<View> views = new ArrayList<>();
        // The latest dialog is the picker just shown.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            }
        }
        return wheels;
    }

    /** Turns the shown picker's wheels to the given rows and taps its submit text. */
    private void chooseAndSubmit(int... rows) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        collect(root, views);
        List<NumberPicker> wheels = new ArrayList<>();
        View submit = null;
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else if (v instanceof TextView
                    && activity.getString(R.string.confirm).contentEquals(((TextView) v).getText())) {
                submit = v;
            }
        }
        // A wheel count other than the rows given means the wrong picker was shown.
        assertEquals(rows.length, wheels.size());
        for (int i = 0; i < rows.length; i++) {
            wheels.get(i).setValue(rows[i]);
        }
        // Throws NullPointerException if no view showed the confirm text.
        submit.performClick();
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        // The picker's own inner views are skipped, so none of them is taken for the submit text.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
