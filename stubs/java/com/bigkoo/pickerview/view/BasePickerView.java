// Stand-in for Android-PickerView 4.x's BasePickerView: builds the picker's content (the caller's
// layout, or a title bar with Cancel and Submit) with its wheels, and shows it at the bottom of
// the decor view on a mask, or in a dialog.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final LinearLayout contentContainer;
    private final FrameLayout rootView;
    private Dialog dialog;
    private boolean keyBackCancelable = true;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        contentContainer = new LinearLayout(options.context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(options.bgColor);
        contentContainer.setClickable(true);
        rootView = new FrameLayout(options.context);
        rootView.setBackgroundColor(options.outSideColor);
        // The mask dismisses on a completed click, so only once the finger lifts. The library
        // instead dismisses as soon as the mask is touched down.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickerOptions.cancelable) dismiss();
            }
        });
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || !keyBackCancelable) return false;
                if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
                return true;
            }
        });
    }

    /** Lays out the content (the caller's layout, else a title bar) and returns count wheels under it. */
    protected List<WheelView> initWheels(int count) {
        PickerOptions o = mPickerOptions;
        List<WheelView> wheels = new ArrayList<>();
        // When the caller gives a layout, the wheels are created here and added in a row under it.
        // In the library, the caller's layout must itself hold the wheels.
        if (o.layoutRes != 0) {
            View custom = LayoutInflater.from(o.context).inflate(o.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (o.customListener != null) o.customListener.customLayout(custom);
        } else {
            contentContainer.addView(titleBar());
        }
        LinearLayout row = new LinearLayout(o.context);
        while (wheels.size() < count) {
            WheelView wheel = new WheelView(o.context);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels.add(wheel);
        }
        if (row.getChildCount() > 0) contentContainer.addView(row);
        for (WheelView wheel : wheels) {
            wheel.setTextSize(o.textSizeContent);
            wheel.setDividerColor(o.dividerColor);
            wheel.setDividerType(o.dividerType);
            wheel.setTextColorCenter(o.textColorCenter);
            wheel.setTextColorOut(o.textColorOut);
            wheel.setLineSpacingMultiplier(o.lineSpacingMultiplier);
        }
        return wheels;
    }

    private View titleBar() {
        PickerOptions o = mPickerOptions;
        LinearLayout bar = new LinearLayout(o.context);
        bar.setBackgroundColor(o.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", o.cancelColor, 0);
        TextView title = barText(o.titleText, o.titleColor, 1);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText("确定", o.submitColor, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(title);
        bar.addView(submit);
        return bar;
    }

    private TextView barText(String text, int color, float weight) {
        TextView tv = new TextView(mPickerOptions.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        int pad = (int) (12 * tv.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    /** Hands the wheels' current values to the select listener. */
    public abstract void returnData();

    /**
     * The picker's views are added at once, and dismiss removes them at once, with no animation.
     * The library slides the picker in from the bottom and slides it out again.
     */
    public void show() {
        if (isShowing()) return;
        PickerOptions o = mPickerOptions;
        if (o.isDialog) {
            if (dialog == null) {
                dialog = new Dialog(o.context);
                dialog.setContentView(contentContainer);
            }
            dialog.setCanceledOnTouchOutside(o.cancelable);
            dialog.setCancelable(keyBackCancelable);
            dialog.show();
            return;
        }
        if (contentContainer.getParent() == null) {
            rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        ViewGroup decor = o.decorView;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (decor == null) {
            decor = ((Activity) o.context).getWindow().getDecorView().findViewById(android.R.id.content);
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        rootView.requestFocus();
    }

    public boolean isShowing() {
        return mPickerOptions.isDialog ? dialog != null && dialog.isShowing() : rootView.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
    }
}
