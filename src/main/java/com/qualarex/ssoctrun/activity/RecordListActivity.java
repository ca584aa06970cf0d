/*
 * Declares an activity with no behaviour beyond what Activity provides.
 */
package com.qualarex.ssoctrun.activity;

import android.app.Activity;

public class RecordListActivity extends Activity {

}
