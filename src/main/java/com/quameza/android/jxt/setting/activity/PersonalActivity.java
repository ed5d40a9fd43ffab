/*
 * Shows and edits the signed-in user's profile: avatar, name and sex, plus logout. Data comes from
 * EwxCache's account and ContactCache's sex entry, and updateViews and updateAvatar redraw from
 * those stores. An avatar change goes from HeaderImgDialog to the camera or gallery through
 * startActivityForResult; onActivityResult then passes the chosen file to uploadHead, which
 * uploads it and points the profile at the returned URL. A sex change goes from SexDialog to
 * changeSex, which saves on the server, rewrites the cache and redraws.
 */
package com.quameza.android.jxt.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.http.sdk.HttpFileServerSdk;
import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.UserInfo;
import com.quameza.android.jxt.ContactCache;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.preference.Preferences;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.util.RoundPicassoTransformation;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.main.util.ConstantValues;
import com.quameza.android.jxt.main.view.HeaderImgDialog;
import com.quameza.android.jxt.setting.dialog.SexDialog;
import com.quameza.android.jxt.setting.dialog.SexListener;
import com.quameza.android.jxt.setting.util.SexEnum;
import com.quameza.android.jxt.teacher.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 个人资料：头像（拍照或相册）、姓名、性别，退出登录
 */
