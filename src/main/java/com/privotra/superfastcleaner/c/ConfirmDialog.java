/*
 * A non-cancelable yes/no dialog. The constructor inflates dialog_confirm, sizes the window and
 * routes the confirm and cancel views to onClick. onClick reports the choice to an optional
 * ConfirmCallback.
 */
package com.privotra.superfastcleaner.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.privotra.superfastcleaner.R;
import com.privotra.superfastcleaner.c.a.ConfirmCallback;

public class ConfirmDialog extends BaseDialog{
	ConfirmCallback callback;

	public ConfirmDialog(Context context) {
		super(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
		// Must come before setContentView, which passes the layoutParams that this call replaces
		// with the sized window attributes.
		applyWindowSize(context);
		setCancelable(false);
		setContentView(contentView);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	public void setCallback(ConfirmCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
			case R.id.cancel:
				if(callback != null)
					callback.onConfirmResult(this, false);
				break;
			case R.id.confirm:
				if(callback != null)
					callback.onConfirmResult(this, true);
				break;
		}
		// Runs for any clicked view, after the callback, even when no callback is set.
		dismiss();
	}
}
