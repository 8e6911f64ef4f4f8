/*
 * Shows and edits the user's profile: avatar, nickname, phone, password, email, birthday, city,
 * real-name status and weixin/QQ binding. Each time the screen resumes it fills the rows from
 * values cached in SharedPrefreUtils. getUserData fetches the profile from the server, writes
 * those values back to preferences and redraws the rows. Row taps arrive in onCheckDoubleClick,
 * which opens dialogs, other activities, the image picker or the Umeng social login; a picked
 * image flows through onActivityResult to upDatePic, and a third-party login flows through
 * shareLoginUmeng to thirdBinding. EventBus registration in onCreate is undone in onDestroy, which
 * also detaches the static dimming overlay that night adds.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.bean.ThreeBean;
import cn.com.ixvafen.doctor.bean.UpUserPic;
import cn.com.ixvafen.doctor.bean.UserBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.dialog.BirthdayDialog;
import cn.com.ixvafen.doctor.dialog.CityDialog;
import cn.com.ixvafen.doctor.dialog.NickNameDialog;
import cn.com.ixvafen.doctor.dialog.SelectImageDialog;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.ImageBase64;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人资料修改
 */
public class PerDataActivity extends BaseActivity {
    /**
     * Media returned by the picker; both picker calls pass it back through selectionMedia, and
     * onActivityResult replaces it with the new result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Picker media type, images only, shared by the camera and the gallery calls.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private CheckDoubleClickListener checkDoubleClickListener;
    private SelectImageDialog selectImageDialog;
    private CircleImageView circleImageView;
    private TextView nick_name;
    private TextView phone_num;
    private TextView pass_word;
    private TextView email;
    private TextView birthday;
    private TextView city_this;
    private SharedPrefreUtils sharedPrefreUtils;
    private CityDialog cityDialog;
    private TextView real_name, no_real_name;
    /**
     * Picker style resource, set in initView before any gallery call can read it.
     */
    private int themeId;
    private TextView weixin, qq;
    /**
     * Static, so one overlay is shared by every instance; night creates it once, and onDestroy
     * clears it only from the activity whose context built it.
     */
    private static TextView mNightView;
    /**
     * Window manager of the activity that called night most recently; onDestroy detaches the
     * overlay through it.
     */
    private static WindowManager mWindowManager;

    /**
     * The server response redraws whatever onResume has already drawn from cached preferences.
     */
    @Override
    protected void initData() {
        //获取用户数据
        getUserData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //状态栏
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        //点击返回
        FrameLayout city_layout = findViewById(R.id.city_layout);
        // finish() is the only action, so nothing on this screen is saved first.
        city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //双击监听
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        //初始化SharedPrefreUtils
        sharedPrefreUtils = new SharedPrefreUtils();

        // Must exist before initEvent runs below, because initEvent attaches the camera and
        // gallery callbacks to this instance.
        selectImageDialog = new SelectImageDialog(this);
        //更换头像
        RelativeLayout user_layout = findViewById(R.id.user_layout);
        // Every row shares one listener, and each registered id (user, nick, phone, pass, email,
        // birth, now_city, real, weixin, qq) has a matching case in onCheckDoubleClick.
        user_layout.setOnClickListener(checkDoubleClickListener);
        circleImageView = findViewById(R.id.circleImageView);
        //图片监听事件
        initEvent();
        //修改昵称
        RelativeLayout nick_layout = findViewById(R.id.nick_layout);
        nick_layout.setOnClickListener(checkDoubleClickListener);
        nick_name = findViewById(R.id.nick_name);
        //修改手机
        RelativeLayout phone_layout = findViewById(R.id.phone_layout);
        phone_layout.setOnClickListener(checkDoubleClickListener);
        phone_num = findViewById(R.id.phone_num);
        //修改密码
        RelativeLayout pass_layout = findViewById(R.id.pass_layout);
        pass_layout.setOnClickListener(checkDoubleClickListener);
        pass_word = findViewById(R.id.pass_word);
        //邮箱
        RelativeLayout email_layout = findViewById(R.id.email_layout);
        email_layout.setOnClickListener(checkDoubleClickListener);
        email = findViewById(R.id.email);
        //生日
        RelativeLayout birth_layout = findViewById(R.id.birth_layout);
        birth_layout.setOnClickListener(checkDoubleClickListener);
        birthday = findViewById(R.id.birthday);
        //位置
        RelativeLayout now_city_layout = findViewById(R.id.now_city_layout);
        now_city_layout.setOnClickListener(checkDoubleClickListener);
        city_this = findViewById(R.id.city_this);
        //实名
        RelativeLayout real_layout = findViewById(R.id.real_layout);
        real_layout.setOnClickListener(checkDoubleClickListener);
        real_name = findViewById(R.id.real_name);
        no_real_name = findViewById(R.id.no_real_name);

        themeId=R.style.picture_default_style;
        //微信绑定
        weixin = findViewById(R.id.weixin);
        //QQ绑定
        qq = findViewById(R.id.qq);
        // The weixin and qq labels are filled later by getUserData and onResume; these two layouts
        // start the binding flow.
        RelativeLayout weixin_layout = findViewById(R.id.weixin_layout);
        weixin_layout.setOnClickListener(checkDoubleClickListener);
        RelativeLayout qq_layout = findViewById(R.id.qq_layout);
        qq_layout.setOnClickListener(checkDoubleClickListener);
    }

