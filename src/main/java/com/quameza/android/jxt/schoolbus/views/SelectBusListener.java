/*
 * Callback that receives the item chosen in the bus picker dialog.
 */
package com.quameza.android.jxt.schoolbus.views;

/**
 * 选中车辆回调
 */
public interface SelectBusListener<T> {
    void onSelect(T entity);
}
