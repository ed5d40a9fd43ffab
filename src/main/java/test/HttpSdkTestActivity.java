/*
 * Manual test screen for the HTTP SDK calls. On create it records the activity as a static
 * context, initializes AppConfig in debug mode, and uses reflection to find every declared method
 * whose name starts with "test". Each of these becomes a grid cell, labelled green when the method
 * carries @Passed and red otherwise. Tapping a cell invokes that method, which sends one request
 * with fixed sample arguments and a SimpleActionListener. The static methods read the context
 * field, so they only work after onCreate has run.
 */
package test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.http.sdk.HttpFriendServerSdk;
import com.android.http.sdk.HttpMoralServerSdk;
import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.annotations.Passed;
import com.android.http.sdk.base.callback.SimpleActionListener;

import java.lang.reflect.Method;
import java.util.Date;

import shared.local.data.AppConfig;

@SuppressWarnings("unused")
public class HttpSdkTestActivity extends Activity {

	/**
	 * Set in onCreate and read by every static test method; it is null before that.
	 */
	private static Context context;

	// common
	private static final String account = "10000000000";
	/**
	 * Shared sample arguments for the requests below; ids are passed as long values, and lists of
	 * ids as comma-separated strings.
	 */
	private static final String pwd = "PASSWORD_PLACEHOLDER";
	private static final long classId = 1L;
	private static final long gradeId = 1L;
	private static final String friendIds = "100000110000";
	private static final long userId = 100000110001L;
	private static final String studentIds = "2";
	private static final long studentId = 2L;
	private static final long blackUserId = 100000110000L;
	private static final long courseId = 1L;
	private static final int pageNum = 1;
	private static final int pageSize = 10;
	private static final long maxId = 0L;
	private static final long friendId = 100000110000L;
	private static final String groupName = "测试组";
	private static final long groupId = 4L;
	private static final long homeworkId = 1L;
	private static final long commentId = 6L;

	@Passed
	protected static void testForgetPwdNewPwd() {
		// 登录的账号 比如现在显示的教师 那么老师就要填老师登录的手机
		HttpUserServerSdk.forgetPwdNewPwd(context, account, pwd, new SimpleActionListener<>());
	}

	@Passed
	protected static void testUpdateHeadPic() {
		HttpUserServerSdk.updateHeadPic(context,
				"http://203.0.113.20:8001/group1/M00/00/00/wKgKC1VJ6P-AbUoKAAMNO9RSdNw939.jpg",
				new SimpleActionListener<>());
	}

	@Passed
	protected static void testQryUserInfo() {
		HttpUserServerSdk.qryUserInfo(context, new SimpleActionListener<>());
	}

	protected static void testUpdateTeacherUserInfo() {

	}

	protected static void testUpdateParentUserInfo() {

	}

	@Passed
	protected static void testUpdatePwd() {
		HttpUserServerSdk.updatePwd(context, pwd, pwd, new SimpleActionListener<>());

	}

	protected static void testQrySimpleInfo() {
		// The second argument is a comma-joined id list, here "100000110001,100000110000".
		HttpUserServerSdk.qrySimpleInfo(context, userId, userId + "," + friendId, new SimpleActionListener<>());
	}

	protected static void testQryClassStudent() {
		// 该接口测试有误
		HttpUserServerSdk.qryClassStudent(context, classId, null, new SimpleActionListener<>());
	}

	@Passed
	protected static void testQryHomeWorks() {
		HttpSchoolServerSdk.qryHomeWorks(context, pageNum, pageSize, new SimpleActionListener<>());
	}

	@Passed
	protected static void testCreateHomeWork() {
		// The value just before the listener is the current time in milliseconds, taken from new
		// Date().
		HttpSchoolServerSdk.createHomeWork(context, classId, gradeId, courseId, "测试diasfkdsahfdahskdf很大回复哈112ddd",
				null, new Date().getTime(), new SimpleActionListener<>());
	}

	@Passed
	protected static void testQryComments() {
		HttpSchoolServerSdk.qryComments(context, pageNum, pageSize, new SimpleActionListener<>());
	}

	@Passed
	protected static void testCreateComment() {
		HttpSchoolServerSdk.createComment(context, 1L, 1L, 5, 3, "dafaf测试", 1, 2, "2",
				new SimpleActionListener<>());
	}

	@Passed
	protected static void testQryCommentModels() {
		HttpSchoolServerSdk.qryCommentModels(context, new SimpleActionListener<>());
	}

	@Passed
	protected static void testQryStudentCheckin() {
		// month 2015-04
		HttpSchoolServerSdk.qryStudentCheckin(context, "2015-04", new SimpleActionListener<>());
	}

	@Passed
	protected static void testQryTeacherCheckin() {
		HttpSchoolServerSdk.qryTeacherCheckin(context, classId, courseId, "2015-04",
				new SimpleActionListener<>());
	}

	protected static void testQryNotices() {
		HttpSchoolServerSdk.qryNotices(context, pageNum, pageSize, new SimpleActionListener<>());
	}

	@Passed
	protected static void testQryExamScores() {
		HttpSchoolServerSdk.qryExamScores(context, pageNum, pageSize, new SimpleActionListener<>());
	}

