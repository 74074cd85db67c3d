/*
 * Shows a confirmed consultation booking with an embedded AMap 2D map of the user's location, a
 * dialog for cancelling the booking, and a bottom sheet for picking a navigation app. The MapView
 * is created in onCreate before initMap reads its map, and the activity's resume, pause, destroy
 * and save-state callbacks are forwarded to it. Clicks on the three registered views all pass
 * through onClick. The guidance icon opens showMapSelectDialog, which calls gotoMapGuidance with
 * an app index; once permissions are granted, that hands the address to MapUtils. requestCancel
 * posts a request; on success it opens MainActivity with a result extra and closes this screen.
 */
package com.zenrarel.easyCorrection.psychologicalConsultation;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.zenrarel.R;
import com.zenrarel.common.ui.MainActivity;
import com.zenrarel.utils.MapUtils;

import java.util.HashMap;

/**
 * 心理咨询预约成功
 */
public class ReservationSuccessActivity extends PsychologicalDefaultActivity{

    private TextView mNameTv;
    private TextView mConsultationTimeTv;
    private TextView mConsultationPlaceTv;
    private MapView mShowPlaceMv;
    private TextView mCancelReservationTv;
    private TextView mCommunicateBeforeTv;
    private ImageView mReservationGuidaceIv;
    /**
     * Destination handed to showMapSelectDialog and from there, through gotoMapGuidance, to
     * MapUtils.
     */
    String address="";
    private String data;

    /**
     * Stays null when the layout has no mv_show_place view, so every use of it is behind a null
     * check.
     */
    private AMap aMap;//地图对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because findViewById returns null until the
        // content view exists.
        setContentView( R.layout.activity_reservation_success);

        initView();

        if (mShowPlaceMv != null){
            // MapView.onCreate has to receive savedInstanceState before getMap is called, so that
            // the map restores its state and the returned AMap is ready to configure.
            mShowPlaceMv.onCreate(savedInstanceState);
            aMap = mShowPlaceMv.getMap();
        }

        // Runs after aMap is assigned; if the map view was missing, aMap is null and initMap does
        // nothing.
        initMap();

