/*
 * Shows the read-only details of one homework passed in the intent as the serializable "homework"
 * extra: course, class, due and assigned dates, content and any attached images. onCreate must
 * read the extra and find the views before updateViews fills them. Each attachment URL becomes a
 * FriendImageView thumbnail in a horizontal strip. Tapping a thumbnail opens ImageAtlasSeeActivity
 * on the full list of URLs, starting at that image.
 */
package com.quameza.android.jxt.homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.http.sdk.bean.HomeWork;
import com.android.http.sdk.util.Util;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.teacher.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeworkDetailActivity extends ToolbarActivity {

    /**
     * Required: updateViews dereferences it without any null check.
     */
    private HomeWork homeWork;

    private TextView courseTV;
    private TextView gradeTV;
    private TextView finishTimeTV;
    private TextView assigningTimeTV;
    private TextView contentTV;

    private LinearLayout pictureLay;
    private HorizontalScrollView scrollView;
    private View lineView;

    /**
     * Thumbnails and their URLs are appended together, so index i in listFriend always matches
     * index i in selectedPictureAll.
     */
    private List<FriendImageView> listFriend = new ArrayList<FriendImageView>();
    private ArrayList<String> selectedPictureAll = new ArrayList<String>();

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, HomeworkDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.homewrok_detail_lay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        // The extra must hold a HomeWork. If it is missing, homeWork is null and updateViews
        // fails.
        homeWork = (HomeWork) getIntent().getSerializableExtra("homework");
        initTitle();
        findViews();
        updateViews();
    }

    void initTitle() {
        setTitle(R.string.empty);
        setToolbarTitle(getString(R.string.homework_detail_title));
    }

    void findViews() {
        courseTV = (TextView) findViewById(R.id.homework_detail_courses);
        gradeTV = (TextView) findViewById(R.id.homework_detail_class);
        finishTimeTV = (TextView) findViewById(R.id.homework_detail_complete);
        assigningTimeTV = (TextView) findViewById(R.id.homework_detail_assigning);
        contentTV = (TextView) findViewById(R.id.homework_detail_content);

        pictureLay = (LinearLayout) findViewById(R.id.homework_detail_images_contain_lay);
        scrollView = (HorizontalScrollView) findViewById(R.id.homework_detail_images_contain_slay);
        lineView = findViewById(R.id.homework_detail_images_contain_line);
    }

    void updateViews() {
        courseTV.setText(getString(R.string.homework_detail_courses, homeWork.getCourseName()));
        // Grade and class names are joined with no separator.
        gradeTV.setText(getString(R.string.homework_detail_class, homeWork.getGradeName() + homeWork.getClassName()));
        finishTimeTV.setText(getString(R.string.homework_detail_complete,
                Util.DateToString(new Date(homeWork.getOverTime()), 0)));
        assigningTimeTV.setText(getString(R.string.homework_detail_assigning,
                Util.DateToString(new Date(homeWork.getCreatetime()), 0)));
        contentTV.setText(getString(R.string.homework_detail_content, homeWork.getContent()));

        // Attachments are shown only when the flag equals "y", in either case. getHasAttach must
        // not return null.
        boolean showImageLayout = homeWork.getHasAttach().equalsIgnoreCase("y");

        scrollView.setVisibility(showImageLayout ? View.VISIBLE : View.GONE);
        lineView.setVisibility(showImageLayout ? View.VISIBLE : View.GONE);
        if (showImageLayout) {
            // attachUrls is comma-separated, so "a,b" gives two thumbnails. split drops trailing
            // empty pieces, but "a,,b" still yields an empty middle URL. Empty pieces are skipped.
            String[] urls = homeWork.getAttachUrls().split(",");
            for (String url : urls) {
                if (Util.isEmpty(url)) continue;
                FriendImageView friendImageView = new FriendImageView(url);
                // Inserting at getChildCount() appends, so the strip keeps URL order.
                pictureLay.addView(friendImageView.getFriendView(), pictureLay.getChildCount());
                selectedPictureAll.add(url);
                listFriend.add(friendImageView);
            }
        }
    }

    /**
     * One thumbnail in the strip. Its item view is inflated against pictureLay for layout params
     * but not attached; updateViews adds it. pictureLay must already be found when an instance is
     * created, because field initializers run before the constructor body.
     */
    public class FriendImageView implements View.OnClickListener {
        public String imagePath = "";
        public ImageView friendImg;
        public ImageView deleteImg;
        private View friendView = LayoutInflater.from(HomeworkDetailActivity.this).inflate(R.layout.assigning_image_view_item, pictureLay, false);

        public FriendImageView(String path) {
            friendImg = (ImageView) friendView.findViewById(R.id.assigning_photo_item_img);
            friendImg.setOnClickListener(this);
            deleteImg = (ImageView) friendView.findViewById(R.id.assigning_photo_item_delete);
            // The delete icon from the shared item layout is hidden, since this screen only views
            // attachments.
            deleteImg.setVisibility(View.GONE);
            imagePath = path;
            // Picasso loads the image asynchronously and shows default_img both while loading and
            // on failure.
            Picasso.with(HomeworkDetailActivity.this).load(imagePath).error(R.drawable.default_img).placeholder(R.drawable.default_img).into(friendImg);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.assigning_photo_item_img:
                    Intent atlasSeeIntent = new Intent(bActivity, ImageAtlasSeeActivity.class);
                    // 5: images loaded from the web
                    atlasSeeIntent.putExtra("fromType", 5);
                    atlasSeeIntent.putExtra("Urls", selectedPictureAll);
                    // indexOf finds this thumbnail's place in the list. Empty URLs were skipped
                    // for both lists together, so for "a,,b" tapping b gives position 1, which is
                    // b in Urls.
                    atlasSeeIntent.putExtra("position", listFriend.indexOf(this));
                    ImageAtlasSeeActivity.start(bActivity, atlasSeeIntent);
                    break;
            }
        }

        public View getFriendView() {
            return friendView;
        }
    }
}
