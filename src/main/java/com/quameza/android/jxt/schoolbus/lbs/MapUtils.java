/*
 * Static helpers for an AMap 2D map. They build marker icons by drawing wrapped text onto a
 * resource image, move or animate the camera, and measure and format the distance between two
 * coordinates. getIcon wraps the bitmap from drawTextToBitmap in a BitmapDescriptor. animMap reads
 * the shared, mutable ZOOM field, so a write to ZOOM changes every later animation.
 */
package com.quameza.android.jxt.schoolbus.lbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.quameza.android.jxt.common.util.sys.ScreenUtil;

public class MapUtils {
    private static final int ANIM_TIME = 1500; // 动画时间
    /**
     * Zoom level used by animMap. It is public and not final, so any caller can change it for all
     * later calls.
     */
    public static float ZOOM = 17.0f; // 放大等级

    public static Bitmap drawableToBitamp(Drawable drawable) {
        // Only a BitmapDrawable works here; any other Drawable makes this cast throw
        // ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    /**
     * 在图片中显示文字
     */
    public static Bitmap drawTextToBitmap(Context context, int gResId, String gText) {
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), gResId);
        // A new ARGB_8888 bitmap of the same size is needed because a Canvas can only draw into a
        // mutable bitmap; the source image is copied into it first.
        Bitmap newBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(src, 0, 0, null);

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#2A96DA"));
        textPaint.setTextSize(ScreenUtil.dip2px(14f));
        // The text wraps to the bitmap width minus 8 px and is centred, so long text breaks into
        // several lines instead of running past the edges.
        StaticLayout sl = new StaticLayout(
                gText,
                textPaint,
                newBitmap.getWidth() - 8,
                Layout.Alignment.ALIGN_CENTER,
                1.0F,
                0.0F,
                false
        );

        // 图片上显示文字的y坐标
        int i = (newBitmap.getHeight() - sl.getHeight()) / 3;

        // The layout draws from the canvas origin, so this shift puts the text 10 px below the top
        // edge.
        canvas.translate(0, 10);
        sl.draw(canvas);
        return newBitmap;
    }


    // 设置校车图标
    public static BitmapDescriptor getIcon(Context context, int gResId, String gText) {
        return BitmapDescriptorFactory
                .fromBitmap(MapUtils.drawTextToBitmap(context,
                        gResId, gText));
    }

    /**
     * 计算两点之间的距离
     */
    public static float calculateDistance(LatLng latLng1, LatLng latLng2) {
        return AMapUtils.calculateLineDistance(latLng1, latLng2);
    }

    /**
     * 移动地图
     */
    public static void moveMap(AMap aMap, LatLng latLng) {
        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * 显示动画，把地图移到某个点
     */
    public static void animMap(AMap aMap, LatLng latLng) {
        // Animates over ANIM_TIME (1500 ms) to the point at the current ZOOM, with no completion
        // callback.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM), ANIM_TIME, null);
    }

    public static String formatDistance(float distance) {
        String distanceString = "";
        int km = 1000;
        // The distance is truncated, not rounded: 999.9 gives "999米", and 1534.7 gives 1534, then
        // 1.534, so "1.534千米".
        int meters = (int) distance;
        if (meters < km) {
            distanceString = meters + "米";
        } else {
            float kilometers = meters / 1000f;
            distanceString = kilometers + "千米";
        }
        return distanceString;
    }


}
