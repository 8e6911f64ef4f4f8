/*
 * Shows a one-field dialog for changing the nickname, prefilled with the stored user name, and
 * passes the confirmed text to the listener. The view is built lazily on the first show() and
 * reused afterwards. Each show() also toggles the soft keyboard a moment later. The confirm button
 * is enabled and restyled only while the field is non-empty.
 */
package cn.com.ixvafen.doctor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

public class NickNameDialog {
    private Activity context;
    private AlertDialog dialog;
    private OnNickNameListener select;

    public interface OnNickNameListener{
        void onNickName(String nickName);
    }

    public void setSelect(OnNickNameListener select) {
        this.select = select;
    }

    public NickNameDialog(Activity context) {
        this.context = context;
    }

    /**
     * Reuses the dialog built on the first call. Any exception from showing it is printed and
     * swallowed, and the keyboard step is then skipped.
     */
    public void show(){
        if (dialog == null){
            init();
        }
        try {
            dialog.show();
            // Waits 300 ms off the UI thread so the dialog is on screen first, then toggles the
            // keyboard back on the UI thread; because it toggles, a keyboard that is already up
            // would be hidden.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(300);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //获取InputMethodManager，此类用于管理输入法
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            //切换软键盘
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    });
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.nick_name_dialog, null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        final EditText code = view.findViewById(R.id.yanzheng);
        code.setHint("请输入您需要修改的昵称");
        code.setText(new SharedPrefreUtils().getUserName(context));
        Editable text = code.getText();
        // Puts the cursor after the prefilled name.
        Selection.setSelection(text,text.length());
        final Button queDing = view.findViewById(R.id.queding);
        final Drawable one = context.getResources().getDrawable(R.drawable.login_chushi);
        final Drawable two = context.getResources().getDrawable(R.drawable.login_shape);
        // Starts disabled even with the prefilled name; it is enabled only once an edit leaves the
        // field non-empty.
        queDing.setBackground(one);
        queDing.setEnabled(false);
        queDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select must be set before the user confirms; the text is passed as typed,
                // without trimming.
                select.onNickName(code.getText().toString());
                dialog.dismiss();
            }
        });
        code.addTextChangedListener(new TextWatcher() {//监听昵称输入
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One character is enough, so a single space also enables confirm.
                if ((s.length()) > 0){
                    queDing.setEnabled(true);
                    queDing.setBackground(two);
                }else {
                    queDing.setEnabled(false);
                    queDing.setBackground(one);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The close area dismisses the dialog without calling the listener.
        FrameLayout frameLayout = view.findViewById(R.id.error);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
