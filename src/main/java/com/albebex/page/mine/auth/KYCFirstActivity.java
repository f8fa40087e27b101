/*
 * Collects the first KYC level (name, ID number, region and document type), prefilled from intent
 * extras, then validates it and posts it to the user/kyc1 endpoint. The region and idType fields
 * are shared by the country picker result, the document-type popup and the submit path. Region 86
 * forces the ID card type and keeps the type popup closed. On a 200 reply the data and any photo
 * values go to the photo-upload screen for region 86, or to KYC2Activity otherwise, and this
 * screen finishes. Requests still pending are cancelled by tag in onDestroy.
 */
package com.albebex.page.mine.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.Base64;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.country.CommonalitySearchListInfo;
import com.albebex.page.country.CommonalitySearchListUI;
import com.albebex.page.mine.activity.UpLoadPhotoActivity;
import com.albebex.page.mine.myassets.add.LinkAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：KYC认证第一部分，基本信息填写
 */

public class KYCFirstActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;

    /**
     * No presenter backs this screen; commitLoad does its network work directly.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_kyc_first);
    }


    @Override
    protected void initEvent() {
        // The title bar's left button acts like the system back key.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_num)
    EditText etIdNum;
    @BindView(R.id.iv_isother)
    ImageView ivCoin;
    @BindView(R.id.iv_isother_up)
    ImageView ivCoinUp;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_id_type)
    TextView tvIdType;
    @BindView(R.id.rl_choose_country)
    RelativeLayout rlChooseCountry;
    @BindView(R.id.rl_idtype)
    RelativeLayout rl_idtype;

    private int idType = 1; //证件类型 1 身份证 2 护照
    /**
     * Phone area code of the chosen region. 86 is the default, and it also decides which screen
     * follows a successful submit.
     */
    private int region = 86; //地区
    String photo1 = ""; //身份证正面
    String photo2 = ""; //身份证反面  、 护照
    @Override
    protected void initView() {
        // Extras prefill the form with each value that is present. For example, region 44 with
        // idType 2 looks up the country name for 44, shows the passport label and takes the second
        // photo from the photo3 key.
        Intent intent = getIntent();
        if(intent!=null&&intent.getExtras()!=null){
            Bundle bundle = intent.getExtras();
            if(!StringUtils.isEmpty(bundle.getString("name"))){
                String name = bundle.getString("name");
                etName.setText(name);
            }
            if(!StringUtils.isEmpty(bundle.getString("id_number"))){
                String id_number = bundle.getString("id_number");
                etIdNum.setText(id_number);
            }

            // getInt returns 0 for a missing key, so 0 means no region was passed; the default 86
            // then stays and no country lookup runs.
            int region1 = bundle.getInt("region");
            if(region1 !=0){
                region = region1;
                selectorCountryName();
            }
            if(!StringUtils.isEmpty(bundle.getString("photo1"))){ //身份证正面
                photo1 = bundle.getString("photo1");
            }
            int idType1 = bundle.getInt("idType");
            // idType 1 hides ivCoin and reads the second photo from photo2. idType 2 shows ivCoin
            // and reads it from photo3, the keys commitLoad writes. Any other value leaves idType
            // and the label as they were.
            if(idType1==1 ){
                if(ivCoin!=null){
                    ivCoin.setVisibility(View.GONE);
                }
                if(ivCoinUp!=null){
                    ivCoinUp.setVisibility(View.GONE);
                }
                idType = idType1;
                tvIdType.setText(getString(R.string.kyc_id));
                if(!StringUtils.isEmpty(bundle.getString("photo2"))){//身份证反面
                    photo2 = bundle.getString("photo2");
                }
            }else if(idType1 ==2 ){
                if(ivCoin!=null){
                    ivCoin.setVisibility(View.VISIBLE);
                }
                if(ivCoinUp!=null){
                    ivCoinUp.setVisibility(View.GONE);
                }
                idType = idType1;
                tvIdType.setText(getString(R.string.kyc_passport));
                if(!StringUtils.isEmpty(bundle.getString("photo3"))){//护照
                    photo2 = bundle.getString("photo3");
                }

            }
        }
    }

    /**
     * Shows the country name for region, using a Base64 encoded JSON list bundled with the app.
     * Only zh-CN uses the Chinese list; zh-HK and ko use the English one. Any other language
     * uses the English one too.
     */
    private void selectorCountryName(){
        LogUtils.e("selectorCountryName","selectorCountryName");
        String myLanguage= LanguageUtil.getSystemLauguage();
        if(myLanguage.equals("zh-CN")){
            assetsData = FileUtils.getAssCitylist(this, "countryListCN.txt");
        }else if(myLanguage.equals("en")){
            assetsData = FileUtils.getAssCitylist(this, "countryListEN.txt");
        }else if(myLanguage.equals("zh-HK")){
            assetsData = FileUtils.getAssCitylist(this, "countryListEN.txt");
        }else if(myLanguage.equals("ko")){

            assetsData = FileUtils.getAssCitylist(this, "countryListEN.txt");//韩国显示英语显示文档
        }else{
            assetsData = FileUtils.getAssCitylist(this, "countryListEN.txt");
        }

        // The asset text is decoded to bytes and turned into a string with the platform default
        // charset. The result is parsed below as a JSON array of objects carrying phoneArea and
        // country.
        byte[] decode = Base64.decode(assetsData);
        String[] mocks = {new String(decode)};

        // mocks always holds exactly one element, so mockJson always receives the decoded text.
        if (mocks.length > 0) {
            mockJson = mocks[0];
        }

        try {
            JSONArray data_info = new JSONArray(mockJson);
            int length = data_info.length();
            // Stops at the first entry whose phoneArea equals region. optInt gives 0 for a missing
            // or non-numeric phoneArea, so such entries never match a non-zero region. If no entry
            // matches, tvCountry keeps its current text.
            for (int i = 0; i < length; i++) {
                JSONObject lists = data_info.getJSONObject(i);
                int phoneArea = lists.optInt("phoneArea");
                String country = lists.optString("country");
                if(phoneArea == region){
                    if (tvCountry!= null) {
                        tvCountry.setText(""+country);
                    }
                    return;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("selectorCountryName",e.toString());
        }


    }


    /**
     * Decoded country list text from the latest selectorCountryName call; assetsData holds the raw
     * asset content it came from.
     */
    public String mockJson;
    private String assetsData;
    /**
     * One handler serves the three clickable views that KYCFirstActivity_ViewBinding wires to it.
     */
    @OnClick({R.id.rl_choose_country,R.id.rl_idtype,R.id.tv_next})
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_idtype) {//证件类型
            // For region 86 the type is fixed to ID card, so the type popup opens only for other
            // regions.
            if(region!=86){
                initPop();
            }
        } else if (id == R.id.rl_choose_country) {//选择国家
            // Request code 310 must match the check in onActivityResult, which reads the chosen
            // country back.
            startActivityForResult(CommonalitySearchListUI.class, 310);
        } else if (id == R.id.tv_next) {//下一步
            //调接口
            if(StringUtils.isEmpty(etName.getText().toString().trim())){
                ToastUtils.showShort(getString(R.string.kyc_put_name));
                return;
            }
            if(!StringUtils.validateName(etName.getText().toString().trim())){
                ToastUtils.showShort(getString(R.string.kyc_format_name));
                return;
            }
            if(StringUtils.isEmpty(etIdNum.getText().toString().trim())){
                ToastUtils.showShort(getString(R.string.kyc_put_num));
                return;
            }
            commitLoad();
        }
    }

    /**
     * Shows the progress dialog, then posts the trimmed name and ID number together with region
     * and idType. The call is tagged with the class's simple name so onDestroy can cancel it.
     */
    private void commitLoad(){
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("name",etName.getText().toString().trim());//姓名
        map.put("region",region);//地区
        map.put("id_type",idType);//证件类型 1 身份证  2 护照
        map.put("id_number",etIdNum.getText().toString().trim());//证件号码
        OkhttpUtils.doPost(KYCFirstActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/kyc1", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Callbacks may arrive off the main thread, so dialog and view work is posted back
                // with runOnUiThread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideDialog();
                        LogUtils.e(e.getMessage());
                        ToastUtils.showShort(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so the text is kept in body for both
                // logging and parsing.
                String body = response.body().string();
                LogUtils.e("上传KYC信息(Lv1) POST /user/kyc1", body);
                try {
                    JSONObject object = new JSONObject(body);
                    // optInt gives 0 when code is missing, which leads to the error branch.
                    int code = object.optInt("code");

                    runOnUiThread(() -> {
                        hideDialog();

                        if (code == 200) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // For region 86 the photos go under photo1 and photo2, and idType is
                            // fixed at 1. Otherwise photo2 is sent under the photo3 key with the
                            // current idType, matching the keys initView reads. Example: region 1,
                            // idType 2 and photo2 "p" give photo3 "p".
                            if(region == 86){//中国跳转到身份证拍摄页面
                                intent.setClass(KYCFirstActivity.this, UpLoadPhotoActivity.class);
                                bundle.putString("photo1",""+photo1);//返回拍摄身份证正面值 //返回拍摄身份证反面值
                                bundle.putString("photo2",""+photo2);
                                bundle.putInt("idType",1);
                            }else{
                                intent.setClass(KYCFirstActivity.this, KYC2Activity.class);
                                bundle.putString("photo1",""+photo1);//返回身份证正面
                                bundle.putString("photo3",""+photo2);//返回护照
                                bundle.putInt("idType",idType);
                            }
                            // Name and ID number are forwarded untrimmed here, while the request
                            // sent trimmed values.
                            bundle.putString("name",etName.getText().toString());
                            bundle.putString("id_number",etIdNum.getText().toString());
                            bundle.putInt("region",region);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();// 关闭当前 页面
                        } else {
                            // Any other code shows the server's message field as a toast.
                            ToastUtils.showShort(object.optString("message"));
                        }
                    });
                } catch (JSONException e) {
                    // A body that is not JSON still hides the dialog and shows the parse error.
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(e.toString());
                    });
                }
            }
        });
    }


    /**
     * 设置透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. initPop sets 0.5 while the popup is
        // open, and its dismiss listener restores 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful pick from request 310 that carries data. Cancelling the picker
        // leaves region and idType as they were.
        if (requestCode == 310 && resultCode == Activity.RESULT_OK && data != null) {
            CommonalitySearchListInfo searchListInfo = (CommonalitySearchListInfo) data.getSerializableExtra("info");
            if (searchListInfo != null) {
                String country = searchListInfo.getCountry();
                String phoneArea = searchListInfo.getPhoneArea();
                if (country != null) {
                    tvCountry.setText(country);
                }
                if (phoneArea != null) {
                    // phoneArea must be a decimal integer string, because Integer.parseInt throws
                    // on anything else.
                    region = Integer.parseInt(phoneArea);
                    // Choosing 86 switches to ID card and hides ivCoin. Any other region switches
                    // to passport and shows ivCoin, replacing any type picked earlier in the
                    // popup.
                    if(phoneArea.equals("86")){
                        idType = 1;
                        tvIdType.setText(getString(R.string.kyc_id));
                        if(ivCoin!=null){
                            ivCoin.setVisibility(View.GONE);
                        }
                        if(ivCoinUp!=null){
                            ivCoinUp.setVisibility(View.GONE);
                        }
                    }else{
                        idType = 2;
                        tvIdType.setText(getString(R.string.kyc_passport));
                        if(ivCoin!=null){
                            ivCoin.setVisibility(View.VISIBLE);
                        }
                        if(ivCoinUp!=null){
                            ivCoinUp.setVisibility(View.GONE);
                        }


                    }
                }
            }
        }
    }

    /**
     * Holds the open document-type popup; the dismiss listener sets it back to null.
     */
    private PopupWindow publicPop;
    private void initPop() {
        // List order sets the mapping used in onItemClick: position 0 is ID card (idType 1) and
        // position 1 is passport (idType 2).
        List<String> date = new ArrayList<>();
        date.add(getString(R.string.kyc_id));
        date.add(getString(R.string.kyc_passport));


        View pop_view = LayoutInflater.from(this).inflate(R.layout.pop_usdt, null);

        publicPop = new PopupWindow(pop_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView listView = (ListView) pop_view.findViewById(R.id.list_tv);

        LinkAdapter linkAdapter;
        linkAdapter = new LinkAdapter(this, date);
        listView.setAdapter(linkAdapter);
        TextView tv_cancel = (TextView) pop_view.findViewById(R.id.tv_cancel);
        listView.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            idType = 1;
                            tvIdType.setText(getString(R.string.kyc_id));
                            break;
                        case 1:
                            idType = 2;
                            tvIdType.setText(getString(R.string.kyc_passport));
                            break;
                    }
                    // Tapping any row closes the popup, which also runs the dismiss listener
                    // below.
                    publicPop.dismiss();
                }
            });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicPop.dismiss();
            }
        });

        setBackgroundAlpha(0.5f);
        // The background drawable and focus let the popup also close on an outside tap or the back
        // key, besides the cancel view.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Runs on every dismissal, whether by row tap, cancel or outside touch. It restores full
        // alpha, clears publicPop, shows ivCoin and hides ivCoinUp, whichever type was chosen.
        publicPop.setOnDismissListener(() -> {
            setBackgroundAlpha(1f);
            publicPop = null;
            if(ivCoin!=null){
                ivCoin.setVisibility(View.VISIBLE);
            }
            if(ivCoinUp!=null){
                ivCoinUp.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An open popup is dismissed so its window does not outlive the activity.
        if (publicPop != null && publicPop.isShowing()) {
            publicPop.dismiss();
            publicPop = null;
        }

        // Cancels any request still in flight that carries this class's simple name as tag, the
        // tag commitLoad passes to doPost.
        OkhttpUtils.cancelCallsWithTag(KYCFirstActivity.class.getSimpleName());
    }
}
