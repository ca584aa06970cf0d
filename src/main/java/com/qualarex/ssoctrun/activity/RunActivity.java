/*
 * Tracks one run or ride on a map, with the intent flag deciding whether tracking starts at launch
 * or the screen waits on a start button that opens a selection dialog. While tracking, each
 * successful location fix is appended to the shared PathRecord point list and to the polyline
 * options. A two-second timer sums that same list to refresh the kilometre label. Stopping needs
 * at least 100 metres: it requests a map screenshot, and only once the screenshot file exists is
 * the record built into a bean and passed to the finished screen.
 */
package com.qualarex.ssoctrun.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.database.RecordDB;
import com.qualarex.ssoctrun.database.constant.RecordConstant;
import com.qualarex.ssoctrun.entity.PathRecord;
import com.qualarex.ssoctrun.entity.bean.RunRecordBean;
import com.qualarex.ssoctrun.utils.CommonUtils;
import com.qualarex.ssoctrun.utils.MapUtil;
import com.qualarex.ssoctrun.utils.MusicPlayer;
import com.qualarex.ssoctrun.utils.SDCardHelper;
import com.qualarex.ssoctrun.widget.dialog.ExchangeDialog;
import com.qualarex.ssoctrun.widget.dialog.SelectRunDialog;
import com.qualarex.vlibrary.utils.ToastUtil;
import com.qualarex.vlibrary.utils.UtilSP;
import com.qualarex.vlibrary.widgets.LoadDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the map's location source, the location client's listener, the screenshot listener and
 * the exit dialog's confirm listener, so all of these callbacks arrive on this activity's fields.
 */
public class RunActivity extends BaseActivity implements LocationSource, AMapLocationListener, AMap.OnMapScreenShotListener, ExchangeDialog.OnConfirmClickListener {

