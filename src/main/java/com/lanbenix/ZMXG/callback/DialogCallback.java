/*
 * Adds a progress dialog to a JsonCallback: the dialog is shown when the request starts and
 * dismissed in onAfter.
 */
package com.lanbenix.ZMXG.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.request.PostRequest;

/**
 * 请求期间显示加载对话框
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private ProgressDialog dialog;

    public DialogCallback(Activity activity, String message) {
        dialog = new ProgressDialog(activity);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
    }

    public DialogCallback(Activity activity) {
        this(activity, "请求网络中...");
    }

    @Override
    public void onBefore(PostRequest request) {
        super.onBefore(request);
        // The isShowing checks make repeated onBefore or onAfter calls harmless.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
