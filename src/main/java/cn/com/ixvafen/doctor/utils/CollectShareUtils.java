/*
 * Shows a list dialog of share platforms and shares the stored url to the chosen one, using the
 * app's default title, description and image. The tapped position which indexes both
 * ShareUtils.PLATFORM_NAMES and ShareUtils.PLATFORMS, so the two arrays must stay in the same
 * order and have the same length.
 */
package cn.com.ixvafen.doctor.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.api.Constant;

/**
 * 收藏、足迹列表中的分享: 只有分享平台, 以默认标题、描述和图标分享 url
 */
public class CollectShareUtils {

    private final FragmentActivity activity;
    private final String url;

    public CollectShareUtils(FragmentActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void getShareEvent() {
        new AlertDialog.Builder(activity)
                .setItems(ShareUtils.PLATFORM_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareUtils.share(activity, ShareUtils.PLATFORMS[which], url, activity.getString(R.string.share_title),
                                activity.getString(R.string.share_description), Constant.SHARE_IMAGE_URL);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
