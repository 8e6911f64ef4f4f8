/*
 * Lets the user pick a birth date on a year-month-day wheel embedded in an AlertDialog, then saves
 * it to the server and locally. show builds the dialog and picker on its first call through init,
 * seeding the wheel from the stored birthday or today. Confirm asks the picker for its date, which
 * arrives in onTimeSelect; a future date is refused with a toast, otherwise setUserBirthday posts
 * it and, only on a successful reply, stores it, notifies the OnBirthdayListener and closes the
 * dialog.
 */
package cn.com.ixvafen.doctor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BirthdayDialog {
 
    private Activity context;
    private TextView confirm;
    /**
     * May stay null; setUserBirthday checks before calling it.
     */
    private OnBirthdayListener select;
    private TimePickerView pvTime;
    private AlertDialog dialog;

 
 
    public void setSelect(OnBirthdayListener select) {
        this.select = select;
    }

    public BirthdayDialog(Activity context){
        this.context = context;
    }
 
    public void show(){
        // init runs only while dialog is null, so later calls reuse the same dialog and picker
        // state.
        if (dialog == null)
        init();
        // Any exception from dialog.show is printed instead of reaching the caller.
        try {
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // The same yyyy-MM-dd layout is parsed back at fixed offsets in init and sent to the
        // server.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
 
    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.birthday_dialog, null);
        TextView title = view.findViewById(R.id.title);
      dialog = new AlertDialog.Builder(context).create();
      dialog.setView(view);
      dialog.setCanceledOnTouchOutside(true);
        Calendar selectedDate = Calendar.getInstance();
        if (new SharedPrefreUtils().getUserBriday(context)!=null&&new SharedPrefreUtils().getUserBriday(context).length()>0) {
            String briday = new SharedPrefreUtils().getUserBriday(context);
            // Expects yyyy-MM-dd; "1990-05-21" gives year 1990, month 5 - 1 = 4 (Calendar months
            // start at 0) and day 21.
            selectedDate.set(Integer.parseInt(briday.substring(0, 4)), Integer.parseInt(briday.substring(5, 7)) - 1, Integer.parseInt(briday.substring(8, 10)));
        }
        // The title shows the starting date, stored or today.
        title.setText(getTime(selectedDate.getTime()));
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
               // Compares instants in milliseconds, so any moment after now, including later
               // today, is refused and the dialog stays open.
               if (date.getTime()>System.currentTimeMillis()){
                   ToastUtils.setToast(context,"日期不可大于系统当前日期");
               }else {
                   setUserBirthday(getTime(date));
               }
            }
        }).setLayoutRes(R.layout.whellview_layout, new CustomListener() {

            @Override
            public void customLayout(View v) {
                TextView cancel = (TextView) v.findViewById(R.id.cancel);
                confirm = (TextView) v.findViewById(R.id.confirm);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData makes the picker deliver its current date to the
                        // OnTimeSelectListener above.
                        pvTime.returnData();
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "")
                .setDividerColor(Color.parseColor("#ff7a02"))
                .setDividerType(WheelView.DividerType.WRAP)
                .setContentTextSize(20)
                .setDate(selectedDate)
                .setDecorView((ViewGroup) view)
                .setBackgroundId(0)
                .setOutSideCancelable(false)
                .build();

        //设置返回键不可取消
        pvTime.setKeyBackCancelable(false);
        // Called only from init, so the picker is shown once, alongside the first dialog.
        pvTime.show();
    }

  private void setUserBirthday(final String date) {
        RetrofitUtils.getInstance().getLoginfarmerService().postUserBirthday(new SharedPrefreUtils().getUserId(context),date)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<SendPhoneCode>(context){
            @Override
            public void onNext(SendPhoneCode o) {
                super.onNext(o);
                // isData marks success; on failure the server message is toasted and the dialog
                // stays open.
                if (o.isData()){
                    // Saved before notifying, so a listener reading the stored birthday sees the
                    // new value.
                    new SharedPrefreUtils().saveUserBriday(context,date);
                    if (select != null) select.onBirthday(date);
                    dialog.dismiss();
                }else{
                    ToastUtils.setToast(context,o.getRetmsg());
                }
            }
        });
    }

    public interface OnBirthdayListener{
        void onBirthday(String birthday);
    }

}
