/*
 * Callbacks for an upload's resulting file URL, its failure, and the loading dialog.
 */
package com.qualarex.ssoctrun.view;

public interface UploadFileView {
    void uploadFileSuccess(String fileUrl);
    void uploadFileFail();
    void showLoadingDialog();
    void dismissLoadingDialog();
}
