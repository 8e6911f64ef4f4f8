/*
 * Wraps a reusable AlertDialog list of two entries and maps the tapped entry to one of two
 * callbacks. Subclasses pass their own title and labels through the protected constructor, but the
 * first entry always maps to openCamera and the second to openGallery, whatever the labels say.
 */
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
    private String title;
    private String[] items;

    public interface OnSelect {
        void openCamera();

        void openGallery();
    }

    public SelectImageDialog(Activity context) {
        this(context, null, "拍照", "从相册选择");
    }

    /**
     * 两项选择的对话框：第一项回调 openCamera，第二项回调 openGallery
     */
    protected SelectImageDialog(Activity context, String title, String first, String second) {
        this.context = context;
        this.title = title;
        this.items = new String[]{first, second};
    }

    public void setSelect(OnSelect select) {
        this.select = select;
    }

    public void show() {
        // Built on the first show and reused, so title and items are fixed from then on; select is
        // read at tap time, so setSelect works before or after showing.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // Without a callback the tap only closes the dialog, since tapping a
                            // list item dismisses an AlertDialog.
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
