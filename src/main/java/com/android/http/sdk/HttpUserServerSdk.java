/*
 * Static entry points for login, profile, password and school-directory commands. Each method
 * builds one action from its arguments and listener and starts it on a new Thread, returning at
 * once with no value. Calls are independent of each other here.
 */
package com.android.http.sdk;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.ClassStudent;
import com.android.http.sdk.bean.Login;
import com.android.http.sdk.bean.UserInfo;
import com.android.http.sdk.face.userServer.ForgetPwdNewPwdAction;
import com.android.http.sdk.face.userServer.ForgetPwdReqAction;
import com.android.http.sdk.face.userServer.LoginAction;
import com.android.http.sdk.face.userServer.QryClassStudentAction;
import com.android.http.sdk.face.userServer.QryGradeClassesAction;
import com.android.http.sdk.face.userServer.QrySchoolDepartmentsAction;
import com.android.http.sdk.face.userServer.QrySchoolTeachersAction;
import com.android.http.sdk.face.userServer.QrySimpleInfoAction;
import com.android.http.sdk.face.userServer.QryUserInfoAction;
import com.android.http.sdk.face.userServer.UpdateHeadPicAction;
import com.android.http.sdk.face.userServer.UpdatePwdAction;
import com.android.http.sdk.face.userServer.UpdateTeacherUserInfoAction;
import com.android.http.sdk.face.userServer.bean.DepartmentEty;
import com.android.http.sdk.face.userServer.bean.GradeClass;
import com.android.http.sdk.face.userServer.bean.TeacherEty;

import java.util.List;

/**
 * userServer接口，每个请求在新线程中执行，结果回调在主线程
 */
public class HttpUserServerSdk {

	/**
	 * @param pwdMd5 pwd is already the password's MD5, as a login saved it (Login.getPwd())
	 */
	public static void login(Context context, String account, String pwd, boolean pwdMd5, String deviceBrand, String deviceModel, ActionListener<Login> listener) {
		// account, pwd, deviceBrand and deviceModel are four adjacent Strings, so a swap among
		// them still compiles.
		new Thread(new LoginAction(context, account, pwd, pwdMd5, deviceBrand, deviceModel, listener)).start();
	}

	/**
	 * 查询当前用户信息
	 */
	public static void qryUserInfo(Context context, ActionListener<UserInfo> listener) {
		new Thread(new QryUserInfoAction(context, listener)).start();
	}

	/**
	 * 查询班级学生及家长
	 */
	public static void qryClassStudent(Context context, long classId, String qryFlag, ActionListener<ClassStudent> listener) {
		// qryFlag is a String here, whereas qrySchoolDepartments takes an int qryFlag.
		new Thread(new QryClassStudentAction(context, classId, qryFlag, listener)).start();
	}

	/**
	 * 查询学校年级班级
	 */
	public static void qryGradeClasses(Context context, long schoolId, ActionListener<List<GradeClass>> listener) {
		new Thread(new QryGradeClassesAction(context, schoolId, listener)).start();
	}

	public static void qrySchoolTeachers(Context context, long schoolId, Long departmentId, ActionListener<List<TeacherEty>> listener) {
		// departmentId is a boxed Long and can be null, while schoolId is a primitive long.
		new Thread(new QrySchoolTeachersAction(context, schoolId, departmentId, listener)).start();
	}

	public static void qrySchoolDepartments(Context context, long schoolId, int qryFlag, ActionListener<List<DepartmentEty>> listener) {
		new Thread(new QrySchoolDepartmentsAction(context, schoolId, qryFlag, listener)).start();
	}

	/**
	 * 修改教师资料，null或-1的项不修改
	 */
	public static void updateTeacherUserInfo(Context context, String name, String sex, String phone, String email, int age, String homeAddress, String signature, int isShowPhone, ActionListener<Boolean> listener) {
		// Six Strings and two ints are passed positionally; name, sex, phone and email sit next to
		// each other, so a swap among them still compiles.
		new Thread(new UpdateTeacherUserInfoAction(context, name, sex, phone, email, age, homeAddress, signature, isShowPhone, listener)).start();
	}

	/**
	 * 修改登录密码
	 */
	public static void updatePwd(Context context, String oldPwd, String newPwd, ActionListener<Boolean> listener) {
		// oldPwd and newPwd are adjacent Strings, so swapping them still compiles.
		new Thread(new UpdatePwdAction(context, oldPwd, newPwd, listener)).start();
	}

	/**
	 * 忘记密码：设置新密码
	 */
	public static void forgetPwdNewPwd(Context context, String account, String pwd, ActionListener<Boolean> listener) {
		// Unlike updatePwd this takes an account and only one password.
		new Thread(new ForgetPwdNewPwdAction(context, account, pwd, listener)).start();
	}

	/**
	 * 修改头像
	 */
	public static void updateHeadPic(Context context, String headImg, ActionListener<Boolean> listener) {
		new Thread(new UpdateHeadPicAction(context, headImg, listener)).start();
	}

	/**
	 * 查询用户简要信息
	 */
	public static void qrySimpleInfo(Context context, long userId, String userIds, ActionListener<List<UserInfo>> listener) {
		// Takes both a single userId and a userIds String, and types the listener for a list of
		// UserInfo.
		new Thread(new QrySimpleInfoAction(context, userId, userIds, listener)).start();
	}

	public static void forgetPwdReq(Context context, String account, String isRegister, int reqType, ActionListener<Boolean> listener) {
		// isRegister is a String flag and reqType an int; both are forwarded unchanged to
		// ForgetPwdReqAction.
		new Thread(new ForgetPwdReqAction(context, account, isRegister, reqType, listener)).start();
	}
}
