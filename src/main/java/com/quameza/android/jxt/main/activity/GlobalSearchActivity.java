package com.quameza.android.jxt.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.contact.activity.ContactDetailActivity;
import com.quameza.android.jxt.contact.core.item.AbsContactItem;
import com.quameza.android.jxt.contact.core.item.ContactItem;
import com.quameza.android.jxt.contact.core.query.TextQuery;
import com.quameza.android.jxt.contact.model.IContact;
import com.quameza.android.jxt.contact.query.TeamDataProvider;
import com.quameza.android.jxt.server.ContactUtil;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.common.ui.imageview.HeadImageView;
import com.netease.nim.demo.session.activity.TeamMessageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索通讯录：按名字找群和联系人
 */
public class GlobalSearchActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    private final List<ContactItem> results = new ArrayList<ContactItem>();

    private ResultAdapter adapter;

    private TextView emptyView;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GlobalSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_global_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        setTitle(R.string.empty);
        setToolbarTitle(getString(R.string.search_title));
        ListView listView = (ListView) findViewById(R.id.search_list);
        emptyView = (TextView) findViewById(R.id.search_empty);
        adapter = new ResultAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ((EditText) findViewById(R.id.search_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                query(s.toString().trim());
            }
        });
    }

    private void query(String text) {
        results.clear();
        if (!TextUtils.isEmpty(text)) {
            TextQuery query = new TextQuery(text);
            for (AbsContactItem team : TeamDataProvider.provide(query, IContact.TYPE_TEAM)) {
                results.add((ContactItem) team);
            }
            for (ContactItem item : ContactUtil.getAllContacts()) {
                if (query.hits(item.getContact().getDisplayname())) {
                    results.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(!TextUtils.isEmpty(text) && results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IContact contact = results.get(position).getContact();
        if (contact.getContactType() == IContact.TYPE_TEAM) {
            TeamMessageActivity.start(this, contact.getContactId());
        } else {
            ContactDetailActivity.start(this, contact.getContactId(), new Intent(), true);
        }
    }

    private class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item, parent, false);
            }
            ContactItem item = results.get(position);
            IContact contact = item.getContact();
            HeadImageView head = (HeadImageView) convertView.findViewById(R.id.contacts_item_head);
            TextView desc = (TextView) convertView.findViewById(R.id.contacts_item_desc);
            if (contact.getContactType() == IContact.TYPE_TEAM) {
                head.setImageResource(R.drawable.avatar_group);
                desc.setText(R.string.search_team);
            } else {
                head.loadBuddyHeadImage(contact.getContactId());
                desc.setText(item.getUserType() == 1 ? R.string.contact_teacher : R.string.contact_parent);
            }
            ((TextView) convertView.findViewById(R.id.contacts_item_name)).setText(contact.getDisplayname());
            desc.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.contacts_item_haslogin).setVisibility(View.GONE);
            return convertView;
        }
    }
}
