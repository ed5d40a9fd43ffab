/*
 * Builds a fixed list of twelve InteractionDO entries numbered 1 to 12. Each label is resolved
 * from a string resource through the given Context and paired with a drawable. A new list is
 * created on every call, so callers may change the one they get.
 */
package com.quameza.android.jxt.main.consts;

import android.content.Context;

import com.quameza.android.jxt.main.model.InteractionDO;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class InteractionItems {

	public static List<InteractionDO> createItems(Context context) {

		List<InteractionDO> items = new ArrayList<InteractionDO>();
		
		items.add(new InteractionDO(1, getString(context, R.string.interaction_item_chat), R.drawable.main_talk_button, 0));
		items.add(new InteractionDO(2, getString(context, R.string.interaction_item_homework), R.drawable.main_homework_button, 0));
		items.add(new InteractionDO(3, getString(context, R.string.interaction_item_schedule), R.drawable.main_schedule_button, 0));
		items.add(new InteractionDO(4, getString(context, R.string.interaction_item_theirattendance), R.drawable.main_attendance_button, 0));
		items.add(new InteractionDO(5, getString(context, R.string.interaction_item_comments), R.drawable.main_remark_button, 0));
		items.add(new InteractionDO(6, getString(context, R.string.interaction_item_notice), R.drawable.main_schoolnotice_button, 0));
		items.add(new InteractionDO(7, getString(context, R.string.interaction_item_cars), R.drawable.main_car_button, 0));
		items.add(new InteractionDO(8, getString(context, R.string.interaction_item_team), R.drawable.main_group_button, 0));
		items.add(new InteractionDO(9, getString(context, R.string.interaction_item_dynamic), R.drawable.main_dynamic_button, 0));
		// Entries 10 to 12 have no distinct label or icon of their own. Each uses the same string
		// resource named empty and the transparent drawable.
		items.add(new InteractionDO(10, getString(context,R.string.empty), R.drawable.transparent, 0));
		items.add(new InteractionDO(11, getString(context,R.string.empty), R.drawable.transparent, 0));
		items.add(new InteractionDO(12, getString(context,R.string.empty), R.drawable.transparent, 0));

		return items;
	}

	/**
	 * Looks the resource id up in the Context's resources, so the Context must not be null.
	 */
	private static String getString(Context context, int rid) {
		return context.getResources().getString(rid);
	}
}
