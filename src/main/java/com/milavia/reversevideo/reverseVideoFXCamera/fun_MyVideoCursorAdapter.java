/*
 * Binds each video row of a media-store cursor to a grid item, showing a rounded thumbnail and
 * wiring delete and open actions. bindView looks for a stored thumbnail that matches the row's
 * video ID and hands its file to the shared ImageLoader. When there is none, it draws a frame from
 * the video itself. The item view and both delete controls are tagged with the cursor position at
 * bind time. Their click handlers move the shared cursor back to that position before reading the
 * file path, because by then the cursor sits wherever the last bind left it.
 */
package com.milavia.reversevideo.reverseVideoFXCamera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;

public final class fun_MyVideoCursorAdapter extends ResourceCursorAdapter {

	/**
	 * Used by the rows for every content query, dialog, toast, media scan and activity start.
	 */
	Context ctx;
	
	/**
	 * Supplied by the owning activity after that activity has initialised it; it is not configured
	 * here.
	 */
	ImageLoader imageLoader;

	public fun_MyVideoCursorAdapter(Context context, int layout, Cursor c,ImageLoader imageLoader) {

		super(context, layout, c);
		ctx = context;
		this.imageLoader=imageLoader;

	}

	/**
	 * Crops to a square whose side is the shorter dimension, anchored at the top-left, and clips
	 * it to a rounded rectangle with the given corner radius. For a 320x240 frame, width and
	 * height both become 240, and only the left 240x240 region of the source is kept.
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap, int pixels) {
		int width, height;
		if (bitmap.getWidth() <= bitmap.getHeight()) {
			width = bitmap.getWidth();
			height = bitmap.getWidth();
		} else {
			height = bitmap.getHeight();
			width = bitmap.getHeight();
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent so the areas outside the rounded mask stay
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// The rounded rectangle was drawn first as an opaque mask; SRC_IN then keeps source pixels
		// only where that mask has alpha, which cuts away the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Uses the same masking as getRoundedBitmap but keeps the full source size, so a non-square
	 * bitmap stays rectangular with rounded corners.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPixels)
	{
		Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);   
		Canvas canvas = new Canvas(roundedBitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); 
		RectF rectF = new RectF(rect);

		final int roundPx = roundPixels;   // roundPixels to set the round angle of rectangle

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// Under SRC_IN only this colour's opaque alpha matters; its RGB part never appears in the
		// output.
		paint.setColor(0XFF424242); // set paint color
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return roundedBitmap;   // final image you want 
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column,
	 * instead of returning -1.
	 */
	private String getString(Cursor cursor, String col_name) {

		return cursor.getString(cursor.getColumnIndexOrThrow(col_name)); // function to get string value from cursor

	}

	@SuppressLint("NewApi")
	@Override
	public void bindView(View view, Context context, final Cursor cursor) {

		final ImageView thumb = view.findViewById(R.id.fun_ivVideoThumb); // used to set thumbnail of video

		
			// Finds the stored thumbnail record for this row's video by matching VIDEO_ID against
			// the row's _ID.
			ContentResolver crThumb = ctx.getContentResolver();
			Uri uri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
			String[] projection = { MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.KIND,
					MediaStore.Video.Thumbnails.DATA };
			String selection = MediaStore.Video.Thumbnails.VIDEO_ID + " = ?";
			String strId = "" + cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
			String[] selectionArgs = { strId };
			Cursor thumbCursor = crThumb.query(uri, projection, selection, selectionArgs, null);
			
			// When several thumbnail rows exist for one video, only the first is used.
			if (thumbCursor.getCount() > 0) {
				thumbCursor.moveToFirst();
				int idx = thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
				
				// These per-call options override the loader's defaults: a transparent stub while
				// loading, full ARGB_8888 colour, power-of-two downsampling and a 100 ms delay
				// before each load.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.color.trans)
				.showImageForEmptyUri(R.color.trans)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.delayBeforeLoading(100)
				.displayer(new SimpleBitmapDisplayer())
				.build();
				
				
				imageLoader.displayImage(Uri.parse("file://"+thumbCursor.getString(idx)).toString(), thumb, options,new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {}

					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						
						if(loadedImage!=null)
						{
							// Radius 10 matches the fallback branch, so both thumbnail sources get
							// the same corners.
							Bitmap round = getRoundedBitmap(loadedImage,10);
							
							thumb.setImageBitmap(round);
						}
						
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {}

				});

			} 
			else
			{
				// Without a stored thumbnail, a MINI_KIND frame is decoded from the video file on
				// the calling thread. A null result leaves the image view unchanged.
				Bitmap frame = ThumbnailUtils.createVideoThumbnail(getString(cursor, MediaStore.Video.Media.DATA),
						MediaStore.Video.Thumbnails.MINI_KIND);
                 if(frame!=null)
               
				thumb.setImageBitmap(getRoundedBitmap(frame,10));
			}
			// Closed after both branches; the loader has already received the path string, so it
			// does not read this cursor afterwards.
			thumbCursor.close();
			

			
		// Every click handler below uses this position tag to find its row again, because all rows
		// share one cursor.
		view.setTag(cursor.getPosition());

		LinearLayout llDelete = view.findViewById(R.id.fun_llDelete); // delete icon 

		llDelete.setTag(cursor.getPosition());
		
		llDelete.setVisibility(View.VISIBLE);
		
		// Asks for confirmation first. One listener serves both buttons, and only the positive
		// button acts.
		llDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				
				DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							// Re-seeks the shared cursor to the tagged row before reading DATA.
							cursor.moveToPosition(Integer.parseInt(v.getTag() + ""));
							File file = new File(getString(cursor, MediaStore.Video.Media.DATA)); // deleting video from application folder
							// The scan runs only when a file was present. Rescanning the removed
							// path lets the media store update its record of it.
							if (file.exists()) {
								file.delete();
								MediaScannerConnection.scanFile(ctx, new String[] { file.getAbsolutePath() }, new String[] { "video/mp4" }, null);
							}
							
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}

					}
				};

				new AlertDialog.Builder(ctx).setMessage("Are you sure?").setPositiveButton("Yes", ocl).setNegativeButton("No", ocl).show();
				
			}
		});

		// Works like the llDelete handler, but also shows a toast once the file is deleted.
		Button btnDelete = view.findViewById(R.id.fun_btnDelete); // delete video 

		btnDelete.setTag(cursor.getPosition());

		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {

				DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:

							cursor.moveToPosition(Integer.parseInt(v.getTag() + ""));

							File file = new File(getString(cursor, MediaStore.Video.Media.DATA)); // deleting video from application folder
							if (file.exists()) {
								file.delete();
								MediaScannerConnection.scanFile(ctx, new String[] { file.getAbsolutePath() }, new String[] { "video/mp4" }, null);
								Toast.makeText(ctx, "Video Deleted Successfully",Toast.LENGTH_SHORT).show(); // video deleted message
							}

							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}

					}
				};

				new AlertDialog.Builder(ctx).setMessage("Are you sure?").setPositiveButton("Yes", ocl).setNegativeButton("No", ocl).show();

			}
		});

		// Opens the player activity for this row, passing the file path and a flag saying the
		// launch came from the list.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

				cursor.moveToPosition(Integer.parseInt(v.getTag() + ""));
				String videoPath = getString(cursor, MediaStore.Video.Media.DATA);
				Intent intent = new Intent(ctx, fun_VideoViewOmkar.class);
				intent.putExtra("videopath", videoPath);
				intent.putExtra("fromList", true);
				ctx.startActivity(intent);
				
			}
		});

	}

}
