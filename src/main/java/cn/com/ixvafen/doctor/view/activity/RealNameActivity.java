/*
 * Collects a real-name verification: the user types a name and an ID number, picks a photo for
 * each side of the ID card through two picker dialogs, ticks an agreement box, and submits. Taps
 * reach onCheckDoubleClick, which opens a dialog, toggles the tick or runs submitUserData. Each
 * dialog starts PictureSelector with its own request code, and onActivityResult stores the
 * returned path in oPicPath or cPicPath and shows the image. submitUserData checks every input in
 * a fixed order before submitData posts them all and, on success, saves returned profile values
 * through SharedPrefreUtils and closes. A static full-screen overlay gives night mode on resume.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.UserBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.dialog.SelectImageDialog;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.ImageBase64;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zyl.customkeyboardview.CustomKeyboardEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fills in the BaseActivity hooks initView, initData and getLayout; getLayout names the layout
 * whose ids initView looks up.
 */
public class RealNameActivity extends BaseActivity {


    /**
     * One listener instance is attached to every clickable view here, and onCheckDoubleClick tells
     * the views apart by id.
     */
    private CheckDoubleClickListener checkDoubleClickListener;
    private LinearLayout positive, reverse;
    private EditText real_name;
    private CustomKeyboardEditText et_identity_card;
    /**
     * Agreement tick state, flipped by taps on the isRead view; submitUserData only calls
     * submitData while it is true.
     */
    private boolean isChecked = false;
    private ImageView check, imageview, image_view;
    private SelectImageDialog selectImageDialog, selectImageDialog1;
    /**
     * Both stay empty until a picker returns OK for that side, and submitUserData treats an empty
     * string as no photo chosen.
     */
    private String oPicPath = "", cPicPath = "";   //正反面图片


    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, findViewById(R.id.toolbar));
        // Tapping the city_layout area just closes the screen.
        findViewById(R.id.city_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        checkDoubleClickListener = new CheckDoubleClickListener(this);
        imageview = findViewById(R.id.imageview);
        imageview.setOnClickListener(checkDoubleClickListener);
        image_view = findViewById(R.id.image_view);
        image_view.setOnClickListener(checkDoubleClickListener);
        check = findViewById(R.id.image);
        // The tick icon is the check image, but the tap target is the surrounding isRead view.
        findViewById(R.id.isRead).setOnClickListener(checkDoubleClickListener);
        positive = findViewById(R.id.positive);
        reverse = findViewById(R.id.reverse);

        // The dialogs are built here, before themeId is assigned below; they only open on a tap,
        // so themeId is already set by the time any gallery picker reads it.
        initEvent();

        Button button = findViewById(R.id.submit);
        real_name = findViewById(R.id.real_name);
        et_identity_card = findViewById(R.id.et_identity_card);
        button.setOnClickListener(checkDoubleClickListener);

        TextView real_agreement = findViewById(R.id.real_agreement);
        real_agreement.setOnClickListener(checkDoubleClickListener);//查看协议

        // Read only by the two gallery pickers; the camera pickers do not pass a theme.
        themeId = R.style.picture_default_style;
    }


    @Override
    protected void initData() {

    }

    /**
     * Limits both camera and gallery pickers to images.
     */
    private int chooseMode = PictureMimeType.ofImage();

    private int themeId;

    /**
     * Each card side gets its own dialog and its own request code: CHOOSE_REQUEST for the portrait
     * page and 909 for the emblem page. onActivityResult tells the sides apart only by these codes,
     * so any change must be made in both places.
     */
    private void initEvent() {
        selectImageDialog = new SelectImageDialog(this);//正面
        selectImageDialog1 = new SelectImageDialog(this);//反面
        selectImageDialog.setSelect(new SelectImageDialog.OnSelect() {
            @Override
            public void openCamera() {
                // Camera capture for the portrait page, returning under CHOOSE_REQUEST; selectList
                // is passed as the current selection and holds whatever the last OK result was,
                // from either side.
                PictureSelector.create(RealNameActivity.this)
                        .openCamera(chooseMode)
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .enablePreviewAudio(true) // 是否可播放音频
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .isGif(true)// 是否显示gif图片
                        .selectionMedia(selectList)// 是否传入已选图片
                        .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }

            @Override
            public void openGallery() {
                // Gallery pick for the portrait page; it returns under the same CHOOSE_REQUEST
                // code as the camera path, so onActivityResult handles both sources alike.
                PictureSelector.create(RealNameActivity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)// 主题样式(不设置为黑色)
                        .maxSelectNum(3)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .enablePreviewAudio(true) // 是否可播放音频
                        .isCamera(false)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .isGif(true)// 是否显示gif图片
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .selectionMedia(selectList)// 是否传入已选图片
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }
        });
        selectImageDialog1.setSelect(new SelectImageDialog.OnSelect() {
            @Override
            public void openCamera() {
                // Camera capture for the emblem page, returning under 909.
                PictureSelector.create(RealNameActivity.this)
                        .openCamera(chooseMode)
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .enablePreviewAudio(true) // 是否可播放音频
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .isGif(true)// 是否显示gif图片
                        .selectionMedia(selectList)// 是否传入已选图片
                        .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(909);//结果回调onActivityResult code
            }

            @Override
            public void openGallery() {
                // Gallery pick for the emblem page; it passes a fresh empty list, so no earlier
                // pick is preselected.
                PictureSelector.create(RealNameActivity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)// 主题样式(不设置为黑色)
                        .maxSelectNum(3)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .enablePreviewAudio(true) // 是否可播放音频
                        .isCamera(false)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .isGif(true)// 是否显示gif图片
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .selectionMedia(new ArrayList<LocalMedia>())// 是否传入已选图片
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(909);//结果回调onActivityResult code
            }
        });
    }

    /**
     * Last picker result from either side; each OK result replaces it entirely, and only index 0
     * is read.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two codes are handled; any other code, or a cancelled result, leaves both
        // paths and both previews unchanged.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // With SINGLE selection mode, the first entry is the chosen image.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        Log.i("图片-----》", localMedia.getPath());
                    }
                    Glide.with(RealNameActivity.this).load(selectList.get(0).getPath()).into(imageview);
                    // Hides the positive layout once the chosen image has been loaded into
                    // imageview.
                    positive.setVisibility(View.GONE);
                    // A non-empty oPicPath is what lets submitUserData pass its portrait-page
                    // check.
                    oPicPath = selectList.get(0).getPath();// 返回选择路径
                }
                break;
            case 909:
                if (resultCode == RESULT_OK) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        Log.i("图片-----》", localMedia.getPath());
                    }
                    Glide.with(RealNameActivity.this).load(selectList.get(0).getPath()).into(image_view);
                    // Hides the reverse layout once the chosen image has been loaded into
                    // image_view.
                    reverse.setVisibility(View.GONE);
                    // A non-empty cPicPath is what lets submitUserData pass its emblem-page check.
                    cPicPath = selectList.get(0).getPath();//返回路径
                }
                break;
        }
    }


    @Override
    public void onCheckDoubleClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.real_agreement:   //实名协议
                intent = new Intent(RealNameActivity.this, RealAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.imageview: //身份证正面
                selectImageDialog.show();
                break;
            case R.id.image_view: //身份证反面
                selectImageDialog1.show();
                break;
            case R.id.isRead: //我已阅读
                // Flips the flag and swaps the icon together, so the shown image always matches
                // isChecked.
                if (!isChecked) {
                    check.setImageResource(R.mipmap.select_checked);
                    isChecked = true;
                } else {
                    check.setImageResource(R.mipmap.unchecked_checked);
                    isChecked = false;

                }
                break;
            case R.id.submit: //提交
                submitUserData();
                break;
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: name, ID
     * number, portrait photo, emblem photo, then the agreement tick. For example, with a valid
     * name and ID but no emblem photo, the user sees the emblem-page message even if the tick is
     * also missing.
     */
    private void submitUserData() {
        // Any non-empty text passes, including text that is only spaces.
        if (real_name.getText().toString().length() > 0) {
            if (isIDCard(et_identity_card.getText().toString())) {
                if (oPicPath.length() > 0) {
                    if (cPicPath.length() > 0) {
                        if (isChecked) {
                            //开始提交数据
                            submitData();
                        } else {
                            ToastUtils.setToast(this, "请点击我已阅读");
                        }
                    } else {
                        ToastUtils.setToast(this, "请选择身份证国徽页");
                    }
                } else {
                    ToastUtils.setToast(this, "请选择身份证人像页");
                }
            } else {
                ToastUtils.setToast(this, "请输入正确的身份证号码");
            }
        } else {
            ToastUtils.setToast(this, "请输入正确的姓名");
        }
    }

    // 验证身份证格式
    public static boolean isIDCard(String str) {
        // Accepts exactly 15 digits, or 17 digits followed by one digit or an uppercase X. For
        // example "11111111111111111X" passes, while the same string with a lowercase x, or 16
        // digits, fails; spaces anywhere also fail.
        return Pattern.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)", str);
    }

    /**
     * Sends the user id, name, ID number, both file paths and both images as converted by
     * ImageBase64.bitmapToString in a single postRealName call.
     */
    private void submitData() {
        //图片提交
        File oFile = new File(oPicPath);
        File cFile = new File(cPicPath);
        // All arguments, including both image conversions, are evaluated on the calling thread;
        // only the request itself is subscribed on the io scheduler, and callbacks arrive on the
        // main thread.
        RetrofitUtils.getInstance().getLoginfarmerService().postRealName(new SharedPrefreUtils().getUserId(this), real_name.getText().toString(), et_identity_card.getText().toString(), oFile.getPath(), cFile.getPath(), ImageBase64.bitmapToString(oPicPath), ImageBase64.bitmapToString(cPicPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<UserBean>(this) {
                    @Override
                    public void onNext(UserBean userBean) {
                        super.onNext(userBean);
                        // Only retcode "0000" counts as success; any other code shows the server's
                        // retmsg and keeps the screen open so the user can submit again.
                        if (userBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(RealNameActivity.this, "实名认证成功");
                            // These stored values are what RealNameFirstActivity reads back to
                            // show the verified name and number.
                            new SharedPrefreUtils().saveUserRealState(RealNameActivity.this, userBean.getData().getOrganizingDataStatus());
                            new SharedPrefreUtils().saveRealName(RealNameActivity.this, userBean.getData().getRealname());
                            new SharedPrefreUtils().saveRealNum(RealNameActivity.this, userBean.getData().getAgentnotupgrade());
                            finish();
                        } else {
                            ToastUtils.setToast(RealNameActivity.this, userBean.getRetmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any failure, including network errors, shows a generic submit failure
                        // text.
                        ToastUtils.setToast(RealNameActivity.this, "提交失败，请检查网络后重试");
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
//  开启日间/夜间模式
        if (new SharedPrefreUtils().getNight(RealNameActivity.this) != null && new SharedPrefreUtils().getNight(RealNameActivity.this).length() > 0) {
            night(RealNameActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWindowManager is static and is cleared here together with the overlay view. The catch
        // covers the case where the overlay is not attached at this point.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {

            }
            mWindowManager = null;
            mNightView = null;
        }
    }

    //夜间模式
    private static WindowManager mWindowManager;
    /**
     * Static, so one overlay view and window manager are shared by all instances of this screen
     * until onDestroy clears them.
     */
    private static TextView mNightView;

    /**
     * Creates the overlay view only once, then adds it as a full-screen window that takes neither
     * focus nor touches, so input passes through to the screen under its translucent black tint.
     * On a later resume the view is already attached and addView throws; the empty catch leaves a
     * single overlay in place.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
        try {
            mWindowManager.addView(mNightView, mLayoutParams);
        } catch (Exception e) {

        }
    }


    @Override
    public int getLayout() {
        // Supplies the layout that holds every id initView looks up.
        return R.layout.activity_real_name;
    }


}
