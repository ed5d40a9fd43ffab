/*
 * Composes and sends a group message to recipients chosen earlier, who arrive in the intent
 * together with the target class or department. At start, the selected Student and TeacherEty
 * objects are drawn as head views; on send, they are joined into comma-separated id and name
 * strings for groupSendMsg. A checkbox turns timed sending on, and only then does tapping the time
 * field open a picker that writes the chosen date and time into it; send parses that text into
 * milliseconds. On success it reopens GroupRecordsActivity with REFRESH_RECORDS so the history
 * reloads, and then closes itself.
 */
package com.quameza.android.jxt.group.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Student;
import com.android.http.sdk.bean.TeacherInfo;
import com.android.http.sdk.face.userServer.bean.DepartmentEty;
import com.android.http.sdk.face.userServer.bean.TeacherEty;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.ui.dialog.DataTimePicker;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.ui.imageview.ParentHeadView;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.teacher.R;

import java.util.List;

import log.LogUtil;

public class GroupSendActivity extends ToolbarActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, DataTimePicker.OnDateTimeSetListener {
	private EditText msgET;
	private TextView sendTimeTV;
	private CheckBox timerCB;
	private LinearLayout headLay;
	private boolean isTimer = false;
	/**
	 * Raw list from the "object" extra; only Student and TeacherEty elements are displayed or
	 * sent, and any other element is skipped.
	 */
	private List selectedList;
	private TeacherInfo info;
	private DepartmentEty departmentEty;
	/**
	 * Read from the "scope" extra and sent to the server as "y" or "n".
	 */
	private boolean scope = false;
	// userType 1-班级(TeacherInfo)，2-部门(DepartmentEty)
	private int userType;

	public static void start(Context context) {
		start(context, null);
	}

	public static void start(Context context, Intent extras) {
		Intent intent = new Intent();
		intent.setClass(context, GroupSendActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_group_send;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JxtApplication.getInstance().addActivity(this);
		setToolbarTitle(getString(R.string.group_send_edit_title));
		JxtApplication.getInstance().addActivity(this);
		
		Intent intent = getIntent();
		// A missing extra means class mode (1). The "gradId" extra holds either type depending on
		// userType, and any other userType leaves both info and departmentEty null.
		userType = intent.getIntExtra("userType", 1);
		if (userType == 1) {
			info = (TeacherInfo) intent.getSerializableExtra("gradId");
		} else if (userType == 2) {
			departmentEty = (DepartmentEty) intent.getSerializableExtra("gradId");
		}
		selectedList = intent.getParcelableArrayListExtra("object");
		scope = intent.getBooleanExtra("scope", false);

		findViews();
		updateHeadImage();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.teacher_groupsend:
			send();
			break;

		default:
			break;
		}
		// Sending is triggered from this menu item, and the event still falls through to the
		// superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.group_send_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	void findViews() {
		headLay = (LinearLayout) findViewById(R.id.send_object_head);
		msgET = (EditText) findViewById(R.id.send_content_edit);
		timerCB = (CheckBox) findViewById(R.id.send_timer_switch);
		sendTimeTV = (TextView) findViewById(R.id.send_time_text);

		timerCB.setOnCheckedChangeListener(this);
		sendTimeTV.setOnClickListener(this);
	}

	void updateHeadImage() {
		if (selectedList != null && selectedList.size() >= 1) {
			for (Object obj : selectedList) {
				if (obj instanceof Student) {
					Student stu = (Student) obj;
					ParentHeadView headView = new ParentHeadView(this);
					headView.setHeadImageView(stu.getParentId());
					headView.setNameTextView(makeShowName(stu));
					headLay.addView(headView.getParentHeadView());
				} else if (obj instanceof TeacherEty) {
					TeacherEty teacherEty = (TeacherEty) obj;
					ParentHeadView headView = new ParentHeadView(this);
					// Teachers use headImg with a gender default: "f" selects the female avatar,
					// and anything else, including null, selects the male one.
					headView.setHeadImageView(teacherEty.getHeadImg(),
							"f".equals(teacherEty.getSex()) ? R.drawable.default_female_avator
									: R.drawable.default_male_avator);
					headView.setNameTextView(teacherEty.getName());
					headLay.addView(headView.getParentHeadView());
				}
			}
		}
	}

	String makeShowName(Student stu) {
		// Example: parent show name "A" for student "B" gives "A(B)"; send reuses this string as
		// the recipient name.
		return stu.getParentShowName() + "(" + stu.getName() + ")";
	}

