/*
 * Integer codes: 0 to 3 index four home-screen pages and 10 to 13 mark image and rename actions,
 * so the two sets never share a value.
 */
package com.quameza.android.jxt.main.util;

public class ConstantValues {
    //主页交互界面
    public static final int INTERACTION_FRAGMENT_INDEX = 0;

    //主页消息界面
    public static final int MESSAGE_FRAGMENT_INDEX = 1;

    //主页电话薄界面
    public static final int CONTRACT_FRAGMENT_INDEX = 2;

    //主页设置界面
    public static final int SETTING_FRAGMENT_INDEX = 3;

    //拍照
    public static final int CAPTURE_IMAGE = 10;
    //图库
    public static final int GET_LOCAL_IMAGE = 11;
    public static final int CROP_IMAGE = 12;
    public static final int CHANGE_NAME = 13;
}
