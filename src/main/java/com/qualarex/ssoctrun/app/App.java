package com.qualarex.ssoctrun.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.http.RunApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: builds the backend client and keeps the stack of open activities.
 */
public class App extends Application {
    /**
     * This is set in onCreate and is null before the Application is created.
     */
    public static RunApi runApi;

    /**
     * Activities are held in the order they were added, so the top is the newest.
     */
    private final Stack<Activity> mActivities = new Stack<>();

    @Override
    public void onCreate() {
        super.onCreate();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        runApi = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                // 回调在主线程执行（与 Retrofit 在设备上的默认一致）
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(RunApi.class);
    }

    /**
     * 当前进程名，找不到时为 null
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Adding the same activity twice leaves one copy after finishActivity, because remove drops
     * only the first.
     */
    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    /**
     * 结束当前（栈顶）的 Activity
     */
    public void finishActivity() {
        if (!mActivities.isEmpty()) {
            finishActivity(mActivities.lastElement());
        }
    }

    /**
     * 移出栈并结束；onDestroy 里会再调一次，所以可重复调用
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            mActivities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        // A copy is iterated because finishActivity removes from the stack; walking the stack
        // itself would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            finishActivity(activity);
        }
        mActivities.clear();
    }
}
