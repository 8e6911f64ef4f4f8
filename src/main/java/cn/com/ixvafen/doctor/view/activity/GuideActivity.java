/*
 * Shows a one-time swipe guide of three local images before the main screen, and goes straight to
 * MainActivity once the stored isFirstGuide flag is "1".
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.MainActivity;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 功能 引导页
 */

public class GuideActivity extends AppCompatActivity {
    private BGABanner mBackgroundBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide is shown until Enter or Skip has been tapped once.
        if ("1".equals(new SharedPrefreUtils().getSharedPreferenceData(this, "isFirstGuide"))) {
            // Returning here skips the layout setup. Calling finish() inside onCreate also skips
            // onResume, so mBackgroundBanner is never read while it is still null.
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_guide);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mBackgroundBanner = findViewById(R.id.banner_guide_background);
        // 设置进入按钮和跳过按钮的id以及点击事件的代理
        mBackgroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                // Both the enter and skip buttons lead here. The flag is stored so that later
                // launches take the early exit above.
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                new SharedPrefreUtils().setSharedPreferenceData(GuideActivity.this,"isFirstGuide","1");
                finish();
            }
        });

        // 如果设置了本地图片资源，并且不想在BGABanner中进行图片缩放，可以调用该方法设置数据
        // 传人原始的图片宽高以及希望代理帮助缩放到的宽高
        BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320, 640);
        // The pages appear in the same order as the three drawable arguments.
        mBackgroundBanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.mipmap.boot_page_one,R.mipmap.boot_page_two,R.mipmap.boot_page_three);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts a white background under the banner on every resume.
        mBackgroundBanner.setBackgroundResource(android.R.color.white);
    }
}
