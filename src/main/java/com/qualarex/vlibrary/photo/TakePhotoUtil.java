/*
 * Gets an image for an Activity from the camera or the gallery and hands back a saved copy.
 * showPhotoDialog offers both choices, checks the runtime permission on Android 6.0 and later, and
 * starts the matching activity. The Activity must forward onRequestPermissionsResult and
 * onActivityResult here, so that a granted request resumes the choice and the returned image is
 * processed. LoadImageAsyncTask does that processing through SDCardHelper and reports the saved
 * path and a decoded bitmap to OnTakePhotoListener. The camera writes to mFilePath + mFileName,
 * which the task later reads, so both must stay unchanged in between.
 */
package com.qualarex.vlibrary.photo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qualarex.vlibrary.R;
import com.qualarex.vlibrary.utils.SDCardHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TakePhotoUtil {

    /**
     * Permission codes (0x01, 0x02) and activity codes (0x10, 0x20) differ, so an Activity routing
     * both kinds of callback can tell them apart.
     */
    public static final int PERMISSION_REQUEST_CODE_CAMERA   = 0x01;
    public static final int PERMISSION_REQUEST_CODE_RW_SDCARD   = 0x02;

    public static final int ACTIVITY_REQUEST_CODE_CAMERA        = 0x10;
    public static final int ACTIVITY_REQUEST_CODE_SELECT_IMAGE  = 0x20;

    private Activity mActivity;
    private OnTakePhotoListener mOnTakePhotoListener;
    private BottomMenuDialog dialog;
    /**
     * A directory ending in a separator, as setFilePath ensures, because every file path here is
     * built by plain concatenation with a file name.
     */
    private String mFilePath;
    private String mFileName;
    /**
     * Range 0 to 100, enforced by setQuality, and handed unchanged to SDCardHelper when the copy
     * is saved.
     */
    private int mQuality;

    /**
     * Without a listener, images are still processed and saved, but onPostExecute makes no
     * callback until one is set.
     */
    public TakePhotoUtil(Activity activity) {
        if(activity == null){
            throw new RuntimeException("Activity cannot null, need it to request permission!");
        }

        mActivity = activity;
        setTempFilePathAndName(activity);
        setQuality(100);
    }

    public TakePhotoUtil(Activity activity, OnTakePhotoListener onTakePhotoListener) {
        if(activity == null){
            throw new RuntimeException("Activity cannot null, need it to request permission!");
        }
        if(onTakePhotoListener == null){
            throw new RuntimeException("OnTakePhotoListener cannot null, need it to callback image");
        }

        mActivity = activity;
        mOnTakePhotoListener = onTakePhotoListener;
        setTempFilePathAndName(activity);
        setQuality(100);
    }

    /**
     * Files go to the app's own pictures folder on external storage, which needs no storage
     * permission, named by the second; two captures within one second share a name.
     */
    private void setTempFilePathAndName(Activity activity) {

        //自定义存放路径
        setFilePath(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        //文件名
        setFileName(getCurrentTime() + ".jpg");
    }

    /**
     * 调用当前方法将弹出一个选择界面，用于辨别此次操作是拍照还是图库选择
     */
    public void showPhotoDialog() {
        // Closing a dialog still on screen keeps just one visible and leaves the dialog field
        // pointing at the new one, which the click handlers check.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(mActivity);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialog!=null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Before Android 6.0 permissions are granted at install, so the camera starts at
                // once.
                if (needRequestPermission()) {
                    if (checkPermissionsIsGranted(Manifest.permission.CAMERA)) {
                        startTakeImage();
                    } else {
                        // When the permission is missing, the flow resumes in
                        // onRequestPermissionsResult under PERMISSION_REQUEST_CODE_CAMERA, or ends
                        // there with a toast.
                        requestPermissions(PERMISSION_REQUEST_CODE_CAMERA, Manifest.permission.CAMERA);
                    }
                }else{
                    startTakeImage();
                }
            }
        });
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog!=null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (needRequestPermission()) {
                    if (checkPermissionsIsGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        startSelectImage();
                    } else {
                        // Asks for read and write together; onRequestPermissionsResult starts the
                        // picker only if every returned result is a grant.
                        requestPermissions(PERMISSION_REQUEST_CODE_RW_SDCARD, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }else{
                    startSelectImage();
                }
            }
        });
        dialog.show();
    }

    private boolean needRequestPermission(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(int requestCode, String ...permissions){
        // If any listed permission is missing, the whole list is requested again, including the
        // ones already granted.
        if (!checkPermissionsIsGranted(permissions)) {
            mActivity.requestPermissions(permissions, requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermissionsIsGranted(String ...permissions){
        // Stops at the first permission not granted; an empty list returns true.
        boolean granted = true;
        for (String permission : permissions){
            int checkResult = mActivity.checkSelfPermission(permission);
            if (checkResult != PackageManager.PERMISSION_GRANTED){
                granted = false;
                break;
            }else{
                granted = true;
            }
        }

        return granted;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermissionsIsGranted(int[] grantResults){
        // An interrupted request delivers no results, which is not a grant.
        boolean granted = grantResults.length > 0;
        // Example: {GRANTED, DENIED} breaks at the second entry and returns false; {GRANTED,
        // GRANTED} returns true.
        for (int grantResult : grantResults){
            if (grantResult != PackageManager.PERMISSION_GRANTED){
                granted = false;
                break;
            }else{
                granted = true;
            }
        }

        return granted;
    }

    /**
     * Codes other than the two permission codes are ignored, so an Activity may pass every
     * permission result through.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA){
            boolean granted = checkPermissionsIsGranted(grantResults);
            if (granted) {
                startTakeImage();
            }else{
                Toast.makeText(mActivity, mActivity.getString(R.string.camera_permission_denied), Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == PERMISSION_REQUEST_CODE_RW_SDCARD){
            boolean granted = checkPermissionsIsGranted(grantResults);
            if (granted) {
                startSelectImage();
            }else{
                Toast.makeText(mActivity, mActivity.getString(R.string.album_permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startTakeImage() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;

        // Below Android 7.0 a file URI can go to the camera app; from 7.0 on, exposing one throws
        // FileUriExposedException, so a content URI from FileProvider is used and the receiving
        // app gets read permission on it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(mFilePath + mFileName));
            camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }else{
            // getUriForFile throws IllegalArgumentException unless the manifest declares a
            // FileProvider with this authority whose paths cover mFilePath.
            uri = FileProvider.getUriForFile(mActivity, "com.jinfeng.takephoto.fileprovider", new File((mFilePath + mFileName)));
            camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The camera writes the photo to the given URI; the result arrives at the Activity, which
        // must call onActivityResult here.
        mActivity.startActivityForResult(camera, ACTIVITY_REQUEST_CODE_CAMERA);
    }

    private void startSelectImage() {
        // The returned Intent's data is a content URI, which handleSelectImage resolves to a file
        // path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_SELECT_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Each result gets a new task built from the current path, name, quality and listener, so
        // later setter calls do not reach a running task. Any request code starts a task, and the
        // task returns null for codes other than the two activity codes.
        new LoadImageAsyncTask(requestCode, resultCode, mActivity, mFilePath, mFileName, mQuality, mOnTakePhotoListener)
                .execute(data);
    }

    public void setOnTakePhotoListener(OnTakePhotoListener onTakePhotoListener) {
        this.mOnTakePhotoListener = onTakePhotoListener;
    }

    public OnTakePhotoListener getOnTakePhotoListener() {
        return mOnTakePhotoListener;
    }

    public void setFilePath(String filePath) {
        File targetFilePath = new File(filePath);
        if (!TextUtils.isEmpty(filePath)
                && targetFilePath.exists()
                && targetFilePath.canWrite()) {
            // Example: "a/b" becomes "a/b/", while "a/b/" is kept as is; an empty, missing or
            // unwritable path leaves mFilePath as it was.
            if (filePath.substring(filePath.length() - 1).equals("/")) {
                mFilePath = filePath;
            } else {
                mFilePath = filePath + File.separator;
            }
        }

    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFileName(String fileName) {
        // Null or empty names are ignored, keeping the previous name.
        if (!TextUtils.isEmpty(fileName)) {
            mFileName = fileName;
        }
    }

    public String getFileName() {
        return mFileName;
    }

    public void setQuality(int quality) {
        // Example: 80 is stored; -1 or 101 throws and the previous quality stays.
        if (quality < 0 || quality > 100) {
            throw new IllegalArgumentException("quality must be 0..100");
        }
        mQuality = quality;
    }

    //根据当前系统时间生成图片名称
    private String getCurrentTime() {
        // The pattern gives second resolution with underscores between fields, and the fixed
        // locale keeps the digits the same whatever the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        Date currentTime = new Date();
        return simpleDateFormat.format(currentTime);
    }

    /**
     * Called on the main thread with the path of the saved copy and a bitmap decoded from that
     * file.
     */
    public interface OnTakePhotoListener {
        void onTakeImage(String imagePath, Bitmap bitmap);
    }

    /**
     * As a static nested class it holds no implicit reference to TakePhotoUtil, so the constructor
     * copies every value it needs.
     */
    private static class LoadImageAsyncTask extends AsyncTask<Intent, Void, String>{
        private Activity mActivity;
        private String mFilePath;
        private String mFileName;
        private int mQuality;
        private OnTakePhotoListener mOnTakePhotoListener;
        private int mRequestCode;
        private int mResultCode;

        private LoadImageAsyncTask( int requestCode, int resultCode, Activity activity, String filePath, String fileName, int quality, OnTakePhotoListener onTakePhotoListener) {
            mRequestCode = requestCode;
            mResultCode = resultCode;
            mActivity = activity;
            mFilePath = filePath;
            mFileName = fileName;
            mQuality = quality;
            mOnTakePhotoListener = onTakePhotoListener;
        }

        public void setActvity(Activity activity) {
            this.mActivity = activity;
        }

        public void setFilePath(String filePath) {
            this.mFilePath = filePath;
        }

        public void setFileName(String fileName) {
            this.mFileName = fileName;
        }

        public void setQuality(int quality) {
            this.mQuality = quality;
        }

        public void setOnTakePhotoListener(OnTakePhotoListener onTakePhotoListener) {
            this.mOnTakePhotoListener = onTakePhotoListener;
        }

        @Override
        protected String doInBackground(Intent... params) {
            // The result Intent may be null; the camera branch ignores it because the photo is
            // read from mFilePath + mFileName.
            Intent data = params[0];
            String resultPath = null;
            if (mRequestCode == ACTIVITY_REQUEST_CODE_CAMERA) {
                resultPath = handleCameraImage(data);
            } else if(mRequestCode == ACTIVITY_REQUEST_CODE_SELECT_IMAGE){
                resultPath = handleSelectImage(data);
            }

            return resultPath;
        }

        private String handleCameraImage(Intent data){
            String resultPath = null;
            // A cancelled capture leaves resultPath null, so onPostExecute skips the callback.
            if(mResultCode == Activity.RESULT_OK){
                //此处使用小图
                Bitmap bitmap = SDCardHelper.getSmallBitmap(mActivity, mFilePath + mFileName);
                //保存小图
                String saveName = "take.jpg";
                // The copy is always saved under the name take.jpg in mFilePath, while the
                // full-size capture stays at mFileName and is not deleted.
                resultPath = SDCardHelper.saveBitmapSDCard2(mFilePath, saveName, bitmap, mQuality);
            }
            return resultPath;
        }

        private String handleSelectImage(Intent data){
            String resultPath = null;
            if(mResultCode == Activity.RESULT_OK){
                if(data != null){
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    // Projecting only MediaStore.Images.Media.DATA asks the provider for the file
                    // system path of the chosen image.
                    Cursor cursor = mActivity.getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    // Closed in either branch: once the path is read, or at once when empty.
                    if(cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                        String imagePath = cursor.getString(columnIndex);
                        //此处使用小图
                        Bitmap bitmap = SDCardHelper.getSmallBitmap(mActivity, imagePath);

                        cursor.close();
                        //保存小图
                        String saveName = "select.jpg";
                        // The gallery copy uses a different fixed name from the camera copy, so
                        // one kind of result does not replace the other.
                        resultPath = SDCardHelper.saveBitmapSDCard2(mFilePath, saveName, bitmap, mQuality);
                    } else if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return resultPath;
        }

        @Override
        protected void onPostExecute(String imagePath) {
            super.onPostExecute(imagePath);
            // Runs on the main thread; no callback is made when the path is null (cancelled,
            // failed or unknown request) or no listener is set.
            if(imagePath != null && mOnTakePhotoListener != null){
                mOnTakePhotoListener.onTakeImage(imagePath, getBitmapFromPath(imagePath));
            }
        }

        private Bitmap getBitmapFromPath(String imagePath){
            // Decodes the saved copy at its stored size, here on the main thread; a file that
            // cannot be decoded gives null.
            return BitmapFactory.decodeFile(imagePath);
        }
    }
}
