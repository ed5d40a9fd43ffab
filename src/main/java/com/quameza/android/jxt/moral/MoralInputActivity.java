/*
 * Form screen for recording a moral-education entry about a student. The card number is typed in
 * or filled in from a QR scan, and two linked spinners pick a first-level and a second-level sort.
 * On create it fetches every sort from the server, splits them into top-level entries (parentId 0)
 * and children of the chosen top-level entry, and redraws both spinners through myHandler.
 * Selecting a first-level sort rebuilds the second list from the cached full list. Commit sends
 * the card, user id, both sort ids and the description, and closes the screen on success.
 */
package com.quameza.android.jxt.moral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.http.sdk.HttpMoralServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.MoralSort;
import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.ui.dialog.DialogMaker;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.scanQRCode.activity.ScanQRCodeActivity;
import com.quameza.android.jxt.teacher.R;
import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：德育管理输入页面
 */
public class MoralInputActivity extends ToolbarActivity {
    /**
     * 启动模块
     * @param context   上下文
     */
    public static void start(Context context) {
        // Delegates with no extras, so the intent carries only the target class and the flags.
        start(context, null);
    }

    /**
     * 启动模块，同时传入参数
     * @param context   上下文
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MoralInputActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of this screen in the
        // task instead of stacking a second copy, and finishes any activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_moral_input;
    }

    private EditText etICcard;
    private TextView tvQrcode;
    private Spinner spFirst;
    private Spinner spSecond;
    private EditText etDesc;
    private Button btnCommit;

    /**
     * The adapters hold these same list objects, so the lists are only mutated in place and never
     * reassigned; notifyDataSetChanged then redraws the spinners.
     */
    private List<MoralSort> firstList;
    private List<MoralSort> secondList;
    private List<MoralSort> sortList;//所有分类

    /**
     * -1 means the user made no choice in that spinner; commit() then falls back to the first
     * entry of the matching list, and sends -1 when that list is empty.
     */
    private int curFirtSort = -1;
    private int curSecondSort = -1;

    /**
     * Message codes for myHandler: SUCCESS redraws both spinners after a load, and
     * FIRST_SORT_UPDATE rebuilds the second level for a newly chosen parent.
     */
    private final int SUCCESS = 1000;
    private final int FIRST_SORT_UPDATE = 1001;

