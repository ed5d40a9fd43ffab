/*
 * Base class for requests sent to the money center. It overrides the inherited getServerUrl hook
 * so every subclass uses SharedStatic.money_url.
 */
package com.android.http.sdk.face.moneycenter.base;

import android.content.Context;

import com.android.http.sdk.base.AbstractHttpPost;
import com.android.http.sdk.base.callback.ActionListener;

import shared.local.data.SharedStatic;

public abstract class MoneyAbstractHttpPost<T> extends AbstractHttpPost<T> {

	public MoneyAbstractHttpPost(Context context,
                                  ActionListener<T> actionListener) {
		super(context, actionListener);
	}
	
	@Override
	protected String getServerUrl() {
		// The field is read on each call rather than stored in the instance.
		return SharedStatic.money_url;
	}
}
