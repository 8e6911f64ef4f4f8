/*
 * Shows a list dialog with rows in two groups: the four share targets, then the four menu entries.
 * Tapping a target row calls share(), which posts url as a web card through the Umeng ShareAction.
 * Tapping a menu row passes the menu text to OnShareListener. Title, description and thumbnail
 * come from the caller, or in getShareEvent() from string resources and Constant.SHARE_IMAGE_URL.
 * The outcome of a share shows only as a toast on the same activity.
 */
package cn.com.ixvafen.doctor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.api.Constant;
import cn.com.ixvafen.doctor.click.OnShareListener;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享面板: 前几项分享网页到第三方平台, 其余为功能按钮, 点击后把按钮文字交给 OnShareListener
 */
public class ShareUtils {

    /**
     * Parallel to PLATFORMS: name i labels platform i, and both arrays must keep the same length
     * for the index split in onClick.
     */
    static final String[] PLATFORM_NAMES = {"微信好友", "朋友圈", "QQ", "QQ空间"};
    static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
    private static final String[] MENUS = {"刷新", "关于我们", "功能介绍", "首页"};

    private final Activity activity;
    private final OnShareListener onShareListener;
    private final String url;

    public ShareUtils(Activity activity, OnShareListener onShareListener, String url) {
        this.activity = activity;
        this.onShareListener = onShareListener;
        this.url = url;
    }

    /**
     * 以默认标题、描述和图标分享
     */
    public void getShareEvent() {
        getShareEvent(activity.getString(R.string.share_title), activity.getString(R.string.share_description),
                Constant.SHARE_IMAGE_URL);
    }

    public void getShareEvent(final String title, final String description, final String imgUrl) {
        // Rows 0-3 are PLATFORM_NAMES and rows 4-7 are MENUS, so a row index maps directly onto
        // one of the two arrays.
        String[] items = new String[PLATFORM_NAMES.length + MENUS.length];
        System.arraycopy(PLATFORM_NAMES, 0, items, 0, PLATFORM_NAMES.length);
        System.arraycopy(MENUS, 0, items, PLATFORM_NAMES.length, MENUS.length);
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, which = 5 fails this test and becomes MENUS[5 - 4] =
                        // "关于我们", which is the text the listener receives.
                        if (which < PLATFORMS.length) {
                            share(activity, PLATFORMS[which], url, title, description, imgUrl);
                        } else {
                            onShareListener.shareListener(MENUS[which - PLATFORMS.length]);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 分享网页, 结果以提示告知
     */
    static void share(final Activity activity, SHARE_MEDIA platform, String url, String title, String description, String imgUrl) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(new UMImage(activity, imgUrl));
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    // onStart is left empty, so nothing shows until one of the three result
                    // callbacks fires.
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ToastUtils.setToast(activity, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        ToastUtils.setToast(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ToastUtils.setToast(activity, "分享已取消");
                    }
                })
                .share();
    }
}
