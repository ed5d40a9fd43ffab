/*
 * Money-center query that lists CategoryProduct entries for the single required categoryId.
 */
package com.android.http.sdk.face.moneycenter;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.moneycenter.CategoryProduct;
import com.android.http.sdk.face.moneycenter.base.MoneyAbstractHttpPost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查询分类下的商品
 */
public class QryCategoryProductsAction extends MoneyAbstractHttpPost<List<CategoryProduct>> {

	/**
	 * A primitive long, always set by the constructor and marked required.
	 */
	@JSONParam(necessity = true)
	private long categoryId;

	public QryCategoryProductsAction(Context context, long categoryId, ActionListener<List<CategoryProduct>> actionListener) {
		super(context, actionListener);
		this.categoryId = categoryId;
	}

	@Override
	protected Type getFromType() {
		// TypeToken preserves the CategoryProduct element type through erasure; it must match the
		// class's type parameter.
		return new TypeToken<List<CategoryProduct>>() {
		}.getType();
	}
}
