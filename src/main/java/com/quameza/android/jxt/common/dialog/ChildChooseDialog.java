/*
 * A Dialog subclass whose nested Builder produces a centered, non-cancelable dialog around a
 * caller-supplied view, sized to 90 percent of the screen width. The Builder's setters record a
 * title, a message and button texts with their listeners, and return the builder for chaining.
 * listDialog then builds the dialog from the passed view and the default dialog style. Callers
 * show the returned dialog themselves and close it with disMiss.
 */
package com.quameza.android.jxt.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.quameza.android.jxt.common.util.sys.ScreenUtil;
import com.quameza.android.jxt.teacher.R;

/**
 * 班级选择dialog
 *
 */
public class ChildChooseDialog extends Dialog {
	/**
	 * Uses the platform's default dialog theme.
	 */
	public ChildChooseDialog(Context context) {
		super(context);
	}

	/**
	 * theme is a style resource id; listDialog passes R.style.dialog_default_style.
	 */
	public ChildChooseDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Calls cancel() rather than dismiss(), so a cancel listener registered on the dialog fires as
	 * well as any dismiss listener.
	 */
	public void disMiss() {
		cancel();
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context mContext;
		private LayoutInflater mInflater;
		private String mTitle;
		private String mMessage;

		private String positive, negative;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		/**
		 * Constructor using a context for this builder
		 */
		public Builder(Context context) {
			this.mContext = context;
			if (mInflater == null) {
				mInflater = LayoutInflater.from(mContext);
			}
		}

		/**
		 * The resource id is resolved at once through Context.getText, so the builder only keeps a
		 * plain String; an unknown id throws Resources.NotFoundException here, not when the dialog
		 * is built.
		 */
		public Builder setMessage(int message) {
			this.mMessage = mContext.getText(message).toString();
			return this;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.mMessage = message;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.mTitle = mContext.getText(title).toString();
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		public Builder setContentView(View v) {
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			// Like the other resource overloads, the text is resolved immediately and stored
			// together with its listener.
			this.positive = mContext.getText(positiveButtonText).toString();
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positive = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negative = mContext.getText(negativeButtonText).toString();
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negative = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Builds the dialog but does not show it. The view gets match-parent width and
		 * wrap-content height, then the window is resized: a ScreenUtil.screenWidth of 1080 gives
		 * (int)(1080 * 0.9) = 972 wide, with wrap-content height.
		 */
		public ChildChooseDialog listDialog(View view) {
			ChildChooseDialog dialog = new ChildChooseDialog(mContext, R.style.dialog_default_style);
			dialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			window.setLayout((int) (ScreenUtil.screenWidth * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			dialog.setContentView(view);
			// The dialog is non-cancelable, so the back key does not close it by itself;
			// PickChildView adds its own key listener for that.
			dialog.setCancelable(false);
			return dialog;
		}
	}
}
