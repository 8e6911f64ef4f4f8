// Stand-in for the Dsiner Common dialogs (com.d.lib.common, not served): the members this app calls.
package com.d.lib.common.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * A question with OK and cancel buttons and an optional check box; OK reports the box's state.
 */
public class AlertSubDialog extends AlertDialog {

    AlertSubDialog(Context context, String title, String content, String subTips, boolean checked,
                   final OnCheckListener listener) {
        super(context);
        setTitle(title);
        if (content != null) {
            setMessage(content);
        }
        final CheckBox checkBox = new CheckBox(context);
        checkBox.setChecked(checked);
        if (subTips != null) {
            checkBox.setText(subTips);
            setView(checkBox);
        }
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSubmit(AlertSubDialog.this, checkBox.isChecked());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel(AlertSubDialog.this);
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(AlertSubDialog.this);
                }
            }
        });
    }

    public interface OnCheckListener {
        void onSubmit(Dialog dlg, boolean isChecked);

        void onCancel(Dialog dlg);
    }
}
