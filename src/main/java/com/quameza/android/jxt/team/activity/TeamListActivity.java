/*
 * Lists the teams the user belongs to and opens a team chat when one is tapped. onCreate wires the
 * list to TeamAdapter, which reads the shared teams list, and then asks TeamDataCache for the
 * teams. The callback refills that list, refreshes the adapter and toggles the empty notice.
 * onItemClick indexes the same list, so a tapped position matches the row shown.
 */
package com.quameza.android.jxt.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.contact.cache.TeamDataCache;
import com.quameza.android.jxt.teacher.R;
import com.netease.nim.demo.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组：所在的群，点击进入群聊
 */
public class TeamListActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    /**
     * Shared by the adapter and the click handler, and replaced as a whole in the query callback.
     */
    private final List<Team> teams = new ArrayList<Team>();

    private TeamAdapter adapter;

    private TextView emptyView;

    public static void start(Context context, int itemType) {
        Intent intent = new Intent();
        intent.setClass(context, TeamListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_team_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        setTitle(R.string.empty);
        setToolbarTitle(getString(R.string.team_list_title));
        ListView listView = (ListView) findViewById(R.id.team_list);
        emptyView = (TextView) findViewById(R.id.team_list_empty);
        adapter = new TeamAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        TeamDataCache.getInstance().queryTeamList(new TeamDataCache.QueryTeamCallback() {
            @Override
            public void onResult(List<Team> result) {
                // Clearing before adding keeps a repeated result from duplicating rows.
                teams.clear();
                teams.addAll(result);
                adapter.notifyDataSetChanged();
                // The empty notice is visible when the result has no teams and hidden otherwise.
                emptyView.setVisibility(teams.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeamMessageActivity.start(this, teams.get(position).getId());
    }

    private class TeamAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return teams.size();
        }

        @Override
        public Object getItem(int position) {
            return teams.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position is returned instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses the contacts row layout; a recycled view is filled again without
                // inflating.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.contacts_item_head)).setImageResource(R.drawable.avatar_group);
            ((TextView) convertView.findViewById(R.id.contacts_item_name)).setText(teams.get(position).getName());
            // Every row gets the same group icon and the team name, while the description and
            // login-status parts of the contacts row are hidden.
            convertView.findViewById(R.id.contacts_item_desc).setVisibility(View.GONE);
            convertView.findViewById(R.id.contacts_item_haslogin).setVisibility(View.GONE);
            return convertView;
        }
    }
}
