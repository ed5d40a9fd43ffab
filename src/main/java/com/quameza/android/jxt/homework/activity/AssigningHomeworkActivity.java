/*
 * Screen for composing and publishing homework: text content, a target class, a date and up to six
 * attached photos. When the cached account has exactly one teacher class, that class is the
 * default. With more than one, a list screen is opened for a result and the chosen TeacherInfo is
 * kept in info. Photos come back from a multi-image picker, are shown as FriendImageView rows
 * inside friendLL and are tracked by path in selectedPictureAll. Publishing shows a progress
 * dialog and uploads each photo, joining the returned URLs with commas into the static
 * upLoadPaths. Once every upload has returned, it sends the homework with those URLs, opens the
 * homework list and finishes.
 */
package com.quameza.android.jxt.homework.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.http.sdk.HttpFileServerSdk;
import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.TeacherInfo;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.homework.utils.ImageLoaderUtil;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.media.picker.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AssigningHomeworkActivity extends ToolbarActivity implements View.OnClickListener {
    private EditText content;
    /**
     * Maximum number of attached photos; it is passed to the picker and used to hide the add
     * button.
     */
    private final int PIC_MAX_LENGTH = 6;
    private LinearLayout friendLL;
    /**
     * Photo rows in display order; because rows are added and removed together with their paths, a
     * row's index here matches its index in selectedPictureAll.
     */
    private List<FriendImageView> listFriend = new ArrayList();
    /**
     * Local paths of attached photos; they are sent to the picker as the preselected list and
     * iterated in order for upload.
     */
    private ArrayList<String> selectedPictureAll = new ArrayList<String>();
    private TextView classChoosedTV, dateChoosedTV;
    private ImageView classRightImage;
    private String defaultClass;
    private List<TeacherInfo> teacherInfoList;
    /**
     * Target class of the homework; it stays null until a single class is defaulted or one is
     * chosen, and upLoadData refuses to send while it is null.
     */
    private TeacherInfo info;
    /**
     * Last chosen date. These start as today and are where the date picker reopens; the month is
     * zero-based as in Calendar.
     */
    private int mMinYear;
    private int mMinMonth;
    private int mMinDay;
    /**
     * Comma-joined URLs collected across upload callbacks. Being static, it is shared by all
     * instances of this activity. It is reset before each publish, on photo removal and after
     * success.
     */
    private static String upLoadPaths = null;
    private ArrayList<String> mSelectPath;
    /**
     * Request codes that let onActivityResult tell picker results from class-choice results.
     */
    private static final int REQUEST_IMAGE = 0x100;
    private static final int REQUEST_CLASS = 0x101;
    private ImageView addImage;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, AssigningHomeworkActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance forward by clearing activities
        // above it, instead of stacking a new one; any extras are copied onto the launch intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.assigning_homework_lay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        // initData must run before initView, which reads defaultClass and teacherInfoList.
        initData();
        initTitle();
        initView();
        requesDate();
    }

    void initData() {
        Calendar c = Calendar.getInstance();
        mMinYear = c.get(Calendar.YEAR);
        mMinMonth = c.get(Calendar.MONTH);
        mMinDay = c.get(Calendar.DAY_OF_MONTH);
        teacherInfoList = EwxCache.getAccount().getSchoolSimpleInfo().getTeacherClassInfos();
        if (teacherInfoList != null) {
            // With more than one class, defaultClass is empty and info stays null, so the user
            // must pick before publishing; with exactly one, that class becomes info.
            if (teacherInfoList.size() > 1) {
                defaultClass = "";
            } else {
                info = teacherInfoList.get(0);
                // The label is the grade, class and course names in parentheses, with the course
                // left out when empty; for example Grade 3, Class 2 and Math give "(Grade 3Class
                // 2Math)".
                defaultClass = teacherInfoList == null ? getString(R.string.empty) : "(" + info.getGradeName() + info.getClassName() + (Util.isEmpty(info.getCourseName()) ? "" : info.getCourseName()) + ")";
            }
        }
    }

    void initTitle() {
        setTitle(getString(R.string.empty));
        setToolbarTitle(getString(R.string.homework_assigning));
    }

    void requesDate() {

    }

    void initView() {
        addImage = (ImageView) findViewById(R.id.assigning_add_photo);
        addImage.setOnClickListener(this);
        friendLL = (LinearLayout) findViewById(R.id.assigning_add_photo_lay);
        classChoosedTV = (TextView) findViewById(R.id.assigning_class_choosed_text);
        classRightImage = (ImageView) findViewById(R.id.assigning_class_choosed_iv);
        classChoosedTV.setText(String.format(getString(R.string.assigning_homework_courses), defaultClass));
        classChoosedTV.setOnClickListener(this);
        dateChoosedTV = (TextView) findViewById(R.id.assigning_date_choosed_text);
        dateChoosedTV.setOnClickListener(this);
        // upLoadData parses this label back with StringToDate using the same pattern index, and
        // setMinDate later overwrites it, so any text written here must be parsable by that call.
        dateChoosedTV.setText(com.android.http.sdk.util.Util.DateToString(new Date(System.currentTimeMillis()), 0));
        content = (EditText) findViewById(R.id.assigning_content);
        // The arrow that marks the class as changeable is hidden for a missing list or a single
        // class, matching the check in onClick.
        classRightImage.setVisibility(teacherInfoList == null || teacherInfoList.isEmpty() || teacherInfoList.size() == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The menu action starts publishing; every other item goes to the superclass.
            case R.id.action_assigning:
                assigningHomework();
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
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.homework_assigning_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                // Paths already attached are dropped from the result so that only new paths get a
                // row; with a and b attached and a, b, c returned, only c is added.
                mSelectPath.removeAll(selectedPictureAll);
                selectedPictureAll.addAll(mSelectPath);
                /**
                 * 适配新图片
                 */
                for (String p : mSelectPath) {
                    FriendImageView friendImageView = new FriendImageView(p);
                    // Index childCount - 1 inserts each new row before the current last child of
                    // friendLL.
                    friendLL.addView(friendImageView.getFriendView(), friendLL.getChildCount() - 1);
                    listFriend.add(friendImageView);
                }
                notyPicChange();
            }
        } else if (requestCode == REQUEST_CLASS) {
            if (resultCode == RESULT_OK) {
                info = (TeacherInfo) data.getSerializableExtra(ClassChooseActivity.EXTRA_CLASS_RESULT);
                // Both info and the label change, so the next publish uses this class.
                refreshClass("(" + info.getGradeName() + info.getClassName() + info.getCourseName() + ")");
            }
        }
    }

    void refreshClass(String className) {
        //刷新课程
        classChoosedTV.setText(String.format(getString(R.string.assigning_homework_courses), className));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assigning_class_choosed_text:
                // Class picking is offered only when there are two or more classes.
                if (!(teacherInfoList == null || teacherInfoList.isEmpty() || teacherInfoList.size() == 1)) {
                    Intent intent = new Intent();
                    intent.setClass(this, ClassChooseActivity.class);
                    startActivityForResult(intent, REQUEST_CLASS);
                }
                break;
            case R.id.assigning_date_choosed_text:
                // The picker opens at the last chosen date, and the date set there becomes the new
                // opening date through setMinDate.
                DatePickerDialog dpg = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        setMinDate(year, monthOfYear, dayOfMonth);
                    }
                }, mMinYear, mMinMonth, mMinDay);
                dpg.show();
                break;
            case R.id.assigning_add_photo: {
                // The picker is asked to allow the camera and at most PIC_MAX_LENGTH selections,
                // and receives the current paths as its preselected list when there are any.
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", PIC_MAX_LENGTH);
                intent.putExtra("select_count_mode", 1);
                if (selectedPictureAll != null && selectedPictureAll.size() > 0) {
                    intent.putExtra("default_list", selectedPictureAll);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
            break;
        }
    }

    private void setMinDate(int year, int month, int day) {
        mMinYear = year;
        mMinMonth = month;
        mMinDay = day;
        // The picker month is zero-based, so one is added for display: month 0 with day 5 shows as
        // Y-1-5 for year Y.
        dateChoosedTV.setText(mMinYear + "-" + (month + 1) + "-" + day);
    }

    /**
     * One attached photo row. It inflates the item layout with friendLL's params without attaching
     * it and loads the local image. A tap on the image opens the viewer; a tap on the delete icon
     * removes the photo.
     */
    public class FriendImageView implements View.OnClickListener {
        public String imagePath = "";
        /**
         * Field initializers run before the constructor body, so friendView and friendImg already
         * exist when the constructor sets listeners.
         */
        private View friendView = LayoutInflater.from(AssigningHomeworkActivity.this)
                .inflate(R.layout.assigning_image_view_item, friendLL,
                        false);
        public ImageView friendImg = friendView
                .findViewById(R.id.assigning_photo_item_img);
        public ImageView deleteImg;

        public FriendImageView(String imagePath) {
            super();
            friendImg.setOnClickListener(this);
            deleteImg = friendView
                    .findViewById(R.id.assigning_photo_item_delete);
            deleteImg.setOnClickListener(this);
            this.imagePath = imagePath;
            ImageLoaderUtil.loadLocalUrl(imagePath, friendImg);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.assigning_photo_item_delete:
                    remove();
                    break;
                case R.id.assigning_photo_item_img:
                    // The viewer gets all attached paths and starts at this row's index in
                    // listFriend, which matches the same photo's index in selectedPictureAll.
                    Intent atlasSeeIntent = new Intent(bActivity, ImageAtlasSeeActivity.class);
                    atlasSeeIntent.putExtra("fromType", 6);
                    atlasSeeIntent.putExtra("Urls", selectedPictureAll);
                    atlasSeeIntent.putExtra("position", listFriend.indexOf(this));
                    ImageAtlasSeeActivity.start(bActivity, atlasSeeIntent);
                    break;
            }
        }

        public void remove() {
            listFriend.remove(this);
            selectedPictureAll.remove(imagePath);
            friendLL.removeView(friendView);
            // Clearing the joined URLs discards any partial upload result gathered so far.
            upLoadPaths = null;
            notyPicChange();
        }

        public View getFriendView() {
            return friendView;
        }
    }


    /**
     * Hides the add button once PIC_MAX_LENGTH photos are attached: at 6 of 6 it is hidden, and at
     * 5 it shows again.
     */
    private void notyPicChange() {
        if (selectedPictureAll.size() >= PIC_MAX_LENGTH) {
            addImage.setVisibility(View.GONE);
        } else {
            addImage.setVisibility(View.VISIBLE);
        }
    }

    void assigningHomework() {
        // The progress dialog stays up until an upload or send callback dismisses it; touching
        // outside does not close it.
        DialogMaker.showProgressDialog(AssigningHomeworkActivity.this, null,
                AssigningHomeworkActivity.this.getString(R.string.send_assigning), true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DialogMaker.dismissProgressDialog();
                    }
                }).setCanceledOnTouchOutside(false);
        // Reset so that URLs from an earlier attempt are not counted toward this one.
        upLoadPaths = null;
        if (selectedPictureAll != null && !selectedPictureAll.isEmpty()) {
            for (int i = 0; i < selectedPictureAll.size(); i++) {
                // Each upload receives the total count, so its callback can tell when every file
                // has returned.
                upLoadFile(new File(selectedPictureAll.get(i)), i, selectedPictureAll.size());
            }
        } else {
            // With no photos, the homework is sent straight away without attachment URLs.
            upLoadData(null);
        }
    }

    void upLoadFile(File file, final int i, final int size) {
        // The photo is first written out through BitmapUtil.saveBitmap, and the path it returns is
        // the file that gets uploaded.
        String temppath = BitmapUtil.saveBitmap(file.getPath(), file.getName());
        HttpFileServerSdk.uploadFile(AssigningHomeworkActivity.this.getApplicationContext(), new File(temppath), new ActionListener<String>() {
            @Override
            public void OK(String obj) {
                // Each returned URL is appended to the comma-joined string. When the number of
                // comma-separated parts equals size, the last upload has come back and the
                // homework is sent. With size 3, the string grows a, then a,b, then a,b,c, which
                // triggers upLoadData.
                if (upLoadPaths == null) {
                    upLoadPaths = obj;
                } else {
                    upLoadPaths += "," + obj;
                }
                if (upLoadPaths.split(",").length == size) {
                    upLoadData(upLoadPaths);
                }
            }

            @Override
            public void ERROR(int code, String message) {
                // A failed upload closes the progress dialog and shows a retry toast; HTTPERROR
                // takes this same path.
                DialogMaker.dismissProgressDialog();
                Util.showToast((AssigningHomeworkActivity.this).getApplicationContext(), "发布失败，请重试！");
            }

            @Override
            public void HTTPERROR(int statusCode) {
                ERROR(statusCode, null);
            }
        });
    }

    void upLoadData(String attachUrls) {
        String workContent = content.getText().toString();
        // Checks run in order, empty content first and then a missing class; either one closes the
        // progress dialog and stops with a toast.
        if (Util.isEmpty(workContent)) {
            DialogMaker.dismissProgressDialog();
            Util.showToast(this, "请输入作业内容");
        } else if (info == null) {
            DialogMaker.dismissProgressDialog();
            Util.showToast(this, "请选择班级");
        } else {
            // The due date is parsed from the date label and sent as epoch milliseconds, together
            // with the grade, class and course ids from info and the joined attachment URLs.
            HttpSchoolServerSdk.createHomeWork(AssigningHomeworkActivity.this.getApplicationContext(), info.getGradeId(), info.getClassId(), info.getCourseId(), workContent, attachUrls, com.android.http.sdk.util.Util.StringToDate(dateChoosedTV.getText().toString(), 0).getTime(), new ActionListener<Long>() {
                @Override
                public void OK(Long obj) {
                    // On success the homework list is started with a refresh flag, this screen
                    // finishes, and the shared URL string is cleared.
                    DialogMaker.dismissProgressDialog();
                    Util.showToast((AssigningHomeworkActivity.this).getApplicationContext(), "发布成功！");
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    HomeworkActivity.start(AssigningHomeworkActivity.this, intent);
                    AssigningHomeworkActivity.this.finish();
                    upLoadPaths = null;
                }

                @Override
                public void ERROR(int code, String message) {
                    DialogMaker.dismissProgressDialog();
                    // Error code 9998 gets its own toast message; any other code gets the generic
                    // retry toast.
                    if(code == 9998) {
                        Util.showToast((AssigningHomeworkActivity.this).getApplicationContext(), "该班级未设置课程，不能布置作业");
                    } else {
                        Util.showToast((AssigningHomeworkActivity.this).getApplicationContext(), "发布失败，请重试！");
                    }
                }

                @Override
                public void HTTPERROR(int statusCode) {
                    // An HTTP failure only closes the progress dialog and shows no toast.
                    DialogMaker.dismissProgressDialog();
                }
            });
        }
    }
}
