/*
 * Shows a dialog with no title and a transparent window at 80% opacity, holding a frame animation
 * that the user cannot cancel. The animation starts in onCreate and stops when the dialog is
 * dismissed, through listeners the dialog registers on itself.
 */
package com.dralelin.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.milavia.reversevideo.reverseVideoFXCamera.R;

@SuppressLint("NewApi")
public class CustomCirProgressBar extends Dialog implements
		DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
	Context mContext;
	AnimationDrawable mAnimation;
	ImageView ivProgress;

	public CustomCirProgressBar(Context context) {
		super(context);
		this.mContext = context;
		setOnShowListener(this);
		setOnDismissListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// the transparent effect.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		params.alpha = 0.8f;
		getWindow().setAttributes(params);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fun_dialog_progress);
		// Back presses and outside taps cannot close it, so the caller must dismiss it.
		setCancelable(false);
		ivProgress = findViewById(R.id.fun_ivProgress);
	
		// The layout's image must hold an AnimationDrawable, or this cast throws.
		mAnimation = (AnimationDrawable) ivProgress.getDrawable();

		mAnimation.start();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.dismiss();
		mAnimation.stop();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		super.show();
	}

	 

}
