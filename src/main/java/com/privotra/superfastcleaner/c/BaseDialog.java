/*
 * Base for the app's dialogs. It keeps the creating context and screen metrics, and applies its
 * own layout params whenever a content view is set. It shows only for an Activity that is not
 * finishing. It also serves as click listener and as listener for a ResponseHandler built on
 * itself; its handlers are empty, for subclasses to override. Subclasses call applyWindowSize
 * before setContentView so that the narrowed width is applied.
 */
package com.privotra.superfastcleaner.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.privotra.superfastcleaner.R;
import com.smartad.smtadlibrary.core.ApiResponse;
import com.smartad.smtadlibrary.core.ResponseHandler;
import com.smartad.smtadlibrary.core.ResponseListener;

public class BaseDialog extends Dialog implements View.OnClickListener, ResponseListener {
	protected Context context;
	public View contentView;
	protected ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	protected DisplayMetrics displayMetrics;
	protected ResponseHandler adHelper = new ResponseHandler(this);

	public BaseDialog(Context context) {
		this(context, R.style.CustomLoading);
	}

	public BaseDialog(Context context, int style) {
		super(context, style);
		this.context = context;
		displayMetrics = context.getResources().getDisplayMetrics();
	}

	@Override
	public void setContentView(View view) {
		// The one-argument form is routed to the two-argument form. The size then comes from
		// layoutParams: match-parent both ways by default, or the window attributes once
		// applyWindowSize has run.
		super.setContentView(view, layoutParams);
	}

	@Override
	public void show() {
		// A null or non-Activity context means the dialog is never shown.
		if(context != null && (context instanceof Activity)) {
			if(!((Activity) context).isFinishing()) {
				super.show();
			}
		}
	}

	@Override
	public void onClick(View view) {

	}

	protected void applyWindowSize(Context context) {
		layoutParams = getWindow().getAttributes();
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Width is the screen width minus the dialog_space dimension, e.g. 1080 − 48 = 1032 px;
		// the height keeps the window's value.
		layoutParams.width = displayMetrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dialog_space);
	}

	@Override
	public void onRequestSucceeded(ApiResponse response) {

	}

	@Override
	public void onRequestFailed(ApiResponse response) {

	}

	@Override
	public void onRequestFinished(ApiResponse response) {

	}
}
