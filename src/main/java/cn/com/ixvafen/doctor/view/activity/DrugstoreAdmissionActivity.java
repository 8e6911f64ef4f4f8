/*
 * Collects a drugstore's admission form and posts it as one multipart request: text fields, five
 * image groups, a region, a detail address, a map point and a yes/no choice. initView binds the
 * views and builds one picker dialog and one image adapter per image group. Each dialog opens the
 * image picker with its own request code, and onActivityResult routes the returned media into the
 * matching list and adapter. The save view runs getDrugstoreAdmission, which checks every field in
 * a fixed order and only then calls setDrugstoreData to build and send the upload. The map screen
 * hands back coordinates under result code 1001. onResume can lay a translucent dark overlay over
 * the window, held in static fields until onDestroy removes it.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.DrugstoreGridImageAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.dialog.CityDialog;
import cn.com.ixvafen.doctor.dialog.InsuranceCardDialog;
import cn.com.ixvafen.doctor.dialog.SelectImageDialog;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One CheckDoubleClickListener built with this activity is attached to the back, save, address,
 * map and insurance views, and their ids are the cases switched on in onCheckDoubleClick.
 */
public class DrugstoreAdmissionActivity extends BaseActivity {

    private Toolbar toolbar;
    private FrameLayout back;
    private TextView preservation;
    private CheckDoubleClickListener checkDoubleClickListener;
    private EditText drugStoreName;
    private EditText businessLayoutNum;
    private SwipeMenuRecyclerView businessImgRecycler;
    private SwipeMenuRecyclerView pharmacyLicenseImgRecycler;
    private SwipeMenuRecyclerView hygieneLicenseImgRecycler;
    private EditText chargeName;
    private EditText chargePhone;
    private SwipeMenuRecyclerView chargePhotosImgRecycler;
    private EditText drugstorePhone;
    private RelativeLayout drugstoreAddressLayout;
    private TextView drugstoreAddress;
    private EditText problem;
    private TextView prompt;
    private RelativeLayout mapLocationLayout;
    private TextView mapLocation;
    private RelativeLayout insuranceCardLayout;
    private TextView insuranceCard;
    private SwipeMenuRecyclerView drugstorePicturesRecycler;
    private EditText drugstoreSize;
    private TextView prompt1;

    //拍照相关
    private DrugstoreGridImageAdapter businessImgAdapter;
    private DrugstoreGridImageAdapter pharmacyLicenseImgAdapter;
    private DrugstoreGridImageAdapter hygieneLicenseImgAdapter;
    private DrugstoreGridImageAdapter chargePhotosImgAdapter;
    private DrugstoreGridImageAdapter drugstorePicturesAdapter;

    private SelectImageDialog selectImageDialog;
    private SelectImageDialog selectImageDialog1;
    private SelectImageDialog selectImageDialog2;
    private SelectImageDialog selectImageDialog3;
    private SelectImageDialog selectImageDialog4;

    private CityDialog cityDialog;
    private InsuranceCardDialog insuranceCardDialog;

    /**
     * Images only; the same mode is passed to both the camera and the gallery pickers of every
     * group.
     */
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * There is one list per image group, and each feeds its adapter, its picker preselection and
     * its upload part. The lists are replaced on each picker result, except that a photo taken with
     * the camera is appended to the ID photos or the drugstore pictures.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectList1 = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();
    private List<LocalMedia> selectList4 = new ArrayList<>();
    /**
     * Only the ID photo and drugstore picture dialogs set this, just before opening the picker,
     * and picked() reads it when the result arrives. Both groups share the one flag, so it
     * reflects whichever of those two pickers was opened last.
     */
    private boolean fromCamera;
    /**
     * Only the gallery pickers apply this theme; the camera pickers are opened without one.
     */
    private int themeId = R.style.picture_default_style;

