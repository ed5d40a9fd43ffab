/*
 * Hosts three bill lists as tabs. It builds one text tab per PaymentTab value and creates each
 * tab's fragment by reflection the first time that tab is selected; after that it switches by
 * hiding and showing fragments in one container. fragments and tabViews are indexed by each tab's
 * tabIndex, so PaymentTab must supply indexes 0 to n-1. The toolbar title comes from an optional
 * "categorie" extra.
 */
package com.quameza.android.jxt.moneycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.http.sdk.bean.moneycenter.Categorie;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.main.fragment.MainTabFragment;
import com.quameza.android.jxt.moneycenter.model.PaymentTab;
import com.quameza.android.jxt.teacher.R;

/**
 * 缴费账单：全部、待付款、已付款三个标签
 */
public class PaymentListActivity extends ToolbarActivity {

    private MainTabFragment[] fragments = new MainTabFragment[PaymentTab.values().length];
    private TextView[] tabViews = new TextView[PaymentTab.values().length];
    /**
     * -1 matches no tab, so the first selectTab call from onCreate is never skipped by the
     * same-tab check.
     */
    private int current = -1;

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, PaymentListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_payment_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Categorie categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        setToolbarTitle(categorie != null ? categorie.getName() : "缴费");
        LinearLayout tabsView = (LinearLayout) findViewById(R.id.payment_tabs);
        for (final PaymentTab tab : PaymentTab.values()) {
            TextView tv = new TextView(this);
            tv.setText(tab.resId);
            tv.setGravity(Gravity.CENTER);
            // Padding is in pixels, not dp.
            tv.setPadding(0, 24, 0, 24);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab.tabIndex);
                }
            });
            // Zero width with weight 1 splits the row equally among all tabs.
            tabsView.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabViews[tab.tabIndex] = tv;
        }
        selectTab(PaymentTab.ALL_PAYMENT_LIST.tabIndex);
    }

    void selectTab(int index) {
        // Tapping the tab already shown does nothing, so its fragment is neither re-added nor
        // reloaded.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every existing fragment is hidden before the chosen one is added or shown, which leaves
        // exactly one visible.
        for (MainTabFragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (fragments[index] == null) {
            try {
                // newInstance needs a public no-argument constructor on the tab's class. Any
                // failure is rethrown unchecked and is not recovered here.
                fragments[index] = PaymentTab.fromTabIndex(index).clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            transaction.add(R.id.payment_content, fragments[index]);
        } else {
            // Showing a hidden fragment calls its onHiddenChanged(false), which in
            // PaymentAllFragment reloads the bills. A newly added fragment loads in onViewCreated
            // instead.
            transaction.show(fragments[index]);
        }
        // Allowing state loss lets the switch commit even after the activity's state has been
        // saved.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
            // The chosen tab gets the selected state and the first color, and every other tab gets
            // the second color.
            tabViews[i].setTextColor(i == index ? 0xff2a96da : 0xff333333);
        }
        current = index;
    }
}
