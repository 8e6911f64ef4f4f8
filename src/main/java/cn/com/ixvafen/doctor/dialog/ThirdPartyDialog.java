/*
 * Shows the WeChat and QQ binding state of the current user and hands taps on an unbound account
 * to the listener. Binding state is read from the stored open IDs when the view is first built.
 * From then on the labels carry that state, since clicks check the label text rather than the
 * stored IDs. The listener receives the label so it can update it after binding. thirdUntie asks
 * the server to unbind an account and, on success, clears the stored ID and resets the label.
 */
package cn.com.ixvafen.doctor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.ThreeBean;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThirdPartyDialog {
    private Activity context;
    private AlertDialog dialog;
    private OnThirdListener select;
    /**
     * Kept as fields so thirdUntie can reset them after an unbind.
     */
    private TextView weiXinText, qqText;

    public interface OnThirdListener {
        void onWeixin(TextView textView);

        void onQQ(TextView textView);
    }

    public void setSelect(OnThirdListener select) {
        this.select = select;
    }

    public ThirdPartyDialog(Activity context) {
        this.context = context;
    }

    /**
     * Builds the view only on the first call, so the binding state read then is not read again on
     * later shows; errors while showing are printed and swallowed.
     */
    public void show() {
        if (dialog == null) {
            init();
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.third_party_dialog, null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        FrameLayout frameLayout = view.findViewById(R.id.error);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final LinearLayout weiXinLayout = view.findViewById(R.id.weiXinLayout);
        final LinearLayout qqLayout = view.findViewById(R.id.qqLayout);
        weiXinText = view.findViewById(R.id.weiXinText);
        qqText = view.findViewById(R.id.qqText);
        SharedPrefreUtils prefreUtils = new SharedPrefreUtils();
        // A non-null, non-empty open ID counts as bound; the row is then labelled as bound and
        // disabled.
        if (prefreUtils.getWeixinOpenId(context) != null && prefreUtils.getWeixinOpenId(context).length() > 0) {
            weiXinText.setText("已绑定");
            weiXinLayout.setEnabled(false);
        } else {
            weiXinText.setText("绑定微信");
        }
        if (prefreUtils.getQQOpenId(context) != null && prefreUtils.getQQOpenId(context).length() > 0) {
            qqText.setText("已绑定");
            qqLayout.setEnabled(false);
        } else {
            qqText.setText("绑定QQ");
        }
        weiXinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the bound check, so a listener that sets it to "已绑定" blocks
                // further taps; select must be set before a tap on an unbound row.
                if (!weiXinText.getText().toString().equals("已绑定")) {
                    select.onWeixin(weiXinText);
                }
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!qqText.getText().toString().equals("已绑定")) {
                    select.onQQ(qqText);
                }
            }
        });
    }

    /**
     * str picks the account: "1" means WeChat and any other value means QQ. Local state changes
     * only when retcode is "0000" and data is the string "true". Data "false" shows the server
     * message, and any other retcode is ignored without feedback.
     */
    private void thirdUntie(String str) {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postThirdUntie(new SharedPrefreUtils().getUserId(context), str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ThreeBean>(context) {
                    @Override
                    public void onNext(ThreeBean threeBean) {
                        super.onNext(threeBean);
                        if (threeBean.getRetcode().equals("0000")) {
                            String data = threeBean.isData();
                            if (data.equals("false")) {
                                ToastUtils.setToast(context, threeBean.getRetmsg());
                            } else if (data.equals("true")) {
                                if (str.equals("1")) {
                                    new SharedPrefreUtils().removeWeixin(context);
                                    weiXinText.setText("绑定微信");
                                } else {
                                    new SharedPrefreUtils().removeQQ(context);
                                    qqText.setText("绑定QQ");
                                }
                            }
                        }
                    }
                });
    }
}
