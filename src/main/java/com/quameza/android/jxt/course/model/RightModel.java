/*
 * A plain data bean for one row of the timetable body: a time type, start and end times, and seven
 * cell strings from text1 to text7. RightLessonAdapter shows the times on two lines and reads each
 * cell as HTML, showing null as empty. Every field starts as null or 0 and is filled only through
 * its setter.
 */
package com.quameza.android.jxt.course.model;

/**
 * 课表右侧一行：一个节次的时段、起止时间和周一到周日七格课程（HTML 文本）
 */
public class RightModel {
    private int timeType;
    private String startTime;
    private String endTime;
    /**
     * text1 through text7 are the row's seven day cells, in order.
     */
    private String text1;
    private String text2;
    private String text3;
    private String text4;
    private String text5;
    private String text6;
    private String text7;

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public String getText4() {
        return text4;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    public String getText5() {
        return text5;
    }

    public void setText5(String text5) {
        this.text5 = text5;
    }

    public String getText6() {
        return text6;
    }

    public void setText6(String text6) {
        this.text6 = text6;
    }

    public String getText7() {
        return text7;
    }

    public void setText7(String text7) {
        this.text7 = text7;
    }
}
