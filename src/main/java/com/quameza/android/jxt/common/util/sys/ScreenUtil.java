/*
 * Holds the display's pixel width, height and density, read once by init, and converts dip values
 * to whole pixels with that density.
 */
package com.quameza.android.jxt.common.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸，应用启动时初始化
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    private static float density = 1f;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static int dip2px(float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10.5 dip at
        // density 1.5 gives 15.75 + 0.5 = 16.25, which becomes 16. Before init runs, density is 1,
        // so 10.5 dip gives 11.
        return (int) (dipValue * density + 0.5f);
    }
}
