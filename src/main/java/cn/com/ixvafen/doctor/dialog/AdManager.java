/*
 * Shows an animated dialog holding a slider captcha whose picture is drawn at random from twelve
 * bundled images, and lets the user spin a refresh icon to draw a new one. The chained setters
 * only store options; showAdDialog reads them when it runs, inflates a fresh content view, wires
 * the refresh tap and hands the view and options to the AnimDialogUtils instance before showing
 * it. dismissAdDialog closes that same instance, so showAdDialog must have run first.
 */
package cn.com.ixvafen.doctor.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.utils.DensityUtil;

import com.luozm.captcha.Captcha;

/**
 * Dialog弹窗显示广告图片管理类
 * 负责控制广告动画，设置属性等
 */
public class AdManager {

    private Activity context;
    private AnimDialogUtils animDialogUtils;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private View contentView;
    private RelativeLayout adRootContent;
    private int padding = 44;  //上下左右留白大小
    private float widthPerHeight = 0.75f;  //弹窗宽高比
    private boolean isAnimBackViewTransparent = false;  //弹窗时背景是否透明
    private boolean isDialogCloseable = true;  //点击背景是否可关闭Dialog
    private View.OnClickListener onCloseClickListener = null;
    private int backViewColor = Color.parseColor("#8f000000");
    private double bounciness = 8;
    private double speed = 2;
    private boolean isOverScreen = true;
    private OnImageClickListener onImageClickListener = null;
    public Captcha captCha;
    public RelativeLayout refresh_layout;
    /**
     * Twelve captcha pictures; the random index built in showAdDialog and startRefresh always
     * falls in 0 to 11, matching this length.
     */
    private int []imgArray = {R.mipmap.one_img,R.mipmap.two_img,R.mipmap.three_img,
            R.mipmap.four_img,R.mipmap.five_img,R.mipmap.six_img,R.mipmap.seven_img,R.mipmap.eight_img,R.mipmap.nine_img,
            R.mipmap.ten_img,R.mipmap.eleven_img,R.mipmap.twelve_img};
    private ImageView refresh;

    public AdManager(Activity context){
        this.context = context;
    }

    /**
     * 显示弹窗
     */
    public void showAdDialog(int animType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new content view is inflated on every call, so captcha and refresh references always
        // point at the dialog currently shown.
        contentView = inflater.inflate(R.layout.ad_dialog_content_layout, null);
        adRootContent = contentView.findViewById(R.id.ad_root_content);
        captCha = contentView.findViewById(R.id.captCha);
        refresh_layout = contentView.findViewById(R.id.refresh_layout);
        refresh = contentView.findViewById(R.id.refresh);
        // Math.random() is in [0, 1), so multiplying by 12 and truncating gives 0 to 11, e.g.
        // 0.999 gives 11, never past the array end.
        int i = (int) (Math.random() * 12);
        captCha.setBitmap(imgArray[i]);
        refresh_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.this.startRefresh(refresh);
            }
        });
        // Setter values are copied into AnimDialogUtils here, so setters must be called before
        // showAdDialog to take effect on this dialog.
        animDialogUtils = AnimDialogUtils.getInstance(context).setAnimBackViewTransparent(isAnimBackViewTransparent)
                .setDialogCloseable(isDialogCloseable)
                .setDialogBackViewColor(backViewColor)
                .setOnCloseClickListener(onCloseClickListener)
                .setOverScreen(isOverScreen)
                .initView(contentView);

        animDialogUtils.show(animType,bounciness,speed);
    }

    //关闭弹窗
    public void dismissAdDialog(){
        // Relies on animDialogUtils set by showAdDialog; before any show it is still null.
        animDialogUtils.dismiss(1);
    }

    private View.OnClickListener imageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    private void setRootContainerHeight(){
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Height is the screen width minus the dip2px value of both side paddings, divided by the
        // width-to-height ratio: if widthPixels is 1080 and dip2px returns 264, then (1080 - 264)
        // / 0.75 = 1088.
        int height = (int) ((displayMetrics.widthPixels - DensityUtil.dip2px(context,2*padding))/widthPerHeight);
        adRootContent.getLayoutParams().height =   height;
    }

    private void startRefresh(View refresh) {
        // rotationBy is relative, so each tap adds another full turn from wherever the icon rests,
        // and the picture changes only once the spin finishes.
        refresh.animate().rotationBy(360).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Drawn with replacement, so a refresh can land on the same picture as before.
                int i = (int) (Math.random() * 12);
                captCha.setBitmap(imgArray[i]);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    //属性方法设置-----------------------

    public AdManager setPadding(int padding) {
        // Taken in dp; read only in setRootContainerHeight.
        this.padding = padding;
        return this;
    }

    public AdManager setWidthPerHeight(float widthPerHeight) {
        // Used as a divisor; a float 0 yields Infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        this.widthPerHeight = widthPerHeight;
        return this;
    }

    public AdManager setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        return this;
    }

    public AdManager setAnimBackViewTransparent(boolean animBackViewTransparent) {
        isAnimBackViewTransparent = animBackViewTransparent;
        return this;
    }

    public AdManager setDialogCloseable(boolean dialogCloseable) {
        isDialogCloseable = dialogCloseable;
        return this;
    }

    public AdManager setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    public AdManager setBackViewColor(int backViewColor) {
        this.backViewColor = backViewColor;
        return this;
    }

    public AdManager setBounciness(double bounciness) {
        this.bounciness = bounciness;
        return this;
    }

    public AdManager setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public AdManager setOverScreen(boolean overScreen) {
        isOverScreen = overScreen;
        return this;
    }

    public interface OnImageClickListener{

    }

}
