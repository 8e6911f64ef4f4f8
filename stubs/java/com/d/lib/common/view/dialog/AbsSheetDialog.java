// Stand-in for the Dsiner Common dialogs (com.d.lib.common, not served): the members this app calls.
package com.d.lib.common.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog offering a list of items of type T.
 */
public abstract class AbsSheetDialog<T> extends Dialog {

    protected AbsSheetDialog(Context context) {
        super(context);
    }

    public interface OnItemClickListener<T> {
        void onClick(Dialog dlg, int position, T item);

        /** The dialog was closed without a choice (back key or a touch outside). */
        void onCancel(Dialog dlg);
    }
}
