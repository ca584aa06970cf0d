/*
 * Static input checks in which empty strings count as null, via TextUtils.isEmpty. The methods
 * that take a Context also show a short toast with the matching warning on failure.
 */
package com.qualarex.ssoctrun.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qualarex.vlibrary.utils.ToastUtil;

import java.util.List;

public class Check {
    public static boolean checkStringNull(String src){
        return TextUtils.isEmpty(src);
    }

    public static boolean checkObjectNotNull(Object object){
        return object != null;
    }

    public static boolean checkStringNotNull(String src){
        return !TextUtils.isEmpty(src);
    }

    /**
     * An empty list is treated the same as null.
     */
    public static boolean checkListNotNull(List<?> list){
        return list != null && list.size() > 0;
    }

    public static boolean checkNotNull(Context context, String src, String warning){
        if(checkStringNull(src)){
            toast(context,warning);
            return false;
        }
        return true;
    }

    /**
     * warning is indexed in step with src and must be at least as long. Checking stops at the
     * first empty entry; for example, {"a", ""} shows warning[1] and returns false.
     */
    public static boolean checkArrayNotNull(Context context,String[] src,String[] warning){
        for(int i=0;i<src.length;i++){
            if(checkStringNull(src[i])){
                toast(context,warning[i]);
                return false;
            }
        }
        return true;
    }

    private static void toast(Context context, String warning){
        ToastUtil.shortToast(context,warning);
    }
}
