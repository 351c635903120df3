/*
 * Reports the device position as [longitude, latitude] to an OnLocationListener. getLocationByGPS
 * checks that the GPS provider is enabled and shows a toast if it is not. Otherwise it reports the
 * last known location from the best provider that matches getCriteria, then registers
 * locationListener for GPS updates. Every result, including null for "no fix", goes through
 * noticLocation. stopLocation unregisters the listener using the LocationManager that
 * getLocationByGPS stored, so it does nothing if GPS was never started.
 */
package com.ixritia.mylibrary.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

/**
 * 获取当前 GPS 定位坐标，结果通过 OnLocationListener 回调
 */
public class GetLocationUtil {
    private static final String TAG = "GpsActivity";
    /**
     * Set by getLocationByGPS; read by stopLocation and onProviderEnabled.
     */
    private LocationManager lm;

    private Context context;
    private OnLocationListener onLocationListener;
	/**
	 * 构成函数，相关参数初始化
	 * @param context 上下文环境
	 * @param oll 定位回调接口
	 */
    public GetLocationUtil(Context context, OnLocationListener oll) {
        this.context = context;
        this.onLocationListener = oll;
    }
    /**
     * 开启定位，当onLocationListener有值时，回调当前及之后变更的定位坐标
     */
    public void getLocationByGPS() {
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With GPS off, the only effect is the toast: no callback is made and no listener is
        // registered.
        if (!gpsEnabled) {
            Toast.makeText(context, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
        } else {
            //为获取地理位置信息时设置查询条件
            String bestProvider = lm.getBestProvider(getCriteria(), true);

            // The best provider may not be GPS, so the first fix can come from another provider
            // while later updates come only from GPS; a null last location is reported as null.
            Location location = lm.getLastKnownLocation(bestProvider);     //获取最后的地址信息
            noticLocation(location);

            //monitor currently provider new location
            //if the provider location has some change, it will call this function
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
        }
    }

    /**
     * 停止定位，页面销毁时调用，注销getLocationByGPS注册的监听
     */
    public void stopLocation() {
        if (lm != null) {
            lm.removeUpdates(locationListener);
        }
    }

    /**
     * 回调监听 定位信息
     *
     * @param location
     */
    private void noticLocation(Location location) {
        // Without a listener, nothing is reported or logged.
        if (onLocationListener != null) {
            if (location == null){
                onLocationListener.locationResult(null);
            }else{
                // Longitude comes first, e.g. lon 116.4, lat 39.9 gives [116.4, 39.9].
                onLocationListener.locationResult(new double[]{location.getLongitude(), location.getLatitude()});
            }
            if (location != null){
                MLogUtil.e(TAG, "设备位置信息\n\n经度：" + location.getLongitude() + "\n纬度：" + location.getLatitude());
            }else{
                MLogUtil.e(TAG, "设备位置信息\n\n经度：null");
            }
        }
    }

    ////////////////////////////定位监听///////////////////////////////////////////////

    /**
     * 位置监听设置
     */
    private LocationListener locationListener = new LocationListener() {
        /**
         * GPS状态变化时触发
         */
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status codes other than these three are ignored.
            switch (status) {
                //GPS状态为可见时 //
                case LocationProvider.AVAILABLE:
                    Log.i(TAG, "当前GPS状态为可见状态");
                    break;
                //GPS状态为服务区外时 //
                case LocationProvider.OUT_OF_SERVICE:
                    Log.i(TAG, "当前GPS状态为服务区外状态");
                    break;
                //GPS状态为暂停服务时 //
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.i(TAG, "当前GPS状态为暂停服务状态");
                    break;
            }
        }

        /**
         * GPS开启时触发
         */
        public void onProviderEnabled(String provider) {
            // When a provider is re-enabled, its cached location, possibly null, is reported at
            // once.
            Location location = lm.getLastKnownLocation(provider);
            noticLocation(location);
        }

        /**
         * GPS禁用时触发
         */
        public void onProviderDisabled(String provider) {
            // Null tells the caller there is no usable fix while the provider is off.
            noticLocation(null);
        }

        /**
         * 位置信息变化时触发
         */
        public void onLocationChanged(Location location) {
            // Each update is passed to the callback before it is logged.
            noticLocation(location);
            Log.i(TAG, "时间：" + location.getTime());
            Log.i(TAG, "经度：" + location.getLongitude());
            Log.i(TAG, "纬度：" + location.getLatitude());
            Log.i(TAG, "海拔：" + location.getAltitude());
        }
    };

    /**
     * Logs GPS engine start, stop and first-fix events; other event codes fall through silently.
     */
    GpsStatus.Listener listener = new GpsStatus.Listener() {
        public void onGpsStatusChanged(int event) {
            switch (event) {
                //第一次定位//
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    MLogUtil.i(TAG, "第一次定位");
                    break;
                //定位启动 //
                case GpsStatus.GPS_EVENT_STARTED:
                    MLogUtil.i(TAG, "定位启动");
                    break;
                //定位结束 //
                case GpsStatus.GPS_EVENT_STOPPED:
                    MLogUtil.i(TAG, "定位结束");
                    break;
            }
        }
    };

    /**
     * 返回查询条件
     *
     * @return
     */
    private Criteria getCriteria() {
        // These criteria prefer fine accuracy at low power with no cost, speed, bearing or
        // altitude; they only choose the provider for the initial last-known location.
        Criteria criteria = new Criteria();
        //设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细//
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //设置是否要求速度//
        criteria.setSpeedRequired(false);
        // 设置是否允许运营商收费//
        criteria.setCostAllowed(false);
        //设置是否需要方位信息
        criteria.setBearingRequired(false);
        //设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        return criteria;
    }

    /**
     * 定位结果回调接口
     */
    public interface OnLocationListener {
        /**
         * 回调定位结果，当location为null时，表示定位结果为无，反之即返回结果信息
         * locationResult[lon,lat]
         *
         * @param locationResult
         */
        public void locationResult(double[] locationResult);
    }
}
