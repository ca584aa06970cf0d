package com.qualarex.ssoctrun.utils;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The group screen highlights the rank digit of "第 N 名". */
@RunWith(RobolectricTestRunner.class)
public class MultiColorTextUtilTest {

    @Test
    public void rankDigitIsColouredAndTheRestIsNot() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("第 5 名");
        // Start 2 and end 3 cover only the "5" in "第 5 名".
        MultiColorTextUtil.singleColor(view, 0xFFFF6600, 2, 3);

        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Colouring must leave the characters unchanged.
        assertEquals("第 5 名", text.toString());
        assertEquals(1, spans.length);
        assertEquals(0xFFFF6600, spans[0].getForegroundColor());
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(3, text.getSpanEnd(spans[0]));
    }
}
