// Stand-in for the Dsiner Common dialogs (com.d.lib.common, not served): the members this app calls.
package com.d.lib.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The items one under another at the bottom of the screen; a tap closes the dialog and reports the
 * item.
 */
public class BottomVerSheetDialog extends AbsSheetDialog<BottomVerSheetDialog.Bean> {

    BottomVerSheetDialog(Context context, String title, final List<Bean> datas,
                         final OnItemClickListener<Bean> listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        if (title != null) {
            layout.addView(row(context, title, 0xFF999999, padding));
        }
        for (int i = 0; i < datas.size(); i++) {
            final int position = i;
            final Bean bean = datas.get(i);
            TextView row = row(context, bean.content, context.getResources().getColor(bean.color), padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onClick(BottomVerSheetDialog.this, position, bean);
                    }
                }
            });
            layout.addView(row);
        }
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(BottomVerSheetDialog.this);
                }
            }
        });
    }

    private static TextView row(Context context, String text, int color, int padding) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    public static class Bean {
        public String content;
        /** Colour resource of the text. */
        public int color;
        public boolean isChecked;

        public Bean(String content, int color, boolean isChecked) {
            this.content = content;
            this.color = color;
            this.isChecked = isChecked;
        }
    }
}
