/*
 * Shows the user's bound bank cards in a list and hands the tapped one back to the caller through
 * the activity result. The static start methods launch it for a result, onCreate wires the list
 * and fires one request, and the request callback fills the cards list that both the adapter and
 * the click handler read by position. Each row shows the card type name looked up through CardEnum
 * and the card number.
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.sdk.HttpMoneyServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.Card;
import com.android.http.sdk.bean.moneycenter.PayAccountInfo;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.moneycenter.model.CardEnum;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定的银行卡列表：点选一张返回 RESULT_OK 和 "bankcard"
 */
public class BankCardSelectActivity extends ToolbarActivity {

    private ListView listView;
    private TextView emptyView;
    /**
     * Shared by the adapter and the item click handler and refilled only in the request callback,
     * so a tapped position indexes the same list the adapter drew its rows from.
     */
    private List<Card> cards = new ArrayList<Card>();
    private CardAdapter adapter;

    public static void start(Activity activity, int requestCode) {
        start(activity, requestCode, null);
    }

    /**
     * extras may be null; when given, its extras are copied onto the launch intent. The caller
     * gets RESULT_OK with a "bankcard" extra in onActivityResult under requestCode, or the default
     * canceled result if the user leaves without tapping a card.
     */
    public static void start(Activity activity, int requestCode, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(activity, BankCardSelectActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bankcard_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("银行卡");
        listView = (ListView) findViewById(R.id.bankcard_list);
        emptyView = (TextView) findViewById(R.id.bankcard_empty);
        adapter = new CardAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The list is backed by cards, so the clicked position picks the card that row
                // displays.
                data.putExtra("bankcard", cards.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Cards load once per creation, and the list stays empty until the callback arrives.
        requestCards();
    }

    void requestCards() {
        HttpMoneyServerSdk.getPayAccountInfo(this, new ActionListener<PayAccountInfo>() {
            @Override
            public void OK(PayAccountInfo obj) {
                // Clearing first keeps a repeated response from duplicating rows. A null card list
                // from the server leaves the list empty, so the empty view is shown.
                cards.clear();
                if (obj.getCards() != null) {
                    cards.addAll(obj.getCards());
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void ERROR(int code, String message) {
                // A server error shows its message as a toast and shows the empty view, but leaves
                // cards as it was.
                Util.showToast(BankCardSelectActivity.this, message);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void HTTPERROR(int statusCode) {
                // An HTTP failure shows only the empty view, with no toast.
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    private class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated without a parent on first use and reused afterwards. Each call
                // rewrites both text views, so a recycled row never keeps the previous card's
                // text.
                convertView = getLayoutInflater().inflate(R.layout.item_bankcard, null);
            }
            Card card = cards.get(position);
            ((TextView) convertView.findViewById(R.id.bankcard_item_name)).setText(CardEnum.typeOfValue(card.getType()));
            ((TextView) convertView.findViewById(R.id.bankcard_item_no)).setText(card.getCardNo());
            return convertView;
        }
    }
}
