/*
 * Prompts for an app update, downloads the package through NetWorkApi.downLoadAPK under the name
 * update.apk, and hands the finished file to the system installer. checkUpdate() shows the prompt,
 * and its confirm button starts downloadApk(). downloadApk() opens a progress dialog that the
 * download callbacks update or dismiss. When the update is mandatory, a failed download calls
 * checkUpdate() again, so the user goes back and forth between prompt and download until one
 * download succeeds.
 */
package cn.com.ixvafen.doctor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;

import java.io.File;

/**
 * 版本更新: 提示有新版本, 下载安装包并交给系统安装. mustUpdate 为 "1" 时强制更新, 不能取消.
 */
public class SoftUpdate {

    private static final String APK_NAME = "update.apk";

    private final Activity activity;
    private final boolean mustUpdate;
    private final String updateUrl;
    //安装包大小 (M)
    private final int size;
    private ProgressDialog progressDialog;

    public SoftUpdate(Activity activity, String mustUpdate, String updateUrl, int size) {
        this.activity = activity;
        // Any value other than exactly "1", including null, makes the update optional.
        this.mustUpdate = "1".equals(mustUpdate);
        this.updateUrl = updateUrl;
        this.size = size;
    }

    /**
     * 弹出更新提示
     */
    public void checkUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(mustUpdate ? "当前版本已停止使用，请更新后继续使用（安装包约" + size + "M）"
                        : "检测到新版本，是否立即更新？（安装包约" + size + "M）")
                .setCancelable(!mustUpdate)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk();
                    }
                });
        if (!mustUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void downloadApk() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // onProgress passes its value straight to setProgress, so progress is expected on a 0-100
        // scale.
        progressDialog.setMax(100);
        // It cannot be cancelled, so it stays up until onDownloadError or onFinish dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        NetWorkApi.downLoadAPK(updateUrl, NoHttp.newDownloadQueue(), new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                progressDialog.dismiss();
                ToastUtils.setToast(activity, "下载失败，请稍后重试");
                //强制更新时再次提示
                if (mustUpdate) {
                    checkUpdate();
                }
            }

            @Override
            public void onProgress(int what, int progress, long fileCount) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onFinish(int what, String filePath) {
                progressDialog.dismiss();
                installApk(new File(filePath));
            }
        }, APK_NAME);
    }

    /**
     * 交给系统安装程序 (file:// 地址, MainActivity 已放开 StrictMode 的文件地址检查)
     */
    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
