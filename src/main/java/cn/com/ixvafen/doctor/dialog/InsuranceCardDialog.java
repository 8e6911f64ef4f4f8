package cn.com.ixvafen.doctor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 药店入驻：是否可用医保卡。选“是”回调 openCamera，选“否”回调 openGallery（与 SelectImageDialog
 * 同一个回调接口）。
 */
public class InsuranceCardDialog {
    private Activity context;
    private AlertDialog dialog;
    private OnSelect select;

    public interface OnSelect {
        void openCamera();

        void openGallery();
    }

    public InsuranceCardDialog(Activity context) {
        this.context = context;
    }

    public void setSelect(OnSelect select) {
        this.select = select;
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle("是否可用医保卡")
                    .setItems(new String[]{"是", "否"}, new DialogInterface.OnClickListener() {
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
