/*
 * Shows a modal loading dialog from onStart and closes it in onCompleted or onError; onNext leaves
 * it open. The dialog is held in progressDialog between those calls, and dismiss() clears that
 * field, so a second dismiss does nothing.
 */
package cn.com.ixvafen.doctor.rxjava;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带加载框的订阅者: 订阅时显示, 完成或出错时关闭
 */
public class ProgressSubscriber<T> extends BaseSubscriber<T> {

    private ProgressDialog progressDialog;

    public ProgressSubscriber(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        //加载框只能依附于活着的 Activity
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        dismiss();
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                //窗口已随 Activity 关闭
            }
        }
        // The field is cleared even when the dialog isn't showing, so no later call reaches the
        // old window.
        progressDialog = null;
    }
}
