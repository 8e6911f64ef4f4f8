/*
 * Phone-number screen with a back button and a button that moves on to SbindingPhoneActivity. Both
 * clicks pass through one CheckDoubleClickListener into onCheckDoubleClick. Before opening the
 * next screen, the activity registers itself with MyApplication under the key
 * "FbindingPhoneActivity". When night mode is stored, it lays a tinted overlay window over itself
 * on resume. The overlay is kept in static fields tied to the activity that created it.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 更换手机号页面
 */

public class FbindingPhoneActivity extends BaseActivity {

    private CheckDoubleClickListener checkDoubleClickListener;

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar Toolbar=findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this,Toolbar);

        // One listener instance serves both buttons and calls back into onCheckDoubleClick.
        checkDoubleClickListener=new CheckDoubleClickListener(this);
        FrameLayout back = findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);

        Button modify_number = findViewById(R.id.modify_number);
        modify_number.setOnClickListener(checkDoubleClickListener);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()){
            case R.id.back:
               finish();
                break;
            case R.id.modify_number:
                // This runs before startActivity, so the activity is handed over under that key
                // before the next screen appears.
                MyApplication.addDestoryActivity(FbindingPhoneActivity.this,"FbindingPhoneActivity");
                startActivity(new Intent(FbindingPhoneActivity.this,SbindingPhoneActivity.class));
                break;
        }
    }

    private static WindowManager mWindowManager;
    private static TextView mNightView;
    @Override
    protected void onResume()
    {
        super.onResume();
        // Night mode is on when the stored value is non-null and non-empty.
        if (new SharedPrefreUtils().getNight(this) !=null
                && new SharedPrefreUtils().getNight(this).length()>0)         //设置夜间模式
            night(this);
    }
    protected void onDestroy()
    {
        super.onDestroy();
        if(mWindowManager != null)
        {
            try{ mWindowManager.removeViewImmediate(mNightView);}
            catch(Exception e){}
        }
        // The statics are cleared only when the overlay was created for this activity, so a newer
        // instance that rebuilt it keeps its reference.
        if (mNightView != null && mNightView.getContext() == this)
        {
            mNightView = null;
            mWindowManager = null;
        }
    }

    public static void night(Context context)
    {
        // A fresh overlay is built when none exists or the cached one belongs to another context,
        // so the view always carries the activity it is added to.
        if (mNightView == null || mNightView.getContext() != context)
        {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xaa000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Adding an already attached view throws. The exception is swallowed, so resuming again
        // does not add a second overlay.
        try {mWindowManager.addView(mNightView, params);}catch(Exception e){} }

    @Override
    public int getLayout() {
        return R.layout.activity_fbinding_phone;
    }

    @Override
    protected void initData() {

    }
}
