/*
 * Shows the stored real-name result: the name, number and avatar saved through SharedPrefreUtils,
 * with the my_head image when no avatar is stored. The name and number are the values
 * RealNameActivity saves after a successful submission. Taps on view_more open
 * PrivacyPolicyActivity through onCheckDoubleClick. A night-mode overlay is added on resume and
 * removed on destroy, as in RealNameActivity but through this class's own static fields.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class RealNameFirstActivity extends BaseActivity {


    private CheckDoubleClickListener checkDoubleClickListener;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, findViewById(R.id.toolbar));
        findViewById(R.id.city_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        checkDoubleClickListener = new CheckDoubleClickListener(this);
        findViewById(R.id.rela_layout).setOnClickListener(checkDoubleClickListener);


        TextView real_name = findViewById(R.id.real_name);
        TextView real_num = findViewById(R.id.real_num);
        CircleImageView circleImageView = findViewById(R.id.circleImageView);

        // The text views keep their layout text when nothing is stored; a stored empty string is
        // still applied.
        if (new SharedPrefreUtils().getRealName(RealNameFirstActivity.this) != null) {
            real_name.setText(new SharedPrefreUtils().getRealName(RealNameFirstActivity.this));
        }
        if (new SharedPrefreUtils().getRealNum(RealNameFirstActivity.this) != null) {
            real_num.setText(new SharedPrefreUtils().getRealNum(RealNameFirstActivity.this));
        }
        // Only a null stored image falls back to the default head image.
        if (new SharedPrefreUtils().getUserImage(RealNameFirstActivity.this) != null) {
            Glide.with(RealNameFirstActivity.this).load(new SharedPrefreUtils().getUserImage(RealNameFirstActivity.this)).into(circleImageView);
        } else {
            circleImageView.setImageResource(R.mipmap.my_head);
        }

        TextView view_more = findViewById(R.id.view_more);
        view_more.setOnClickListener(checkDoubleClickListener);
    }


    @Override
    protected void initData() {

    }


    @Override
    public void onCheckDoubleClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rela_layout:  //实名认证

                break;
            case R.id.view_more:  //查看更多
                // Opens the privacy policy screen.
                intent = new Intent(RealNameFirstActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
//  开启日间/夜间模式
        if (new SharedPrefreUtils().getNight(RealNameFirstActivity.this) != null && new SharedPrefreUtils().getNight(RealNameFirstActivity.this).length() > 0) {
            night(RealNameFirstActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike RealNameActivity, both statics are nulled here even when no manager was set;
        // either way the next night call builds a new view.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {

            }
        }
        mNightView = null;
        mWindowManager = null;
    }

    //夜间模式
    private static WindowManager mWindowManager;
    /**
     * Static and separate from RealNameActivity's overlay, so each screen adds and removes its own
     * view.
     */
    private static TextView mNightView;

    /**
     * Same overlay logic as RealNameActivity.night: the view is created once, and an add attempt
     * on an already attached view throws and is ignored.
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
        return R.layout.activity_real_name_first;
    }
}
