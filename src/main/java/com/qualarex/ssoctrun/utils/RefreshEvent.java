package com.qualarex.ssoctrun.utils;

/**
 * Event object carrying either a refresh code or a text.
 */
public class RefreshEvent {

    public static final int CODE_CREATE_GROUP_SUCCESS = 0;

    public static final int CODE_ADD_FRIEND_SUCCESS = 1;

    public static final int CODE_EXIT_GROUP = 2;

    public static final int CODE_REFRESH_GROUP_INFO = 3;

    public static final int CODE_REFRESH_GROUP_MEMBER = 4;

    public static final int CODE_SEND_IS_GROUP_MANAGER = 5;

    public static final int CODE_REFRESH_GROUP_EDIT = 6;

    public static final int CODE_REFRESH_GROUP_DEFAULT = 7;

    public static final int CODE_REFRESH_MINE = 8;

    private int mRefreshCode;

    public void setText(String text) {
        mText = text;
    }

    private String mText;

    /**
     * A code-only event has a null text.
     */
    public RefreshEvent(int refreshCode) {
        mRefreshCode = refreshCode;
    }

    /**
     * A text-only event has refresh code 0, the same value as CODE_CREATE_GROUP_SUCCESS, so
     * receivers cannot tell the two apart by code alone.
     */
    public RefreshEvent(String text) {
        mText = text;
    }

    public void setRefreshCode(int refreshCode) {
        mRefreshCode = refreshCode;
    }

    public int getRefreshCode() {
        return mRefreshCode;
    }

    public String getText() {
        return mText;
    }
}
