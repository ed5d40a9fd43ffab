/*
 * Describes the three payment list tabs, binding each position to its fragment class, title string
 * and layout resource. Both lookups scan all constants linearly and return null when nothing
 * matches, so callers must check the result before use.
 */
package com.quameza.android.jxt.moneycenter.model;

import com.quameza.android.jxt.main.fragment.MainTabFragment;
import com.quameza.android.jxt.moneycenter.fragment.PaymentAllFragment;
import com.quameza.android.jxt.moneycenter.fragment.PaymentDoneFragment;
import com.quameza.android.jxt.moneycenter.fragment.PaymentPreFragment;
import com.quameza.android.jxt.teacher.R;

public enum PaymentTab {
    ALL_PAYMENT_LIST(0, 0, PaymentAllFragment.class, R.string.payment_tab_all, R.layout.fragment_payment_all),

    PRE_PAYMENT_LIST(1, 1, PaymentPreFragment.class, R.string.payment_tab_pre, R.layout.fragment_payment_pre),

    DONE_PAYMENT_LIST(2, 2, PaymentDoneFragment.class, R.string.payment_tab_done, R.layout.fragment_payment_done);

    public final int tabIndex;

    public final int reminderId;

    public final Class<? extends MainTabFragment> clazz;

    public final int resId;

    public final int fragmentId;

    public final int layoutId;

    private PaymentTab(int tabIndex, int reminderId, Class<? extends MainTabFragment> clazz, int resId, int layoutId) {
        this.tabIndex = tabIndex;
        this.reminderId = reminderId;
        this.clazz = clazz;
        this.resId = resId;
        // fragmentId is not a constructor argument; it always equals tabIndex, so for
        // DONE_PAYMENT_LIST both are 2.
        this.fragmentId = tabIndex;
        this.layoutId = layoutId;
    }

    /**
     * In every constant reminderId equals tabIndex, so fromReminderId(1) and fromTabIndex(1) both
     * return PRE_PAYMENT_LIST.
     */
    public static final PaymentTab fromReminderId(int reminderId) {
        PaymentTab[] values = values();
        for (PaymentTab tab : values) {
            if (tab.reminderId == reminderId)
                return tab;
        }
        return null;
    }

    public static final PaymentTab fromTabIndex(int tabIndex) {

        PaymentTab[] values = values();
        for (PaymentTab tab : values) {
            if (tab.tabIndex == tabIndex)
                return tab;
        }

        return null;
    }
}
