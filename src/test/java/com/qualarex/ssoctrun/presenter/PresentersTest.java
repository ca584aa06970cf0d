package com.qualarex.ssoctrun.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qualarex.ssoctrun.TestServer;
import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.bean.UploadFileBean;
import com.qualarex.ssoctrun.entity.response.AddFriendRes;
import com.qualarex.ssoctrun.server.BackendServer;
import com.qualarex.ssoctrun.view.AddFriendView;
import com.qualarex.ssoctrun.view.SearchMemberView;
import com.qualarex.ssoctrun.view.UploadFileView;
import com.qualarex.vlibrary.entity.response.TokenBean;
import com.qualarex.vlibrary.utils.UtilSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The three presenters against the backend stand-in, with members signed up through RunApi. */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        // Each test starts its own backend, so every test can register the same phone numbers
        // again without a clash.
        server = TestServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws IOException {
        TestServer.stop(server);
    }

    /** Registers a member and signs in as the app does; returns "bearer token". */
    private String signUp(String phone, String name) throws IOException {
        // The password and its confirmation are both "123456", the password the sign-in below
        // uses.
        assertTrue(App.runApi.register(phone, name, phone + "@mail.example", "123456", "123456", name, phone,
                "1", "1", "0", 1, " ").execute().isSuccessful());
        TokenBean token = App.runApi.getToken(phone, "123456", "password").execute().body();
        // Token type and access token joined by one space, for example "bearer abc", the form
        // every RunApi call here takes.
        return token.getToken_type() + " " + token.getAccess_token();
    }

    private String idOf(String token) throws IOException {
        return App.runApi.userInfo(token).execute().body().getId();
    }

    @Test
    public void keywordSearchShowsMatchesWithFriendStatusAndRequestChangesIt() throws Exception {
        String token = signUp("13800000001", "runner me");
        String me = idOf(token);
        String ann = idOf(signUp("13800000002", "Runner Ann"));
        signUp("13800000003", "runner bob");
        signUp("13800000004", "walker carl");
        FriendsView view = new FriendsView();
        AddFriendPresenter presenter = new AddFriendPresenter(view);

        presenter.searchMember(token, "runner", me);
        TestServer.waitFor(() -> view.members != null);
        // Two, not three: the searcher's own "runner me" is left out, "walker carl" does not
        // match, and "Runner Ann" matches despite the capital.
        assertEquals(2, view.members.size());
        assertEquals("Runner Ann", view.members.get(0).getUserName());
        assertEquals("runner bob", view.members.get(1).getUserName());
        // Ann starts at status 10; after the request the same search expects 0 for her and still
        // 10 for bob.
        assertEquals(10, view.members.get(0).getFriendStatus());
        // Zero means every showLoadingDialog was matched by a dismissLoadingDialog.
        assertEquals(0, view.dialogs);

        // The leading 0 comes back as statusCode in onAddFriendSuccess, which FriendsView keeps in
        // addedAt.
        presenter.addFriend(0, token, UUID.randomUUID().toString(), me, ann);
        TestServer.waitFor(() -> view.added != null);
        assertEquals(0, view.addedAt);
        // The answer names the requester, not Ann.
        assertEquals(me, view.added.getMember().getId());

        // Cleared so waitFor waits for the new answer instead of passing on the old list.
        view.members = null;
        presenter.searchMember(token, "runner", me);
        TestServer.waitFor(() -> view.members != null);
        assertEquals(0, view.members.get(0).getFriendStatus());
        assertEquals(10, view.members.get(1).getFriendStatus());
    }

    @Test
    public void searchByIdHandsBackTheMemberOrFails() throws Exception {
        String token = signUp("13800000001", "runner me");
        String ann = idOf(signUp("13800000002", "Runner Ann"));
        // One-element arrays, because the anonymous view can only capture effectively final
        // locals.
        final MemberBean[] found = new MemberBean[1];
        final boolean[] failed = new boolean[1];
        SearchMemberPresenter presenter = new SearchMemberPresenter(new SearchMemberView() {
            @Override
            public void onSearchMemberSuccess(MemberBean member) {
                found[0] = member;
            }

            @Override
            public void onSearchMemberFail() {
                failed[0] = true;
            }

            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void dismissLoadingDialog() {
            }
        });

        presenter.searchMemberById(token, ann);
        TestServer.waitFor(() -> found[0] != null);
        assertEquals(ann, found[0].getId());
        assertEquals("Runner Ann", found[0].getUserName());
        assertEquals(1, found[0].getGender());

        // A fresh random id matches no member, so only the fail callback can end this wait.
        presenter.searchMemberById(token, UUID.randomUUID().toString());
        TestServer.waitFor(() -> failed[0]);
    }

    @Test
    public void uploadReachesTheServerAndItsResultTheView() throws Exception {
        String token = signUp("13800000001", "runner me");
        String me = idOf(token);
        // uploadFile takes no token; it comes from these stored values, which is why changing the
        // stored token below makes the second upload fail.
        UtilSP.put(context, "token", token);
        UtilSP.put(context, "memberId", me);
        // Begins like a PNG and holds 0x00 and 0xff, so the byte-for-byte check at the end shows
        // the file came back unaltered.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        File file = new File(context.getFilesDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        final String[] result = new String[1];
        UploadFilePresenter presenter = new UploadFilePresenter(context, new UploadFileView() {
            @Override
            public void uploadFileSuccess(String fileUrl) {
                result[0] = fileUrl;
            }

            @Override
            public void uploadFileFail() {
                result[0] = "fail";
            }

            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void dismissLoadingDialog() {
            }
        });

        // as CreateTeamMateActivity does: the icon goes up before the group is created
        String group = UUID.randomUUID().toString();
        presenter.uploadFile(file.getPath(), new UploadFileBean(group, "0", "UserGroups"));
        TestServer.waitFor(() -> result[0] != null);
        // The success callback receives the group id here, not a URL.
        assertEquals(group, result[0]);
        assertTrue(App.runApi.createGroup(token, group, me, "Lakeside", "we run", "go").execute().isSuccessful());
        String url = App.runApi.getGroupInfoById(token, group).execute().body().getImageUrl();
        assertNotNull(url);
        // Fetched with a plain client and no token; the bytes must equal what was written.
        assertArrayEquals(image, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());

        // Cleared so the next wait sees only the second upload's answer.
        result[0] = null;
        UtilSP.put(context, "token", "bearer expired");
        presenter.uploadFile(file.getPath(), new UploadFileBean(group, "0", "UserGroups"));
        TestServer.waitFor(() -> result[0] != null);
        assertEquals("fail", result[0]);
    }

    /**
     * Records each answer so the test can wait for it and check it.
     */
    private static class FriendsView implements AddFriendView {
        List<MemberBean> members;
        AddFriendRes added;
        /**
         * Starts at -1 so an unanswered request can never pass the check for 0.
         */
        int addedAt = -1;
        /**
         * Up on show, down on dismiss; an unbalanced pair leaves it nonzero.
         */
        int dialogs;

        @Override
        public void onSearchMemberSuccess(List<MemberBean> memberList) {
            members = memberList;
        }

        @Override
        public void onSearchMemberFail() {
        }

        @Override
        public void onAddFriendSuccess(int statusCode, AddFriendRes response) {
            addedAt = statusCode;
            added = response;
        }

        @Override
        public void onAddFriendFail() {
        }

        @Override
        public void showLoadingDialog() {
            dialogs++;
        }

        @Override
        public void dismissLoadingDialog() {
            dialogs--;
        }
    }
}
