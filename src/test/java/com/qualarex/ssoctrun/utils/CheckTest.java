package com.qualarex.ssoctrun.utils;

import android.content.Context;

import com.qualarex.ssoctrun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Group creation (CreateTeamMateActivity) goes on only when name, introduction and slogan are all filled. */
@RunWith(RobolectricTestRunner.class)
public class CheckTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One warning per field, in the same order as the values checked against them.
     */
    private final String[] warnings = context.getResources().getStringArray(R.array.create_group);

    @Test
    public void groupCreationRefusesTheFirstEmptyFieldWithItsWarning() {
        // The empty string at index 1 is the first empty field; the null after it raises no second
        // toast.
        assertFalse(Check.checkArrayNotNull(context, new String[]{"Runners", "", null}, warnings));
        assertEquals(warnings[1], ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void groupCreationGoesOnWhenAllFieldsAreFilled() {
        assertTrue(Check.checkArrayNotNull(context, new String[]{"Runners", "We run", "Go"}, warnings));
        // Success shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
