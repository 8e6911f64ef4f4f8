package cn.com.ixvafen.doctor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 选择图片来源：拍照或从相册选择。选中一项后关闭对话框并回调 OnSelect。
 */
public class SelectImageDialog {
    private Activity context;
    private AlertDialog dialog;
    private OnSelect select;

    public interface OnSelect {
        void openCamera();

        void openGallery();
    }

    public SelectImageDialog(Activity context) {
        this.context = context;
    }

    public void setSelect(OnSelect select) {
        this.select = select;
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (select == null) {
                                return;
                            }
                            if (which == 0) {
                                select.openCamera();
                            } else {
                                select.openGallery();
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
    }
}
