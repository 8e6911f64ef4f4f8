package cn.com.ixvafen.doctor.click;

/**
 * 分享面板中功能按钮的回调, 参数为按钮文字 (刷新/关于我们/功能介绍/首页)
 */
public interface OnShareListener {

    void shareListener(String name);
}
