/*
 * Shows a weather detail screen. It hides the shared header, fills city, weather, temperature and
 * an air-quality grade from a WeatherBean passed in the launching intent, and closes when the exit
 * icon is tapped. init runs once from onCreate, after ButterKnife binding, because it writes to
 * the bound views.
 */
package com.qualarex.ssoctrun.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.ssoctrun.entity.bean.WeatherBean;
import com.qualarex.vlibrary.utils.UtilSP;

public class WeatherDetailActivity extends BaseActivity {
    @BindView(R.id.tv_weather_locate)
    TextView tvWeatherLocate;
    @BindView(R.id.tv_weather_state)
    TextView tvWeatherState;
    @BindView(R.id.tv_weather_temperature)
    TextView tvWeatherTemperature;
    @BindView(R.id.tv_weather_quality)
    TextView tvWeatherQuality;
    @BindView(R.id.im_weather_exit)
    ImageView imExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_detail);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Fills the views in order: the saved city first; then, only if the intent carries a bean, its
     * city, weather, temperature and PM2.5 grade overwrite what was set; views the bean gives
     * nothing for are left unset.
     */
    private void init() {
        // 不显示头布局
        setHeadVisibility(View.GONE);
        // 显示默认城市
        String city = (String) UtilSP.get(mContext, "city", "苏州市");
        // The saved city only stays on screen when the intent carries no bean; otherwise the
        // bean's city replaces it.
        tvWeatherLocate.setText(city == null ? "--" : city);
        WeatherBean weatherBean = (WeatherBean) getIntent().getSerializableExtra("weather_res");
        if (weatherBean != null) {
            tvWeatherLocate.setText(weatherBean.getCurrentCity() == null ? "--" : weatherBean.getCurrentCity());
            if (weatherBean.getWeatherData() != null) {
                WeatherBean.WeatherDataBean weatherDataBean = weatherBean.getWeatherData();
                tvWeatherState.setText(weatherDataBean.getWeather() == null ? "--" : weatherDataBean.getWeather());
                if (!TextUtils.isEmpty(weatherDataBean.getDate())) {
                    // Takes the text after the first full-width colon and drops ')', e.g. "x：26℃)"
                    // gives "26℃"; the date must contain that colon, or split yields no element at
                    // index 1.
                    String temp = weatherDataBean.getDate().split("：")[1].replace(")", "");
                    tvWeatherTemperature.setText(temp);
                }
            }

            if (!TextUtils.isEmpty(weatherBean.getPM25())) {
                // PM2.5 arrives as text and must hold a plain integer for parseInt.
                int pm25 = Integer.parseInt(weatherBean.getPM25());
                handlePM25(pm25);
            } else {
                tvWeatherQuality.setText("-");
            }
        }
    }

    /**
     * Grades PM2.5 by half-open bands [0,35), [35,75), [75,115), [115,150) and [150,250); e.g. 80
     * gives 轻度污染, and 250 or more lands in the last branch.
     */
    private void handlePM25(int pm25) {
        if (pm25 >= 0 && pm25 < 35) {
            tvWeatherQuality.setText("优");
        } else if (pm25 >= 35 && pm25 < 75) {
            tvWeatherQuality.setText("良");
        } else if (pm25 >= 75 && pm25 < 115) {
            tvWeatherQuality.setText("轻度污染");
        } else if (pm25 >= 115 && pm25 < 150) {
            tvWeatherQuality.setText("中度污染");
        } else if (pm25 >= 150 && pm25 < 250) {
            tvWeatherQuality.setText("重度污染");
        } else {
            tvWeatherQuality.setText("严重污染");
        }
    }


    @OnClick(R.id.im_weather_exit)
    public void onViewClicked() {
        finish();
    }
}
