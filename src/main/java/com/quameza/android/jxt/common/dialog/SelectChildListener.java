/*
 * Callback that receives the item picked from a list, typed as T.
 */
package com.quameza.android.jxt.common.dialog;

/**
 * 选择班级的监听器
 */
public interface SelectChildListener<T> {
	void onSelect(T t);
}