    /**
     * Raw region text from CityDialog, null until a region is chosen; the map button refuses to
     * open while it is empty.
     */
    private String drugStoreAddressStr;
    /**
     * The region with its dashes removed, prefixed to the typed detail address on submit; stays
     * empty until a region is picked.
     */
    private String drugStoreAddressDetails = "";
    /**
     * Set by the insurance dialog to "0" for the first option or "1" for the second, and sent as
     * is; empty until a choice is made.
     */
    private String insuranceCardStr = "";

    /**
     * Filled only from the map screen's result and joined as "latitude,longitude" in
     * setDrugstoreData.
     */
    private String latitude;
    private String longitude;

    @Override
    public int getLayout() {
        // Layout whose ids are looked up in initView; the placeholder texts compared in
        // getDrugstoreAdmission come from it.
        return R.layout.activity_drugstore_admission;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A single listener instance serves all clickable views here, so one double-click guard
        // covers them all.
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        preservation = (TextView) findViewById(R.id.preservation);
        preservation.setOnClickListener(checkDoubleClickListener);
        drugStoreName = (EditText) findViewById(R.id.drugStoreName);
        businessLayoutNum = (EditText) findViewById(R.id.businessLayoutNum);

        businessImgRecycler = (SwipeMenuRecyclerView) findViewById(R.id.businessImgRecycler);
        // Each recycler gets its own horizontal LinearLayoutManager, because a LayoutManager can
        // be attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        businessImgRecycler.setLayoutManager(layoutManager);

        pharmacyLicenseImgRecycler = (SwipeMenuRecyclerView) findViewById(R.id.pharmacyLicenseImgRecycler);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pharmacyLicenseImgRecycler.setLayoutManager(layoutManager1);

        hygieneLicenseImgRecycler = (SwipeMenuRecyclerView) findViewById(R.id.hygieneLicenseImgRecycler);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        hygieneLicenseImgRecycler.setLayoutManager(layoutManager2);

        chargeName = (EditText) findViewById(R.id.chargeName);
        chargePhone = (EditText) findViewById(R.id.chargePhone);

        chargePhotosImgRecycler = (SwipeMenuRecyclerView) findViewById(R.id.chargePhotosImgRecycler);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        chargePhotosImgRecycler.setLayoutManager(layoutManager3);

        drugstorePhone = (EditText) findViewById(R.id.drugstorePhone);
        drugstoreAddressLayout = (RelativeLayout) findViewById(R.id.drugstoreAddressLayout);
        drugstoreAddressLayout.setOnClickListener(checkDoubleClickListener);
        drugstoreAddress = (TextView) findViewById(R.id.drugstoreAddress);
        problem = (EditText) findViewById(R.id.problem);
        prompt = (TextView) findViewById(R.id.prompt);
        mapLocationLayout = (RelativeLayout) findViewById(R.id.mapLocationLayout);
        mapLocation = (TextView) findViewById(R.id.mapLocation);
        insuranceCardLayout = (RelativeLayout) findViewById(R.id.insuranceCardLayout);
        insuranceCard = (TextView) findViewById(R.id.insuranceCard);

        drugstorePicturesRecycler = (SwipeMenuRecyclerView) findViewById(R.id.drugstorePicturesRecycler);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        drugstorePicturesRecycler.setLayoutManager(layoutManager4);

        drugstoreSize = (EditText) findViewById(R.id.drugstoreSize);
        prompt1 = (TextView) findViewById(R.id.prompt1);


        // The prompt watchers are attached before any user input so the hint views track the
        // fields from the first keystroke.
        initEditTextListener();

        // One dialog per image group, so each can carry its own callbacks with its own list and
        // request code.
        selectImageDialog = new SelectImageDialog(this);
        selectImageDialog1 = new SelectImageDialog(this);
        selectImageDialog2 = new SelectImageDialog(this);
        selectImageDialog3 = new SelectImageDialog(this);
        selectImageDialog4 = new SelectImageDialog(this);

        // The insurance dialog must exist before initInsuranceCard sets its callback on it.
        insuranceCardDialog = new InsuranceCardDialog(this);
        // Must run after the five dialogs above are created, since it calls setSelect on each of
        // them.
        initSelectImage();
        initInsuranceCard();
        mapLocationLayout.setOnClickListener(checkDoubleClickListener);
        insuranceCardLayout.setOnClickListener(checkDoubleClickListener);

        // The adapter's add tile opens the dialog for this group; the same pattern repeats for the
        // other four groups with their own dialogs.
        businessImgAdapter = new DrugstoreGridImageAdapter(this, new DrugstoreGridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                selectImageDialog.show();
            }
        });
        // Matches the picker limit of 1 for the business licence group, whose camera and gallery
        // both allow one image.
        businessImgAdapter.setSelectMax(1);
        businessImgRecycler.setAdapter(businessImgAdapter);

        pharmacyLicenseImgAdapter = new DrugstoreGridImageAdapter(this, new DrugstoreGridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                selectImageDialog1.show();
            }
        });
        pharmacyLicenseImgAdapter.setSelectMax(1);
        pharmacyLicenseImgRecycler.setAdapter(pharmacyLicenseImgAdapter);


        hygieneLicenseImgAdapter = new DrugstoreGridImageAdapter(this, new DrugstoreGridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                selectImageDialog2.show();
            }
        });
        hygieneLicenseImgAdapter.setSelectMax(1);
        hygieneLicenseImgRecycler.setAdapter(hygieneLicenseImgAdapter);

        chargePhotosImgAdapter = new DrugstoreGridImageAdapter(this, new DrugstoreGridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                selectImageDialog3.show();
            }
        });
        // Matches the gallery limit of 2 used for the ID photos in selectImageDialog3.
        chargePhotosImgAdapter.setSelectMax(2);
        chargePhotosImgRecycler.setAdapter(chargePhotosImgAdapter);

        drugstorePicturesAdapter = new DrugstoreGridImageAdapter(this, new DrugstoreGridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                selectImageDialog4.show();
            }
        });
        // Matches the gallery limit of 5 used for the drugstore pictures in selectImageDialog4.
        drugstorePicturesAdapter.setSelectMax(5);
        drugstorePicturesRecycler.setAdapter(drugstorePicturesAdapter);
    }

    /**
     * The dialog reuses the camera and gallery callback names: the first option shows "是" and
     * stores "0", the second shows "否" and stores "1". The submit check only needs the label to
     * differ from "请选择".
     */
    private void initInsuranceCard() {
        insuranceCardDialog.setSelect(new InsuranceCardDialog.OnSelect() {
            @Override
            public void openCamera() {
                insuranceCard.setText("是");
                insuranceCardStr = "0";
            }

            @Override
            public void openGallery() {
                insuranceCard.setText("否");
                insuranceCardStr = "1";
            }
        });
    }

    /**
     * Wires the camera and gallery callbacks of all five dialogs. Each callback passes the group's
     * current list as selectionMedia and its own request code: CHOOSE_REQUEST for the business
     * licence, then 273, 274, 275 and 276 for the pharmacy licence, hygiene licence, ID photos and
     * drugstore pictures. onActivityResult relies on these codes to pick the list. The camera
     * takes one shot per call. The first three galleries are single-select, and the last two allow
     * several images. setDrugstoreData uploads from getCompressPath, so every picker here keeps
     * compress(true).
     */
    private void initSelectImage() {
        selectImageDialog.setSelect(new SelectImageDialog.OnSelect() {
            @Override
            public void openCamera() {
                //单独拍照
                PictureSelector.create(DrugstoreAdmissionActivity.this)
                        .openCamera(chooseMode)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .enableCrop(false)
                        .compress(true)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .selectionMedia(selectList)
                        .previewEggs(false)
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void openGallery() {
                PictureSelector.create(DrugstoreAdmissionActivity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(false)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .freeStyleCropEnabled(true)
                        .selectionMedia(selectList)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });

        // Pharmacy licence group: request code 273 sends the result to selectList1 and
        // pharmacyLicenseImgAdapter.
        selectImageDialog1.setSelect(new SelectImageDialog.OnSelect() {
            @Override
            public void openCamera() {
                //单独拍照
                PictureSelector.create(DrugstoreAdmissionActivity.this)
                        .openCamera(chooseMode)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .enableCrop(false)
                        .compress(true)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .selectionMedia(selectList1)
                        .previewEggs(false)
                        .minimumCompressSize(100)
                        .forResult(273);
            }

            @Override
            public void openGallery() {
                PictureSelector.create(DrugstoreAdmissionActivity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(false)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .freeStyleCropEnabled(true)
                        .selectionMedia(selectList1)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(273);
            }
        });

        // Hygiene licence group: request code 274 sends the result to selectList2 and
        // hygieneLicenseImgAdapter.
        selectImageDialog2.setSelect(new SelectImageDialog.OnSelect() {
            @Override
            public void openCamera() {
                //单独拍照
                PictureSelector.create(DrugstoreAdmissionActivity.this)
                        .openCamera(chooseMode)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .enableCrop(false)
                        .compress(true)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .selectionMedia(selectList2)
                        .previewEggs(false)
                        .minimumCompressSize(100)
                        .forResult(274);
            }

            @Override
            public void openGallery() {
                PictureSelector.create(DrugstoreAdmissionActivity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(false)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .freeStyleCropEnabled(true)
                        .selectionMedia(selectList2)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(274);
            }
        });

        // ID photo group: request code 275, and the result goes through picked(), so this dialog
        // must set fromCamera before each launch.
        selectImageDialog3.setSelect(new SelectImageDialog.OnSelect() {
            @Override
            public void openCamera() {
                // True here makes picked() append the new shot to the photos already chosen
                // instead of replacing them.
                fromCamera = true;
                //单独拍照
                PictureSelector.create(DrugstoreAdmissionActivity.this)
                        .openCamera(chooseMode)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .enableCrop(false)
                        .compress(true)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .selectionMedia(selectList3)
                        .previewEggs(false)
                        .minimumCompressSize(100)
                        .forResult(275);
            }

            @Override
            public void openGallery() {
                // False here makes picked() replace the list with the gallery selection, which
                // starts from selectList3 as its preselection.
                fromCamera = false;
                // Multi-select with up to 2 images, the same limit the ID photo adapter was given.
                PictureSelector.create(DrugstoreAdmissionActivity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)
                        .maxSelectNum(2)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(false)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .freeStyleCropEnabled(true)
                        .selectionMedia(selectList3)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(275);
            }
        });

        // Drugstore picture group: request code 276, also routed through picked() and sharing the
        // fromCamera flag with the ID photo group.
        selectImageDialog4.setSelect(new SelectImageDialog.OnSelect() {
            @Override
            public void openCamera() {
                fromCamera = true;
                //单独拍照
                PictureSelector.create(DrugstoreAdmissionActivity.this)
                        .openCamera(chooseMode)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .enableCrop(false)
                        .compress(true)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .selectionMedia(selectList4)
                        .previewEggs(false)
                        .minimumCompressSize(100)
                        .forResult(276);
            }

            @Override
            public void openGallery() {
                fromCamera = false;
                // Multi-select with up to 5 images, the same limit as drugstorePicturesAdapter.
                PictureSelector.create(DrugstoreAdmissionActivity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)
                        .maxSelectNum(5)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(false)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .freeStyleCropEnabled(true)
                        .selectionMedia(selectList4)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(276);
            }
        });
    }

    /**
     * Shows each field's hint view only while the field is blank after trimming. For example,
     * typing "  " keeps the hint visible, and typing "a" hides it.
     */
    private void initEditTextListener() {
        problem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The field's own text is read here rather than the callback's sequence; the trim
                // makes whitespace-only input count as empty.
                if (problem.getText().toString().trim().length() > 0) {
                    prompt.setVisibility(View.GONE);
                } else {
                    prompt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same hide-or-show rule for the size field and its hint prompt1.
        drugstoreSize.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (drugstoreSize.getText().toString().trim().length() > 0) {
                    prompt1.setVisibility(View.GONE);
                } else {
                    prompt1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Dispatch for the views wired to checkDoubleClickListener; back just finishes without saving
     * anything.
     */
    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.preservation:
                getDrugstoreAdmission();
                break;
            case R.id.drugstoreAddressLayout:
                // A new CityDialog is built on every tap, with its data loaded and its callback
                // set. The chosen address updates both the label and the two address fields.
                cityDialog = new CityDialog(this, "drug");
                cityDialog.initJsonData();
                cityDialog.setSelect(new CityDialog.OnCityListener() {
                    @Override
                    public void onCity(String address) {
                        drugstoreAddress.setText(address);
                        drugStoreAddressStr = address;
                        // For example, a region "A-B-C" is stored as "ABC" here, while
                        // drugStoreAddressStr keeps "A-B-C" for the map screen.
                        drugStoreAddressDetails = address.replaceAll("-", "");
                    }
                });
                break;
            case R.id.mapLocationLayout:
                // The map screen needs both the region and the detail text, which go out as the
                // "str" and "details" extras. Otherwise a toast names whichever of the two is
                // missing, checking the region first.
                if (!StringUtils.isEmpty(drugStoreAddressStr)) {
                    if (!StringUtils.isEmpty(problem.getText().toString())) {
                        Intent intent = new Intent(DrugstoreAdmissionActivity.this, MapLocationActivity.class);
                        intent.putExtra("str", drugStoreAddressStr);
                        intent.putExtra("details", problem.getText().toString());
                        // The coordinates come back through the result code 1001 branch of
                        // onActivityResult, which does not check this request code 1000.
                        DrugstoreAdmissionActivity.this.startActivityForResult(intent, 1000);
                    } else {
                        ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请输入药店详细地址");
                    }
                } else {
                    ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请选择药店地址");
                }
                break;
            case R.id.insuranceCardLayout:
                insuranceCardDialog.show();
                break;
        }
    }

    /**
     * Checks the form in a fixed order: name, licence number, three licence images, contact name,
     * contact phone, ID photos, store phone, region, detail address, map mark, insurance choice,
     * store pictures and size. The first failing check shows its toast and stops the rest, and
     * setDrugstoreData runs only when all of them pass. Text fields count as empty after trimming,
     * and image groups count as empty when their list has no items.
     */
    private void getDrugstoreAdmission() {
        if (!StringUtils.isEmpty(drugStoreName.getText().toString().trim())) {
            if (!StringUtils.isEmpty(businessLayoutNum.getText().toString().trim())) {
                if (selectList.size() > 0) {
                    if (selectList1.size() > 0) {
                        if (selectList2.size() > 0) {
                            if (!StringUtils.isEmpty(chargeName.getText().toString().trim())) {
                                if (!StringUtils.isEmpty(chargePhone.getText().toString().trim())) {
                                    if (selectList3.size() > 0) {
                                        if (!StringUtils.isEmpty(drugstorePhone.getText().toString().trim())) {
                                            // The region, map and insurance checks compare the
                                            // labels with the placeholder strings "请选择" and
                                            // "请标记地图位置". They pass only if the layout's initial
                                            // texts match these exactly, and they fail only while
                                            // those labels are unchanged.
                                            if (!drugstoreAddress.getText().toString().equals("请选择")) {
                                                if (!StringUtils.isEmpty(problem.getText().toString().trim())) {
                                                    if (!mapLocation.getText().toString().equals("请标记地图位置")) {
                                                        if (!insuranceCard.getText().toString().equals("请选择")) {
                                                            if (selectList4.size() > 0) {
                                                                if (!StringUtils.isEmpty(drugstoreSize.getText().toString().trim())) {
                                                                    setDrugstoreData();
                                                                } else {
                                                                    ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请输入药店规模");
                                                                }
                                                            } else {
                                                                ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请选择药店图片");
                                                            }
                                                        } else {
                                                            ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请选择是否可刷医保卡");
                                                        }
                                                    } else {
                                                        ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请标记地图位置");
                                                    }
                                                } else {
                                                    ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请输入药店详细地址");
                                                }
                                            } else {
                                                ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请选择药店地址");
                                            }
                                        } else {
                                            ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请输入药店联系电话");
                                        }
                                    } else {
                                        ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请选择负责人身份证照片");
                                    }
                                } else {
                                    ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请输入负责人电话");
                                }
                            } else {
                                ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请输入负责人姓名");
                            }
                        } else {
                            ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请选择卫生许可证图片");
                        }
                    } else {
                        ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请选择药店经营许可证图片");
                    }
                } else {
                    ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请选择营业执照图片");
                }
            } else {
                ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请输入营业执照号码");
            }
        } else {
            ToastUtils.setToast(DrugstoreAdmissionActivity.this, "请输入药店名称");
        }
    }

    private void setDrugstoreData() {
        List<MultipartBody.Part> part = new ArrayList<>();
        List<MultipartBody.Part> part1 = new ArrayList<>();
        List<MultipartBody.Part> part2 = new ArrayList<>();
        List<MultipartBody.Part> part3 = new ArrayList<>();
        List<MultipartBody.Part> part4 = new ArrayList<>();
        for (LocalMedia s : selectList) {
            File file = new File(s.getCompressPath());
            RequestBody imgBody = RequestBody.create(MediaType.parse("image/*"), file);
            part.add(MultipartBody.Part.createFormData("business_img", System.currentTimeMillis() + file.getName(), imgBody));
        }
        for (LocalMedia s : selectList1) {
            File file = new File(s.getCompressPath());
            RequestBody imgBody = RequestBody.create(MediaType.parse("image/*"), file);
            part1.add(MultipartBody.Part.createFormData("business_lic_img", System.currentTimeMillis() + file.getName(), imgBody));
        }
        for (LocalMedia s : selectList2) {
            File file = new File(s.getCompressPath());
            RequestBody imgBody = RequestBody.create(MediaType.parse("image/*"), file);
            part2.add(MultipartBody.Part.createFormData("hygiene_lic_img", System.currentTimeMillis() + file.getName(), imgBody));
        }
        for (LocalMedia s : selectList3) {
            File file = new File(s.getCompressPath());
            RequestBody imgBody = RequestBody.create(MediaType.parse("image/*"), file);
            part3.add(MultipartBody.Part.createFormData("id_card", System.currentTimeMillis() + file.getName(), imgBody));
        }
        for (LocalMedia s : selectList4) {
            File file = new File(s.getCompressPath());
            RequestBody imgBody = RequestBody.create(MediaType.parse("image/*"), file);
            part4.add(MultipartBody.Part.createFormData("drug_img", System.currentTimeMillis() + file.getName(), imgBody));
        }

        // For example, latitude "30.1" and longitude "120.2" give "30.1,120.2"; the value comes
        // straight from whatever the map result stored.
        String map = latitude + "," + longitude;
        // The arguments are positional and must keep the service method's order. The full address
        // sent is the dashless region plus the trimmed detail, so "ABC" and "No. 5" give "ABCNo.
        // 5".
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postDrugStoreAdmission(drugStoreName.getText().toString().trim(),
                        businessLayoutNum.getText().toString().trim(),
                        chargeName.getText().toString().trim(),
                        chargePhone.getText().toString().trim(),
                        drugstorePhone.getText().toString().trim(),
                        drugstoreAddress.getText().toString(),
                        drugStoreAddressDetails + problem.getText().toString().trim(),
                        map,
                        insuranceCardStr,
                        drugstoreSize.getText().toString().trim(),
                        "0",
                        "1",
                        new SharedPrefreUtils().getUserId(this),
                        part, part1, part2, part3, part4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SendPhoneCode>(this) {
                    // The network call runs on the io scheduler and results are observed on the
                    // main thread, so the toast and finish here run on the UI thread.
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        super.onNext(sendPhoneCode);
                        // Only a true isData shows the server message and closes the form;
                        // otherwise the screen stays open with its entries intact.
                        if (sendPhoneCode.isData()) {
                            ToastUtils.setToast(DrugstoreAdmissionActivity.this, sendPhoneCode.getRetmsg());
                            finish();
                        }
                    }
                });
    }

    /**
     * RESULT_OK carries picker results keyed by the request codes set in initSelectImage. Result
     * code 1001 carries the map coordinates whatever the request code was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The picker result replaces the whole list rather than adding to it, except
                    // for a photo taken with the camera in cases 275 and 276. Because
                    // each picker is opened with its current list as selectionMedia, earlier picks
                    // can be kept or removed there.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    businessImgAdapter.setList(selectList);
                    businessImgAdapter.notifyDataSetChanged();
                    break;
                case 273:
                    selectList1 = PictureSelector.obtainMultipleResult(data);
                    pharmacyLicenseImgAdapter.setList(selectList1);
                    pharmacyLicenseImgAdapter.notifyDataSetChanged();
                    break;
                case 274:
                    selectList2 = PictureSelector.obtainMultipleResult(data);
                    hygieneLicenseImgAdapter.setList(selectList2);
                    hygieneLicenseImgAdapter.notifyDataSetChanged();
                    break;
                // ID photos and drugstore pictures go through picked(), so a camera shot is
                // appended while a gallery pick replaces the list.
                case 275:
                    selectList3 = picked(selectList3, data);
                    chargePhotosImgAdapter.setList(selectList3);
                    chargePhotosImgAdapter.notifyDataSetChanged();
                    break;
                case 276:
                    selectList4 = picked(selectList4, data);
                    drugstorePicturesAdapter.setList(selectList4);
                    drugstorePicturesAdapter.notifyDataSetChanged();
                    break;
            }
        } else if (resultCode == 1001) {
            // A 1001 result without an Intent is ignored, leaving the map label and the
            // coordinates unchanged.
            if (data != null) {
                longitude = data.getStringExtra("latitude");
                latitude = data.getStringExtra("longitude");
                // Changing the label away from "请标记地图位置" is what lets the map check in
                // getDrugstoreAdmission pass.
                mapLocation.setText("已标记");
            }
        }
    }

    /** A camera shot is added to the photos picked before; a gallery pick replaces them. */
    private List<LocalMedia> picked(List<LocalMedia> earlier, Intent data) {
        // The camera picker is single-shot, so in the appending case this normally holds the one
        // new photo.
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        if (!fromCamera) {
            return result;
        }
        // A new list is built from a copy of the earlier photos plus the result. For example, one
        // earlier ID photo plus one new shot gives a two-item list that the adapter then receives.
        List<LocalMedia> all = new ArrayList<>(earlier);
        all.addAll(result);
        return all;
    }

    /**
     * Runs on every resume: a non-null, non-empty night preference string switches the dark
     * overlay on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (new SharedPrefreUtils().getNight(this) != null) {
            if (new SharedPrefreUtils().getNight(this).length() > 0) {
                night(this);
            }
        }
    }

    /**
     * Static, so the overlay view and window manager are shared by every instance of this activity
     * until onDestroy clears them.
     */
    private static TextView mNightView = null;
    private static WindowManager mWindowManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any error from removing the overlay is ignored. Both fields are nulled afterwards, so
        // the next night() call builds a fresh view.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {

            }
        }
        mNightView = null;
        mWindowManager = null;
    }

    /**
     * Adds a full-window overlay whose background 0xAA000000 is black with alpha 0xAA, about 67
     * percent opaque, dimming the screen.
     */
    public static void night(Context context) {
        // The overlay view is created once and reused on later calls until the activity is destroyed.
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);
        }
        // The window manager is taken from whatever context is passed in, and the overlay is
        // attached to that context's window.
        mWindowManager = (WindowManager) context
                .getSystemService(WINDOW_SERVICE);
        // Full-screen, application-type window that is neither touchable nor focusable, so touches
        // and key input still reach the form beneath. TRANSLUCENT keeps the alpha.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        try {
            // Any exception from addView is swallowed, so night() never fails its caller.
            mWindowManager.addView(mNightView, lp);
        } catch (Exception e) {
        }

    }
}
