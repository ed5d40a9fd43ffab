/*
 * Collects string key constants, grouped by the existing comments into entry source, payment,
 * custom notification, SMS and image picker keys. As interface fields every constant is implicitly
 * public, static and final, and as a compile-time constant its value is copied into each class
 * that uses it, so changing a value needs those classes recompiled. All values are distinct, so no
 * two constants share a key.
 */
package com.quameza.android.jxt.main.model;

/**
 * 拓展
 */
public interface Extras {
    /* String Extra 请使用此key */
    String EXTRA_FROM_NOTIFICATION = "from_notification";
    /* String Extra 请使用此key  */
    String EXTRA_FROM = "from";

    /* 是否跳转至p2p聊天 */
    public static final String EXTRA_JUMP_P2P       = "EXTRA_JUMP_P2P";
    String EXTRA_CATEGORIE = "categorie";
    String EXTRA_BIllITEM = "billitem";
    String EXTRA_CARD = "bankcard";
    String EXTRA_RECHARGEORDER = "rechargeOrder";
    /**
     * Matching is exact and these values keep camel case (rechargeOrder, payName, payAmount) while
     * most other keys are lowercase, so copy a value rather than retype it.
     */
    String EXTRA_PAYNAME = "payName";
    String EXTRA_PAYAMOUNT = "payAmount";
    String EXTRA_FROM_LOCAL = "from_local";
    String EXTRA_DATA = "data";
    String EXTRA_ACCOUNT = "account";
    //自定义广播发送信息最新信息到
    String EXTRA_CUSTOM_NOTIFY_MESSAGE = "custom_notify_message";
    //自定义广播发送信息网络改变时到
    String EXTRA_CUSTOM_NOTIFY_NET = "custom_notify_net";
    String EXTRA_CUSTOM_NOTIFY_WATCH = "custom_notify_watch";
    //自定义广播发送信息健康数据改变
    String EXTRA_CUSTOM_NOTIFY_DYNAMIC = "custom_notify_dynamic";
    //出勤
    String EXTRA_CUSTOM_NOTIFY_ATTENDANCE = "custom_notify_attendance";
    //评论
    String EXTRA_CUSTOM_NOTIFY_COMMENTS = "custom_notify_comments";

    String EXTRA_CUSTOM_VISTOR = "custom_vistor";
    String EXTRA_CUSTOM_NOTIFY_ANNOUNCE = "custom_notify_announce";
    String EXTRA_CUSTOM_NOTIFY_CONTENT = "custom_notify_content";
    String EXTRA_CUSTOM_NOTIFY_HOMEWORK = "custom_notify_homework";
    String EXTRA_CUSTOM_NOTIFY_EXAMSORCE = "custom_notify_examsorce";
    /**
     * Both payment-account values share the custom_notify_ prefix with the keys above, but the
     * value of EXTRA_WEICHAT_BROADCAST does not.
     */
    String EXTRA_CUSTOM_PAYACCOUNT_PAY = "custom_notify_payaccount_pay";
    String EXTRA_CUSTOM_PAYACCOUNT_MESSAGE = "custom_notify_payaccount_msg";
    String EXTRA_WEICHAT_BROADCAST="weixin_pay_msg_broadcast";
    //短信发送号码
    String EXTRA_SMS_SEND_NUMBER = "smssendnumber";
    //短信接受者
    String EXTRA_SMS_RECEIVE = "smsreceiver";
    //短信发布范围
    String EXTRA_SMS_RECEIVERTYPE = "receiverType";
    //短信发送成员
    String EXTRA_SMS_RECEIVERMEMBERS = "receivermembers";

    String EXTRA_REFRESH_CONTACTS = "refresh_contacts";

    /**
     * 图片选择器相关参数常量定义
     */
    String EXTRA_PHOTO_LISTS = "photo_list";
    // 多选模式，单选模式
    String EXTRA_MUTI_SELECT_MODE = "muti_select_mode";
    // 多选图片数量限制
    String EXTRA_MUTI_SELECT_SIZE_LIMIT = "muti_select_size_limit";
    // 已选中的图片集合
    String EXTRA_SELECTED_IMAGE_LIST = "selected_image_list";
    // 原始图片集合
    String EXTRA_ORIG_IMAGE_LIST = "orig_image_list";
    // 缩放后的图片集合
    String EXTRA_SCALED_IMAGE_LIST = "scaled_image_list";
    // 是否需要向微信一样提供原图发送选择
    String EXTRA_NEED_SHOW_SEND_ORIGINAL = "need_show_send_original_image";
    // 预览图片
    String EXTRA_PREVIEW_CURRENT_POS = "current_pos";
    // 预览图片点击按钮提示文字
    String EXTRA_PREVIEW_IMAGE_BTN_TEXT = "preview_image_btn_text";
    // 是否支持原图功能
    String EXTRA_SUPPORT_ORIGINAL = "support_original";
    // 是否原图
    String EXTRA_IS_ORIGINAL = "is_original";
    //文件路径
    String EXTRA_FILE_PATH = "file_path";
    //是否需要裁剪
    String EXTRA_NEED_CROP="need-crop";
    /**
     * Unlike the other picker keys, EXTRA_NEED_CROP's value uses a hyphen and these two use camel
     * case, so a literal must match exactly.
     */
    String EXTRA_OUTPUTX="outputX";
    String EXTRA_OUTPUTY="outputY";

}
