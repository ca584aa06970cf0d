package com.qualarex.vlibrary.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The splash screen casts "first_login" to boolean and the token to String, so each key must come
 * back in the type it was put with; signing out clears them all.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilSPTest {

    @Test
    public void valuesComeBackInTheirTypeUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(false, (boolean) UtilSP.get(context, "first_login", false));
        UtilSP.put(context, "first_login", true);
        UtilSP.put(context, "token", "bearer abc");
        assertEquals(true, (boolean) UtilSP.get(context, "first_login", false));
        assertEquals("bearer abc", (String) UtilSP.get(context, "token", ""));

        UtilSP.clear(context);
        assertEquals(false, (boolean) UtilSP.get(context, "first_login", false));
        assertEquals("", (String) UtilSP.get(context, "token", ""));
    }
}