    MoralSortAdapter firstAdapter;
    MoralSortAdapter secondAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.moral_manage_title));
        firstList = new ArrayList<MoralSort>();
        secondList = new ArrayList<>();
        sortList = new ArrayList<>();
        // Each adapter wraps one of the list instances created just above, and both must exist
        // before initView attaches them to the spinners.
        firstAdapter = new MoralSortAdapter(this,firstList);
        secondAdapter = new MoralSortAdapter(this,secondList);

        // Order matters: setListener needs the views found by initView, and the callback from
        // requestData posts to myHandler, which touches both spinners.
        initView();
        setListener();
        requestData();

        /**bug收集*/
        PgyCrashManager.register(this);
    }

    void initView(){
        etICcard = (EditText)findViewById(R.id.moral_stu_iccard_code_et);
        tvQrcode = (TextView)findViewById(R.id.moral_stu_qrcode_tv);

        spFirst = (Spinner)findViewById(R.id.moral_first_level_name_sp);
        spSecond = (Spinner)findViewById(R.id.moral_second_level_name_sp);

        etDesc = (EditText)findViewById(R.id.moral_detail_desc_et);
        btnCommit = (Button)findViewById(R.id.moral_commit_btn);

        spFirst.setAdapter(firstAdapter);
        spSecond.setAdapter(secondAdapter);
    }

    void setListener(){
        tvQrcode.setOnClickListener(listener);
        btnCommit.setOnClickListener(listener);

        spFirst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes firstList directly, which matches the spinner rows because the
                // adapter renders the same list.
                MoralSort moralSort = firstList.get(position);
                curFirtSort = moralSort.getSortId();
                // The chosen sort goes to myHandler as a message rather than rebuilding the second
                // list here; the handler also resets curSecondSort.
                Message msg = Message.obtain();
                msg.what = FIRST_SORT_UPDATE;
                msg.obj = moralSort;
                myHandler.sendMessage(msg);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spSecond.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the id is recorded; nothing depends on the second level.
                MoralSort moralSort = secondList.get(position);
                curSecondSort = moralSort.getSortId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    void requestData(){
        // A failed request changes nothing, because the lists are filled only in OK.
        HttpMoralServerSdk.sortLists(this, null, new ActionListener<List<MoralSort>>() {
            @Override
            public void OK(List<MoralSort> obj) {
                // A successful response replaces all three lists in place. Entries with parentId 0
                // are first-level sorts. The initial second-level list holds the entries, listed
                // after the first first-level entry, whose parentId equals its sortId; picking a
                // first-level sort rebuilds it from sortList.
                if(sortList.size() > 0){
                    sortList.clear();
                }
                sortList.addAll(obj);
                if(firstList.size() > 0){
                    firstList.clear();
                }
                if(secondList.size() > 0){
                    secondList.clear();
                }
                for (MoralSort moralSort : obj){
                    if(moralSort.getParentId() == 0){
                        firstList.add(moralSort);
                    }
                    // Example: for entries A(sortId 5, parentId 0), B(parentId 5), C(parentId 0),
                    // D(parentId 5), firstList becomes A, C and secondList becomes B, D; a child
                    // listed before A is skipped because firstList is still empty at that point.
                    if(!firstList.isEmpty() && moralSort.getParentId() == firstList.get(0).getSortId()){
                        secondList.add(moralSort);
                    }
                }
                // List changes reach the spinners through the handler rather than by calling the
                // adapters here.
                myHandler.sendEmptyMessage(SUCCESS);
            }

            @Override
            public void ERROR(int code, String message) {

            }

            @Override
            public void HTTPERROR(int statusCode) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created while the activity is constructed, so the handler runs on that thread, and adapter
     * notifications and setSelection happen there whichever thread posts the message.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCCESS:
                    firstAdapter.notifyDataSetChanged();
                    secondAdapter.notifyDataSetChanged();
                    break;
                case FIRST_SORT_UPDATE:
                    MoralSort moralSort = (MoralSort) msg.obj;
                    if(secondList.size() > 0){
                        secondList.clear();
                    }
                    // Scans the full cached list, so every sort whose parentId matches the chosen
                    // one is added in server order; a parent with no children leaves the second
                    // spinner empty.
                    for (MoralSort sort : sortList){
                        if(sort.getParentId() == moralSort.getSortId()){
                            secondList.add(sort);
                        }
                    }
                    // The second level starts again at the first child of the new parent, so an id
                    // chosen under the previous parent is not sent.
                    curSecondSort = -1;
                    spSecond.setSelection(0);
                    secondAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request (code 1000, started from the QR text view) is handled, and a null
        // result intent is ignored.
        if(data != null){
            switch (requestCode){
                case 1000:
                    if(resultCode == RESULT_OK){
                        // The scan screen returns the code under the "sn" extra, and it replaces
                        // whatever card number was typed.
                        String sn = data.getStringExtra("sn");
                        etICcard.setText(sn);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both clickable views and dispatches on the view id.
            switch (v.getId()){
                case R.id.moral_stu_qrcode_tv:
                    Intent qrIntent = new Intent(MoralInputActivity.this, ScanQRCodeActivity.class);
                    startActivityForResult(qrIntent,1000);
                    break;
                case R.id.moral_commit_btn:
                    commit();
                    break;
                default:
                    break;
            }
        }
    };

    private void commit(){
        String ICcard = etICcard.getText().toString();
        // Only the card number is required; the sorts and the description may be left empty.
        if(Util.isEmpty(ICcard)){
            Util.showToast(MoralInputActivity.this,"请输入学生卡号");
        }else{
            // The progress dialog stays up until one of the three callbacks below dismisses it.
            DialogMaker.showProgressDialog(MoralInputActivity.this, getString(R.string.empty));
            // Example: if the user never touched the spinners and firstList starts with sort 7
            // whose first child is 12, the request carries 7 and 12.
            if(curFirtSort == -1 && !firstList.isEmpty()){
                curFirtSort = firstList.get(0).getSortId();
            }
            if(curSecondSort == -1 && !secondList.isEmpty()){
                curSecondSort = secondList.get(0).getSortId();
            }
            String desc = etDesc.getText().toString();
            // The sort ids are sent as ints and the user id from EwxCache as a string.
            HttpMoralServerSdk.education(MoralInputActivity.this,ICcard, String.valueOf(EwxCache.getUserId())
                    ,curFirtSort,curSecondSort,desc,new ActionListener<String>() {
                        @Override
                        public void OK(String obj) {
                            DialogMaker.dismissProgressDialog();
                            Util.showToast(MoralInputActivity.this,"提交成功");
                            // Success closes the screen; a failure keeps it open with the input
                            // intact, so the user can submit again.
                            finish();
                        }

                        @Override
                        public void ERROR(int code, String message) {
                            DialogMaker.dismissProgressDialog();
                            Util.showToast(MoralInputActivity.this,"提交失败");
                        }

                        @Override
                        public void HTTPERROR(int statusCode) {
                            DialogMaker.dismissProgressDialog();
                            Util.showToast(MoralInputActivity.this,"提交失败");
                        }
                    });
        }
    }

    /**
     * 功能：分类管理适配器
     *
     */
    private class MoralSortAdapter extends BaseAdapter {
        private Context context;
        /**
         * Holds the caller's list by reference, so changes made to firstList or secondList appear
         * after notifyDataSetChanged.
         */
        private List<MoralSort> mlist;

        public MoralSortAdapter(Context context,List<MoralSort> plist){
            this.context = context;
            this.mlist = plist;
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so items are looked up by index, not by sort id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh platform one-line row and fills it with the sort name;
            // BaseAdapter uses this same view for the dropdown as well as for the closed spinner.
            View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1,null);
            if(view != null){
                TextView tvContent = (TextView)view.findViewById(android.R.id.text1);
                tvContent.setText(mlist.get(position).getSortName());
            }
            return view;
        }
    }
}
