// Stand-in for the Dsiner Common dialogs (com.d.lib.common, not served): the members this app calls.
package com.d.lib.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

/**
 * Builds and shows the common dialogs. Each dialog closes itself when a button or item is tapped.
 */
public class AlertDialogFactory {
    private final Context mContext;

    private AlertDialogFactory(Context context) {
        mContext = context;
    }

    public static AlertDialogFactory createFactory(Context context) {
        return new AlertDialogFactory(context);
    }

    /**
     * A message with an OK button and, when cancel is given, a cancel button; a null title or
     * listener is left out.
     */
    public AlertDialog getAlertDialog(String title, String content, String ok, String cancel,
                                      OnClickListener okListener, OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(title).setMessage(content).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, ok, new ButtonListener(dialog, okListener));
        if (cancel != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, new ButtonListener(dialog, cancelListener));
        }
        dialog.show();
        return dialog;
    }

    /** A list of choices at the bottom of the screen. */
    public BottomVerSheetDialog getBottomVerDialog(String title, List<BottomVerSheetDialog.Bean> datas,
                                                   AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean> listener) {
        BottomVerSheetDialog dialog = new BottomVerSheetDialog(mContext, title, datas, listener);
        dialog.show();
        return dialog;
    }

    /** A question with OK / cancel and, when subTips is given, a check box with that text. */
    public AlertSubDialog getAlertSubDialog(String title, String content, String subTips, boolean checked,
                                            AlertSubDialog.OnCheckListener listener) {
        AlertSubDialog dialog = new AlertSubDialog(mContext, title, content, subTips, checked, listener);
        dialog.show();
        return dialog;
    }

    private static class ButtonListener implements DialogInterface.OnClickListener {
        private final AlertDialog dialog;
        private final OnClickListener listener;

        ButtonListener(AlertDialog dialog, OnClickListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface d, int which) {
            if (listener != null) {
                listener.onClick(dialog, dialog.getButton(which));
            }
        }
    }

    public interface OnClickListener {
        void onClick(AlertDialog dlg, View v);
    }
}
