/*
 * Lets the user edit their displayed name, with the text field prefilled from the cached account's
 * user info. Choosing the menu's change-name action validates the trimmed text and sends it to the
 * server through updateTeacherUserInfo. On success the cached user info is updated, and the new
 * name goes back to the caller as the "realname" extra with RESULT_OK before the screen closes.
 * Failures only show a toast and leave the screen open. The caller gets that result only when it
 * launched the screen through the requestCode variant of start.
 */
package com.quameza.android.jxt.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.http.sdk.HttpUserServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.common.util.sys.NetworkUtil;
import com.quameza.android.jxt.teacher.R;

public class ChangeNameActivity extends ToolbarActivity {

    private EditText nameET;


    /**
     * Launches for a result, so the caller's onActivityResult receives the "realname" extra when
     * the change succeeds.
     */
    public static void start(Activity from, int requestCode) {
        Intent intent = new Intent(from, ChangeNameActivity.class);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Launches without a result. SINGLE_TOP with CLEAR_TOP reuses a running instance already in
     * the task and closes the activities above it. Extras are copied in only when non-null.
     */
    public static void start(Context context, Intent extras) {
        final Intent intent = new Intent();
        intent.setClass(context, ChangeNameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_change_name;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        initTitle();
        findViews();
    }


    void initTitle() {
        setTitle(R.string.empty);
        setToolbarTitle(getString(R.string.personal_change_name));
    }

    void findViews() {
        nameET = (EditText) findViewById(R.id.personal_change_nickname_et);
        // Requires a cached account with user info, since neither lookup is checked for null here.
        nameET.setText(EwxCache.getAccount().getUserInfo().getName());
    }


    void setListener() {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Execution continues to the superclass call after changeName, so the returned value
            // always comes from super, even for this item.
            case R.id.action_changename:
                changeName();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.personal_changename, menu);
        return super.onCreateOptionsMenu(menu);
    }




    /**
     * Checks run in a fixed order: network, then non-empty, then forbidden symbols. Each failure
     * returns before any request is made. For example, "  " trims to empty and shows the
     * enter-a-nickname toast.
     */
    void changeName() {

        final String name = nameET.getText().toString().trim();
        // Returns without a toast of its own; any user feedback for a missing network is left to
        // NetworkUtil.
        if (!NetworkUtil.isNetAvailable(ChangeNameActivity.this))
            return;
        if (Util.isNotEmpty(name)) {
            if (Util.isIncludeSpecificSymbol(name)) {
                Util.showToast(ChangeNameActivity.this, "昵称不能加入特殊符号");
                return;
            }
        } else {
            Util.showToast(ChangeNameActivity.this, "请输入昵称");
            return;
        }

        // The callback captures the final trimmed name, so the cache and the returned extra hold
        // exactly the string that was sent.
        ActionListener<Boolean> action = new ActionListener<Boolean>() {

            @Override
            public void OK(Boolean obj) {
                Util.showToast(ChangeNameActivity.this, "修改姓名成功");
                // The cache changes only after the server reports success, so a failed request
                // leaves the old name in place.
                EwxCache.getAccount().getUserInfo().setName(name);
                Intent intent = new Intent();
                intent.putExtra("realname", name);
                ChangeNameActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void ERROR(int erroCode, String erroMessage) {
                Util.showToast(ChangeNameActivity.this, erroMessage);
            }

            @Override
            public void HTTPERROR(int httpcode) {
                Util.showToast(ChangeNameActivity.this, "网络出错");
            }
        };

        // Only the name argument carries a value; the remaining arguments are passed as null or
        // -1.
        HttpUserServerSdk.updateTeacherUserInfo(ChangeNameActivity.this,
                name, null, null, null, -1, null, null, -1, action);
    }
}
