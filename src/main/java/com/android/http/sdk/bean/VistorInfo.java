/*
 * Serializable record of one visitor registration with plain getters and setters and no
 * validation. Most values, including the visit time and the picture address, are kept as Strings
 * exactly as set. The numeric fields vistorId, vistorNum and resultCode stay 0 when never
 * assigned.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

/**
 * 访客信息
 */
public class VistorInfo implements Serializable {

    private static final long serialVersionUID = -6097935897584377330L;
    /**
     * 车牌号
     */
    private String            busNos;
    /**
     * 聊天的会话id
     */
    private String            cid;
    /**
     * 备注
     */
    private String            remark;
    /**
     * 返回码
     */
    private int               resultCode;
    /**
     * 单号
     */
    private String            sheetNo;
    /**
     * 来访事由
     */
    private String            visitReason;
    /**
     * 来访公司
     */
    private String            vistorCompany;
    /**
     * 来访时间
     */
    private String            vistorDateTime;
    /**
     * 访客id
     */
    private long              vistorId;
    /**
     * 来访人名字
     */
    private String            vistorNames;
    /**
     * 来访人数
     */
    private int               vistorNum;
    /**
     * 访客手机号
     */
    private String            vistorPhone;
    /**
     * 访客照片地址
     */
    private String            vistorPics;

    public String getBusNos() {
        return busNos;
    }

    public void setBusNos(String busNos) {
        this.busNos = busNos;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * This result code belongs to this record itself and is distinct from the envelope code that
     * AbstractHttpPost.run reads from ReqResult.
     */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getSheetNo() {
        return sheetNo;
    }

    public void setSheetNo(String sheetNo) {
        this.sheetNo = sheetNo;
    }

    public String getVisitReason() {
        return visitReason;
    }

    public void setVisitReason(String visitReason) {
        this.visitReason = visitReason;
    }

    public String getVistorCompany() {
        return vistorCompany;
    }

    public void setVistorCompany(String vistorCompany) {
        this.vistorCompany = vistorCompany;
    }

    /**
     * Returned as the stored text; this class does no date parsing or format check.
     */
    public String getVistorDateTime() {
        return vistorDateTime;
    }

    public void setVistorDateTime(String vistorDateTime) {
        this.vistorDateTime = vistorDateTime;
    }

    public long getVistorId() {
        return vistorId;
    }

    public void setVistorId(long vistorId) {
        this.vistorId = vistorId;
    }

    public String getVistorNames() {
        return vistorNames;
    }

    public void setVistorNames(String vistorNames) {
        this.vistorNames = vistorNames;
    }

    public int getVistorNum() {
        return vistorNum;
    }

    /**
     * No range check, so zero or negative counts are stored as given.
     */
    public void setVistorNum(int vistorNum) {
        this.vistorNum = vistorNum;
    }

    public String getVistorPhone() {
        return vistorPhone;
    }

    public void setVistorPhone(String vistorPhone) {
        this.vistorPhone = vistorPhone;
    }

    public String getVistorPics() {
        return vistorPics;
    }

    public void setVistorPics(String vistorPics) {
        this.vistorPics = vistorPics;
    }

}
