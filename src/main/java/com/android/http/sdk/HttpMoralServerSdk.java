/*
 * Starts moral-record commands, each on its own new Thread with the listener handed to the action.
 * sortLists takes a boxed Integer sortId, so null can be passed; education sends cardId and
 * teacherId as Strings plus two int sort ids.
 */
package com.android.http.sdk;

import android.content.Context;

import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.MoralSort;
import com.android.http.sdk.face.moralServer.EducationAction;
import com.android.http.sdk.face.moralServer.SortListsAction;

import java.util.List;

/**
 * moralServer接口，每个请求在新线程中执行，结果回调在主线程
 */
public class HttpMoralServerSdk {

	public static void sortLists(Context context, Integer sortId, ActionListener<List<MoralSort>> listener) {
		new Thread(new SortListsAction(context, sortId, listener)).start();
	}

	public static void education(Context context, String cardId, String teacherId, int firstSortId, int secondSortId, String desc, ActionListener<String> listener) {
		new Thread(new EducationAction(context, cardId, teacherId, firstSortId, secondSortId, desc, listener)).start();
	}
}
