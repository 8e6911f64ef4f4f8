/*
 * Collects a feedback text, an optional contact and up to three pictures, then sends them. On
 * submit, text shorter than 4 characters after trimming is refused. With no pictures the feedback
 * is posted at once; otherwise each picture is Base64-encoded and uploaded with a server path, and
 * the feedback post runs only after every upload has succeeded. randomStr is made once per
 * instance and goes with each picture upload and with the feedback post. Pictures come from a
 * camera-or-gallery dialog backed by PictureSelector, and onActivityResult merges into or replaces
 * selectList before handing it to the GridImageAdapter. A tinted night-mode overlay is kept in
 * static fields and added on resume.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.GridImageAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.dialog.SelectImageDialog;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.ImageBase64;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 反馈意见
 */
public class FeedBackActivity extends BaseActivity {
    private CheckDoubleClickListener checkDoubleClickListener;
    private SelectImageDialog selectImageDialog;
    private List<LocalMedia> selectList = new ArrayList<>();
    private EditText problem, contact;
    /**
     * Built as 20 characters during field initialization, before initView runs. The same value is
     * sent with every picture upload and the feedback post of this screen instance, including
     * repeated submits.
     */
    private String randomStr = getRandomString(20);
    private TextView prompt;
    private GridImageAdapter adapter;
    /**
     * Server paths of the pictures accepted in the current submission. The list is cleared on each
     * submit, and its size is compared with the picture count to decide when to post the feedback.
     */
    private ArrayList<String> sList = new ArrayList<>();// 1.上传成功的图片

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar. The back area below closes the screen
        // directly, without going through the double-click listener.
        setSupportActionBar(toolbar);
        FrameLayout city_back = findViewById(R.id.city_layout);
        city_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedBackActivity.this.finish();
            }
        });
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        /********* 照片 **********/
        //初始化列表
        SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.swipMenuRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(FeedBackActivity.this, 3));
        // Must exist before initEvent runs, because initEvent registers the camera and gallery
        // callbacks on it.
        selectImageDialog = new SelectImageDialog(this);

        // Set before the adapter and the previews use it.
        themeId = R.style.picture_default_style;

        // onAddPicClickListener is a field initializer, so it is already set when initView runs
        // even though it is declared further down.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter keeps this list until onActivityResult passes it a new one.
        adapter.setList(selectList);
        adapter.setSelectMax(3);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList; only an empty list is guarded against.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The cases follow the preview comments: 1 is an image, 2 a video and 3 audio.
                    // Any other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(FeedBackActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(FeedBackActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(FeedBackActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        final RxPermissions rxPermissions = new RxPermissions(this);
        // Asked at start-up. If granted, PictureSelector's cache directory is emptied; if refused,
        // a toast is shown and the screen still works. Errors are ignored.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(FeedBackActivity.this);
                        } else {
                            Toast.makeText(FeedBackActivity.this,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Runs after selectImageDialog has been created above.
        initEvent();
        Button submit = findViewById(R.id.submit);
        problem = findViewById(R.id.problem);
        prompt = findViewById(R.id.prompt);
        contact = findViewById(R.id.contact);
        submit.setOnClickListener(checkDoubleClickListener);

        problem.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint shows whenever the trimmed text is empty, including text made only of
                // spaces.
                if (problem.getText().toString().trim().length() > 0) {
                    prompt.setVisibility(View.GONE);
                } else {
                    prompt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Only the length test decides, since trim never returns null. "abcd" passes,
                // while " abc " trims to 3 characters and shows the toast.
                if (problem.getText().toString().trim() != null && problem.getText().toString().trim().length() >= 4) {
                    // Reset so that successes from an earlier attempt do not count toward this
                    // one.
                    sList.clear();
                    // With pictures, uploadFeedback is reached only from the upload callbacks,
                    // once all uploads have succeeded.
                    if (selectList.size() > 0) {//2.上传图片
                        uploadFeedPic();
                    } else {
                        uploadFeedback();
                    }
                } else {
                    ToastUtils.setToast(this, "请输入至少4个字的反馈内容");
                }
                break;
        }
    }

    private void uploadFeedPic() {//2.1上传图片
        // This is the list last passed to setList, so its size is the target count checked below.
        final ArrayList<LocalMedia> list = adapter.getList();
        for (LocalMedia media : list) {
            Log.i("tag", "-------------" + media.getPath());
            final File file = new File(media.getPath());
            // Each picture is read and encoded before its request is built.
            final String imageBase64 = ImageBase64.bitmapToString(media.getPath());
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            // The server path is the date as yyyyMMdd, then the stored mobile number, then the
            // file name. For example, a.jpg goes under
            // /doctor/uploadfile/feedback/<date>/<mobile>/a.jpg.
            final String pic = "/doctor/uploadfile/feedback/" + format.format(calendar.getTime()) + "/" + new SharedPrefreUtils().getUserMobile(this) + "/" + file.getName();
            // One request per picture, all started inside the loop, so replies can arrive in any
            // order.
            RetrofitUtils.getInstance().getLoginfarmerService().postFeedbackPic(
                    imageBase64, pic, randomStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<SendPhoneCode>(this) {
                        @Override
                        public void onNext(SendPhoneCode regist) {
                            super.onNext(regist);
                            if (regist.isData()) {
                                sList.add(pic);
                                // The feedback is posted when the success count equals the picture
                                // count; with three pictures, the third success triggers it. If an
                                // upload is refused, the server message is shown and the count
                                // never matches. Nothing is posted until the user submits again,
                                // which re-sends every picture.
                                if (sList.size() == list.size()) {//3.和图片上传成功数量一致
                                    uploadFeedback();
                                }
                            } else {
                                ToastUtils.setToast(FeedBackActivity.this, regist.getRetmsg());
                            }
                        }
                    });
        }
    }

    /**
     * Each character is picked independently from a 62-character alphabet. nextInt(62) yields 0 to
     * 61, which matches the alphabet's indexes.
     */
    public String getRandomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append("zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890".charAt(number));
        }
        return sb.toString();
    }

    private void uploadFeedback() {//4/或者 2.提交反馈意见接口
        // Sends the stored user id, the trimmed problem and contact texts, and randomStr.
        RetrofitUtils.getInstance().getLoginfarmerService().postFeedback(
                new SharedPrefreUtils().getUserId(this), problem.getText().toString().trim(), contact.getText().toString().trim(), randomStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode groupBeanX) {
                        super.onNext(groupBeanX);
                        // On success the server message is shown and the screen closes. Otherwise
                        // the message is shown and the form stays open for another try.
                        if (groupBeanX.isData()) {
                            ToastUtils.setToast(FeedBackActivity.this, groupBeanX.getRetmsg());
                            finish();
                        } else {
                            ToastUtils.setToast(FeedBackActivity.this, groupBeanX.getRetmsg());
                        }
                    }
                });
    }

    /*****************选择图片*******************/
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The dialog's camera and gallery choices are set in initEvent.
            selectImageDialog.show();
        }
    };

    private void initEvent() {
        selectImageDialog.setSelect(new SelectImageDialog.OnSelect() {//跳取照片界面
            @Override
            public void openCamera() {//照相机
                // The shot is added to selectList in onActivityResult. At most three can be
                // picked.
                fromCamera = true;
                PictureSelector.create(FeedBackActivity.this)
                        .openCamera(chooseMode)
                        .maxSelectNum(3)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .enablePreviewAudio(true) // 是否可播放音频
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .isGif(true)// 是否显示gif图片
                        .selectionMedia(selectList)// 是否传入已选图片
                        .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

            }

            @Override
            public void openGallery() {//相册
                // Tells onActivityResult to replace the list with the gallery result instead of
                // appending to it.
                fromCamera = false;

                // The current selection is passed in, so the gallery's result stands for the whole
                // new selection.
                PictureSelector.create(FeedBackActivity.this)
                        .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(themeId)
                        .maxSelectNum(3)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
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
    }

    private int themeId;
    /**
     * Set by the dialog callbacks before PictureSelector opens, and read in onActivityResult.
     */
    private boolean fromCamera;
    /**
     * Restricts both the camera and the gallery to images.
     */
    private int chooseMode = PictureMimeType.ofImage();

    /**
     * 结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves selectList and the adapter unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    // Camera results are appended, so two gallery pictures plus one shot give
                    // three. No limit is applied in this method.
                    if (fromCamera) {
                        // A new list is built before adding, so the list object the adapter held
                        // until now stays as it was.
                        selectList = new ArrayList<>(selectList);
                        selectList.addAll(result);
                    } else {
                        selectList = result;
                    }
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    // The adapter receives the new list reference, which uploadFeedPic later reads
                    // back through getList.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_feed_back;
    }


    private static WindowManager mWindowManager;
    private static TextView mNightView;

    @Override
    protected void onResume() {
        super.onResume();
        // Night mode is on when the stored value is non-null and non-empty. The overlay is added
        // again on every resume.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0)         //设置夜间模式
            night(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (mWindowManager != null) {
            try {
                // Errors from removing a view that was never added are ignored, so destruction
                // continues.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
        }
        // Cleared no matter which instance added the overlay, so the next night() call builds a
        // new view.
        mNightView = null;
        mWindowManager = null;
    }

    public static void night(Context context) {
        // Built once, with the context of the first caller, and reused for as long as the static
        // is set.
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xaa000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A full-screen window that ignores focus and touches, so the form underneath stays
        // usable.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // Adding an already attached overlay throws. Ignoring the exception keeps repeated
            // resumes from adding a second one.
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }
}
