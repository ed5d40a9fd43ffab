/*
 * Shows the user's contact groups in a pull-to-refresh expandable list and opens a contact's
 * detail page or a team chat when a child row is tapped. The layout is inflated in onCreateView;
 * onViewCreated then wires the views, builds the ContactGroupAdapter and asks it to load, so these
 * steps must run in that order. A pull-down hands the refresh to the hosting MainActivity through
 * requestTeamData. The host's result comes back through reloadOk, httpError or error, and each of
 * these ends the refresh animation.
 */
package com.quameza.android.jxt.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.quameza.android.jxt.common.fragment.BaseFragment;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshBase;
import com.quameza.android.jxt.common.ui.listview.PullToRefreshExpandableListView;
import com.quameza.android.jxt.contact.activity.ContactDetailActivity;
import com.quameza.android.jxt.contact.core.item.ContactItem;
import com.quameza.android.jxt.contact.core.model.ContactGroupAdapter;
import com.quameza.android.jxt.contact.model.IContact;
import com.quameza.android.jxt.main.activity.GlobalSearchActivity;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.session.activity.TeamMessageActivity;

import log.LogUtil;

/**
 * Both constructors are empty, so the MainActivity argument is ignored and the fragment keeps no
 * reference to it.
 */
@SuppressLint("ValidFragment")
public class ContactGroupFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {

    private ContactGroupAdapter adapter;

    private PullToRefreshExpandableListView mPullToRefreshView;

    private ExpandableListView lvContacts;

    private LinearLayout searchLayout;

    private static final String KEY = "key";

    public ContactGroupFragment() {
    }

    public ContactGroupFragment(MainActivity mainActivity) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null parent means the root is not attached here; the fragment manager adds the
        // returned view to the container.
        View view = inflater.inflate(R.layout.fragment_contacts_group_lay, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        initPullToRefreshListView();
        reloadChange(true);
    }

    // 初始化View
    private void findViews() {
        // getView() only returns this layout after onCreateView has returned, which is why the
        // lookups run from onViewCreated.
        View ctCountView = View.inflate(getView().getContext(), R.layout.contacts_count_item, null);
        mPullToRefreshView = (PullToRefreshExpandableListView) getView().findViewById(R.id.lvContacts);
        ctCountView.setClickable(false);
        lvContacts = mPullToRefreshView.getRefreshableView();
        // The adapter is built after lvContacts is assigned, because its constructor receives the
        // list view.
        initAdapter();
        lvContacts.setAdapter(adapter);
        searchLayout = (LinearLayout) getView().findViewById(R.id.contact_search_layout);

        lvContacts.setOnChildClickListener(this);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalSearchActivity.start(getActivity());
            }
        });
    }

    //初始化数据
    void initAdapter() {
        adapter = new ContactGroupAdapter(getActivity(), lvContacts);
    }

    private void initPullToRefreshListView() {
        // The callback casts the host to MainActivity, so this fragment only refreshes when hosted
        // by that activity.
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                ((MainActivity) getActivity()).requestTeamData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

            }
        });
    }

    /**
     * Creates the adapter on demand if it is missing, but gives up quietly when the fragment has
     * no activity, because the adapter needs one.
     */
    private void reloadChange(boolean rebuild) {
        LogUtil.d("fw", "加载本地数据");
        if (adapter == null) {
            if (getActivity() == null)
                return;
            initAdapter();
        }
        adapter.load(rebuild);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child is cast to ContactItem, so the adapter must supply ContactItem children; a
        // null child is ignored.
        ContactItem item = (ContactItem) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        if (item != null) {
            int type = item.getItemType();
            // Type 3 is routed the same way as TYPE_BUDDY and opens the contact detail page.
            if (type == IContact.TYPE_BUDDY || type == 3) {
                IContact contact = item.getContact();
                // 跳转到详情页面 对应相应的联系人
                ContactDetailActivity.start(getActivity(), contact.getContactId(), new Intent(), true);
            }else if(type == IContact.TYPE_TEAM){
                IContact contact = item.getContact();
                TeamMessageActivity.start(getActivity(), contact.getContactId());
            }
        }
        // Returning true marks every child click as handled, even when no page is opened.
        return true;
    }

    @Override
    public void load(boolean rebuild) {
        if (adapter != null) {
               adapter.load(true);
        }
    }

    @Override
    public void reload() {
        reloadChange(true);
    }

    @Override
    public void reloadOk() {
        // Both fields are null until onViewCreated, so a callback arriving before the views exist
        // only does what is possible.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (mPullToRefreshView != null) {
            mPullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void httpError() {
        if (mPullToRefreshView != null) {
            mPullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void error() {
        if (mPullToRefreshView != null) {
            mPullToRefreshView.onRefreshComplete();
        }
    }
}