        setTitle(getString(R.string.reservation_success_tip));
        showBackArrow();
    }


    /**
     * Styles the my-location marker, with its custom icon, border width, border colour and fill
     * colour, then turns on the location layer and sets the camera's zoom to level 15.
     */
    public void initMap(){


        if (null != aMap) {
            MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
            myLocationStyle.interval(2000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location));// 设置小蓝点的图标
            myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
            myLocationStyle.strokeColor(getResources().getColor(R.color.color_main));
            myLocationStyle.radiusFillColor(Color.parseColor("#305089E7"));
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
        }

    }

    private void initView() {

        mNameTv = findViewById(R.id.tv_name);
        mConsultationTimeTv = findViewById(R.id.tv_consultation_time);
        mConsultationPlaceTv = findViewById(R.id.tv_consultation_place);
        mShowPlaceMv = findViewById(R.id.mv_show_place);
        mCancelReservationTv = findViewById(R.id.tv_cancel_reservation);
        mCommunicateBeforeTv = findViewById(R.id.tv_communicate_before);
        mReservationGuidaceIv = findViewById(R.id.iv_reservation_guidace);
        // The activity itself is the listener, so these three views are told apart by id in
        // onClick.
        mReservationGuidaceIv.setOnClickListener(this);
        mCancelReservationTv.setOnClickListener(this);
        mCommunicateBeforeTv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShowPlaceMv != null){
            mShowPlaceMv.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView has no lifecycle of its own; each activity callback must be forwarded to it
        // or the map keeps running.
        if (mShowPlaceMv != null){
            mShowPlaceMv.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShowPlaceMv != null){
            mShowPlaceMv.onDestroy();
            // Clearing the reference makes any later callback skip the already destroyed map.
            mShowPlaceMv = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mShowPlaceMv != null){
            mShowPlaceMv.onSaveInstanceState(outState);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids other than these three fall through to the parent class's onClick.
        if (R.id.tv_cancel_reservation == id) {
            showCancelDialog();
        }else if (R.id.tv_communicate_before == id){

        }else if (R.id.iv_reservation_guidace == id){
            showMapSelectDialog(address);
        }else {
            super.onClick(v);
        }
    }

    /**
     * Replaced by a new Dialog on every showCancelDialog call; dismissCancelDialog acts only on
     * the latest one.
     */
    public Dialog cancelDialog;



    //显示取消预约提示框
    public void showCancelDialog() {
        View dialogDefineView = getLayoutInflater().inflate(R.layout.dialog_cancel_appointment, null);
        cancelDialog = new Dialog(this, R.style.AlertDialogStyle);
        cancelDialog.setContentView(dialogDefineView);
        // Both the cancel and confirm buttons close the dialog and do nothing else.
        dialogDefineView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCancelDialog();
            }
        });
        dialogDefineView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCancelDialog();
            }
        });
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        try {
            display = windowManager.getDefaultDisplay();
            // Sets the dialog body to 85% of the display width, for example 1080 px × 0.85 = 918
            // px; if this throws, the exception is printed and the dialog shows at its layout's
            // own width.
            dialogDefineView.findViewById(R.id.ll_appointment_bg).setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        cancelDialog.setCancelable(true);
        cancelDialog.setCanceledOnTouchOutside(true);
        cancelDialog.show();
    }

    /**
     * On a successful post, the result text goes to MainActivity as the "reservationResult" extra,
     * the dialog is closed, and finish removes this screen so Back does not return to a cancelled
     * booking.
     */
    public void requestCancel(){
        String url = "";
        HttpSender.post(url, new HashMap(), new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                Intent intent=new Intent(ReservationSuccessActivity.this, MainActivity.class);

                intent.putExtra("reservationResult", "取消心理（辅导员）预约成功");//传递取消预约结果
                startActivity(intent);

                dismissCancelDialog();
                finish();

            }

        });
    }


    //隐藏取消预约提示框
    public void dismissCancelDialog() {
        // The check lets this be called before any dialog exists or after it has already been
        // closed.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
    }




    //********************************************导航选择********************************************

    Dialog mExitDialog;
    /**
     * Builds a new bottom sheet on each call; the two app rows pass index 0 or 1, matching the
     * cases in gotoMapGuidance.
     */
    private void showMapSelectDialog(String address){
        mExitDialog = new Dialog(getActivity(), R.style.exit_dialog);
        //填充对话框的布局
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_new_map_select, null);
        //初始化控件
        inflate.findViewById(R.id.tv_map_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        inflate.findViewById(R.id.ll_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMapGuidance(0,address);
            }
        });


        inflate.findViewById(R.id.ll_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMapGuidance(1,address);
            }
        });

        //将布局设置给Dialog
        mExitDialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = mExitDialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // The sheet spans the full screen width; its height is two fifths of the screen height,
        // for example 2 × 2400 / 5 = 960 px, with the multiplication done first in integer math.
        p.width = d.widthPixels;
        p.height = 2*d.heightPixels/5;
        p.alpha = 9;    //透明度
        dialogWindow.setAttributes(p); // 设置生效


        mExitDialog.setCanceledOnTouchOutside(true);
        mExitDialog.setCancelable(true);
        mExitDialog.show();
    }

    //隐藏dialog
    public void dismiss() {
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
    }

    /**
     * 跳转地图导航界面
     */
    public void gotoMapGuidance(int position, String adress) {
        //申请定位、读写权限
        RequestPermissionsUtils.getInstance().request(getActivity(), new RequestPermissionsUtils.PermissionsResult() {
            @Override
            public void onSuccess() {
                // Runs only after all four requested permissions are granted; an index other than
                // 0 or 1 launches nothing but still closes the sheet.
                switch (position) {
                    case 0:
                        MapUtils.gaoDe(getActivity(), adress);
                        break;
                    case 1:
                        MapUtils.goToBaiduActivity(getActivity(), adress);
                        break;
                    default:
                        break;
                }
                dismiss();
            }

            @Override
            public void onFail() {
                // When permission is refused, a message is shown and the selection sheet stays
                // open.
                Tip.show("开启定位、读写权限失败,请打开定位权限");
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


}
