package com.qualarex.ssoctrun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.TestServer;
import com.qualarex.ssoctrun.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** G7: the group manager's menu opens the member picker in invite (add) or delete mode. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberActivityTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        TestServer.stop(server);
    }

    private static Intent choose(GroupMemberActivity activity, int buttonId) {
        activity.getIvTitleRight().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(buttonId).performClick();
        assertFalse(menu.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void inviteOpensAddModeAndDeleteOpensDeleteMode() {
        Intent start = new Intent().putExtra(GroupMemberActivity.FLAG_GROUP_ID, "g1")
                .putExtra(GroupMemberActivity.FLAG_GROUP_NAME, "跑团");
        GroupMemberActivity activity = Robolectric.buildActivity(GroupMemberActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // first button: 邀请群成员
        Intent invite = choose(activity, R.id.photographBtn);
        assertEquals(AddMemberToGroupActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(AddMemberToGroupActivity.FLAG_FROM_ADD_MEMBER,
                invite.getIntExtra(AddMemberToGroupActivity.FLAG_INTENT, -1));
        assertEquals("g1", invite.getStringExtra(AddMemberToGroupActivity.FLAG_GROUP_ID));

        // second button, in red: 删除群成员
        Intent delete = choose(activity, R.id.localPhotosBtn);
        assertEquals(AddMemberToGroupActivity.FLAG_FROM_DELETE_MEMBER,
                delete.getIntExtra(AddMemberToGroupActivity.FLAG_INTENT, -1));
    }
}
