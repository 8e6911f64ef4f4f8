package cn.com.ixvafen.doctor.click;

import android.view.View;

/**
 * 防双击的点击回调, 由 CheckDoubleClickListener 调用
 */
public interface OnCheckDoubleClick {

    void onCheckDoubleClick(View view);
}
