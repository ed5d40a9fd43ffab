/*
 * Static entry points for class, homework, comment, checkin, notice and exam commands. Each method
 * wraps its arguments and listener in a single action and starts it on a new Thread, returning at
 * once. The class-level queries and creations take the grade and class id pair as their first two
 * values and pass it on unchanged.
 */
package com.android.http.sdk;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.CheckinInfo;
import com.android.http.sdk.bean.Comment;
import com.android.http.sdk.bean.ExamScoreInfo;
import com.android.http.sdk.bean.GroupSetInfo;
import com.android.http.sdk.bean.HomeWork;
import com.android.http.sdk.bean.NoNomalCheckin;
import com.android.http.sdk.bean.QryClassCourse;
import com.android.http.sdk.bean.StudentCheckin;
import com.android.http.sdk.bean.SysMessage;
import com.android.http.sdk.bean.TeacherCheckin;
import com.android.http.sdk.face.schoolServer.CreateCommentAction;
import com.android.http.sdk.face.schoolServer.CreateHomeWorkAction;
import com.android.http.sdk.face.schoolServer.GetCommentInfoAction;
import com.android.http.sdk.face.schoolServer.GetHomeWorkInfoAction;
import com.android.http.sdk.face.schoolServer.QryClassCourseAction;
import com.android.http.sdk.face.schoolServer.QryCommentModelsAction;
import com.android.http.sdk.face.schoolServer.QryCommentsAction;
import com.android.http.sdk.face.schoolServer.QryExamScoresAction;
import com.android.http.sdk.face.schoolServer.QryGroupSettingAction;
import com.android.http.sdk.face.schoolServer.QryHomeWorksAction;
import com.android.http.sdk.face.schoolServer.QryNoNomalCheckinAction;
import com.android.http.sdk.face.schoolServer.QryNoticesAction;
import com.android.http.sdk.face.schoolServer.QryStudentCheckinAction;
import com.android.http.sdk.face.schoolServer.QryTeacherCheckinAction;
import com.android.http.sdk.face.schoolServer.TeacherCheckInAction;
import com.android.http.sdk.face.schoolServer.TeacherCheckInListAction;

import java.util.List;

/**
 * schoolServer接口，每个请求在新线程中执行，结果回调在主线程
 */
public class HttpSchoolServerSdk {

	public static void qryGroupSetting(Context context, ActionListener<GroupSetInfo> listener) {
		new Thread(new QryGroupSettingAction(context, listener)).start();
	}

	/**
	 * 作业列表
	 */
	public static void qryHomeWorks(Context context, int pageNum, int pageSize, ActionListener<List<HomeWork>> listener) {
		new Thread(new QryHomeWorksAction(context, pageNum, pageSize, listener)).start();
	}

	public static void createHomeWork(Context context, long gradeId, long classId, long courseId, String content, String attachUrls, long overTime, ActionListener<Long> listener) {
		// Three long ids come first, so a misordered gradeId, classId or courseId still compiles;
		// attachUrls is one String and overTime a primitive long.
		new Thread(new CreateHomeWorkAction(context, gradeId, classId, courseId, content, attachUrls, overTime, listener)).start();
	}

	/**
	 * 点评列表
	 */
	public static void qryComments(Context context, int pageNum, int pageSize, ActionListener<List<Comment>> listener) {
		new Thread(new QryCommentsAction(context, pageNum, pageSize, listener)).start();
	}

	public static void createComment(Context context, long gradeId, long classId, int courseId, int type, String content, int tag, int scope, String studentIds, ActionListener<Long> listener) {
		// courseId is an int here but a long in createHomeWork; type, tag and scope are further
		// ints and studentIds a single String, so neighbouring ints can be swapped without a
		// compile error.
		new Thread(new CreateCommentAction(context, gradeId, classId, courseId, type, content, tag, scope, studentIds, listener)).start();
	}

	/**
	 * 班级课程表
	 */
	public static void qryClassCourse(Context context, long gradeId, long classId, ActionListener<QryClassCourse> listener) {
		// Takes the grade and class pair; the listener is typed for a single QryClassCourse
		// object.
		new Thread(new QryClassCourseAction(context, gradeId, classId, listener)).start();
	}

	/**
	 * 班级考勤月统计
	 */
	public static void qryTeacherCheckin(Context context, long gradeId, long classId, String month, ActionListener<List<TeacherCheckin>> listener) {
		// month is passed as a String, its format unchecked here.
		new Thread(new QryTeacherCheckinAction(context, gradeId, classId, month, listener)).start();
	}

	/**
	 * 某日未打卡及异常学生
	 */
	public static void qryNoNomalCheckin(Context context, long gradeId, long classId, String date, ActionListener<NoNomalCheckin> listener) {
		// date is a String, passed through unchecked like month in qryTeacherCheckin.
		new Thread(new QryNoNomalCheckinAction(context, gradeId, classId, date, listener)).start();
	}

	/**
	 * 教师打卡
	 */
	public static void teacherCheckIn(Context context, double longitude, double latitude, String address, String imei, ActionListener<String> listener) {
		// longitude comes before latitude, both doubles, so swapping them compiles and is passed
		// on unnoticed.
		new Thread(new TeacherCheckInAction(context, longitude, latitude, address, imei, listener)).start();
	}

	/**
	 * 教师打卡记录
	 */
	public static void teacherCheckInList(Context context, int pageNum, int pageSize, ActionListener<List<CheckinInfo>> listener) {
		// Paged by pageNum and pageSize, which are forwarded without range checks.
		new Thread(new TeacherCheckInListAction(context, pageNum, pageSize, listener)).start();
	}

	/**
	 * 作业详情
	 */
	public static void getHomeWorkInfo(Context context, long homeworkId, ActionListener<HomeWork> listener) {
		// The listener is typed for one HomeWork, the element type that qryHomeWorks lists.
		new Thread(new GetHomeWorkInfoAction(context, homeworkId, listener)).start();
	}

	/**
	 * 点评详情
	 */
	public static void getCommentInfo(Context context, long commentId, ActionListener<Comment> listener) {
		// Mirrors getHomeWorkInfo for comments: one commentId, one Comment result type.
		new Thread(new GetCommentInfoAction(context, commentId, listener)).start();
	}

	/**
	 * 推荐评语
	 */
	public static void qryCommentModels(Context context, ActionListener<List<String>> listener) {
		// The listener is typed for plain Strings rather than a bean.
		new Thread(new QryCommentModelsAction(context, listener)).start();
	}

	/**
	 * 学校公告
	 */
	public static void qryNotices(Context context, int pageNum, int pageSize, ActionListener<List<SysMessage>> listener) {
		// The listener is typed for List<SysMessage>, the same element type that
		// HttpCommonServerSdk.qrySysMsg uses.
		new Thread(new QryNoticesAction(context, pageNum, pageSize, listener)).start();
	}

	/**
	 * 考试成绩列表
	 */
	public static void qryExamScores(Context context, int pageNum, int pageSize, ActionListener<List<ExamScoreInfo>> listener) {
		new Thread(new QryExamScoresAction(context, pageNum, pageSize, listener)).start();
	}

	/**
	 * 学生考勤记录
	 */
	public static void qryStudentCheckin(Context context, String month, ActionListener<List<StudentCheckin>> listener) {
		// Takes only a month String, without grade or class ids.
		new Thread(new QryStudentCheckinAction(context, month, listener)).start();
	}
}