	@Passed
	protected static void testQryClassCourse() {
		HttpSchoolServerSdk.qryClassCourse(context, gradeId, classId, new SimpleActionListener<>());
	}

	@Passed
	protected static void testGetHomeWorkInfo() {
		HttpSchoolServerSdk.getHomeWorkInfo(context, homeworkId, new SimpleActionListener<>());
	}

	@Passed
	protected static void testGetCommentInfo() {
		HttpSchoolServerSdk.getCommentInfo(context, commentId, new SimpleActionListener<>());
	}

	@Passed
	protected static void testQryFriends() {
		HttpFriendServerSdk.qryFriends(context, new SimpleActionListener<>());
	}

	@Passed
	protected static void testAddFriend() {
		HttpFriendServerSdk.addFriend(context, friendId, "test-", new SimpleActionListener<>());
	}

	@Passed
	protected static void testDelFriend() {
		HttpFriendServerSdk.delFriends(context, friendId, new SimpleActionListener<>());
	}

	@Passed
	protected static void testUpdateFriendRemark() {
		HttpFriendServerSdk.updateFriendRemark(context, friendId, "备注测试", new SimpleActionListener<>());
	}

	@Passed
	protected static void testQryFriendGroups() {
		HttpFriendServerSdk.qryFriendGroups(context, new SimpleActionListener<>());
	}

	@Passed
	protected static void testCreateFriendGroup() {
		// friendId + "" turns the long id into the string form that this call takes.
		HttpFriendServerSdk.createFriendGroup(context, groupName, friendId + "", new SimpleActionListener<>());
	}

	@Passed
	protected static void testMoveFriendToGroup() {
		HttpFriendServerSdk.moveFriendToGroup(context, groupId, friendId + "", new SimpleActionListener<>());
	}

	@Passed
	protected static void testUpdateFriendGroupName() {
		HttpFriendServerSdk.updateFriendGroupName(context, groupId, groupName, new SimpleActionListener<>());
	}

	@Passed
	protected static void testDeleteFriendGroup() {
		HttpFriendServerSdk.deleteFriendGroup(context, groupId, new SimpleActionListener<>());
	}

	@Passed
	protected static void testQrySysDefaultFriends() {
		HttpFriendServerSdk.qrySysDefaultFriends(context, new SimpleActionListener<>());
	}

	@Passed
	protected static void testAddBlacklist() {
		HttpFriendServerSdk.addBlacklist(context, blackUserId, new SimpleActionListener<>());
	}

	@Passed
	protected static void testQryBlacklists() {
		HttpFriendServerSdk.qryBlacklists(context, new SimpleActionListener<>());
	}

	@Passed
	protected static void testDeleteBlacklist() {
		// Passes the literal id 3 rather than blackUserId, so it targets a different entry from
		// the one testAddBlacklist adds.
		HttpFriendServerSdk.deleteBlacklist(context, 3L, new SimpleActionListener<>());
	}

	protected static void testSortLists() {
		HttpMoralServerSdk.sortLists(context, null, new SimpleActionListener<>());
	}

	/**
	 * Number of test methods found by init; it is also the item count the adapter reports.
	 */
	protected int count;
	/**
	 * Holds one label per test method at positions 0 to count-1. The array is sized for all
	 * declared methods, so slots past count stay null and are never shown, because getCount stops
	 * at count.
	 */
	protected TextView[] views;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Runs before the grid is built, so AppConfig holds this context and debug=true by the
		// time any test is tapped.
		AppConfig.instance(context, true);

		GridView gv = new GridView(this);
		this.setContentView(gv);
		// init must fill views and count before the adapter is set, because getCount and getView
		// read them.
		init();
		BaseAdapter adapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Returns the prebuilt view for the cell and ignores convertView, so each cell
				// keeps its own click listener.
				return views[position];
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return count;
			}
		};
		gv.setAdapter(adapter);
	}

	private void init() {
		// getDeclaredMethods returns methods in no fixed order, so the grid order can differ
		// between runs or devices. It also returns onCreate, init and other methods, which the
		// prefix check skips.
		Method[] methods = this.getClass().getDeclaredMethods();
		views = new TextView[methods.length];
		for (final Method method : methods) {
			// Turns off the reflective access check for each method before the click listener
			// invokes it.
			method.setAccessible(true);
			String name = method.getName();
			if (name.startsWith("test")) {
				views[count] = new TextView(this);

				Passed passed = method.getAnnotation(Passed.class);
				if (passed != null) {
					// The label is HTML, so Html.fromHtml colours the status text and the FONT tag
					// is not shown literally.
					name = name + "(<FONT COLOR=GREEN>测试通过</FONT>)";
				} else {
					name = name + "(<FONT COLOR=RED>未通过</FONT>)";
				}
				views[count].setText(Html.fromHtml(name));

				views[count].setPadding(2, 2, 2, 2);
				views[count].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// The test methods are static, so the receiver passed here is ignored.
							// Any exception, including one thrown inside the test and wrapped in
							// InvocationTargetException, is only printed.
							method.invoke(HttpSdkTestActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// Advances only for matched methods, so views stays packed from index 0.
				count++;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

}
