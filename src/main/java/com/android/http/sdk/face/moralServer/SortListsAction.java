/*
 * Fetches the moral sorts under a parent sort and names a List of MoralSort as the reply type,
 * using a TypeToken so the element type survives erasure.
 */
package com.android.http.sdk.face.moralServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.MoralSort;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 品德分类
 *
 */
public class SortListsAction extends MoralAbstractHttpPost<List<MoralSort>> {

	/**
	 * 品德分类
	 * @param actionListener
	 */
	public SortListsAction(Context context, Integer sortId, ActionListener<List<MoralSort>> actionListener){
		super(context, actionListener);
		// The constructor's sortId goes into parentId; as an Integer it may be null, which is the
		// case the field comment describes.
		this.parentId = sortId;
	}

	@JSONParam()
	private Integer parentId;//父id，若不传则返回一级分类

	@Override
	protected Type getFromType() {
		return new TypeToken<List<MoralSort>>() {}.getType();
	}

}
