/*
 * Wraps a text value, never null, as a contact list item. Items sort case-insensitively by that
 * text and are grouped under the key TextComparator.getLeadingUp derives from it, or "#" when that
 * key is empty.
 */
package com.quameza.android.jxt.contact.core.item;

import android.text.TextUtils;

import com.quameza.android.jxt.contact.core.query.TextComparator;

public class TextItem extends AbsContactItem implements Comparable<TextItem> {
	
	private final String text;
	
	public TextItem(String text) {
		// Null becomes the empty string, so getText, belongsGroup and compareTo never receive null
		// text.
		this.text = (text == null ? "" : text);
	}
	
	public final String getText() {
		return text;
	}

	@Override
	public int getItemType() {
		return -2;
	}
	
	@Override
	public String belongsGroup() {
		String group = TextComparator.getLeadingUp(text);
		if (TextUtils.isEmpty(group)) {
			group = "#";
		}
		return group;
	}

  @Override
  public String getContactId() {
    return null;
  }

	@Override
	public int compareTo(TextItem o) {
		return TextComparator.compareIgnoreCase(text, o.text);
	}

	@Override
	public String getGroupId() {
		return null;
	}

	@Override
	public int getUserType() {
		return 0;
	}
}
