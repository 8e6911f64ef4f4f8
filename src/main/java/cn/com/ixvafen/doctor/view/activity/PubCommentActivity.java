/*
 * Collects and uploads a user's rated comment on one item, whose kind comes from the
 * "comment_type" intent extra. initView reads the intent extras, finds the widgets and wires their
 * listeners, then calls setCommentType to change hints, visibility and layout for that kind.
 * Picked images come back through onActivityResult into selectList, which the grid adapter and the
 * preview click handler both read. The submit button reaches onCheckDoubleClick, then
 * setSubmitData checks the inputs for the kind and calls upCommentData, which posts either a plain
 * form or a multipart form with images; on success it posts a RefreshEvent and finishes. onResume
 * and onDestroy add and remove a static dimming overlay when a night preference is stored.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.GridImageAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.dialog.SelectImageDialog;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.d.lib.common.view.dialog.AlertDialogFactory;
import com.example.library.AutoFlowLayout;
import com.gyf.barlibrary.ImmersionBar;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// 发表评论
public class PubCommentActivity extends BaseActivity {
    private FilletImageView filletImageView;
    private TextView doc_text, hosp_text;
    private AutoFlowLayout autoFlowLayout;
    /**
     * Labels for the satisfaction flow options, filled in initView; its length also bounds the
     * loop in setDrawableSelected, so it must match the number of views added to autoFlowLayout.
     */
    String[] satisfaction;
    private EditText seePro, seeType,edit_docName;
    /**
     * Created in initView before the submit button takes it as its click listener; clicks reach
     * this activity through onCheckDoubleClick.
     */
    private CheckDoubleClickListener checkDoubleClickListener;
    private int themeId;
    /**
     * Set by whichever picker the dialog opened and read in onActivityResult to choose between
     * appending to selectList and replacing it.
     */
    private boolean fromCamera;
    private GridImageAdapter adapter;
    /**
     * One list shared by the grid adapter, the preview handler and both pickers through
     * selectionMedia; onActivityResult may swap it for a new list, so code must read the field
     * each time rather than keep a copy.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private SelectImageDialog selectImageDialog;
    /**
     * Toggled by the anonymous row; setSubmitData turns true into the anonFig "1" and false into
     * "0".
     */
    private boolean isAnonymous = false;
    private EditText disName;//疾病名称
    private LinearLayout disLayout;
    private LinearLayout docName_layout;//医生姓名
    private TextView disXian;
    private RatingBar ratingbar4;
    private RatingBar ratingbar3;
    private RatingBar ratingBar2, ratingBar1;//总体满意度
    /**
     * Holds the tapped satisfaction option as a 1-based number string; it starts at "1" to match
     * the first option that initView preselects.
     */
    private String satisDe = "1";
    private String doctorName;
    private String hosplitalName;
    private String pic;
    private String comment_type;
    /**
     * Passed unchanged as the first argument of both upload calls in upCommentData.
     */
    private String id;
    /**
     * Read as a String from the "score" extra and shown as-is in the score label; when the extra
     * is absent, the concatenation in initView displays the text "null".
     */
    private String floatExtra;
    /**
     * Rebuilt with compressed paths in onActivityResult; upCommentData reads the paths from the
     * adapter list instead of from here.
     */
    private ArrayList<String> sList = new ArrayList<>();
    private TextView score;
    /**
     * disease and content are written by setSubmitData just before upCommentData reads them as
     * fields, so they must be set before each upload call.
     */
    private String disease = "";
    private String content = "";
    private TextView deptName;
    private TextView score_title1, score_title2, score_title3;
    /**
     * Points at the first flow option so a tap on any other option can clear its preselected
     * state.
     */
    private View childAt;
    private String departmentName, deptJob;
    private LinearLayout dept_layout;
    private LinearLayout score_layout;
    /**
     * deptNameStr and hosDocName are filled only for comment type "3"; the other types send them
     * as the initial empty strings.
     */
    private String deptNameStr = "";
    private String hosDocName = "";
    private TextView score1;
    private TextView score2;
    private TextView score3;
    private TextView score4;
    private TextView item_xian1;
    private TextView item_xian2;

    /**
     * Builds the whole screen in one pass: it reads the intent extras, finds the views, sets up
     * the satisfaction options, the image grid and the rating listeners, and ends with
     * setCommentType, which needs every view found above.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        FrameLayout city_layout = (FrameLayout) findViewById(R.id.city_layout);
        city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must exist before the submit button registers it below.
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        doctorName = getIntent().getStringExtra("doctorName");
        hosplitalName = getIntent().getStringExtra("hosplitalName");
        pic = getIntent().getStringExtra("pic");
        comment_type = getIntent().getStringExtra("comment_type");
        id = getIntent().getStringExtra("id");
        floatExtra = getIntent().getStringExtra("score");
        departmentName = getIntent().getStringExtra("departmentName");
        deptJob = getIntent().getStringExtra("deptJob");
        filletImageView = (FilletImageView) findViewById(R.id.filletImageView);
        filletImageView.setCornerRadius(12);
        filletImageView.setBorder(12, 2, Color.rgb(230, 230, 230));
        doc_text = (TextView) findViewById(R.id.doc_text);
        hosp_text = (TextView) findViewById(R.id.hosp_text);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingbar1);
        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(checkDoubleClickListener);
        autoFlowLayout = (AutoFlowLayout) findViewById(R.id.flowlayout);
        // Single choice, so only one satisfaction option is meant to be selected at a time.
        autoFlowLayout.setMultiChecked(false);
        autoFlowLayout.setLineCenter(false);
        autoFlowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Position 0 was forced to selected in the loop below, so tapping any other option
                // clears that forced state first; tapping the first option leaves it as it is.
                if(position!=0){
                    childAt.setSelected(false);
                }
                setDrawableSelected(position);
                // Stores the 1-based option number, for example tapping position 2 gives "3".
                satisDe = position + 1 + "";
            }
        });
        satisfaction = new String[]{"非常满意", "满意", "一般", "不满意","暂时不知道"};
        // Inflates one item per label; childAt is fetched again on every pass, but it is always
        // child 0, so the result is the same as doing it once after the first item is added.
        for (int i = 0; i < satisfaction.length; i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_flow1, null);
            TextView textView = (TextView) item.findViewById(R.id.flow_text);
            textView.setText(satisfaction[i]);
            autoFlowLayout.addView(item);
            childAt = autoFlowLayout.getChildAt(0);
            // The first option starts selected and disabled so it shows as the default choice.
            childAt.setSelected(true);
            childAt.setEnabled(false);
        }
        SwipeMenuRecyclerView swipMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.swipMenuRecyclerView);
        // Three thumbnails per row.
        swipMenuRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        selectImageDialog = new SelectImageDialog(this);
        themeId = R.style.picture_default_style;
        // onAddPicClickListener is declared lower in the class, but field initializers run when
        // the activity is constructed, so it is already set when initView runs.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // The grid cap of 5 matches maxSelectNum(5) in both picker calls.
        adapter.setSelectMax(5);
        swipMenuRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against taps when nothing has been picked; position indexes the current
                // selectList field, which onActivityResult may have replaced.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The media type code picks the preview: 1 opens the image pager at the tapped
                    // position, 2 plays the video path, 3 plays the audio path, and any other code
                    // does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(PubCommentActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(PubCommentActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(PubCommentActivity.this).externalPictureAudio(media.getPath());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Asks for storage write access; when granted, the picker's cache directory is cleared,
        // and when denied a toast explains why. Errors from the request are ignored.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean value) {
                        if (value) {
                            PictureFileUtils.deleteCacheDirFile(PubCommentActivity.this);
                        } else {
                            Toast.makeText(PubCommentActivity.this, getString(R.string.picture_jurisdiction),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Must run after selectImageDialog is created above, because it registers the camera and
        // gallery callbacks on that dialog.
        initEvent();
        //是否匿名发表
        RelativeLayout anonymous = (RelativeLayout) findViewById(R.id.anonymous);
        final ImageView select_all = (ImageView) findViewById(R.id.select_all);
        anonymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips both the checkbox icon and isAnonymous, so the icon and the flag
                // stay in step.
                if (!isAnonymous) {
                    select_all.setImageResource(R.mipmap.pub_sel);
                    isAnonymous = true;
                } else {
                    select_all.setImageResource(R.mipmap.pub_cho);
                    isAnonymous = false;
                }
            }
        });
        ratingBar2 = (RatingBar) findViewById(R.id.ratingbar2);
        ratingbar3 = (RatingBar) findViewById(R.id.ratingbar3);
        ratingbar4 = (RatingBar) findViewById(R.id.ratingbar4);
        disName = (EditText) findViewById(R.id.disName);//疾病名称
        seeType = (EditText) findViewById(R.id.seeType);//就诊科室
        edit_docName = (EditText) findViewById(R.id.edit_docName);//医生姓名
        seePro = (EditText) findViewById(R.id.seePro);//就诊感受
        score1 = (TextView) findViewById(R.id.score1);
        score2 = (TextView) findViewById(R.id.score2);
        score3 = (TextView) findViewById(R.id.score3);
        score4 = (TextView) findViewById(R.id.score4);
        // Maps whole stars to a word label, for example 4 stars shows "满意". The float is compared
        // exactly, so a half value such as 3.5 matches no branch and leaves the previous label,
        // while any value at or below 1 shows "差".
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (v == 5) {
                    score1.setText("非常满意");
                } else if (v == 4) {
                    score1.setText("满意");
                } else if (v == 3) {
                    score1.setText("一般");
                } else if (v == 2) {
                    score1.setText("不满意");
                } else if (v <= 1) {
                    score1.setText("差");
                }
            }
        });
        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The label shows the stars doubled, as on a ten-point scale: 3.5 stars becomes
                // 7.0f and is shown as "7.0".
                score2.setText(2 * v + "");
            }
        });
        ratingbar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                score3.setText(2 * v + "");
            }
        });
        ratingbar4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                score4.setText(2 * v + "");
            }
        });
        score = (TextView) findViewById(R.id.score);
        // Shows the score extra unchanged; it is not parsed as a number.
        score.setText(floatExtra + "");
        deptName = (TextView) findViewById(R.id.deptName);
        score_title1 = (TextView) findViewById(R.id.score_title1);
        score_title2 = (TextView) findViewById(R.id.score_title2);
        score_title3 = (TextView) findViewById(R.id.score_title3);
        item_xian1 = (TextView) findViewById(R.id.item_xian1);
        item_xian2 = (TextView) findViewById(R.id.item_xian2);
        dept_layout = (LinearLayout) findViewById(R.id.dept_layout);
        docName_layout = (LinearLayout) findViewById(R.id.docName_layout);
        score_layout = (LinearLayout) findViewById(R.id.score_layout);
        disXian = (TextView) findViewById(R.id.disXian);
        disLayout = (LinearLayout) findViewById(R.id.disLayout);
        // Runs last because every branch in it changes views found above.
        setCommentType();
    }

    /**
     * Branches on comment_type ("1", "3", "2", "4" as the inline notes label them) to set hints,
     * visibility, image size and rating-bar margins. A value outside these four leaves the
     * layout's defaults. Every branch loads the same image address with pic appended as the file
     * parameter.
     */
    private void setCommentType() {
        if (comment_type.equals("1")) {//医院
            disName.setHint("请输入疾病名称，如鼻炎");
            Glide.with(this).load("https://api.clinic.example/hadoop/file.shtml?file=" + pic).into(filletImageView);
            // Both names go through Html.fromHtml, so any markup they contain is rendered rather
            // than shown as text.
            doc_text.setText(Html.fromHtml(doctorName, null, null));
            hosp_text.setText(Html.fromHtml(hosplitalName, null, null));
            // Department line: both parts give "dept  job" joined by two spaces, only one part
            // gives that part, and neither gives the placeholder "暂无".
            if (!StringUtils.isEmpty(departmentName)) {
                if (!StringUtils.isEmpty(deptJob)) {
                    deptName.setText(departmentName + "  " + deptJob);
                } else {
                    deptName.setText(departmentName);
                }
            } else {
                if (!StringUtils.isEmpty(deptJob)) {
                    deptName.setText(deptJob);
                } else {
                    deptName.setText("暂无");
                }
            }
        } else if (comment_type.equals("3")) {//医生
            // The doctor kind resizes the image to 88 by 64 dp, hides the hospital line and shows
            // the department and doctor-name inputs that setSubmitData then requires for this
            // kind.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = UIUtils.dip2px(88);
            layoutParams.height = UIUtils.dip2px(64);
            filletImageView.setLayoutParams(layoutParams);
            hosp_text.setVisibility(View.GONE);
            item_xian1.setVisibility(View.VISIBLE);
            item_xian2.setVisibility(View.VISIBLE);
            dept_layout.setVisibility(View.VISIBLE);
            docName_layout.setVisibility(View.VISIBLE);
            disName.setHint("请输入疾病名称，如鼻炎");
            seeType.setHint("请输入科室，如内科");
            edit_docName.setHint("请输入姓名，如张三");
            Glide.with(this).load("https://api.clinic.example/hadoop/file.shtml?file=" + pic).into(filletImageView);
            doc_text.setText(Html.fromHtml(doctorName, null, null));
            hosp_text.setText(Html.fromHtml(hosplitalName, null, null));
            if (!StringUtils.isEmpty(departmentName)) {
                if (!StringUtils.isEmpty(deptJob)) {
                    // Same rule as the hospital branch, except the two parts are joined by three
                    // spaces here.
                    deptName.setText(departmentName + "   " + deptJob);
                } else {
                    deptName.setText(departmentName);
                }
            } else {
                if (!StringUtils.isEmpty(deptJob)) {
                    deptName.setText(deptJob);
                } else {
                    deptName.setText("暂无");
                }
            }
        } else if (comment_type.equals("2")) {//药品
            // The drug kind resizes the image, renames the first two score rows, hides
            // score_layout and sets the hints for symptom and review text.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = UIUtils.dip2px(88);
            layoutParams.height = UIUtils.dip2px(64);
            filletImageView.setLayoutParams(layoutParams);
            score_title1.setText(R.string.drug_effect);
            score_title2.setText(R.string.drug_cost_performance_ratio);
            score_layout.setVisibility(View.GONE);
            disName.setHint("请输入症状，如感冒");
            seePro.setHint("请输入评价内容");
            Glide.with(this).load("https://api.clinic.example/hadoop/file.shtml?file=" + pic).into(filletImageView);
            doc_text.setText(Html.fromHtml(doctorName, null, null));
            // The second line shows the hospital-name extra behind a manufacturer prefix for this
            // kind.
            hosp_text.setText(Html.fromHtml("厂商：￥" + hosplitalName, null, null));
            // One LayoutParams object is shared by ratingBar1 and ratingBar2, giving both a 30 dp
            // left margin; ratingbar3 gets its own with 16 dp.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.leftMargin = UIUtils.dip2px(30);
            ratingBar1.setLayoutParams(layoutParams1);
            ratingBar2.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.leftMargin = UIUtils.dip2px(16);
            ratingbar3.setLayoutParams(layoutParams2);
            // Unlike the hospital and doctor branches, the department text is set directly, with
            // no fallback when it is empty.
            deptName.setText(departmentName);
        } else if (comment_type.equals("4")) {//药房
            // The pharmacy kind hides the disease row and its divider, which is why setSubmitData
            // checks only the review text for type "4".
            Glide.with(this).load("https://api.clinic.example/hadoop/file.shtml?file=" + pic).into(filletImageView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = UIUtils.dip2px(88);
            layoutParams.height = UIUtils.dip2px(64);
            filletImageView.setLayoutParams(layoutParams);
            hosp_text.setVisibility(View.GONE);
            doc_text.setText(Html.fromHtml(doctorName, null, null));
            deptName.setText(departmentName);
            disName.setHint("请输入购买数量，如四盒");
            disLayout.setVisibility(View.GONE);
            disXian.setVisibility(View.GONE);
            score_title1.setText(R.string.pharmacy_environment);
            score_title2.setText(R.string.drug_price_location);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.leftMargin = UIUtils.dip2px(44);
            // Bars 1, 2 and 4 share one 44 dp margin object; bar 3 gets 16 dp.
            ratingBar1.setLayoutParams(layoutParams1);
            ratingBar2.setLayoutParams(layoutParams1);
            ratingbar4.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.leftMargin = UIUtils.dip2px(16);
            ratingbar3.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Both callbacks launch the picker with the same request code, so onActivityResult handles
     * both, and fromCamera is set first so it can tell them apart. chooseMode is a field
     * initializer, so it is already set when these run.
     */
    private void initEvent() {
        selectImageDialog.setSelect(new SelectImageDialog.OnSelect() {
            @Override
            public void openCamera() {
                // The camera is opened with the same limit of 5 and the same compression settings
                // as the gallery, so upCommentData can use compressed paths either way. The shot is
                // added to selectList in onActivityResult.
                fromCamera = true;
                PictureSelector.create(PubCommentActivity.this)
                        .openCamera(chooseMode)
                        .maxSelectNum(5)
                        .minSelectNum(1)// 最小选择数量
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .enablePreviewAudio(true) // 是否可播放音频
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .synOrAsy(false)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)
                        .isGif(true)// 是否显示gif图片
                        .selectionMedia(selectList)// 是否传入已选图片
                        .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult
            }

            @Override
            public void openGallery() {
                // Marks a gallery pick, whose result replaces selectList.
                fromCamera = false;
                PictureSelector.create(PubCommentActivity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)//主题样式设置
                        .maxSelectNum(5)// 最大图片选择数量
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
                        .synOrAsy(false)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)
                        .isGif(true)// 是否显示gif图片
                        .freeStyleCropEnabled(true)
                        .selectionMedia(selectList)// 是否传入已选图片
                        .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult
            }
        });
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, leaves selectList and the grid unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The request code must match forResult(CHOOSE_REQUEST) in both picker calls, or the
                // result is ignored.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    sList.clear();
                    // The gallery result replaces selectList with a new list, and the earlier picks
                    // are already in it because selectionMedia(selectList) passes them in. A camera
                    // shot is added to a copy of selectList. The adapter must get the new
                    // reference, and the preview click handler also reads this field, so both see
                    // the same list.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (fromCamera) {
                        selectList = new ArrayList<>(selectList);
                        selectList.addAll(result);
                    } else {
                        selectList = result;
                    }
                    // Logs each original path and collects the compressed path; both pickers
                    // enable compression, which upCommentData also relies on.
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        sList.add(media.getCompressPath());
                    }
                    // Gives the adapter the possibly new list object before refreshing, so the
                    // grid and upCommentData read the same list.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_pub_comments;
    }

    @Override
    protected void initData() {
    }

    /**
     * First enables every option, then, on each pass, sets option p's enabled flag to the opposite
     * of its selected flag. The check on p repeats but always gives the same result, so for p = 2,
     * when selected, options 0, 1, 3 and 4 end up enabled and option 2 disabled.
     */
    public void setDrawableSelected(int p) {
        for (int i = 0; i < satisfaction.length; i++) {
            autoFlowLayout.getChildAt(i).setEnabled(true);
            if (autoFlowLayout.getChildAt(p).isSelected()) {
                autoFlowLayout.getChildAt(p).setEnabled(false);
            } else {
                autoFlowLayout.getChildAt(p).setEnabled(true);
            }
        }
    }

    /**
     * button点击事件
     */
    @Override
    public void onCheckDoubleClick(View v) {
        // Only the submit button is given checkDoubleClickListener in initView, so it is the only
        // case handled here.
        switch (v.getId()) {
            case R.id.submit:
                setSubmitData();
                break;
        }
    }

    /**
     * Checks the inputs for the current kind in a fixed order, so the first missing field decides
     * which toast shows, and then builds the scores. Bar 1 is sent twice: as an int star count,
     * which drops halves so 4.5 becomes 4, and doubled as a string passed as yljScore. Bars 2, 3
     * and 4 are sent doubled as totalDoc, fwtdScore and hjhj, so 4.5 stars becomes "9.0".
     */
    private void setSubmitData() {
        if (comment_type.equals("1")) {//医院
            disease = disName.getText().toString().trim();
            content = seePro.getText().toString().trim();
            if (StringUtils.isEmpty(disease)) {
                ToastUtils.setToast(this, "请输入疾病名称");
            } else if (StringUtils.isEmpty(content)) {
                ToastUtils.setToast(this, "请填写就医体验");
            } else {
                String remark = "";
                int serviceTotal = (int) ratingBar1.getRating();
                String totalDoc = (ratingBar2.getRating() * 2) + "";
                String fwtd = (ratingbar3.getRating() * 2) + "";
                String hjhj = (ratingbar4.getRating() * 2) + "";
                String total = (ratingBar1.getRating() * 2) + "";
                // Every bar must be above zero, otherwise no upload happens and the rating toast
                // is shown.
                if (ratingBar1.getRating() > 0 && ratingBar2.getRating() > 0 && ratingbar3.getRating() > 0 && ratingbar4.getRating() > 0) {
                    // 匿名标识
                    if (isAnonymous) {
                        upCommentData(serviceTotal, totalDoc, fwtd, hjhj, total, "1", remark);
                    } else {
                        upCommentData(serviceTotal, totalDoc, fwtd, hjhj, total, "0", remark);
                    }
                } else {
                    ToastUtils.setToast(this, "请评分");
                }
            }
        } else if (comment_type.equals("3")) {//医生
            // The doctor kind also stores the department and doctor-name inputs in fields that
            // upCommentData sends.
            disease = disName.getText().toString().trim();//疾病名称
            content = seePro.getText().toString().trim();//就诊感受
            deptNameStr = seeType.getText().toString().trim();//就诊科室
            hosDocName = edit_docName.getText().toString().trim();//就诊医生
            if (StringUtils.isEmpty(disease)) {
                ToastUtils.setToast(this, "请输入疾病名称");
            } else if (StringUtils.isEmpty(deptNameStr)) {
                ToastUtils.setToast(this, "请输入科室");
            } else if (StringUtils.isEmpty(hosDocName)) {
                ToastUtils.setToast(this, "请输入医生名");
            } else if (StringUtils.isEmpty(content)) {
                ToastUtils.setToast(this, "请填写就医体验");
            } else {
                if (ratingBar1.getRating() > 0 && ratingBar2.getRating() > 0 && ratingbar3.getRating() > 0 && ratingbar4.getRating() > 0) {
                    if (isAnonymous) {
                        upCommentData((int) ratingBar1.getRating(), (ratingBar2.getRating() * 2) + "", (ratingbar3.getRating() * 2) + "", (ratingbar4.getRating() * 2) + "", (ratingBar1.getRating() * 2) + ""
                                , "1", "");
                    } else {
                        upCommentData((int) ratingBar1.getRating(), (ratingBar2.getRating() * 2) + "", (ratingbar3.getRating() * 2) + "", (ratingbar4.getRating() * 2) + "", (ratingBar1.getRating() * 2) + ""
                                , "0", "");
                    }
                } else {
                    ToastUtils.setToast(this, "请评分");
                }
            }
        } else if (comment_type.equals("2")) {//药品
            disease = disName.getText().toString().trim();
            content = seePro.getText().toString().trim();
            if (StringUtils.isEmpty(disease)) {
                ToastUtils.setToast(this, "请输入症状");
            } else if (StringUtils.isEmpty(content)) {
                ToastUtils.setToast(this, "请输入评价内容");
            } else {
                // The drug kind checks only three bars; ratingbar4 is still sent, as "0.0" when
                // left untouched.
                if (ratingBar1.getRating() > 0 && ratingBar2.getRating() > 0 && ratingbar3.getRating() > 0) {
                    if (isAnonymous) {
                        upCommentData((int) ratingBar1.getRating(), (ratingBar2.getRating() * 2) + "", (ratingbar3.getRating() * 2) + "", (ratingbar4.getRating() * 2) + "", (ratingBar1.getRating() * 2) + ""
                                , "1", "");
                    } else {
                        upCommentData((int) ratingBar1.getRating(), (ratingBar2.getRating() * 2) + "", (ratingbar3.getRating() * 2) + "", (ratingbar4.getRating() * 2) + "", (ratingBar1.getRating() * 2) + ""
                                , "0", "");
                    }
                } else {
                    ToastUtils.setToast(this, "请评分");
                }
            }
        } else if (comment_type.equals("4")) {//药房
            // The pharmacy kind reads only the review text, so disease keeps its initial empty
            // string.
            content = seePro.getText().toString().trim();
            if (StringUtils.isEmpty(content)) {
                ToastUtils.setToast(this, "请填写就医体验");
            } else {
                // Same four-bar check and argument order as the doctor kind.
                if (ratingBar1.getRating() > 0 && ratingBar2.getRating() > 0 && ratingbar3.getRating() > 0 && ratingbar4.getRating() > 0) {
                    if (isAnonymous) {
                        upCommentData((int) ratingBar1.getRating(), (ratingBar2.getRating() * 2) + "", (ratingbar3.getRating() * 2) + "", (ratingbar4.getRating() * 2) + "", (ratingBar1.getRating() * 2) + ""
                                , "1", "");
                    } else {
                        upCommentData((int) ratingBar1.getRating(), (ratingBar2.getRating() * 2) + "", (ratingbar3.getRating() * 2) + "", (ratingbar4.getRating() * 2) + "", (ratingBar1.getRating() * 2) + ""
                                , "0", "");
                    }
                } else {
                    ToastUtils.setToast(this, "请评分");
                }
            }
        }
    }

    /**
     * 上传评价
     */
    private void upCommentData(int totalScore, String totalDoc, String fwtdScore, String hjhj, String yljScore, String anonFig, String totalDocect) {
        // Uses the plain form endpoint when no media is selected and the multipart endpoint
        // otherwise; both get the same leading arguments in the same order, including the fixed
        // "0" and "1", the stored user id, an empty string and two "0" values.
        if (adapter.getList().size() == 0) {
            RetrofitUtils.getInstance().getLoginfarmerService().postPubCommentStr(
                    id, disease, "0", "1", fwtdScore, hjhj, totalDoc, yljScore, comment_type, anonFig, content, totalDocect, totalScore, deptNameStr, hosDocName,
                    new SharedPrefreUtils().getUserId(this), "", 0 + "", 0 + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<SendPhoneCode>(this) {
                        @Override
                        public void onNext(SendPhoneCode commonResult) {
                            super.onNext(commonResult);
                            // On success the server message is shown, a RefreshEvent is posted so
                            // subscribers can reload their lists, and the activity closes.
                            if (commonResult.isData()) {
                                ToastUtils.setToast(PubCommentActivity.this, commonResult.getRetmsg());
                                EventBus.getDefault().post(new RefreshEvent(0, "评论"));
                                finish();
                            } else {
                                // Only the exact server message "未登录" opens the login dialog,
                                // whose confirm button starts LoginHomeActivity; the activity
                                // stays open so the comment can be sent again after logging in.
                                if (commonResult.getRetmsg().equals("未登录")) {
                                    AlertDialogFactory.createFactory(PubCommentActivity.this)
                                            .getAlertDialog(null, "用户未登录", "确定",
                                                    null, new AlertDialogFactory.OnClickListener() {
                                                        @Override
                                                        public void onClick(AlertDialog alertDialog, View view) {
                                                            startActivity(new Intent(PubCommentActivity.this
                                                                    , LoginHomeActivity.class));
                                                        }
                                                    }, null);
                                } else {
                                    ToastUtils.setToast(PubCommentActivity.this, commonResult.getRetmsg());
                                }
                            }
                        }

                    });
        } else {
            // Builds one part per selected item, all under the same form field name
            // "comments_img".
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (LocalMedia media : adapter.getList()) {
                // Reads the compressed path, which the picker fills because compression is enabled
                // in both picker calls.
                String imgUrl = media.getCompressPath();
                File file = new File(imgUrl);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                // The upload name prefixes the current time in milliseconds to the file name, for
                // example 123 and "a.jpg" give "123a.jpg", so two picks with the same name get
                // different names when the times differ.
                MultipartBody.Part formData = MultipartBody.Part.createFormData("comments_img", System.currentTimeMillis() + file.getName(), requestBody);
                parts.add(formData);
            }
            // Same argument list as the plain form call, plus the parts.
            RetrofitUtils.getInstance().getLoginfarmerService().postPubCommentPics(
                    id, disease, "0", "1", fwtdScore, hjhj, totalDoc, yljScore, comment_type, anonFig, content, totalDocect, totalScore, deptNameStr, hosDocName,
                    new SharedPrefreUtils().getUserId(this), "", 0 + "", 0 + "", parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<SendPhoneCode>(this) {
                        @Override
                        public void onNext(SendPhoneCode commonResult) {
                            super.onNext(commonResult);
                            if (commonResult.isData()) {
                                ToastUtils.setToast(PubCommentActivity.this, commonResult.getRetmsg());
                                EventBus.getDefault().post(new RefreshEvent(0, "评论"));
                                finish();
                            } else {
                                if (commonResult.getRetmsg().equals("未登录")) {
                                    AlertDialogFactory.createFactory(PubCommentActivity.this)
                                            .getAlertDialog(null, "用户未登录", "确定",
                                                    null, new AlertDialogFactory.OnClickListener() {
                                                        @Override
                                                        public void onClick(AlertDialog alertDialog, View view) {
                                                            startActivity(new Intent(PubCommentActivity.this
                                                                    , LoginHomeActivity.class));
                                                        }
                                                    }, null);
                                } else {
                                    ToastUtils.setToast(PubCommentActivity.this, commonResult.getRetmsg());
                                }
                            }
                        }

                    });
        }
    }

    /**
     * Field initializer, so it is set during construction, before initView hands it to the
     * adapter; the grid's add button opens the camera or gallery choice dialog.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            selectImageDialog.show();
        }
    };
    /**
     * Limits both pickers to images.
     */
    private int chooseMode = PictureMimeType.ofImage();

    /**
     * Adds the dimming overlay on every resume while the night preference holds a non-empty
     * string.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ((new SharedPrefreUtils()).getNight(this) != null && (new SharedPrefreUtils()).getNight(this).length() > 0) {
            night(this);
        }
    }

    /**
     * Static, so the overlay view and window manager are shared by every instance and by any
     * caller of night().
     */
    private static TextView mNightView;
    private static WindowManager mWindowManager;

    /**
     * Removes the overlay and clears both statics so the next night() call creates a fresh view; a
     * failure during removal is swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
            mWindowManager = null;
        }
    }

    /**
     * The overlay view is static and is created when none exists. Its alpha of 0xaa darkens the whole
     * window, and the not-touchable and not-focusable flags let touches and key input pass through
     * to the screen below.
     */
    public static void night(Context context) {
        // Creates the overlay only when none exists, so repeated calls reuse the same view.
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xaa000000);
        }
        // Replaced on each call with the window manager of the context passed in, which onDestroy
        // later uses to remove the view.
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // An add that throws is ignored, for example when the view is already attached from an
        // earlier resume.
        try {
            mWindowManager.addView(mNightView, mParams);
        } catch (Exception e) {
        }
    }
}
