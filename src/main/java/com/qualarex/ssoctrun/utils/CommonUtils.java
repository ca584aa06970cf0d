package com.qualarex.ssoctrun.utils;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * Client-side ids and EventBus registration that tolerates repeated calls.
 */
public class CommonUtils {

    /**
     * @return a new random id, e.g. for a record, group or friend request the client creates
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static void registerEventBus(Object subscriber) {
        // EventBus throws when one subscriber registers twice, so this check makes repeated calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegisterEventBus(Object subscriber) {
        // Same check on the way out, so several teardown paths may call this.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
