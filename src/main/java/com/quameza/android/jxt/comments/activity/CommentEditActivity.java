/*
 * Composes and sends a teacher's comment to students chosen on an earlier screen. onCreate reads
 * the class info, scope and selected students from the intent and shows one head view per student.
 * The radio group sets the medal tag, and CommTypeDialog reports the type through onSelect. The
 * toolbar item calls sendComments, which checks the content, shows a progress dialog, joins the
 * student ids and posts everything with HttpSchoolServerSdk.createComment. On success it reopens
 * CommentsMainActivity with a "comment" extra so that list reloads, then finishes.
 */
package com.quameza.android.jxt.comments.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Student;
import com.android.http.sdk.bean.TeacherInfo;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.comments.constant.CommentTagEnum;
import com.quameza.android.jxt.comments.dialog.CommTypeDialog;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.ui.imageview.ParentHeadView;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.common.util.sys.ScreenUtil;
import com.quameza.android.jxt.setting.util.SexEnum;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;

public class CommentEditActivity extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener,CommTypeDialog.onSelectTypeListener{
    private TextView recommendTV;
    private EditText contentET;
    private LinearLayout containOddLay;
    private RadioGroup group;

    private ArrayList<Student> selectedList;
    private TeacherInfo info;
    /**
     * Stays 1 until onCheckedChanged replaces it with a CommentTagEnum value.
     */
    private int tag = 1;
    /**
     * Overwritten in onCreate from the intent.
     */
    private int scope = 1;
    /**
     * Stays 1 until the user picks a type in CommTypeDialog.
     */
    private int type = 1;

    private CommTypeDialog dialog;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, CommentEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_comment_edit_lay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        // The TeacherInfo arrives under the key "gradId" and supplies the grade, class and course
        // ids for sending.
        info = (TeacherInfo) this.getIntent().getSerializableExtra("gradId");
        // A missing "scope" extra yields 0, not the field's initial 1.
        scope = getIntent().getIntExtra("scope",0);
        // May be null. updateContainLay then adds no head views.
        selectedList = getIntent().getParcelableArrayListExtra("object");
        initTitle();
        findViews();
    }

    void initTitle(){
        setTitle(R.string.empty);
        setToolbarTitle(getString(R.string.comments_teacher));
    }

    void findViews(){
        containOddLay = (LinearLayout) this.findViewById(R.id.coments_odd_lay);
        group = (RadioGroup) this.findViewById(R.id.radioGroup);
        recommendTV = (TextView) findViewById(R.id.comments_recommend_tv);
        contentET = (EditText) findViewById(R.id.comments_content_et);
        group.setOnCheckedChangeListener(this);
        updateContainLay();
        recommendTV.setOnClickListener(this);
    }

    void updateContainLay(){
        if (selectedList == null || selectedList.size() < 1) return;
        for (Student stu : selectedList) {
            // Each student gets a ParentHeadView showing the parent's head image and a combined
            // label.
            ParentHeadView headView = new ParentHeadView(this);
            headView.setHeadImageView(stu.getParentId());
            headView.setNameTextView(makeShowName(stu));
            containOddLay.addView(headView.getParentHeadView());
        }
    }

    String makeShowName(Student stu){
        // For a parent shown as "Mum" and a student "Lee", the label reads "Mum(Lee)".
        return stu.getParentShowName() +  "("+ stu.getName() +")";
    }

    /**
     * Builds a student-name chip: white 16sp text on a person background, with a left icon chosen
     * by sex. Any sex value not equal to SexEnum.MALE's value gets the female icon.
     */
    TextView createText(Student stu){
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setText(stu.getName());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(getResources().getColor(R.color.white));
        text.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_comments_person));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        Drawable drawable= getResources().getDrawable(SexEnum.MALE.getValue().equals(stu.getSex())?R.drawable.ic_comments_person_male:R.drawable.ic_comments_person_female);
        // setCompoundDrawables draws with the drawable's current bounds, so without this line the
        // icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text.setCompoundDrawables(drawable, null, null, null);
        // Margins of 10dp horizontally and 2dp vertically, converted to pixels for the current
        // screen density.
        int paddingLen = ScreenUtil.dip2px(10);
        int paddingHeight = ScreenUtil.dip2px(2);
        params.setMargins(paddingLen, paddingHeight, paddingLen, paddingHeight);
        text.setLayoutParams(params);
        return  text;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()){
            // The send item is handled here. Other items, such as toolbar navigation, go to the
            // superclass.
            case R.id.teacher_comments:
                sendComments();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating before calling super puts the send item into the menu the superclass returns.
        getMenuInflater().inflate(R.menu.comment_edit_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    void sendComments(){
        String content = contentET.getText().toString().trim();
        // The content is trimmed, so whitespace alone counts as empty and nothing is sent.
        if (Util.isEmpty(content)){
            Util.showToast(this, "请输入点评内容");
            return;
        }
        // Cancelling the progress dialog only hides it. Nothing here stops the request, so its
        // callback still runs. A touch outside does not cancel it.
        DialogMaker.showProgressDialog(this, null, getString(R.string.send_comments_loading), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogMaker.dismissProgressDialog();
            }
        }).setCanceledOnTouchOutside(false);
        // Comma separated ids of the selected students
        String userIds = "";
        // Students 101 and 102 give "101,102,", trimmed to "101,102". At least one student is
        // required: with none, the substring end index is -1 and the call throws.
        for (Student cs : selectedList) {
            userIds = userIds + cs.getStudentId() + ",";
        }
        userIds = userIds.substring(0,userIds.length()-1);
        HttpSchoolServerSdk.createComment(this, info.getGradeId(),info.getClassId(),info.getCourseId(),type,content,tag,scope,userIds, new ActionListener<Long>() {
            @Override
            public void OK(Long obj) {
                DialogMaker.dismissProgressDialog();
                Util.showToast(CommentEditActivity.this, "点评已发送");
                Intent intent = new Intent();
                // "comment" is CommentsMainActivity.REFRESH_COMMENT. Through CLEAR_TOP and
                // SINGLE_TOP, an existing list screen gets it in onNewIntent and reloads from page
                // 1.
                intent.putExtra("comment",true);
                CommentsMainActivity.start(CommentEditActivity.this, intent);
                CommentEditActivity.this.finish();
            }
            @Override
            public void ERROR(int code, String message) {
                DialogMaker.dismissProgressDialog();
                Util.showToast(CommentEditActivity.this, "点评失败，请重试！");
            }

            @Override
            public void HTTPERROR(int statusCode) {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unknown checked ids leave tag as it was.
        switch (checkedId){
            case R.id.comments_gold_cb:
                tag = CommentTagEnum.GOLD.getValue();
                break;
            case R.id.comments_silver_cb:
                tag = CommentTagEnum.SILVER.getValue();
                break;
            case R.id.comments_bronze_cb:
                tag = CommentTagEnum.BRONZE.getValue();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comments_recommend_tv:
                // The activity is passed as listener, so the chosen type comes back through
                // onSelect.
                new CommTypeDialog(this,this).show();
                break;
        }
    }

    @Override
    public void onSelect(int type) {
        this.type = type;
    }

}
