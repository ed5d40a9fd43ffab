/*
 * Static helpers for an AMap map: animated camera moves that last ANIM_TIME milliseconds,
 * straight-line distance between two points, and distance text. The default zoom and the text
 * formatting come from MapUtils.
 */
package com.quameza.android.jxt.schoolbus.lbs;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

/**
 * 3D地图工具（与2D的MapUtils对应）
 */
public class Map3DUtils {
    private static final int ANIM_TIME = 1500; // 动画时间

    /**
     * 显示动画，把地图移到某个点，按给定的放大等级
     */
    public static void animMap(AMap aMap, LatLng latLng, float zoom) {
        // With a null callback, nothing runs when the animation ends or is cancelled.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), ANIM_TIME, null);
    }

    /**
     * 显示动画，把地图移到某个点，按当前保存的放大等级
     */
    public static void animMap(AMap aMap, LatLng latLng) {
        animMap(aMap, latLng, MapUtils.ZOOM);
    }

    /**
     * 计算两点之间的距离（米）
     */
    public static float calculateDistance(LatLng latLng1, LatLng latLng2) {
        return AMapUtils.calculateLineDistance(latLng1, latLng2);
    }

    public static String formatDistance(float distance) {
        return MapUtils.formatDistance(distance);
    }
}
