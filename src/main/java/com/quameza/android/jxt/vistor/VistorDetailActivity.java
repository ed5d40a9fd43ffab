/*
 * Shows one visitor record and lets the user accept or reject it. The record comes in as the
 * "data" extra. When a non-empty "from" extra is also present, the record is fetched again by its
 * id, and a successful reply replaces it and redraws the screen. updateView fills the text fields,
 * sets the status area from the result code and rebuilds the picture slider from the
 * comma-separated picture string. The accept and reject buttons send a reply through
 * requestVistor, and a successful send redraws only the status area.
 */
package com.quameza.android.jxt.vistor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.VistorInfo;
import com.android.http.sdk.bean.VistorPic;
import com.classic.common.views.banner.BannerController;
import com.classic.common.views.banner.SliderLayout;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class VistorDetailActivity extends ToolbarActivity{

    private TextView tvVistorName;
    private TextView tvVistorReason;
    private TextView tvVistorCount;
    private TextView tvTime;
    private SliderLayout slVistorPhoto;
    private LinearLayout llVistorManage;
    private LinearLayout llVistorstatus;
    private TextView tvAccept;
    private TextView tvReject;
    private TextView tvStatus;

    private VistorInfo vistorInfo;
    private BannerController<VistorPic> bannerController;
    private List<VistorPic> picsList=new ArrayList<>();


    public static void start(Context context) {
        start(context, null);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance of this screen that is already on top of the
     * stack instead of stacking a new one. When extras is given, all of its extras are copied in.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, VistorDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_vistor_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        setToolbarTitle(getString(R.string.vistor_detail_title));


        // When "from" is set, "data" must not be null, because its visitor id is read before the
        // request is sent.
        String fromStr=getIntent().getStringExtra("from");
        vistorInfo=(VistorInfo) getIntent().getSerializableExtra("data");
        if(Util.isNotEmpty(fromStr)){
            HttpCommonServerSdk.qryVistorInfoDetail(this, vistorInfo.getVistorId(), new ActionListener<VistorInfo>() {
                @Override
                public void OK(VistorInfo obj) {
                    vistorInfo =obj;
                    updateView();
                }

                @Override
                public void ERROR(int code, String message) {

                }

                @Override
                public void HTTPERROR(int statusCode) {

                }
            });
        }

        // initView must come before updateView, because updateView writes to the fields that
        // initView looks up. This first draw uses the record from the intent, and the fetch, if
        // one was started, draws again when its reply arrives.
        initView();
        updateView();
    }

    void initView(){
        tvVistorName=(TextView)findViewById(R.id.item_vistor_name);
        tvVistorReason=(TextView)findViewById(R.id.item_vistor_subject);
        tvVistorCount=(TextView)findViewById(R.id.item_vistor_count);
        tvTime=(TextView)findViewById(R.id.item_vistor_time);
        slVistorPhoto=(SliderLayout)findViewById(R.id.vistor_content_sliderlayout);
        llVistorManage=(LinearLayout)findViewById(R.id.vistor_accept_ll);
        llVistorstatus=(LinearLayout)findViewById(R.id.vistor_status_ll);
        tvAccept=(TextView)findViewById(R.id.vistor_accept_btn);
        tvReject=(TextView)findViewById(R.id.vistor_reject_btn);
        tvStatus=(TextView)findViewById(R.id.vistor_status_btn);
    }

    void updateView(){
        if(vistorInfo!=null){
            tvVistorName.setText(vistorInfo.getVistorNames());
            tvVistorReason.setText(vistorInfo.getVisitReason());
            // Adding an empty string makes the number into text. Passing the int on its own would
            // make setText treat it as a resource id.
            tvVistorCount.setText(vistorInfo.getVistorNum()+"");
            tvTime.setText(vistorInfo.getVistorDateTime());
            updatestatus(vistorInfo.getResultCode());
            initBanner();
        }
    }

    /**
     * Result 0 shows the accept and reject buttons and wires them. Results 1 and 3 hide the
     * buttons and show the accepted message, and result 2 shows the rejected message. Any other
     * code leaves the views as they were.
     */
    void updatestatus(int result){
        if(result==0){      //允许修改
            llVistorManage.setVisibility(View.VISIBLE);
            llVistorstatus.setVisibility(View.GONE);
            tvAccept.setOnClickListener(listener);
            tvReject.setOnClickListener(listener);
        }else if(result==1||result==3){     //同意
            llVistorManage.setVisibility(View.GONE);
            llVistorstatus.setVisibility(View.VISIBLE);
            tvStatus.setText("您已同意本次访客请求");

        }else if(result==2){    //拒绝
            llVistorManage.setVisibility(View.GONE);
            llVistorstatus.setVisibility(View.VISIBLE);
            tvStatus.setText("您已拒绝本次访客请求");
        }
    }

    private void initBanner() {
        if(vistorInfo!=null&&!Util.isEmpty(vistorInfo.getVistorPics())){
            slVistorPhoto.setVisibility(View.VISIBLE);
            // A redraw after the detail reply starts the list anew.
            picsList.clear();

            // For example, "a.jpg,b.jpg" gives two entries and "a.jpg" gives one. split also drops
            // trailing empty pieces, so "a.jpg," gives one entry.
            if(vistorInfo.getVistorPics().indexOf(",")!=-1){
                String[] pics=vistorInfo.getVistorPics().split(",");
                for (String picurl:pics){
                    picsList.add(new VistorPic(picurl));
                }

            }else{
                picsList.add(new VistorPic(vistorInfo.getVistorPics()));
            }

            if (picsList == null || picsList.size() < 1) {
                return;
            }

            // The controller is built only once, around picsList. Later redraws refill that same
            // list object and call start only when there are at least two pictures.
            if (bannerController == null) {
                bannerController = new BannerController<>(this, slVistorPhoto, picsList)
                        .setTransformer(SliderLayout.Transformer.Default)
                        .apply();
            } else if (picsList.size() > 1) {
                bannerController.start();
            }
        }else{
            slVistorPhoto.setVisibility(View.GONE);
        }
    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.vistor_accept_btn:
                    requestVistor(1);
                    break;

                case R.id.vistor_reject_btn:
                    requestVistor(2);
                    break;
            }
        }
    };

    /**
     * result is 1 for accept and 2 for reject. The same value goes to updatestatus when the server
     * reports success.
     */
    void requestVistor(final int result){
        DialogMaker.showProgressDialog(VistorDetailActivity.this, getString(R.string.empty));
        HttpCommonServerSdk.replyVistor(this, vistorInfo.getVistorId(), result, new ActionListener<String>() {
            @Override
            public void OK(String obj) {
                DialogMaker.dismissProgressDialog();
                updatestatus(result);
            }

            // A server error keeps the buttons showing and shows a toast. An HTTP error only
            // closes the progress dialog.
            @Override
            public void ERROR(int code, String message) {
                DialogMaker.dismissProgressDialog();
                Util.showToast(VistorDetailActivity.this, "提交失败");
            }

            @Override
            public void HTTPERROR(int statusCode) {
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