	void send() {
		String content = msgET.getText().toString().trim();
		if (Util.isEmpty(content)) {
			Util.showToast(this, "请输入群发内容!");
		} else {
			// The dialog can be cancelled but not by touching outside it, and cancelling only
			// dismisses it.
			DialogMaker.showProgressDialog(this, null, getString(R.string.send_assigning), true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							DialogMaker.dismissProgressDialog();
						}
					}).setCanceledOnTouchOutside(false);
			// Each recipient appends "id," and "name,", and the last comma is cut below. Example:
			// parents 11 and 12 give "11,12".
			final StringBuffer toUserId = new StringBuffer();
			StringBuffer toUserName = new StringBuffer();
			for (Object obj : selectedList) {
				if (obj instanceof Student) {
					toUserId.append(((Student) obj).getParentId() + ",");
					toUserName.append(makeShowName((Student) obj) + ",");
				} else if (obj instanceof TeacherEty) {
					TeacherEty teacherEty = (TeacherEty) obj;
					toUserId.append(teacherEty.getTeacherId() + ",");
					toUserName.append(teacherEty.getName() + ",");
				}
			}
			// At least one Student or TeacherEty must have been appended, since deleteCharAt(-1)
			// on an empty buffer throws.
			toUserId.deleteCharAt(toUserId.length() - 1);
			toUserName.deleteCharAt(toUserName.length() - 1);
			long send;
			try {
				String sendtime = sendTimeTV.getText().toString();
				// The time is parsed even when isTimer is off; the server receives the "y"/"n"
				// timer flag alongside it.
				send = Util.getStringtoDate(sendtime, "yyyy-MM-dd HH:mm").getTime();
			} catch (Exception e) {
				// no valid time chosen: send now
				send = System.currentTimeMillis();
			}
			LogUtil.d("", "sendtime:" + send + "|| scope:" + scope);
			// In class mode the target name is grade plus class name and the id is the class id;
			// otherwise both come from the department. userType is passed through as well.
			HttpCommonServerSdk.groupSendMsg(this, toUserId.toString(), toUserName.toString(),
					userType == 1 ? info.getGradeName() + info.getClassName() : departmentEty.getDepartmentName(),
					userType == 1 ? info.getClassId() : departmentEty.getDepartmentId(), 0, content, scope ? "y" : "n",
					isTimer ? "y" : "n", send, userType, new ActionListener<String>() {

						@Override
						public void OK(String obj) {
							DialogMaker.dismissProgressDialog();
							Util.showToast(GroupSendActivity.this, "群发成功");
							Intent intent = new Intent();
							// REFRESH_RECORDS makes an existing GroupRecordsActivity, reached
							// through onNewIntent, reload from page 1.
							intent.putExtra(GroupRecordsActivity.REFRESH_RECORDS, true);
							GroupRecordsActivity.start(GroupSendActivity.this, intent);
							finish();
						}

						@Override
						public void ERROR(int code, String message) {
							DialogMaker.dismissProgressDialog();
							Util.showToast(GroupSendActivity.this, "群发失败，请重试！");
						}

						// HTTP failures only close the dialog, without a toast, and the screen
						// stays open for another try.
						@Override
						public void HTTPERROR(int statusCode) {
							DialogMaker.dismissProgressDialog();
						}
					});
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Setting the box to the state it already has does not fire the listener again, because
		// CompoundButton notifies only on an actual change.
		timerCB.setChecked(isChecked);
		isTimer = isChecked;
		// The time field is dark when timing is on and grey when it is off, matching whether
		// onClick will open the picker.
		sendTimeTV.setTextColor(isChecked ? getResources().getColor(R.color.color_black_333333) : getResources()
				.getColor(R.color.color_grey_999999));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_time_text:
			if (isTimer) {
				new DataTimePicker(this, this).show();
			}
			break;
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
		// DatePicker months are 0-based, hence the +1, and only minutes get a leading zero.
		// Example: monthOfYear 0, day 5, hour 9, minute 7 gives "-1-5 9:07" after the year.
		sendTimeTV.setText(new StringBuilder().append("").append(year).append("-").append(monthOfYear + 1)
				.append("-").append(dayOfMonth).append(" ").append(hour).append(":").append((minute < 10) ? "0" : "")
				.append(minute).toString());
	}

}