    /**
     * Requests the profile for the user id kept in preferences on an IO thread and handles the
     * reply on the main thread. Nothing happens unless retcode equals "0000". In that case each
     * field is cached in preferences for onResume and also written straight to its row, with
     * placeholder text for missing fields. Called from initData, from getPerData on a refresh
     * event, and after a new avatar is stored by upDatePic.
     */
    private void getUserData() {
        RetrofitUtils.getInstance().getLoginfarmerService().postUserData(new SharedPrefreUtils().getUserId(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<UserBean>(this) {
            @Override
            public void onNext(UserBean userBean) {
                super.onNext(userBean);
                if (userBean.getRetcode().equals("0000")) {
                    //如果数据中的头像不空的话
                    if (userBean.getData().getAvatar() != null && userBean.getData().getAvatar().length() > 0) {
                        new SharedPrefreUtils().saveUserImage(PerDataActivity.this,"https://files.example/hadoop/file.shtml?file=" + userBean.getData().getAvatar());
                        // An avatar starting with "http" is cached and loaded as is; any other
                        // value, such as "abc.jpg", is appended to the fixed file-server prefix.
                        // The URL left in preferences is the one chosen by this branch, which
                        // replaces the prefixed one saved just above.
                        if (userBean.getData().getAvatar().startsWith("http")) {
                            //网络
                            new SharedPrefreUtils().saveUserImage(PerDataActivity.this, userBean.getData().getAvatar());
                        } else {
                            //sp中存放用户头像地址
                            new SharedPrefreUtils().saveUserImage(PerDataActivity.this, "https://files.example/hadoop/file.shtml?file=" + userBean.getData().getAvatar());
                        }
                        //初始化头像数据
                        if (userBean.getData().getAvatar().startsWith("http")) {
                            //网络
                            Glide.with(PerDataActivity.this).load(userBean.getData().getAvatar()).into(circleImageView);
                        } else {
                            Glide.with(PerDataActivity.this).load("https://files.example/hadoop/file.shtml?file=" + userBean.getData().getAvatar()).into(circleImageView);
                        }
                    } else {
                        // An empty or null avatar shows the bundled default image and leaves the
                        // cached URL as it was.
                        circleImageView.setImageResource(R.mipmap.my_head);
                    }
                    UserBean.DataBean data = userBean.getData();
                    // Nickname is cached only when non-null, while phone, birthday and city below
                    // are cached even when null or empty.
                    if (data.getNickname() != null) {
                        sharedPrefreUtils.saveUserName(PerDataActivity.this, data.getNickname());
                    }
                    sharedPrefreUtils.saveUserMobile(PerDataActivity.this, data.getBoundTel());
                    sharedPrefreUtils.saveUserBriday(PerDataActivity.this, data.getBriday());
                    // City is first cached from getCity and replaced further down by getAppCity
                    // when that value is non-empty.
                    sharedPrefreUtils.saveUserCity(PerDataActivity.this, data.getCity());
                    //存储绑定手机
                    sharedPrefreUtils.saveUserBundMobile(PerDataActivity.this, data.getBoundTel());
                    //昵称
                    if (data.getNickname() != null && data.getNickname().length() > 0) {
                        nick_name.setText(data.getNickname());
                    } else {
                        // Placeholder nickname for an empty name; onResume uses the same text.
                        nick_name.setText("点评能手");
                    }
                    //手机
                    if (data.getBoundTel() != null && data.getBoundTel().length() > 0) {
                        // Only an 11-character number is masked and shown; any other non-empty
                        // length leaves the row's previous text.
                        if (data.getBoundTel().length() == 11) {
                            // The regex keeps the first three and last four digits, so 12345678901
                            // becomes 123****8901.
                            phone_num.setText(data.getBoundTel().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                        }
                    } else {
                        phone_num.setText("未绑定");
                    }
                    //生日
                    if (data.getBriday() != null && data.getBriday().length() > 0) {
                        birthday.setText(data.getBriday());
                    } else {
                        birthday.setText("未设置");
                    }
                    //地址
                    if (data.getAppCity() != null && data.getAppCity().length() > 0) {
                        city_this.setText(data.getAppCity());
                        new SharedPrefreUtils().saveUserCity(PerDataActivity.this, data.getAppCity());
                    } else {
                        city_this.setText("未设置");
                    }
                    //密码
                    if (data.getPwd() != null && data.getPwd().length() > 0) {
                        // Only whether a password exists matters; the row shows a prompt to change
                        // it, never the value.
                        pass_word.setText("去修改");
                    } else {
                        pass_word.setText("未设置");
                    }
                    //邮箱
                    if (data.getBoundEmail() != null && data.getBoundEmail().length() > 0) {
                        email.setText("去修改");
                        // The email is cached only when present; onResume and the email row read
                        // it to choose between labels and between binding types 3 and 2.
                        new SharedPrefreUtils().saveUserBundEmail(PerDataActivity.this, data.getBoundEmail());
                    } else {
                        email.setText("未设置");
                    }
                    //实名认证
                    if (data.getOrganizingDataStatus() != null && data.getOrganizingDataStatus().length() > 0 && data.getOrganizingDataStatus().equals("1")) {
                        // Status "1" shows the verified label. The status, real name and
                        // getAgentnotupgrade value are cached only on this branch, so other
                        // statuses leave earlier cached values as they were.
                        real_name.setVisibility(View.VISIBLE);
                        no_real_name.setVisibility(View.INVISIBLE);
                        new SharedPrefreUtils().saveUserRealState(PerDataActivity.this, data.getOrganizingDataStatus());
                        new SharedPrefreUtils().saveRealName(PerDataActivity.this, data.getRealname());
                        new SharedPrefreUtils().saveRealNum(PerDataActivity.this, data.getAgentnotupgrade());
                    } else {
                        real_name.setVisibility(View.INVISIBLE);
                        no_real_name.setVisibility(View.VISIBLE);
                    }
                    //做微信QQ的绑定
                    new SharedPrefreUtils().saveWeixinOpenId(PerDataActivity.this, data.getWxopenid());
                    // The open ids are cached as received; "0" is the value this screen treats as
                    // not bound, here, in onResume and in the weixin and qq click cases.
                    new SharedPrefreUtils().saveQQOpenId(PerDataActivity.this, data.getQqopenid());
                    if (data.getWxopenid().equals("0")) {
                        weixin.setText("未绑定");
                    } else {
                        weixin.setText("已绑定");
                    }
                    if (data.getQqopenid().equals("0")) {
                        qq.setText("未绑定");
                    } else {
                        qq.setText("已绑定");
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister at the end of onDestroy; getPerData receives events only
        // while registered.
        EventBus.getDefault().register(this);
    }

    /**
     * Refetches the profile only for events with tag 123 whose data is exactly "设置初始密码"; every
     * other RefreshEvent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPerData(RefreshEvent event) {
        if (event.tag == 123) {
            if (event.data.equals("设置初始密码")) {
                getUserData();
            }
        }
    }

    /**
     * Redraws the rows from cached preferences each time the screen returns, so values cached by
     * getUserData, initNickName or thirdBinding show without a network call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty night preference adds the dimming overlay; when it is already attached,
        // the resulting addView error is swallowed inside night.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(PerDataActivity.this);
        }
        //初始化用户信息
        //用户头像
        String url = new SharedPrefreUtils().getUserImage(PerDataActivity.this);
        if (url != null && url.length() > 0) {
            Glide.with(this).load(url).into(circleImageView);
        } else {
            circleImageView.setImageResource(R.mipmap.my_head);
        }
        //用户昵称
        if (sharedPrefreUtils.getUserName(PerDataActivity.this) != null && sharedPrefreUtils.getUserName(PerDataActivity.this).length() > 0) {
            nick_name.setText(sharedPrefreUtils.getUserName(PerDataActivity.this));
        } else {
            nick_name.setText("点评能手");
        }
        //用户生日
        if (sharedPrefreUtils.getUserBriday(PerDataActivity.this) != null && sharedPrefreUtils.getUserBriday(PerDataActivity.this).length() > 0) {
            birthday.setText(sharedPrefreUtils.getUserBriday(PerDataActivity.this));
        } else {
            birthday.setText("未设置");
        }
        //用户城市
        if (sharedPrefreUtils.getUserCity(PerDataActivity.this) != null && sharedPrefreUtils.getUserCity(PerDataActivity.this).length() > 0) {
            city_this.setText(sharedPrefreUtils.getUserCity(PerDataActivity.this));
        } else {
            city_this.setText("未设置");
        }
        //用户手机号
        if (sharedPrefreUtils.getUserMobile(PerDataActivity.this) != null && sharedPrefreUtils.getUserMobile(PerDataActivity.this).length() > 0) {
            // Same 11-character masking as getUserData; other lengths and an empty number leave
            // the row unchanged.
            if (sharedPrefreUtils.getUserMobile(PerDataActivity.this).length() == 11) {
                phone_num.setText(sharedPrefreUtils.getUserMobile(PerDataActivity.this).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            }
        }
        //用户邮箱
        if (sharedPrefreUtils.getUserEmail(PerDataActivity.this) != null && sharedPrefreUtils.getUserEmail(PerDataActivity.this).length() > 0) {
            email.setText("去修改");
        } else {
            // A missing email shows "未绑定" here, whereas getUserData shows "未设置" for the same case.
            email.setText("未绑定");
        }
        //是否实名认证
        if (sharedPrefreUtils.getUserRealState(PerDataActivity.this) != null && sharedPrefreUtils.getUserRealState(PerDataActivity.this).length() > 0 && sharedPrefreUtils.getUserRealState(PerDataActivity.this).equals("1")) {
            real_name.setVisibility(View.VISIBLE);
            no_real_name.setVisibility(View.INVISIBLE);
        } else {
            real_name.setVisibility(View.INVISIBLE);
            no_real_name.setVisibility(View.VISIBLE);
        }
        //做微信QQ的绑定
        if (!StringUtils.isEmpty(sharedPrefreUtils.getWeixinOpenId(this)) && sharedPrefreUtils.getWeixinOpenId(this).equals("0")) {
            weixin.setText("未绑定");
        } else {
            weixin.setText("已绑定");
        }
        if (!StringUtils.isEmpty(sharedPrefreUtils.getQQOpenId(this)) && sharedPrefreUtils.getQQOpenId(this).equals("0")) {
            qq.setText("未绑定");
        } else {
            qq.setText("已绑定");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_per_data;
    }

    /**
     * Dispatches each profile row by view id. Rows either open a dialog whose callback updates the
     * row text, or start another activity; on return, onResume redraws the rows from preferences.
     */
    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.user_layout:
                //选择相册
                selectImageDialog.show();
                break;
            case R.id.nick_layout:
                initNickName();
                break;
            case R.id.phone_layout:
                //修改电话
                Intent intent = new Intent(this, ChangeBindingActivity.class);
                // ChangeBindingActivity receives type 1 for the phone row; the email row passes 3
                // when an email is cached and 2 when it is not.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.birth_layout:
                //生日
                BirthdayDialog birth_dialog = new BirthdayDialog(this);
                birth_dialog.show();
                // The chosen birthday only changes the label text here.
                birth_dialog.setSelect(new BirthdayDialog.OnBirthdayListener() {
                    @Override
                    public void onBirthday(String birt) {
                        birthday.setText(birt);
                    }
                });
                break;
            case R.id.now_city_layout:
                //城市
                cityDialog = new CityDialog(this, "per");
                cityDialog.initJsonData();
                cityDialog.setSelect(new CityDialog.OnCityListener() {
                    @Override
                    public void onCity(String city) {
                        city_this.setText(city);
                    }
                });
                break;
            case R.id.email_layout:
                //邮箱
                if (sharedPrefreUtils.getUserEmail(PerDataActivity.this) != null && sharedPrefreUtils.getUserEmail(PerDataActivity.this).length() > 0) {
                    Intent intent_email = new Intent(this, ChangeBindingActivity.class);
                    intent_email.putExtra("type", 3);
                    startActivity(intent_email);
                } else {
                    Intent intent_email = new Intent(this, ChangeBindingActivity.class);
                    intent_email.putExtra("type", 2);
                    startActivity(intent_email);
                }
                break;
            case R.id.pass_layout:
                //密码
                Intent intent_pass = new Intent(this, ForgetPasswordActivity.class);
                // ForgetPasswordActivity is started with type 2 whether or not a password exists.
                intent_pass.putExtra("type", 2);
                startActivity(intent_pass);
                break;
            case R.id.real_layout:
                //实名认证
                if (sharedPrefreUtils.getUserRealState(PerDataActivity.this) != null && sharedPrefreUtils.getUserRealState(PerDataActivity.this).length() > 0 && sharedPrefreUtils.getUserRealState(PerDataActivity.this).equals("1")) {
                    // Cached status "1" opens RealNameFirstActivity; any other or missing status
                    // opens RealNameActivity.
                    startActivity(new Intent(this, RealNameFirstActivity.class));
                } else {
                    startActivity(new Intent(this, RealNameActivity.class));
                }
                break;
            case R.id.weixin_layout:
                //绑定微信
                if (sharedPrefreUtils.getWeixinOpenId(this).equals("0")) {
                    Intent in = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (in != null) {
                        shareLoginUmeng(PerDataActivity.this, SHARE_MEDIA.WEIXIN, weixin);
                    } else {
                        ToastUtils.setToast(this, "请安装微信");
                    }
                } else {
                    ToastUtils.setToast(this, "已绑定");
                }
                break;
            case R.id.qq_layout:
                //绑定QQ
                if (sharedPrefreUtils.getQQOpenId(this).equals("0")) {
                    Intent in_qq = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    if (in_qq != null) {
                        // Same flow as the weixin row, passing the qq label so thirdBinding can
                        // relabel it.
                        shareLoginUmeng(PerDataActivity.this, SHARE_MEDIA.QQ, qq);
                    } else {
                        ToastUtils.setToast(this, "请安装QQ");
                    }
                } else {
                    ToastUtils.setToast(this, "已绑定");
                }
                break;
        }
    }

    /**
     * Shows NickNameDialog and, when a name is entered, posts it with the cached user id. The
     * label and the cached name change only when the response's isData is true; the server's
     * retmsg is toasted whenever onNext runs.
     */
    private void initNickName() {
        NickNameDialog nickNameDialog = new NickNameDialog(this);
        nickNameDialog.show();
        nickNameDialog.setSelect(new NickNameDialog.OnNickNameListener() {
            @Override
            public void onNickName(String nickName) {
                RetrofitUtils.getInstance().getLoginfarmerService().postNickName(nickName, new SharedPrefreUtils().getUserId(PerDataActivity.this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<SendPhoneCode>(PerDataActivity.this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        super.onNext(sendPhoneCode);
                        if (sendPhoneCode.isData()) {
                            nick_name.setText(nickName);
                            sharedPrefreUtils.saveUserName(PerDataActivity.this, nickName);
                        }
                        ToastUtils.setToast(PerDataActivity.this, sendPhoneCode.getRetmsg());
                    }
                });
            }
        });
    }

    /**
     * Attaches both picker entry points to selectImageDialog. Each asks for exactly one compressed
     * image under the CHOOSE_REQUEST code, so both results arrive in the same onActivityResult
     * case.
     */
    private void initEvent() {
        selectImageDialog.setSelect(new SelectImageDialog.OnSelect() {
            @Override
            public void openCamera() {
                PictureSelector.create(PerDataActivity.this)
                        .openCamera(chooseMode)
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 int
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(true)// 是否可预览视频 true or false
                        .enablePreviewAudio(true) // 是否可播放音频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .isGif(true)// 是否显示gif图片 true or false
                        .selectionMedia(selectList)// 是否传入已选图片 List
                        .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }

            @Override
            public void openGallery() {
                // The gallery variant adds the theme set in initView, four items per row and no
                // camera tile.
                PictureSelector.create(PerDataActivity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)//主题样式
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(true)// 是否可预览视频 true or false
                        .enablePreviewAudio(true) // 是否可播放音频 true or false
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .isGif(true)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .selectionMedia(selectList)// 是否传入已选图片 List
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });

    }

    /**
     * Every result is forwarded to UMShareAPI first, which the Umeng login started by
     * shareLoginUmeng needs in order to report back. Then the picker result is handled: only
     * RESULT_OK with CHOOSE_REQUEST is acted on, so a cancelled pick changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList.clear();
                    // The old list is cleared, then replaced by the returned list. With single
                    // selection the first entry is the picked image, and its compressed path is
                    // what gets uploaded.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        // The compressed path is used because compress(true) was requested in both
                        // picker calls.
                        Log.i("图片-----》", media.getCompressPath());
                    }
                    upDatePic(selectList.get(0).getCompressPath());
                    break;
            }
        }
    }

    /**
     * 保存二维码方法
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        //生成路径
        String dirName = "QRCode";
        // Writes into a QRCode folder at the external storage root, creating it with mkdir when it
        // is missing.
        File appDir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        //文件名为时间
        long timeStamp = System.currentTimeMillis();
        // The file name is the current time in milliseconds plus ".jpg".
        String sd = timeStamp + ".jpg";
        File file = new File(appDir, sd);
        //获取FileOutputStream对象
        FileOutputStream fos = null;
        try {
            // Writes JPEG at quality 100; an exception is only printed, and the scan below still
            // runs.
            fos = new FileOutputStream(file);
            //压缩bmp，并把图片保存到fos中
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From KitKat on, the media scanner is asked directly about this one path; older versions
        // get a broadcast instead. Unless a directory of that name exists, the else branch below
        // sends ACTION_MEDIA_SCANNER_SCAN_FILE for the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        } else {
            Intent intent;
            if (file.isDirectory()) {
                intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                intent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
                intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
            } else {
                intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
            }
            context.sendBroadcast(intent);
        }
    }

    public void upDatePic(String imgPath) {
        File file = new File(imgPath);
        String base = ImageBase64.bitmapToString(imgPath);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String path = "/doctor/uploadfile/pic/user/" + dateFormat.format(c.getTime()) + "/" + file.getName();
        RetrofitUtils.getInstance().getLoginfarmerService().uploadDatePic(base, path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(PerDataActivity.this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        super.onNext(sendPhoneCode);
                        if (sendPhoneCode.isData()) {
                            RetrofitUtils.getInstance().getLoginfarmerService().upDatePic(path, new SharedPrefreUtils().getUserId(PerDataActivity.this))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseSubscriber<UpUserPic>(PerDataActivity.this) {
                                        @Override
                                        public void onNext(UpUserPic upUserPic) {
                                            super.onNext(upUserPic);
                                            if (upUserPic.getRetcode().equals("0000")) {
                                                getUserData();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Asks Umeng for the user's profile on the given platform. On completion the whole returned
     * map is serialized with Gson and sent to thirdBinding, with platform code "1" for WEIXIN and
     * "2" for QQ; other platforms send nothing. Errors and cancellations are ignored, so the label
     * stays unchanged.
     */
    public void shareLoginUmeng(Activity context, final SHARE_MEDIA platform, final TextView textView) {
        UMShareAPI.get(context).getPlatformInfo(context, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                //授权开始的回调
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.i("tag", data.keySet().toString());
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");//名称
                String gender = data.get("gender");//性别
                String iconurl = data.get("iconurl");//头像地址
                String jsonString = new Gson().toJson(data);
                if (platform == SHARE_MEDIA.WEIXIN) {
                    thirdBinding("1",jsonString,data,textView);
                } else if (platform == SHARE_MEDIA.QQ) {
                    thirdBinding("2",jsonString,data,textView);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                //失败的回调
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                //取消的回调
            }
        });
    }

    /**
     * Posts the serialized login data for the cached user id. With retcode "0000", an isData
     * string of "true" caches the map's "openid" for the platform and relabels the row, "false"
     * shows the server message, and any other string does nothing. A different retcode also shows
     * the message. Platform "1" stores the weixin id and any other value stores the QQ id, so
     * onResume then sees an id other than "0".
     */
    private void thirdBinding(String platform, String jsonString,Map<String, String> data,TextView textView) {
        RetrofitUtils.getInstance().getLoginfarmerService().postThirdBinding(new SharedPrefreUtils().getUserId(this), platform, jsonString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ThreeBean>(this) {
                    @Override
                    public void onNext(ThreeBean threeBean) {
                        super.onNext(threeBean);
                        if (threeBean.getRetcode().equals("0000")) {
                            String isData = threeBean.isData();
                            if (isData.equals("false")) {
                                ToastUtils.setToast(PerDataActivity.this, threeBean.getRetmsg());
                            } else if (isData.equals("true")) {
                                ToastUtils.setToast(PerDataActivity.this, "绑定成功");
                                if (platform.equals("1")) {
                                    new SharedPrefreUtils().saveWeixinOpenId(PerDataActivity.this, data.get("openid"));
                                    textView.setText("已绑定");
                                } else {
                                    new SharedPrefreUtils().saveQQOpenId(PerDataActivity.this, data.get("openid"));
                                    textView.setText("已绑定");
                                }
                            }
                        } else {
                            ToastUtils.setToast(PerDataActivity.this, threeBean.getRetmsg());
                        }
                    }
                });
    }

    //移除授权
    private void umengDeleteOauth(SHARE_MEDIA social_media) {
        // Asks the Umeng SDK to drop the stored authorization for the given platform; all four
        // callbacks are empty, so the outcome is not reported.
        UMShareAPI.get(this).deleteOauth(PerDataActivity.this, social_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                //授权开始回调
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                //授权成功回调
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                //授权错误回调
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                //授权取消回调
            }
        });
    }

    /**
     * Detaches the overlay before clearing the statics. removeViewImmediate throws when the view
     * is not attached to that window manager, and the empty catch swallows this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mWindowManager != null) {
                mWindowManager.removeViewImmediate(mNightView);
            }
        } catch (Exception e) {

        }
        // Only the activity whose context built the overlay clears the statics, so the static no
        // longer holds a destroyed activity. A teardown of any other activity leaves them in
        // place.
        if (mNightView != null && mNightView.getContext() == this) {
            mNightView = null;
            mWindowManager = null;
        }
        // Stops getPerData from receiving events after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dims the screen by laying a full-screen view over this activity's window. The background
     * 0xaa000000 is black at alpha 0xaa = 170 of 255, about 67 percent dark. The view is static
     * and every call reuses the same instance until the activity that built it is destroyed.
     */
    public static void night(Context ctx) {

        if (null == mNightView) {//首先创建一个全屏显示的textview，并设置背景色为阴影，然后用windowsManager添加至窗体
            mNightView = new TextView(ctx);
            mNightView.setBackgroundColor(0xaa000000);
        }
        // Re-read on each call, so onDestroy removes through the window manager of the most recent
        // caller.
        mWindowManager = (WindowManager) ctx.getSystemService(WINDOW_SERVICE);
        // TYPE_APPLICATION places the overlay over this app's window. The not-touchable and
        // not-focusable flags let taps and keys reach the activity underneath, and TRANSLUCENT
        // lets the partly transparent background blend over it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        try {
            // Adding a view that is already attached throws; the empty catch keeps repeated
            // onResume calls from crashing.
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }
}
