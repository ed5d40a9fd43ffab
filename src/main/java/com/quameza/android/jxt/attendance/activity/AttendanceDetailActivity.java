/*
 * Shows, for one class on one date, the students in the NoCheckin list and those in the NoNomal
 * list. AttendanceActivity passes the grade id, class id and date string in the extras. getData
 * requests them with qryNoNomalCheckin. One ListView shows both lists: NoCheckin rows first, then
 * NoNomal rows, each group starting with a header on its first row.
 */
package com.quameza.android.jxt.attendance.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.sdk.HttpSchoolServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.NoCheckin;
import com.android.http.sdk.bean.NoNomal;
import com.android.http.sdk.bean.NoNomalCheckin;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.teacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import log.LogUtil;

public class AttendanceDetailActivity extends ToolbarActivity {
    private ListView lv;
    private long gradeId,classId;
    private String dateString;
    private Adapter adapter;
    private List<NoCheckin> noCheckins;
    private List<NoNomal> noNomals;
    private Context context;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_clockin_lay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        context = this;
        setToolbarTitle("考勤详情");
        Bundle b = getIntent().getExtras();
        // Needs all three extras from AttendanceActivity's row click; if any is missing, the
        // screen closes without loading.
        if (b.containsKey("gradeId") && b.containsKey("classId") && b.containsKey("dateString")) {
            gradeId = b.getLong("gradeId");
            classId = b.getLong("classId");
            dateString = b.getString("dateString");

            // Starts with empty lists so the adapter shows zero rows until the reply arrives, and
            // getCount never sees null.
            noCheckins = new ArrayList<>();
            noNomals = new ArrayList<>();
            lv = (ListView) findViewById(R.id.clockin_lv);
            adapter = new Adapter();
            lv.setAdapter(adapter);
            getData();
        } else {
            finish();
        }

    }


    private void getData() {
        HttpSchoolServerSdk.qryNoNomalCheckin(context, gradeId, classId, dateString, new ActionListener<NoNomalCheckin>() {
            @Override
            public void OK(NoNomalCheckin obj) {
                // Each part replaces its list only when it is non-null, so a missing part keeps
                // the earlier list. notifyDataSetChanged then redraws both sections.
                if (obj != null) {
                    if (obj.getNoCheckin() != null) {
                        noCheckins = obj.getNoCheckin();
                    }
                    if (obj.getNoNomal() != null) {
                        noNomals = obj.getNoNomal();
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void ERROR(int errCode, String errMsg) {
                LogUtil.e("", errMsg);
                // On a server error the lists keep their earlier contents, and only a toast is
                // shown.
                showToast("加载失败");
            }

            @Override
            public void HTTPERROR(int httpCode) {
                showToast("网络连接超时");
            }
        });
    }

    class ViewHolder {
        TextView tvName, tvTime, tvGroup;
        View line;
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Rows are the NoCheckin entries followed by the NoNomal entries. Example: sizes 3 and
            // 2 give rows 0–2 from noCheckins and rows 3–4 from noNomals.
            return noCheckins.size() + noNomals.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions below noCheckins.size() map to noCheckins; the rest map to noNomals,
            // shifted by that size. When noCheckins is empty, every position goes to noNomals.
            return noCheckins.size() > 0 && position < noCheckins.size() ? noCheckins.get(position) : noNomals.get(position - noCheckins.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_clockin_lay_item, null);
                holder = new ViewHolder();
                holder.tvGroup = (TextView) convertView.findViewById(R.id.clockin_item_group_tv);
                holder.tvName = (TextView) convertView.findViewById(R.id.clockin_item_tv);
                holder.tvTime = (TextView) convertView.findViewById(R.id.clockin_item_time_tv);
                holder.line = convertView.findViewById(R.id.clockin_item_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A group header appears only on the first row of each section. For NoCheckin that is
            // row 0. For NoNomal it is row noCheckins.size(), which is also row 0 when noCheckins is
            // empty.
            if (position == 0 && getItem(position) instanceof NoCheckin) {
                holder.tvGroup.setVisibility(View.VISIBLE);
                holder.tvGroup.setText("未打卡学生");
                holder.tvName.setText(((NoCheckin) getItem(position)).getStudentName());
                holder.tvTime.setVisibility(View.GONE);
            } else if (getItem(position) instanceof NoCheckin) {
                holder.tvGroup.setVisibility(View.GONE);
                holder.tvTime.setVisibility(View.GONE);
                holder.tvName.setText(((NoCheckin) getItem(position)).getStudentName());
            } else {
                NoNomal n = (NoNomal) getItem(position);
                holder.tvName.setText(n.getStudentName());
                holder.tvTime.setVisibility(View.VISIBLE);
                // NoNomal rows show the check time as hours and minutes, taken from milliseconds.
                holder.tvTime.setText(String.format("打卡时间:%s", new SimpleDateFormat("HH:mm").format(new Date(n.getCheckTime()))));
                if (position == noCheckins.size()) {
                    holder.tvGroup.setVisibility(View.VISIBLE);
                    holder.tvGroup.setText("未按时打卡学生");
                } else {
                    holder.tvGroup.setVisibility(View.GONE);
                }
            }
            // Hides the divider on the last NoCheckin row, just above the NoNomal header. Example:
            // with 3 NoCheckin rows, row 2 has no line. When noCheckins is empty, every row keeps
            // its line.
            holder.line.setVisibility((noCheckins.size() > 0) && (position == noCheckins.size() - 1) ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
