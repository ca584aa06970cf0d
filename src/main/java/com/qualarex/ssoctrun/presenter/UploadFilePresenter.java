/*
 * Uploads a local file as a multipart request with three text parts taken from an UploadFileBean,
 * and reports the outcome to UploadFileView. uploadFile validates the path, reads the stored token
 * and member id through UtilSP, builds the parts, shows the loading dialog and enqueues the call.
 * Both outcomes dismiss the dialog before the view is told.
 */
package com.qualarex.ssoctrun.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.qualarex.ssoctrun.app.App;
import com.qualarex.ssoctrun.entity.bean.UploadFileBean;
import com.qualarex.ssoctrun.entity.response.EmptyRes;
import com.qualarex.ssoctrun.http.callback.Callback;
import com.qualarex.ssoctrun.utils.Constant;
import com.qualarex.ssoctrun.view.UploadFileView;
import com.qualarex.vlibrary.utils.UtilSP;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class UploadFilePresenter {
    private UploadFileView mView;
    private Context mContext;

    public UploadFilePresenter(Context context,UploadFileView view) {
        mContext = context;
        mView = view;
    }

    public void uploadFile(String filePath, final UploadFileBean fileBean){
        // The method throws before any dialog appears, so a bad path leaves the UI untouched.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            throw new IllegalArgumentException("illegal filepath");
        }
        // When no token is stored, the default "" is still sent.
        String token = (String) UtilSP.get(mContext,Constant.USER_TOKEN,"");
        String memberId = (String) UtilSP.get(mContext, Constant.MEMBER_ID, "");

        Map<String, RequestBody> params = new HashMap<>();
        RequestBody memberIdBody = null;
        // memberId only decides whether the Id part is built; its content is the bean's id. If the
        // part is skipped, the "Id" key maps to null.
        if (memberId != null) {
            memberIdBody = RequestBody.create(MediaType.parse("multipart/form-data"),fileBean.getId());
        }
        RequestBody typeBody = RequestBody.create(MediaType.parse("multipart/form-data"),fileBean.getFileType());
        RequestBody modelBody = RequestBody.create(MediaType.parse("multipart/form-data"),fileBean.getModel());

        params.put("Id", memberIdBody);
        params.put("FileType",typeBody);
        params.put("Model",modelBody);

        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"),file);
        // The file goes as raw bytes in form field "file" under its own name; for example,
        // "/x/a.png" is sent with filename "a.png".
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        mView.showLoadingDialog();
        App.runApi.uploadScreenBitmap(token, body,params).enqueue(new Callback<EmptyRes>() {
            @Override
            protected void onSuccess(Call<EmptyRes> call, EmptyRes response) {
                mView.dismissLoadingDialog();
                // The id reported on success comes from the bean; EmptyRes carries nothing that is
                // used.
                mView.uploadFileSuccess(fileBean.getId());
            }

            @Override
            protected void onFail(Call<EmptyRes> call, Response<EmptyRes> response, Throwable t) {
                mView.dismissLoadingDialog();
                mView.uploadFileFail();
            }
        });
    }
}