    private static final String TAG = RunActivity.class.getSimpleName();
    public static final String INTENT_FLAG = "run";
    public static final int FLAG_RUN = 1;
    public static final int FLAG_RIDE = 2;
    /**
     * Holds FLAG_RUN or FLAG_RIDE from the launching intent, or -1 when the extra is absent; -1 is
     * the idle state, and most branches below test against it.
     */
    public int from_flag = FLAG_RUN;
    private Context mContext;
    private String mScreenPath;
    private RecordDB mRecordDB;
    private String mUUID;
    private long mStartTime;
    private Timer timer;
    private long mEndTime;
    private List<TraceLocation> mTraceLocationList = new ArrayList<TraceLocation>();
    private List<TraceOverlay> mTraceOverlayList = new ArrayList<TraceOverlay>();
    private PolylineOptions mPolylineOptions;
    private TraceOverlay mTraceOverlay;
    private PathRecord mPathRecord;
    /**
     * Last text written to the kilometre label, so the timer calls setText only when the
     * two-decimal value changes.
     */
    private String mLastDistance;
    private Polyline mPolyline;
    @BindView(R.id.mv_mapView)
    MapView mMapView;
    @BindView(R.id.tv_kilometre)
    TextView tvKilometre;
    @BindView(R.id.c_duration)
    Chronometer cDuration;
    @BindView(R.id.iv_run)
    ImageView ivRun;
    private OnLocationChangedListener mOnLocationChangeListener;
    private AMapLocationClient mLocationClient;
    private AMap mAMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run);
        ButterKnife.bind(this);
        // Order matters: init sets from_flag and mContext before initView and initPolyline read
        // them, and initMap must create mAMap before initRecord calls clear on it.
        init();
        initView(savedInstanceState);
        initMap();
        initPolyline();
        initRecord();
    }

    private void init() {
        // A missing extra gives -1, so no start sound plays and the screen stays idle.
        from_flag = getIntent().getIntExtra(INTENT_FLAG, -1);
        MusicPlayer musicPlayer = MusicPlayer.getInstance();
        if (from_flag == FLAG_RUN) {
            musicPlayer.startPlay(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.run_start).toString());
        } else if (from_flag == FLAG_RIDE) {
            musicPlayer.startPlay(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ride_start).toString());
        }
        mUUID = CommonUtils.getUUID();
        mContext = this;
        // Screenshot target in the app's private files directory; onMapScreenShot deletes and
        // rewrites it on each stop.
        mScreenPath = getFilesDir() + "/screenShop.png";
    }

    private void initView(Bundle savedInstanceState) {
        getIvTitleRight().setImageResource(R.mipmap.voice_enable);
        getIvTitleRight().setVisibility(View.VISIBLE);
        getTvTitleMiddle().setText(R.string.run);
        if (from_flag == -1) {
            ivRun.setImageResource(R.mipmap.run_start);
        } else {
            ivRun.setImageResource(R.mipmap.run_end);
            cDuration = (Chronometer) this.findViewById(R.id.c_duration);
            // The chronometer counts up from now, and mStartTime takes wall-clock time for the
            // record's duration; both start only when tracking begins at launch.
            cDuration.setBase(SystemClock.elapsedRealtime());
            cDuration.setFormat("%s");
            cDuration.start();
            mStartTime = System.currentTimeMillis();
        }
        mMapView.onCreate(savedInstanceState);
        if (from_flag != -1) {
            // Fires at once and then every 2000 ms on a background thread. Each tick posts to the
            // UI thread before touching views. The timer is cancelled in onDestroy.
            timer = new Timer();
//            计时器
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            // Metres summed over the path, divided by 1000 and shown to two
                            // decimals, e.g. 1234.5 m shows as 1.23. mPathRecord is created later
                            // in onCreate, but this runnable is queued on the UI thread and cannot
                            // run until onCreate returns.
                            String totalDistance = decimalFormat.format(getDistance(mPathRecord.getPathLine()) / 1000.0);
                            if (!totalDistance.equals(mLastDistance)) {
                                tvKilometre.setText(totalDistance);
                                mLastDistance = totalDistance;
                            }
                        }
                    });
                }
            }, 0, 2000);
        }

    }

    private void initMap() {
//        初始化高德地图控制器
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.setLocationSource(this);// 设置定位监听
            mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            // 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
            mAMap.setMyLocationStyle(new MyLocationStyle().myLocationType(1));
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        }
//        初始化路径控制器
        mTraceOverlay = new TraceOverlay(mAMap);
    }

    private void initPolyline() {
        // Accumulates every accepted location point in arrival order; drawLine builds the drawn
        // route from these points.
        mPolylineOptions = new PolylineOptions();
        mPolylineOptions.width(30f);
        mPolylineOptions.color(ContextCompat.getColor(mContext, R.color.main_under_text_selected));
//        绘制线段
        PolylineOptions mTraceoptions = new PolylineOptions();
        mTraceoptions.width(40f);
        //为polyline设置纹理
        mTraceoptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line));
    }


    @OnClick(R.id.iv_run)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_run:
                // On the idle screen the button opens the run or ride selector; while tracking,
                // the same button tries to stop.
                if (from_flag == -1) {
                    showSelectDialog();
                } else {
                    stopRun();
                }
                break;
        }
    }

    private void initRecord() {
        // Passing true clears the map's overlays but keeps the my-location layer, so the position
        // marker survives a fresh record.
        mAMap.clear(true);
        if (mPathRecord != null) {
            mPathRecord = null;
        }
        mPathRecord = new PathRecord();
        // The record date is the session start formatted to the minute by getCurrDate.
        mPathRecord.setDate(getCurrDate(mStartTime));

    }

    private void showSelectDialog() {
        SelectRunDialog dialog = new SelectRunDialog(this);
        dialog.show();
    }

    private void stopRun() {
        // Fewer than 100 summed metres only shows a toast, and tracking, the timer and the
        // chronometer keep running.
        if (getDistance(mPathRecord.getPathLine()) < 100) {
            ToastUtil.shortToast(mContext, R.string.less_than_100);
        } else {
            cDuration.stop();
            // The end time is taken here, before the screenshot request, and saveRecord reads it
            // later.
            mEndTime = System.currentTimeMillis();
            // The screenshot callback saves the record once the screenshot file is written.
            mAMap.getMapScreenShot(this);
            // The loading dialog stays up until stopRecord or the screenshot failure branch
            // dismisses it.
            LoadDialog.show(mContext);
        }
    }

    /**
     * 保存记录
     */
    private void stopRecord() {
        LoadDialog.dismiss(mContext);
        mTraceOverlayList.add(mTraceOverlay);
        saveRecord(mPathRecord.getPathLine(), mPathRecord.getDate());
    }

    /**
     * 组装记录
     *
     * @param list 轨迹点集合
     * @param time 日期
     */
    private void saveRecord(List<AMapLocation> list, String time) {
        // An empty path only shows a toast and the activity stays. From stopRun this is not
        // reached, because 100 metres needs at least two points.
        if (list != null && list.size() != 0) {
            String startpoint = aMapLocationToString(list.get(0));
            String endpoint = aMapLocationToString(list.get(list.size() - 1));
            // A fixed locale keeps the point as decimal separator, so the formatted text parses back.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // Duration in seconds to two decimals, e.g. a span of 754321 ms gives 754.32.
            double totalduration = Double.parseDouble(df.format((mEndTime - mStartTime) / 1000f));
            // Kilometres to two decimals, e.g. 3456.7 m gives 3.46.
            float totaldistance = Float.parseFloat(df.format(getDistance(mPathRecord.getPathLine()) / 1000.0));
            // km/h from the rounded kilometres over the raw span in hours, e.g. 3.46 km over
            // 1800000 ms (0.5 h) gives 6.92.
            double totalspeed = totaldistance / ((mEndTime - mStartTime) / 1000f / 3600f);
            // The member id is read from shared preferences, with an empty string when none is
            // stored.
            String memberid = (String) UtilSP.get(mContext, "memberId", "");
            RunRecordBean record = new RunRecordBean();
            record.setId(mUUID);
            record.setStartPoint(startpoint);
            record.setEndPoint(endpoint);
            record.setTotalDistance(Double.parseDouble(df.format(totaldistance)));
            record.setTotalDuration(Double.parseDouble(df.format(totalduration)));
            // Distance in km times 60 times 1.036, e.g. 3.46 gives 215.0736, stored as 215.07.
            record.setTotalConsumption(Double.parseDouble(df.format(totaldistance * 60 * 1.036)));
            // Whole kilometres rounded half up, e.g. 3.46 gives 3 and 2.5 gives 3.
            record.setTotalIntegral(new BigDecimal(totaldistance + "").setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
            record.setAverageSpeed(Double.parseDouble(df.format(totalspeed)));
            record.setMemberId(memberid);
            record.setCreatedDate(time);
            Intent intent = new Intent(this, RunFinishedActivity.class);
            intent.putExtra("run_finished", RunFinishedActivity.FLAG_FROM_RUN);
            intent.putExtra("run", record);
            startActivity(intent);
            // Finishing removes this screen, so back from the finished screen does not return to a
            // stopped session.
            finish();
        } else {
            ToastUtil.shortToast(this, getString(R.string.record_null));
        }
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        // The null check makes repeated activate calls reuse one client; deactivate nulls it, so
        // the next activate builds a fresh client. Fixes are requested in high-accuracy mode every
        // 2000 ms.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // 设置定位监听
        mOnLocationChangeListener = onLocationChangedListener;
        // The map calls activate after setMyLocationEnabled(true) in initMap, which is what starts
        // location updates.
        startLocation();
    }

    @Override
    public void deactivate() {
        // 销毁定位客户端
        mOnLocationChangeListener = null;
        // The client is stopped and destroyed before the field is cleared, so no further fixes
        // reach onLocationChanged.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mOnLocationChangeListener != null && aMapLocation != null) {
            // Fixes with a non-zero error code are dropped, so a failed fix neither moves the
            // camera nor adds to the path or distance.
            if (aMapLocation.getErrorCode() == 0) {
                mOnLocationChangeListener.onLocationChanged(aMapLocation);
                LatLng myLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(myLocation));
//                添加路线
                mPathRecord.getPathLine().add(aMapLocation);
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                mPolylineOptions.add(latLng);
                mTraceLocationList.add(MapUtil.parseTraceLocation(aMapLocation));
                drawLine();

            }
        }
    }

    /**
     * 绘制走过的轨迹路线
     */
    private void drawLine() {
        // The first polyline is added only once two points exist. After that, each call removes
        // the previous polyline and adds the full point list again, so every fix redraws the whole
        // route.
        if (mPolylineOptions.getPoints().size() > 1) {
            if (mPolyline != null) {
                mPolylineOptions.setPoints(mPolylineOptions.getPoints());
            } else {
                mPolyline = mAMap.addPolyline(mPolylineOptions);
            }
        }
        if (mPolyline != null) {
            mPolyline.remove(); // 清除轨迹重新绘制
        }

// 绘制走过的实际轨迹
        mPolylineOptions.visible(true);
        mPolyline = mAMap.addPolyline(mPolylineOptions);
        PolylineOptions newpolyline = new PolylineOptions();
        mPolyline = mAMap.addPolyline(newpolyline.addAll(mPolylineOptions.getPoints()));

    }


    /**
     * 检测数据库是否可用
     */
    private void checkDB() {
        if (mRecordDB == null) {
            mRecordDB = new RecordDB(this);
        }
        if (!new File(RecordConstant.DB_PATH).exists()) {
            mRecordDB.open();
        }
    }

    /**
     * 计算行程距离
     *
     * @param list 轨迹点集合
     * @return 距离
     */
    private float getDistance(List<AMapLocation> list) {
        float distance = 0;
        if (list == null || list.size() == 0) {
            return distance;
        }
        // Adds the straight-line metres between each pair of consecutive points, e.g. points 40 m
        // and then 70 m apart give 110. A single point gives 0 because the loop runs size minus
        // one times.
        for (int i = 0; i < list.size() - 1; i++) {
            AMapLocation firstpoint = list.get(i);
            AMapLocation secondpoint = list.get(i + 1);
            LatLng firstLatLng = new LatLng(firstpoint.getLatitude(),
                    firstpoint.getLongitude());
            LatLng secondLatLng = new LatLng(secondpoint.getLatitude(),
                    secondpoint.getLongitude());
            double betweenDis = AMapUtils.calculateLineDistance(firstLatLng,
                    secondLatLng);
            distance = (float) (distance + betweenDis);
        }
        return distance;
    }

    /**
     * 获取总用时
     *
     * @return 总用时
     */
    private String getDuration() {
        return String.valueOf(mEndTime - mStartTime / 1000f);
    }

    /**
     * 获取平均速度
     *
     * @param distance 路程
     * @return 速度
     */
    private String getAverage(float distance) {
        return String.valueOf((int) (distance / (mEndTime - mStartTime)));
    }

    /**
     * 将轨迹所有的点连接起来
     *
     * @param list 点集合
     * @return 返回所有点
     */
    private String getPathLineString(List<AMapLocation> list) {
        if (list == null || list.size() == 0) {
            return "";
        }
        // Every point's text is followed by a semicolon, so two points give "a;b;" with a trailing
        // separator.
        StringBuffer pathline = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            AMapLocation location = list.get(i);
            String locationString = aMapLocationToString(location);
            pathline.append(locationString).append(";");
        }
        return pathline.toString();
    }

    /**
     * 记录经纬度坐标信息
     *
     * @param location 地点
     * @return 返回经纬度，时间等信息
     */
    private String aMapLocationToString(AMapLocation location) {
        // Six comma-separated fields in a fixed order: latitude, longitude, provider, fix time,
        // speed and bearing. saveRecord uses this text for the start and end points.
        StringBuffer locString = new StringBuffer();
        locString.append(location.getLatitude()).append(",");
        locString.append(location.getLongitude()).append(",");
        locString.append(location.getProvider()).append(",");
        locString.append(location.getTime()).append(",");
        locString.append(location.getSpeed()).append(",");
        locString.append(location.getBearing());
        return locString.toString();
    }

    /**
     * 获取总共走过的路程长度
     */
    private int getTotalDistance() {
        int distance = 0;
        // Sums the distance of each overlay collected into the list when a record is saved.
        for (TraceOverlay to : mTraceOverlayList) {
            distance += to.getDistance();
        }
        return distance;
    }

    /**
     * 转换时间戳为日期
     */
    private String getCurrDate(long time) {
        // Formats to minute precision, e.g. yyyy-MM-dd HH:mm, using Locale.CHINA.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return formatter.format(new Date(time));
    }

    //**************************** LiftCycle ************************
    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive each lifecycle call of the activity, so onResume, onPause,
        // onSaveInstanceState and onDestroy are all forwarded.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only tracking sessions create a timer, so an idle screen has none to cancel.
        if (timer != null) {
            timer.cancel();
        }
        mMapView.onDestroy();
    }

    @Override
    public void onLeftClick(View v) {
        // While tracking, both the title back arrow and the back key ask for confirmation; the
        // idle screen leaves normally.
        if (from_flag != -1) {
            showExitConfirmDialog();
        } else {
            super.onLeftClick(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Returning true consumes the back key, so the activity does not close until the dialog is
        // confirmed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (from_flag != -1)) {
            showExitConfirmDialog();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void showExitConfirmDialog() {
        ExchangeDialog exchangeDialog = new ExchangeDialog(this, this);
        if (from_flag == FLAG_RUN) {
            exchangeDialog.setMessage(getString(R.string.exit_run_confirm));
        } else if (from_flag == FLAG_RIDE) {
            exchangeDialog.setMessage(getString(R.string.exit_ride_confirm));
        }
        exchangeDialog.show();
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // Confirming discards the session without saving and opens MainActivity in its place.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    //地图截图回调接口
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // A file left from an earlier run is removed first, so only this save can make it exist.
        new File(mScreenPath).delete();
        SDCardHelper.saveBitmapToSDCard(mScreenPath, bitmap);
        // Success is judged by the file existing at the path.
        if (new File(mScreenPath).exists()) {
            stopRecord();
        } else {
//保存截图失败
            ToastUtil.shortToast(mContext, R.string.screen_fail);
            LoadDialog.dismiss(mContext);
        }
    }

    /**
     * The overload with a status code is left empty, so saving is driven only by the
     * single-argument callback.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
    }
}
