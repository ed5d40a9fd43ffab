/*
 * Callback through which SexDialog reports the chosen sex as a SexEnum.
 */
package com.quameza.android.jxt.setting.dialog;

import com.quameza.android.jxt.setting.util.SexEnum;

/**
 * 性别选择回调
 */
public interface SexListener {
    void onSelect(SexEnum sex);
}
