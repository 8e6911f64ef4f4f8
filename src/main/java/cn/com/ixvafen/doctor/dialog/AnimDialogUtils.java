/*
 * Overlays a content view on an activity inside a full-size frame and animates it with view
 * property animations. initView builds the frame and makes a tap around the content dismiss it;
 * show attaches the frame and slides or scales the content in, and dismiss reverses that and
 * detaches the frame after the fade. isShowing links the two, so a repeated show or dismiss does
 * nothing.
 */
package cn.com.ixvafen.doctor.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

/**
 * 盖在 Activity 上的动画弹窗：半透明背景加居中的内容 View。
 * animType 的符号给出方向：小于 0 从上方进入/向上方退出，大于 0 从下方进入/向下方退出，0 为缩放。
 * show 的 bounciness 决定落位时的回弹幅度，speed 越大动画越快。
 */
public class AnimDialogUtils {
    private static final long BASE_DURATION = 800;
    private final Activity activity;
    private FrameLayout rootView;
    private View contentView;
    private boolean isAnimBackViewTransparent;
    private boolean isDialogCloseable = true;
    private int backViewColor = Color.parseColor("#8f000000");
    private View.OnClickListener onCloseClickListener;
    private boolean isOverScreen = true;
    private boolean isShowing;

    private AnimDialogUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new instance on each call, so the caller must keep it to dismiss the same dialog
     * later.
     */
    public static AnimDialogUtils getInstance(Activity activity) {
        return new AnimDialogUtils(activity);
    }

    public AnimDialogUtils setAnimBackViewTransparent(boolean animBackViewTransparent) {
        isAnimBackViewTransparent = animBackViewTransparent;
        return this;
    }

    public AnimDialogUtils setDialogCloseable(boolean dialogCloseable) {
        isDialogCloseable = dialogCloseable;
        return this;
    }

    public AnimDialogUtils setDialogBackViewColor(int color) {
        backViewColor = color;
        return this;
    }

    public AnimDialogUtils setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    /**
     * true 时盖住整个窗口（含状态栏区域），false 时只盖内容区。
     */
    public AnimDialogUtils setOverScreen(boolean overScreen) {
        isOverScreen = overScreen;
        return this;
    }

    public AnimDialogUtils initView(View view) {
        contentView = view;
        // 点内容本身不关闭弹窗
        contentView.setClickable(true);
        rootView = new FrameLayout(activity);
        // Colour and transparency are read here, so their setters work only before initView;
        // closeable and the close listener are read at tap time.
        rootView.setBackgroundColor(isAnimBackViewTransparent ? Color.TRANSPARENT : backViewColor);
        rootView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDialogCloseable) {
                    // Closing by tap always scales out, whatever type show used.
                    dismiss(0);
                    if (onCloseClickListener != null) {
                        onCloseClickListener.onClick(v);
                    }
                }
            }
        });
        return this;
    }

    public void show(int animType, double bounciness, double speed) {
        // Ignored before initView and while already shown.
        if (isShowing || rootView == null) {
            return;
        }
        isShowing = true;
        rootView.animate().cancel();
        // A view can have only one parent, so a frame still attached, possibly to the other
        // container after setOverScreen changed, is removed first.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        container().addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Speed 2 gives 400 ms with a 200 ms backdrop fade; speed 0 or below is clamped to 0.1,
        // giving 8000 ms.
        long duration = (long) (BASE_DURATION / Math.max(speed, 0.1));
        rootView.setAlpha(0f);
        rootView.animate().alpha(1f).setDuration(duration / 2).start();
        // One container height puts the content just off screen; before layout the height is 0 and
        // the content starts in place.
        float distance = container().getHeight();
        if (animType == 0) {
            contentView.setScaleX(0f);
            contentView.setScaleY(0f);
        } else {
            contentView.setTranslationY(animType < 0 ? -distance : distance);
        }
        // Animating translation and scale together resets whichever one the type left alone.
        // Tension is bounciness / 4, so 8 gives 2 and a negative value gives 0.
        contentView.animate().translationY(0).scaleX(1f).scaleY(1f).setDuration(duration)
                .setInterpolator(new OvershootInterpolator((float) Math.max(bounciness, 0) / 4f)).start();
    }

    public void dismiss(int animType) {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        float distance = container().getHeight();
        contentView.animate().setInterpolator(new AccelerateInterpolator()).setDuration(BASE_DURATION / 3)
                .translationY(animType == 0 ? 0 : (animType < 0 ? -distance : distance))
                .scaleX(animType == 0 ? 0f : 1f).scaleY(animType == 0 ? 0f : 1f).start();
        rootView.animate().alpha(0f).setDuration(BASE_DURATION / 3).withEndAction(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                // Checking isShowing keeps a show that started during the fade from losing its
                // frame.
                if (parent != null && !isShowing) {
                    parent.removeView(rootView);
                }
            }
        }).start();
    }

    private ViewGroup container() {
        return isOverScreen ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
    }
}
