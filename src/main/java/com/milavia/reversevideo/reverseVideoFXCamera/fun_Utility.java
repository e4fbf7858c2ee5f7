/*
 * Applies the bundled Roboto Medium asset font to text views; both setters load the same file.
 */
package com.milavia.reversevideo.reverseVideoFXCamera;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class fun_Utility {

	public static final String DEV_ACC_NAME= "Example Developer"; // developer account name

	/**
	 * Builds a new Typeface from the asset on every call rather than reusing one.
	 */
	public static void setFont(Context ctx,TextView tv)
	{
		Typeface typeface = Typeface.createFromAsset(ctx.getAssets(),"fonts/ROBOTO-MEDIUM.TTF"); 

		tv.setTypeface(typeface);
	}

	public static void setHeaderFont(Context ctx,TextView tv)
	{
		Typeface typeface = Typeface.createFromAsset(ctx.getAssets(),"fonts/ROBOTO-MEDIUM.TTF"); 

		tv.setTypeface(typeface);
	}
}
