/*
 * Serializable description of one module entry (id, name, image, type, value, link URL and tag)
 * plus integer constants for module kinds. The no-argument constructor leaves every field at its
 * default. The five-argument constructor sets id, name, image, type and value but leaves linkUrl
 * null and tag 0.
 */
package com.android.http.sdk.bean;

import java.io.Serializable;

/**
 * 交流和其他模块
 */
public class InteractionModule implements Serializable {

	private static final long	serialVersionUID	= 1618481568770361154L;
	private String						moduleName;
	private String							linkUrl;
	private int							tag;
	/**
	 * This is an Integer rather than an int, so an entry made with the no-argument constructor has
	 * a null id, while the full constructor boxes its int argument.
	 */
	private Integer                           moduleId;
	
	public Integer getModuleId() {
		return moduleId;
	}

	public void setModuleId(Integer moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleImg() {
		return moduleImg;
	}

	public void setModuleImg(String moduleImg) {
		this.moduleImg = moduleImg;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getModuleValue() {
		return moduleValue;
	}

	public void setModuleValue(int moduleValue) {
		this.moduleValue = moduleValue;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * 家长助手访客id
	 */
	public static final int	VISITOR                       = 0;

	private int							moduleValue;

	private String						moduleImg;

	private int							moduleType;
	

	/**
	 * Kept alongside the full constructor so that instances can still be created with no
	 * arguments, e.g. reflectively, with all fields at their defaults.
	 */
	public InteractionModule(){};
	
	/**
	 * 包班老师中交流和其他
	 * 团队管理
	 */
	public static final int TEAM = 1;
	/**
	 * 作业
	 */
	public static final int HOMEWORK = 2;
	/**
	 * 发作业
	 */
	public static final int SENDHOMEWORK = 2;
	/**
	 * 课程表
	 */
	public static final int SCHEDULE = 3;
	/**
	 * 考勤
	 */
	public static final int ATTENDANCE = 4;
	/**
	 * 评分
	 */
	public static final int REMARK = 5;
	/**
	 * 学校通知
	 */
	public static final int SCHOOLNOTICE = 6;
	/**
	 * 班车
	 */
	public static final int CAR = 7;
	/**
	 * 成绩
	 */
	public static final int SCORE = 8;
	/**
	 * 动态
	 */
	public static final int DYNAMIC = 9;
	/**
	 * 群发
	 */
	public static final int GROUPSEND = 10;
	/**
	 * 我的孩子
	 */
	public static final int CHILD = 11;
	/**
	 * 管理层中交流和其他
	 * 签到
	 */
	public static final int SIGNIN = 15;
	/**
	 * 德育管理
	 */
	public static final int MORALMANAGE = 16;
	/**
	 * 电子校卡
	 */
	public static final int ECARD = 17;
	/**
	 * 访客
	 */
	public static final int VISTOR = 18;
	/**
	 * 短信发送
	 */
	public static final int SMSSEND = 19;
	
	/**
	 * linkUrl and tag are not parameters here, so they must be set through their setters
	 * afterwards if needed.
	 */
	public InteractionModule(int moduleId, String moduleName,
			String moduleImg, int moduleType, int moduleValue) {
		super();
		this.moduleId = moduleId; 
		this.moduleName = moduleName;
		this.moduleImg = moduleImg;
		this.moduleType = moduleType;
		this.moduleValue = moduleValue;
	}
	
}
