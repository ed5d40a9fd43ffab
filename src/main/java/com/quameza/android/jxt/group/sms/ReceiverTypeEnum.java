package com.quameza.android.jxt.group.sms;

/**
 * 短信接收对象类型（发送时的 objType）
 */
public enum ReceiverTypeEnum {
    TEACHER(1, "老师"),
    STUDENT(2, "学生"),
    DEPARTMENT(3, "部门"),
    CLASS(5, "班级"),
    ALLSTUDENTS(7, "全校学生");

    private int value;
    private String name;

    ReceiverTypeEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    /**
     * 类型对应的名称，未知类型为“全体”
     */
    public static String getName(int objType) {
        for (ReceiverTypeEnum type : values()) {
            if (type.value == objType) {
                return type.name;
            }
        }
        return "全体";
    }
}
