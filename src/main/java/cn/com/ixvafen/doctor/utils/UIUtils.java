/*
 * View helpers built on the application Context from MyApplication. They convert dp to pixels,
 * colour every occurrence of a keyword in a TextView, and resize TabLayout tabs to fit their
 * labels. reflex() defers its work with post() so that it runs after the tabs have been laid out.
 */
package cn.com.ixvafen.doctor.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.MyApplication;

import java.lang.reflect.Field;

/**
 * 界面工具
 */
public class UIUtils {

    public static Context getContext() {
        return MyApplication.getContext();
    }

    /**
     * dp 转 px
     */
    public static int dip2px(float dpValue) {
        return DensityUtil.dp2px(getContext(), dpValue);
    }

    /**
     * 显示 text, 其中的每处 key 用 color (如 "#333333") 着色
     */
    public static void initHighLight(TextView textView, String key, String text, String color) {
        SpannableString spannable = new SpannableString(text);
        // With an empty key, indexOf would return the same start forever, so an empty key is
        // skipped along with null.
        if (key != null && key.length() > 0) {
            int start = text.indexOf(key);
            while (start >= 0) {
                // Color.parseColor runs for each match and throws IllegalArgumentException for a
                // colour string it cannot parse.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after each match, so matches never overlap: key "aa" colours
                // 0-2 and 2-4 in "aaaa", but only 0-2 in "aaa".
                start = text.indexOf(key, start + key.length());
            }
        }
        textView.setText(spannable);
    }

    /**
     * 指示线与文字等宽: 每个 tab 的宽度设为文字宽度, 左右各留 15dp 间距
     */
    public static void reflex(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Child 0 of the TabLayout is taken as the strip that holds one view per tab.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp15 = dip2px(15);
                    // A missing textView field throws on the first tab, before any padding or size
                    // has changed, so the catch leaves every tab as it was.
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //TabView 的文字控件 (support 28: textView)
                        Field textViewField = tabView.getClass().getDeclaredField("textView");
                        textViewField.setAccessible(true);
                        TextView textView = (TextView) textViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = textView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED specs, which gives the label's
                            // natural width when it has not been laid out yet.
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp15;
                        params.rightMargin = dp15;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
