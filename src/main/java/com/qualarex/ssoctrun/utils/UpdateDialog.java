package com.qualarex.ssoctrun.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.entity.bean.VersionRes;
import com.qualarex.vlibrary.utils.ToastUtil;

import java.util.List;

/**
 * Offers a newer version: its number and change notes, and a button that downloads its Url
 * through the system DownloadManager as "<apkName>.apk" in the app's download folder (the
 * finished download is offered in the notification). A forced version can't be put off.
 */
public class UpdateDialog {

    private final String mApkName;

    public UpdateDialog(String apkName) {
        mApkName = apkName;
    }

    public void showDialog(final Activity activity, final VersionRes versionRes) {
        // A finishing activity has no window left to show a dialog in, so nothing is shown.
        if (activity == null || activity.isFinishing() || versionRes == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.w_update_title, versionRes.getEdition()))
                .setMessage(details(versionRes.getVersionDetails()))
                .setCancelable(!versionRes.isForce())
                .setPositiveButton(R.string.w_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes after this tap even when nothing is queued.
                        download(activity, versionRes.getUrl());
                    }
                });
        if (!versionRes.isForce()) {
            builder.setNegativeButton(R.string.w_update_later, null);
        }
        builder.show();
    }

    /**
     * Builds numbered lines, e.g. "1. Fixes\n2. Faster login". A null or empty list gives "".
     */
    private static String details(List<VersionRes.VersionDetailsBean> details) {
        StringBuilder text = new StringBuilder();
        if (details != null) {
            for (int i = 0; i < details.size(); i++) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(i + 1).append(". ").append(details.get(i).getContent());
            }
        }
        return text.toString();
    }

    private void download(Activity activity, String url) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // With an empty Url or no DownloadManager, nothing is queued and no toast is shown.
        if (TextUtils.isEmpty(url) || manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(activity.getString(R.string.app_name));
        // The package MIME type lets the completed notification open the file as an app package.
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Every download goes to the same "<apkName>.apk" name in the app's own external Downloads
        // folder.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, mApkName + ".apk");
        manager.enqueue(request);
        ToastUtil.shortToast(activity, activity.getString(R.string.w_update_downloading));
    }
}
