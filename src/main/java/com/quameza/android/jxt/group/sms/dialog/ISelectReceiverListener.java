/*
 * Callback through which a receiver-type picker reports the chosen type.
 */
package com.quameza.android.jxt.group.sms.dialog;

import com.quameza.android.jxt.group.sms.ReceiverTypeEnum;

public interface ISelectReceiverListener {
    void onSelect(ReceiverTypeEnum type);
}
