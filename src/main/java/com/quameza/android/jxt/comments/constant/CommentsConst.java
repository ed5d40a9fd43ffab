package com.quameza.android.jxt.comments.constant;

/***
 * 评语管理常量
 *
 */
public class CommentsConst {

    //评语
    public static final String OBJECT = "object";

    // 选择范围对应状态值
    /***
     * 1.班级内某一人
     * 2.班级内多人
     * 3.全班
     */
    public static final String SCOPE = "scope";
    public static final String USERTYPE = "userType";
    /**
     * The key string is "gradId", not "gradeId".
     */
    public static final String GRADEID = "gradId";
    public static final String CLASSID = "classId";
}
