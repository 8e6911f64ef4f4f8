/*
 * Shows a medical guide page in a WebView for one id. The id is stored in the fragment arguments,
 * initView reads it back and finds the title and WebView, and initData fetches the guide and loads
 * its HTML. An empty guide text loads a fixed placeholder string instead. setDisName and
 * setDisData touch views found in initView, so they need it to have run first.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.DisDetailsBean;
import cn.com.ixvafen.doctor.bean.DisJyznBean;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;

import com.gyf.barlibrary.ImmersionBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MeguideFragment extends BaseFragment {
    private WebView webView;
    private String id;
    private TextView meguide_name;

    @Override
    protected int getFragmentLayout() {
        return R.layout.meguide_fragment;
    }

    @Override
    public void onCheckDoubleClick(View v) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(View view) {
        // Relies on the arguments holding "id", which the one-argument constructor puts there.
        id = getArguments().getString("id");
        meguide_name = (TextView) view.findViewById(R.id.meguide_name);
        webView = (WebView) view.findViewById(R.id.webView);
    }

    /**
     * The system re-creates fragments through this constructor; initView then reads id back from
     * the arguments.
     */
    public MeguideFragment() {

    }

    /**
     * Non-default constructors are flagged by lint because fields alone are lost when the fragment
     * is re-created, so id is kept in the arguments too.
     */
    @SuppressLint("ValidFragment")
    public MeguideFragment(String id) {
        this.id = id;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        setArguments(bundle);
    }

    @Override
    protected void initData() {
        // The id read in initView is sent here. The reply is handled on the main thread and
        // ignored unless its retcode is "0000".
        RetrofitUtils.getInstance().getLoginfarmerService().postDisJyzn(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisJyznBean>(getContext()) {
                    @Override
                    public void onNext(DisJyznBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")) {
                            if (!StringUtils.isEmpty(bean.getData().getMedicalguide())) {
                                webView.getSettings().setJavaScriptEnabled(true); // 允许javaScript
                                if (webView != null) { //判断webView已有实例
                                    // The guide text is loaded as an HTML string declared
                                    // text/html in utf-8, with no base URL.
                                    webView.loadDataWithBaseURL(null, bean.getData().getMedicalguide(), "text/html", "utf-8", null);
                                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                }
                            } else {
                                webView.getSettings().setJavaScriptEnabled(true); // 允许javaScript
                                if (webView != null) { //判断webView已有实例
                                    // Shown when the guide text is empty, so the WebView never
                                    // stays blank after a successful reply.
                                    webView.loadDataWithBaseURL(null, "暂无相关资料", "text/html", "utf-8", null);
                                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                }
                            }
                        }
                    }
                });
    }

    public void setDisName(String name) {
        // Appends "就医指南" to the given name. meguide_name must already be set by initView.
        meguide_name.setText(name + "就医指南");
    }

    public void setDisData(DisDetailsBean.DataBean fDrugDetails4wxBean) {
        // Only WebView settings change here; JavaScript is switched on and a single-column layout
        // is applied.
        webView.getSettings().setJavaScriptEnabled(true); // 允许javaScript
        if (webView != null) { //判断webView已有实例
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
    }
}
