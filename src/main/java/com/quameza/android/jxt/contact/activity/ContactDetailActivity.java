/*
 * Shows one contact's card, with head image, display name and a teacher or parent label, plus a
 * button that goes back to MainActivity and asks it to open a one-to-one chat. Callers open it
 * through start, which puts the account id and the show-send flag into the intent that onCreate
 * reads. The contact record comes from ContactUtil.findContact, and every view is filled once in
 * onCreate.
 */
package com.quameza.android.jxt.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.contact.core.item.ContactItem;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.server.ContactUtil;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.ui.imageview.HeadImageView;

/**
 * 联系人名片：头像、名字、身份，发消息进入单聊
 */
public class ContactDetailActivity extends ToolbarActivity {

    private static final String EXTRA_ACCOUNT = "account";

    private static final String EXTRA_SHOW_SEND = "show_send";

    private String account;

    /**
     * @param showSend 是否显示“发消息”
     */
    public static void start(Context context, String contactId, Intent extras, boolean showSend) {
        Intent intent = new Intent();
        intent.setClass(context, ContactDetailActivity.class);
        // Caller extras are copied first, so the account and show_send values written after them
        // override any keys with the same names.
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_ACCOUNT, contactId);
        intent.putExtra(EXTRA_SHOW_SEND, showSend);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_contact_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setTitle(R.string.empty);
        setToolbarTitle(getString(R.string.contact_detail_title));

        // The item may be null. It goes to getDisplayName as it is, and the type label treats null
        // like any userType other than 1, showing the parent label.
        ContactItem item = ContactUtil.findContact(account);
        ((HeadImageView) findViewById(R.id.contact_detail_head)).loadBuddyHeadImage(account);
        ((TextView) findViewById(R.id.contact_detail_name)).setText(ContactUtil.getDisplayName(account, item));
        ((TextView) findViewById(R.id.contact_detail_type)).setText(
                item != null && item.getUserType() == 1 ? R.string.contact_teacher : R.string.contact_parent);
        View send = findViewById(R.id.contact_detail_send);
        // A missing show_send extra defaults to true, so the send button is hidden only when a
        // caller passed showSend false.
        send.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_SEND, true) ? View.VISIBLE : View.GONE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回到主界面，由主界面打开单聊
                Intent data = new Intent();
                // The account is nested in its own Intent under the key data. That Intent and the
                // EXTRA_JUMP_P2P flag travel together as the extras given to MainActivity.start.
                data.putExtra("account", account);
                Intent extras = new Intent();
                extras.putExtra("EXTRA_JUMP_P2P", true);
                extras.putExtra("data", data);
                MainActivity.start(ContactDetailActivity.this, extras);
            }
        });
    }
}
