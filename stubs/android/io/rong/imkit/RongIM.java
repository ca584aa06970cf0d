// Stand-in for the RongCloud IM kit's entry point. The chat server can't be had, so this is a small working
// replacement inside the process: connect succeeds for a non-empty token and fails (onTokenIncorrect) for an
// empty one; the current user is kept; only a connected client sends; group messages live in an in-memory store
// (lost when the process ends, never sent anywhere); startGroupChat opens the conversation through the view intent
// rong://<package>/conversation/group?targetId=<id>&title=<title>, which ChatActivity's filter takes.
// Callbacks arrive on the main thread.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    /** One stored chat message. */
    public static class Message {
        public final String senderId;
        public final String senderName;
        public final String text;

        Message(String senderId, String senderName, String text) {
            this.senderId = senderId;
            this.senderName = senderName;
            this.text = text;
        }
    }

    private static final RongIM INSTANCE = new RongIM();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<Message>> groupMessages = new HashMap<>();
    private RongIMClient.ConnectionStatusListener statusListener;
    private boolean connected;
    private UserInfo currentUser;
    private boolean messageAttachedUserInfo;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        INSTANCE.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                // onError is never called here; the kit reports connection failures through it and
                // passes the server's user id to onSuccess.
                INSTANCE.connected = true;
                if (callback != null) {
                    callback.onSuccess(INSTANCE.currentUser == null ? null : INSTANCE.currentUser.getUserId());
                }
                INSTANCE.notifyStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
            }
        });
        return INSTANCE;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            notifyStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUser = userInfo;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUser;
    }

    public void setMessageAttachedUserInfo(boolean state) {
        messageAttachedUserInfo = state;
    }

    /**
     * This stub leaves the body empty, while the kit uses it to show or hide the new-message icon.
     */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    /**
     * This stub leaves the body empty, while the kit uses it to show or hide the unread-message
     * icon.
     */
    public void enableUnreadMessageIcon(boolean enable) {
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        Uri.Builder builder = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                .appendQueryParameter("targetId", targetGroupId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The group's messages, oldest first (a copy). */
    public List<Message> getGroupMessages(String groupId) {
        List<Message> messages = groupMessages.get(groupId);
        return messages == null ? new ArrayList<Message>() : new ArrayList<>(messages);
    }

    /**
     * Appends the current user's message to the group; the name travels with it when user info is attached.
     * Returns false, storing nothing, while not connected.
     */
    public boolean sendGroupMessage(String groupId, String text) {
        if (!connected) {
            return false;
        }
        String senderId = currentUser == null ? null : currentUser.getUserId();
        String senderName = messageAttachedUserInfo && currentUser != null ? currentUser.getName() : null;
        List<Message> messages = groupMessages.get(groupId);
        if (messages == null) {
            messages = new ArrayList<>();
            groupMessages.put(groupId, messages);
        }
        messages.add(new Message(senderId, senderName, text));
        return true;
    }

    private void notifyStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }
}
