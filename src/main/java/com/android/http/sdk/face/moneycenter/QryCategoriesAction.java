/*
 * Money-center query without parameters of its own whose reply is a list of Categorie entries.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.Categorie;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查询缴费分类
 */
public class QryCategoriesAction extends MoneyAbstractHttpPost<List<Categorie>> {


	public QryCategoriesAction(Context context, ActionListener<List<Categorie>> actionListener) {
		super(context, actionListener);
	}

	@Override
	protected Type getFromType() {
		// A List<Categorie> cannot be written as a class literal, so the TypeToken subclass
		// carries the parameterized type.
		return new TypeToken<List<Categorie>>() {
		}.getType();
	}
}
