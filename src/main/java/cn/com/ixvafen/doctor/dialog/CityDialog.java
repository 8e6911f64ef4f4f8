/*
 * Lets the user pick a province, city and district from a three-level wheel picker whose data
 * comes from the server. The constructor starts the area download. Its callback flattens the
 * nested response into three index-aligned lists and calls show(), which builds and opens the
 * picker only once. On confirm the three names are joined with dashes. With type "per" the string
 * is posted to the server and stored locally before the listener hears it; with type "drug" the
 * listener gets it at once.
 */
package cn.com.ixvafen.doctor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.CityDialogBean;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CityDialog {
    private Activity context;
    private AlertDialog dialog;
    private OptionsPickerView pvCustomOptions;
    private OnCityListener select;
    private String type;
    /**
     * Picker data: options2Items.get(i) lists the cities of province i, and
     * options3Items.get(i).get(j) lists the districts of city j in province i, so all three lists
     * must grow in step.
     */
    private ArrayList<CityDialogBean.DataBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * District codes, collected during loading in the same order the district names are added.
     */
    private ArrayList<String> sCode = new ArrayList<>();

    public interface OnCityListener {
        void onCity(String city);
    }

    public void setSelect(OnCityListener select) {
        this.select = select;
    }

    public CityDialog(Activity context, String type) {
        this.context = context;
        this.type = type;
        initJsonData();
    }

    /**
     * Builds and opens the picker on the first call only; once pvCustomOptions is set, later calls
     * do nothing, including the ones made on each loop pass in initJsonData.
     */
    public void show() {
        if (pvCustomOptions == null) {
            init();
        }
    }

    /**
     * Closes the alert dialog and the picker, each only if it has been created.
     */
    public void disimis(){
        if (dialog!=null){
            dialog.dismiss();
        }
        if (pvCustomOptions != null) {
            pvCustomOptions.dismiss();
        }
    }

    private void init() {
        pvCustomOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Joins the selected names with dashes, e.g. province P, city C and district D
                // give "P-C-D"; a province without cities gives "P--" because both lower levels
                // hold an empty placeholder.
                String city = options1Items.get(options1).getPickerViewText() + "-" + options2Items.get(options1).get(options2) + "-" + options3Items.get(options1).get(options2).get(options3);
                // Only "per" and "drug" act; with any other type the confirm does nothing and the
                // picker stays open.
                if (type.equals("per")) {
                    setUserCity(city);
                } else if (type.equals("drug")) {
                    // No null check here, so setSelect must be called before a "drug" pick.
                    select.onCity(city);
                    pvCustomOptions.dismiss();
                }
            }
        })
                .setLayoutRes(R.layout.city_whellview_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = (TextView) v.findViewById(R.id.cancel);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });
                        TextView tvSubmit = (TextView) v.findViewById(R.id.confirm);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData reports the current wheel positions to
                                // onOptionsSelect above, which decides whether to close the
                                // picker.
                                pvCustomOptions.returnData();
                            }
                        });
                    }
                })
                .setOutSideCancelable(true)
                .setBackgroundId(0x00000000)
                .isDialog(true)
                .build();
        // The index alignment of the three lists is what lets onOptionsSelect index them directly
        // with the wheel positions.
        pvCustomOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvCustomOptions.show();
    }

    /**
     * Saves the chosen area on the server for the stored user id. Only when the response's data
     * flag is true is the city stored locally, passed to the listener if one is set, and the
     * picker closed. Otherwise the server message is toasted and the picker stays open for another
     * choice.
     */
    private void setUserCity(final String city) {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postSetAddress(city, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SendPhoneCode>(context) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        super.onNext(sendPhoneCode);
                        if (sendPhoneCode.isData()) {
                            new SharedPrefreUtils().saveUserCity(context, city);
                            if (select != null) select.onCity(city);
                            pvCustomOptions.dismiss();
                        } else {
                            ToastUtils.setToast(context, sendPhoneCode.getRetmsg());
                        }
                    }
                });
    }

    /**
     * Loads the whole area tree; it runs once per instance, from the constructor, so the picker
     * data arrives asynchronously on the main thread.
     */
    public void initJsonData() {
        RetrofitUtils.getInstance().getLoginfarmerService().getAllProvice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CityDialogBean>(context) {
                    @Override
                    public void onNext(CityDialogBean bean) {
                        super.onNext(bean);
                        List<CityDialogBean.DataBean> data = bean.getData();
                        // The response list itself becomes the first level; the cast requires the
                        // parsed list to be an ArrayList.
                        options1Items = (ArrayList<CityDialogBean.DataBean>) data;
                        for (int i = 0; i < data.size(); i++) {
                            ArrayList<String> options2Items01 = new ArrayList<String>();
                            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<ArrayList<String>>();
                            // A province with no cities still gets one empty city holding one
                            // empty district, so index 0 exists at both lower levels.
                            if (data.get(i).getCities() == null || data.get(i).getCities().size() == 0) {
                                options2Items01.add("");
                                ArrayList<String> options3Items_01_empty = new ArrayList<>();
                                options3Items_01_empty.add("");
                                options3Items_01.add(options3Items_01_empty);
                            } else {
                                for (int j = 0; j < data.get(i).getCities().size(); j++) {
                                    options2Items01.add(data.get(i).getCities().get(j).getTbDoctorAreaName());
                                    ArrayList<String> options3Items_01_01 = new ArrayList<>();
                                    // A city with no name or no districts gets a single empty
                                    // district for the same reason.
                                    if (data.get(i).getCities().get(j).getTbDoctorAreaName() == null || data.get(i).getCities().get(j).getCities() == null || data.get(i).getCities().get(j).getCities().size() == 0) {
                                        options3Items_01_01.add("");
                                    } else {
                                        for (int x = 0; x < data.get(i).getCities().get(j).getCities().size(); x++) {
                                            // Wrapping in a singleton and calling addAll adds
                                            // exactly one element, the same as add.
                                            options3Items_01_01.addAll(Collections.singleton(data.get(i).getCities().get(j).getCities().get(x).getTbDoctorAreaName()));
                                            sCode.addAll(Collections.singleton(data.get(i).getCities().get(j).getCities().get(x).getTbDoctorAreaCode()));
                                        }
                                    }
                                    options3Items_01.add(options3Items_01_01);
                                }
                            }
                            options2Items.add(options2Items01);
                            options3Items.add(options3Items_01);
                            // Called on every pass of the loop; only the first pass builds the
                            // picker, at which point one province has been added.
                            show();
                        }
                    }
                });
    }
}
