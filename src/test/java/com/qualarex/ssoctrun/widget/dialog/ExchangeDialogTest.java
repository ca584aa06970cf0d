package com.qualarex.ssoctrun.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.qualarex.ssoctrun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** B5 / I2: the confirm dialog before abandoning a run or exchanging points. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeDialogTest {

    @Test
    public void confirmLeavesClosingToTheCallerAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        final List<DialogInterface> handed = new ArrayList<>();
        ExchangeDialog dialog = new ExchangeDialog(activity, new ExchangeDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(Dialog d) {
                calls.add("confirm");
                handed.add(d);
            }
        }, new ExchangeDialog.OnCancelClickListener() {
            @Override
            public void onCancel(Dialog d) {
                calls.add("cancel:" + d.isShowing());
            }
        });
        dialog.setMessage("确认兑换？");
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("确认兑换？", ((TextView) shown.findViewById(R.id.tv_confirm_message)).getText().toString());

        shown.findViewById(R.id.tv_exchange_confirm).performClick();
        assertTrue(shown.isShowing());
        assertSame(shown, handed.get(0));

        shown.findViewById(R.id.tv_exchange_cancel).performClick();
        assertFalse(shown.isShowing());
        assertEquals("[confirm, cancel:false]", calls.toString());
    }
}