public class PersonalActivity extends ToolbarActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView, sexView, accountView;
    /**
     * 拍照保存的文件
     */
    private File cameraFile;

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance forward and drops the activities above
     * it, instead of stacking a second profile screen; extras, when given, are copied into the
     * intent.
     */
    public static void start(Context context, Intent extras) {
        final Intent intent = new Intent();
        intent.setClass(context, PersonalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_personal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        setTitle(R.string.empty);
        setToolbarTitle(getString(R.string.personal_info));
        findViews();
        // findViews must run before updateViews, which writes into the views it looks up.
        updateViews();
    }

    void findViews() {
        avatarView = (ImageView) findViewById(R.id.personal_avatar);
        nameView = (TextView) findViewById(R.id.personal_name);
        sexView = (TextView) findViewById(R.id.personal_sex);
        accountView = (TextView) findViewById(R.id.personal_account);
        findViewById(R.id.personal_avatar_lay).setOnClickListener(this);
        findViewById(R.id.personal_name_lay).setOnClickListener(this);
        findViewById(R.id.personal_sex_lay).setOnClickListener(this);
        findViewById(R.id.personal_logout).setOnClickListener(this);
    }

    void updateViews() {
        UserInfo info = EwxCache.getAccount().getUserInfo();
        accountView.setText(EwxCache.getAccount().getAccount());
        // A missing UserInfo shows an empty name rather than failing.
        nameView.setText(info == null ? "" : info.getName());
        String sex = getSex();
        // Sex codes match SexEnum values ignoring case, so "M" and "m" both show 男; any other
        // value, including null, shows blank.
        sexView.setText(SexEnum.MALE.getValue().equalsIgnoreCase(sex) ? "男"
                : SexEnum.FEMALE.getValue().equalsIgnoreCase(sex) ? "女" : "");
        updateAvatar();
    }

    private String getSex() {
        return ContactCache.getUserSex(EwxCache.getUserId());
    }

    private void updateAvatar() {
        UserInfo info = EwxCache.getAccount().getUserInfo();
        // The fallback image is the female one only when the cached sex is "f"; a male or unknown
        // sex gets the male image.
        int defresId = SexEnum.FEMALE.getValue().equalsIgnoreCase(getSex()) ? R.drawable.default_female_avator
                : R.drawable.default_male_avator;
        // With no head URL the default drawable is shown unrounded. With a URL, the default serves
        // as placeholder and error image, and only the downloaded image is rounded.
        if (info == null || Util.isEmpty(info.getHeadImg()))
            Picasso.with(this).load(defresId).into(avatarView);
        else
            Picasso.with(this).load(info.getHeadImg()).placeholder(defresId).error(defresId)
                    .transform(new RoundPicassoTransformation()).into(avatarView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_avatar_lay:
                new HeaderImgDialog(this, new HeaderImgDialog.OnUserinfoMenuClickListener() {
                    @Override
                    public void openCamera() {
                        // A new timestamped file in the external cache dir each time; it is kept
                        // in a field because the camera writes to it and onActivityResult reads it
                        // back after the camera returns.
                        cameraFile = new File(getExternalCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera app write the full image to this file
                        // instead of returning a thumbnail in the result.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                        startActivityForResult(intent, ConstantValues.CAPTURE_IMAGE);
                    }

                    @Override
                    public void openLocal() {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, ConstantValues.GET_LOCAL_IMAGE);
                    }
                }).show();
                break;
            case R.id.personal_name_lay:
                // The name screen returns through onActivityResult with CHANGE_NAME, where its
                // "realname" extra replaces the shown name.
                ChangeNameActivity.start(this, ConstantValues.CHANGE_NAME);
                break;
            case R.id.personal_sex_lay:
                new SexDialog(this, getSex(), new SexListener() {
                    @Override
                    public void onSelect(SexEnum sex) {
                        // Only the code ("m" or "f") is passed on.
                        changeSex(sex.getValue());
                    }
                }).show();
                break;
            case R.id.personal_logout:
                // 清除保存的密码，下次启动需重新登录
                Preferences.saveUserPwd("");
                Preferences.saveNimToken("");
                MainActivity.logout(this, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ConstantValues.CAPTURE_IMAGE:
                // The camera result is read from the file set in openCamera, uploaded only when
                // that file exists.
                if (cameraFile != null && cameraFile.exists()) {
                    uploadHead(cameraFile);
                }
                break;
            case ConstantValues.GET_LOCAL_IMAGE:
                // The gallery returns a URI in data; getPath turns it into a file path, and
                // nothing is uploaded when that gives null or empty.
                String path = data == null ? null : getPath(data.getData());
                if (Util.isNotEmpty(path)) {
                    uploadHead(new File(path));
                }
                break;
            case ConstantValues.CHANGE_NAME:
                nameView.setText(data.getStringExtra("realname"));
                break;
            default:
                break;
        }
    }

    private String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other URIs are resolved through the media store's DATA column; a null cursor or no row
        // gives null, and the cursor is closed either way.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    void uploadHead(File file) {
        // The progress dialog is dismissed in each of the five callbacks below, so every outcome
        // clears it.
        DialogMaker.showProgressDialog(this, "正在上传头像");
        HttpFileServerSdk.uploadFile(getApplicationContext(), file, new ActionListener<String>() {
            @Override
            public void OK(final String url) {
                // Second step: the uploaded file's URL becomes the user's head picture on the
                // server.
                HttpUserServerSdk.updateHeadPic(PersonalActivity.this, url, new ActionListener<Boolean>() {
                    @Override
                    public void OK(Boolean obj) {
                        DialogMaker.dismissProgressDialog();
                        // The local account copy changes only after the server accepts the URL;
                        // updateAvatar then loads it.
                        EwxCache.getAccount().getUserInfo().setHeadImg(url);
                        updateAvatar();
                        Util.showToast(PersonalActivity.this, "修改头像成功");
                    }

                    @Override
                    public void ERROR(int code, String message) {
                        DialogMaker.dismissProgressDialog();
                        Util.showToast(PersonalActivity.this, message);
                    }

                    @Override
                    public void HTTPERROR(int statusCode) {
                        DialogMaker.dismissProgressDialog();
                        Util.showToast(PersonalActivity.this, "修改头像失败，请重试");
                    }
                });
            }

            @Override
            public void ERROR(int code, String message) {
                DialogMaker.dismissProgressDialog();
                Util.showToast(PersonalActivity.this, message);
            }

            @Override
            public void HTTPERROR(int statusCode) {
                DialogMaker.dismissProgressDialog();
                Util.showToast(PersonalActivity.this, "上传头像失败，请重试");
            }
        });
    }

    void changeSex(final String sex) {
        // Only the sex argument carries a value; the rest are passed as null or -1.
        HttpUserServerSdk.updateTeacherUserInfo(this, null, sex, null, null, -1, null, null, -1,
                new ActionListener<Boolean>() {
                    @Override
                    public void OK(Boolean obj) {
                        long userId = EwxCache.getUserId();
                        // Rewrites the user's own ContactCache entry, copying the stored head URL
                        // and login flag so only the sex changes; updateViews then reads the new
                        // sex for the text and the default avatar.
                        ContactCache.putUser(userId, ContactCache.getUserHeadUrl(userId, null), sex,
                                ContactCache.getUserHasLogin(userId));
                        updateViews();
                        Util.showToast(PersonalActivity.this, "修改性别成功");
                    }

                    @Override
                    public void ERROR(int code, String message) {
                        Util.showToast(PersonalActivity.this, message);
                    }

                    @Override
                    public void HTTPERROR(int statusCode) {
                        Util.showToast(PersonalActivity.this, "修改性别失败，请重试");
                    }
                });
    }
}
