/*
 * Sends one moral-education entry made of a card id, a teacher id, two sort ids and a description,
 * all five marked JSONParam(necessity=true). It extends MoralAbstractHttpPost, so its address is
 * SharedStatic.ecard_url, and the reply type is String.
 */
package com.android.http.sdk.face.moralServer;

import android.content.Context;

import com.android.http.sdk.base.annotations.JSONParam;
import com.android.http.sdk.base.callback.ActionListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 品德教育
 *
 */
public class EducationAction extends MoralAbstractHttpPost<String> {

	/**
	 * 品德教育
	 * @param actionListener
	 */
	public EducationAction(Context context, String cardId, String teacherId, int firstSortId, int secondSortId, String desc, ActionListener<String> actionListener){
		super(context, actionListener);
		this.cardId = cardId;
		this.teacherId = teacherId;
		this.firstSortId = firstSortId;
		this.secondSortId = secondSortId;
		this.desc = desc;
	}

	@JSONParam(necessity=true)
	private String cardId;
	@JSONParam(necessity=true)
	private String teacherId;
	@JSONParam(necessity=true)
	private int firstSortId;
	@JSONParam(necessity=true)
	private int secondSortId;
	@JSONParam(necessity=true)
	private String desc;

	@Override
	protected Type getFromType() {
		return new TypeToken<String>() {}.getType();
	}

}
