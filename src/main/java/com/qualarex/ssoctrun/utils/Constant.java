/*
 * Shared constants: string keys for intents and shared preferences, request codes, friend-request
 * status codes, two mutable static fields and a data directory path.
 */
package com.qualarex.ssoctrun.utils;

import java.io.File;

public class Constant {
    public static final String Banner_ID ="banner_id";
    public static final String IS_FIRST_ADDR = "is_first_addr";
    public static final String BANNER_TITLE = "banner_title";
    public static final String INTENT_USER_NAME_TYPE = "name_type";
    /**
     * MEMBER_ID and USER_MEMBER_ID share the value "memberId", so they address the same entry;
     * TOKEN_LOGIN and USER_TOKEN likewise share "token".
     */
    public static final String MEMBER_ID = "memberId";
    public static final String USER_MEMBER_ID = "memberId";
    public static final String IS_GROUP_MANAGER ="group_manager";
    public static final String CITY_NAME = "city";
    /**
     * These request codes are distinct, so result and permission callbacks can tell the requests
     * apart.
     */
    public static final int PERMISION_REQUEST_CODE = 1;
    public static final int PERMISION_REQUEST_CAMERA = 2;
    public static final int PERMISION_REQUEST_SD = 3;
    public static final int SELECT_PIC = 4;//本地图片
    public static final int TAKE_PIC = 5;//Take picture
    public static final int INTENT_USER_NAME = 6;//修改姓名
    public static final int INTENT_PERSON_STYLE = 7;//个性签名
    public static final int INTENT_SHIPPING_ADDRESS = 8;// 我的地址
    public static final int INTENT_USER_REAL_NAME = 9;//真实姓名
    public static final int INTENT_USER_ID_NUM = 16;//身份证
    public static final String TOKEN_LOGIN = "token";
    public static final String DOWNLOAD_APK = "download_apk";

    /**
     * These are plain strings that are compared as text, not parsed as numbers.
     */
    public static final String REFRESH_CIRCLE_DYNAMIC = "0x00";
    public static final String REFRESH_CIRCLE_ACTIVITY = "0x01";
    public static final String REFRESH_CIRCLE_FRAGMENT = "0x02";
    public static final String REFRESH_CIRCLE_STATE = "0x03";
    public static final String REFRESH_MAINACTIVITY_ON ="0x04";
    public static final String REFRESH_MAINACTIVITY_OFF = "0x05";


    public static final String ALARM_CLOCK = "alarm_clock";
    public static final String NAP_RAN_TIMES = "nap_ran_times";
    public static final String WEATHER_RES = "weather_res";
    public static final String ACTIVITY_ID = "activity_id";
    /**
     * Friend-request status codes are kept as strings; AddFriendPresenter sends ADD_FRIEND_ADDING.
     */
    public static final String ADD_FRIEND_ADDING = "0";
    public static final String ADD_FRIEND_REFUSE = "1";
    public static final String ADD_FRIEND_ADDED = "2";
    public static final String ADD_FRIEND_NOT_IN_GROUP = "9";
    public static final String ADD_FRIEND_NONE = "10";
    public static final String USER_TOKEN = "token";
    public static final String USER_RONGYUN_TOKEN = "rong_token";
    public static final String BANNER_URL = "banner_url";
    public static final String REFRESH_MINE = "refresh_mine";
    public static final String REFRESH_ADDRESS = "refresh_shop_address";
    public static final String ID_NUM = "id_num";
    public static final String[] SEX = new String[]{"男", "女"};

    /**
     * Plain mutable statics shared across the whole process; they return to 0 whenever the process
     * restarts.
     */
    public static long sLastStartTime = 0;
    public static int sStrikerLevel = 0;

    /**
     * This is evaluated when Constant is first initialized, so the first use of any field here
     * calls SDCardHelper. It must stay above DATA_PATH, because static initializers run in textual
     * order; swapped, DATA_PATH would read null.
     */
    private static final String SD_BASE_PATH = SDCardHelper.getSDCardBaseDir();
    /**
     * The path ends with a separator, so file names can be appended directly, for example base +
     * "/QualarexRun/" + name.
     */
    public static final String DATA_PATH = SD_BASE_PATH + File.separator
            + "QualarexRun" + File.separator;
}
