/*
 * A personal-center screen with a 4-column grid of settings tiles, shortcut rows behind a
 * double-click guard, and an avatar that can be replaced from camera or gallery. The name and
 * avatar shown on entry come from SharedPrefreUtils. Three flows call the server through the
 * Gson-backed FarmerService, each run on the io scheduler and observed on the main thread through
 * a ProgressSubscriber. The nickname dialog posts the new name. The avatar flow uploads the file,
 * then registers its server path. The third-party dialog authorizes through UMShareAPI, then posts
 * the binding. Prefs and views change only after the server reports success.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.PerCenterBean;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.bean.ThreeBean;
import cn.com.ixvafen.doctor.bean.UpUserPic;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.dialog.BirthdayDialog;
import cn.com.ixvafen.doctor.dialog.CityDialog;
import cn.com.ixvafen.doctor.dialog.NickNameDialog;
import cn.com.ixvafen.doctor.dialog.SelectImageDialog;
import cn.com.ixvafen.doctor.dialog.ThirdPartyDialog;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.ImageBase64;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.activity.AboutOurActivity;
import cn.com.ixvafen.doctor.view.activity.BindingEmailActivity;
import cn.com.ixvafen.doctor.view.activity.ChangePasswordActivity;
import cn.com.ixvafen.doctor.view.activity.CollectActivity;
import cn.com.ixvafen.doctor.view.activity.FootprintActivity;
import cn.com.ixvafen.doctor.view.activity.GiveLikeActivity;
import cn.com.ixvafen.doctor.view.activity.LoginHomeActivity;
import cn.com.ixvafen.doctor.view.activity.PhoneHomeActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人中心
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, SelectImageDialog.OnSelect, ThirdPartyDialog.OnThirdListener {

    /**
     * Parallel to image[]: entry i of both arrays makes the tile at grid position i, so the click
     * positions in onItemClick depend on this order.
     */
    private String title[] = {"昵称", "手机号", "密码", "邮箱", "生日", "城市", "第三方", "身份认证", "反馈", "夜间模式", "关于我们", "功能介绍"};
    /**
     * Must have at least as many entries as title[], or the build loop in initView throws
     * ArrayIndexOutOfBoundsException.
     */
    private int image[] = {R.mipmap.my_nickname, R.mipmap.my_phone, R.mipmap.my_password, R.mipmap.my_email, R.mipmap.my_birthday, R.mipmap.my_city, R.mipmap.my_third, R.mipmap.my_id, R.mipmap.my_feedback, R.mipmap.my_sunlight, R.mipmap.my_about, R.mipmap.my_function};
    /**
     * Backing list for mAdapter, filled once from title[] and image[] in initView.
     */
    private ArrayList<PerCenterBean> perCenterBeanArrayList = new ArrayList<>();
    private Toolbar toolbar;
    /**
     * The avatar view: a tap opens selectImageDialog, and a successful upload reloads it.
     */
    private CircleImageView circleImageView;
    private ImageView my_back;
    /**
     * Hidden together with the dengLu button in initData.
     */
    private TextView textView;
    /**
     * Shows the stored nickname and is updated after a successful rename.
     */
    private TextView user_name;

    /**
     * Created in initView with this fragment as its OnSelect, so the user's choices come back as
     * openCamera() or openGallery().
     */
    private SelectImageDialog selectImageDialog;

    private BaseQuickAdapter<PerCenterBean, BaseViewHolder> mAdapter;
    private LinearLayout collect;
    private CheckDoubleClickListener checkDoubleClickListener;
    private RelativeLayout linear;

    @Override
    protected int getFragmentLayout() {
        return R.layout.wode_fragment;
    }

    @Override
    protected void initView(View view) {
        selectImageDialog = new SelectImageDialog(getActivity());
        selectImageDialog.setSelect(this);
        // One tile per title, so title.length decides the tile count (12 here, which makes 3 rows
        // in the 4-column grid below).
        for (int i = 0; i < title.length; i++) {
            perCenterBeanArrayList.add(new PerCenterBean(image[i], title[i]));
        }
        // Each listener registration below shares this one instance, with the fragment passed as
        // its callback.
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        //进入登录界面
        Button button = view.findViewById(R.id.dengLu);
        // The login button goes through the double-click guard and ends in the dengLu case of
        // onCheckDoubleClick.
        button.setOnClickListener(checkDoubleClickListener);
        linear = view.findViewById(R.id.linear);
        textView = view.findViewById(R.id.textView);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter is assigned inline so the item click listener further down can be attached
        // to mAdapter.
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<PerCenterBean, BaseViewHolder>(R.layout.item_per_center, perCenterBeanArrayList) {
            // Binds each tile from its PerCenterBean: the icon resource and the label, both taken
            // from the parallel arrays.
            @Override
            protected void convert(BaseViewHolder helper, PerCenterBean item) {
                ImageView image = helper.getView(R.id.image_per);
                TextView title = helper.getView(R.id.title_per);
                image.setImageResource(item.getImage());
                title.setText(item.getTitle());
            }
        });
        toolbar = view.findViewById(R.id.toolbar);
        circleImageView = view.findViewById(R.id.circleImageView);
        // The avatar uses this fragment's plain onClick, not the double-click guard, so each rapid
        // tap reaches selectImageDialog.show().
        circleImageView.setOnClickListener(this);
        //我的点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions are indexes into title[]: 0 nickname, 1 phone, 2 password, 3 email, 4
                // birthday, 5 city, 6 third party, 10 about us. Tiles 7, 8, 9 and 11 have no
                // branch and do nothing on tap. Reordering the arrays changes what each tile
                // opens.
                if (position == 0) {
                    initNickName();
                } else if (position == 1) {
                    startActivity(new Intent(PersonalFragment.this.getContext(), PhoneHomeActivity.class));
                } else if (position == 2) {
                    startActivity(new Intent(PersonalFragment.this.getContext(), ChangePasswordActivity.class).putExtra("pass", "去修改"));
                } else if (position == 3) {
                    startActivity(new Intent(PersonalFragment.this.getContext(), BindingEmailActivity.class));
                } else if (position == 4) {
                    //生日
                    new BirthdayDialog(PersonalFragment.this.getActivity()).show();
                }else if (position==5){
                    // This branch calls initJsonData() on the dialog instead of show(), unlike the
                    // other dialog branches.
                    new CityDialog(PersonalFragment.this.getActivity(),"per").initJsonData();
                }else if (position==6){
                    // The fragment registers itself, so the dialog's choices come back as onWeixin
                    // or onQQ along with the label to update.
                    ThirdPartyDialog thirdPartyDialog = new ThirdPartyDialog(PersonalFragment.this.getActivity());
                    thirdPartyDialog.setSelect(PersonalFragment.this);
                    thirdPartyDialog.show();
                }else if (position==10){
                    startActivity(new Intent(PersonalFragment.this.getContext(), AboutOurActivity.class));
                }
            }
        });


        //我的收藏
        collect = view.findViewById(R.id.collect);
        collect.setOnClickListener(checkDoubleClickListener);
        //我的赞
        LinearLayout give_like = view.findViewById(R.id.give_like);
        give_like.setOnClickListener(checkDoubleClickListener);
        //我的评论
        LinearLayout comments = view.findViewById(R.id.comments);
        comments.setOnClickListener(checkDoubleClickListener);


        // footprint is a guarded view too; it opens FootprintActivity through onCheckDoubleClick.
        LinearLayout footprint = view.findViewById(R.id.footprint);
        footprint.setOnClickListener(checkDoubleClickListener);
        user_name = view.findViewById(R.id.user_name);
    }

    @Override
    protected void initData() {
        //初始化用户信息
        String url = new SharedPrefreUtils().getUserImage(getContext());
        // A null or empty saved URL falls back to the bundled my_head image. Otherwise Glide loads
        // whatever was saved, which after an avatar change is a local file path.
        if (url != null && url.length() > 0) {
            Glide.with(this).load(url).into(circleImageView);
        } else {
            circleImageView.setImageResource(R.mipmap.my_head);
        }
        // A name that was never saved is null, which leaves the label empty.
        user_name.setText(new SharedPrefreUtils().getUserName(getContext()));
        // The hint text and the login button are hidden here whether or not a user id is stored.
        textView.setVisibility(View.GONE);
        view.findViewById(R.id.dengLu).setVisibility(View.GONE);
    }

    /**
     * 修改昵称
     */
    private void initNickName() {
        NickNameDialog nickName = new NickNameDialog(getActivity());
        nickName.show();
        nickName.setSelect(new NickNameDialog.OnNickNameListener() {
            // The user id sent with the name is read from the login prefs at request time, and it
            // is null when none is stored.
            @Override
            public void onNickName(final String name) {
                // The request runs on the io scheduler and its result is delivered on the main
                // thread, so the TextView can be updated in onNext.
                RetrofitUtils.getInstance().getLoginfarmerService()
                        .postNickName(name, new SharedPrefreUtils().getUserId(getContext()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressSubscriber<SendPhoneCode>(getContext()) {
                            @Override
                            public void onNext(SendPhoneCode sendPhoneCode) {
                                super.onNext(sendPhoneCode);
                                // The label changes only when the response reports success;
                                // otherwise the old name stays on screen. The name comes from the
                                // captured dialog input, not from the response.
                                if (sendPhoneCode.isData()) {
                                    user_name.setText(name);
                                    new SharedPrefreUtils().saveUserName(getContext(), name);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // toolbar must already be set by initView at this point; ImmersionBar.setTitleBar then
        // adjusts it for the status bar.
        super.onViewCreated(view, savedInstanceState);
        //适配状态栏
        ImmersionBar.setTitleBar(getActivity(), toolbar);
    }

    /**
     * Handles views registered with checkDoubleClickListener. Only these four ids open a screen;
     * any other id falls to default and does nothing.
     */
    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.dengLu:
                startActivity(new Intent(getActivity(), LoginHomeActivity.class));
                break;
            case R.id.collect:
                startActivity(new Intent(getContext(), CollectActivity.class));
                break;
            case R.id.give_like:
                startActivity(new Intent(getContext(), GiveLikeActivity.class));
                break;
            case R.id.footprint:
                startActivity(new Intent(getContext(), FootprintActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the avatar is registered with this listener, so other ids are ignored.
        if (i == R.id.circleImageView) {
            selectImageDialog.show();
        }
    }

    /**
     * Both pickers ask for one compressed image and report back to onActivityResult with
     * CHOOSE_REQUEST.
     */
    @Override
    public void openCamera() {
        PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE).compress(true).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void openGallery() {
        // Uses the same options as openCamera, so onActivityResult handles both sources alike.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE).compress(true).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match, so a cancelled pick returns
        // without uploading.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // maxSelectNum(1) makes get(0) the only selection, and because of compress(true) the
            // compressed path is read instead of the original.
            upDatePic(PictureSelector.obtainMultipleResult(data).get(0).getCompressPath());
        }
    }

    /**
     * 上传头像：先把图片存到服务器路径，成功后再把该路径设为用户头像，最后显示新头像
     */
    private void upDatePic(final String imgPath) {
        // The server path joins the device's current date and the local file name. For example, a
        // picked IMG_1.jpg becomes /doctor/uploadfile/pic/user/<yyyyMMdd>/IMG_1.jpg, with the date
        // formatted in the default time zone.
        final String path = "/doctor/uploadfile/pic/user/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + new File(imgPath).getName();
        // The first request uploads the string from ImageBase64.bitmapToString(imgPath) to that
        // path, and nothing else is sent until it answers.
        RetrofitUtils.getInstance().getLoginfarmerService().uploadDatePic(ImageBase64.bitmapToString(imgPath), path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SendPhoneCode>(getContext()) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        super.onNext(sendPhoneCode);
                        // The second request, which assigns path to the user id, runs only when
                        // the upload reports isData() true. On false the avatar stays as it was,
                        // and this method shows no message.
                        if (sendPhoneCode.isData()) {
                            // The user id is read from prefs again at the moment the first request
                            // answers.
                            RetrofitUtils.getInstance().getLoginfarmerService().upDatePic(path, new SharedPrefreUtils().getUserId(getContext()))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ProgressSubscriber<UpUserPic>(getContext()) {
                                        @Override
                                        public void onNext(UpUserPic upUserPic) {
                                            super.onNext(upUserPic);
                                            // On retcode "0000" the view shows the local file. The
                                            // local path is saved as the avatar, not the server
                                            // path, and initData loads it next time.
                                            if (upUserPic.getRetcode().equals("0000")) {
                                                // Glide is bound to this fragment, so the load
                                                // follows the fragment's lifecycle.
                                                Glide.with(PersonalFragment.this).load(imgPath).into(circleImageView);
                                                new SharedPrefreUtils().saveUserImage(getContext(), imgPath);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * WEIXIN is sent as type "1" and QQ as "2", and the type also chooses which openid key is
     * saved.
     */
    @Override
    public void onWeixin(TextView textView) {
        thirdBinding(SHARE_MEDIA.WEIXIN, "1", textView);
    }

    @Override
    public void onQQ(TextView textView) {
        thirdBinding(SHARE_MEDIA.QQ, "2", textView);
    }

    /**
     * 授权后绑定第三方账号，type "1" 微信，"2" QQ；绑定成功存下 openid，对话框中的文字改为已绑定，否则提示服务器的消息
     */
    private void thirdBinding(SHARE_MEDIA platform, final String type, final TextView textView) {
        // getPlatformInfo runs the platform's authorization and hands the user info map to
        // onComplete. onError and onCancel are empty, so a failure or a cancel ends the flow
        // silently.
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            // data is captured as final so that the openid can still be read when the server
            // answers.
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
                // The whole info map is sent as JSON, along with the stored user id and the type
                // code.
                RetrofitUtils.getInstance().getLoginfarmerService().postThirdBinding(new SharedPrefreUtils().getUserId(getContext()), type, new Gson().toJson(data))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressSubscriber<ThreeBean>(getContext()) {
                            @Override
                            public void onNext(ThreeBean threeBean) {
                                super.onNext(threeBean);
                                // Here isData() returns a String, so success needs retcode "0000"
                                // and also the literal text "true".
                                if (threeBean.getRetcode().equals("0000") && threeBean.isData().equals("true")) {
                                    if (type.equals("1")) {
                                        // If the info map has no "openid" entry, null is saved,
                                        // which removes any stored openid for that platform.
                                        new SharedPrefreUtils().saveWeixinOpenId(getContext(), data.get("openid"));
                                    } else {
                                        new SharedPrefreUtils().saveQQOpenId(getContext(), data.get("openid"));
                                    }
                                    // textView is the dialog label passed in by onWeixin or onQQ,
                                    // so only that row changes.
                                    textView.setText("已绑定");
                                } else {
                                    // Any other answer shows the server's retmsg and saves
                                    // nothing.
                                    ToastUtils.setToast(getContext(), threeBean.getRetmsg());
                                }
                            }
                        });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }
}
