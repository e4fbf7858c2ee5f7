/*
 * Maps a millisecond range onto the view's width, leaving one thumb width of margin at each end.
 * toX and toMs convert between values and positions and both depend on the current width, max
 * value and thumb width. A touch picks the thumb nearest the press on down, moves it through the
 * clamping setters on each move, and releases it on up or cancel; each setter call notifies the
 * listener with both values and redraws. videoPlayingProgress shows a marker and blocks touches
 * until setSliceBlocked(false) is called; removeVideoStatusThumb only hides the marker.
 */
package com.milavia.reversevideo.reverseVideoFXCamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a slice of the video, in milliseconds from 0 to the max value.
 * The left thumb never passes the right one. While the video plays, a marker shows its position
 * and the thumbs are blocked.
 */
public class fun_VideoSliceSeekBar extends View {

	private static final int SELECT_THUMB_NONE = 0;
	static final int SELECT_THUMB_LEFT = 1;
	private static final int SELECT_THUMB_RIGHT = 2;

	public interface SeekBarChangeListener {
		void SeekBarValueChanged(int leftThumb, int rightThumb);
	}

	private final Paint paint = new Paint();
	private SeekBarChangeListener listener;
	private int maxValue = 100;
	private int leftProgress = 0;
	private int rightProgress = 0;
	private int selectedThumb = SELECT_THUMB_NONE;
	private boolean blocked = false;
	private boolean videoStatusShown = false;
	private int videoProgress = 0;
	private int thumbWidth = 24;

	public fun_VideoSliceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreenSize(int widthPx) {
		// The thumb is a thirtieth of the given width, but at least 12 px; 720 px gives 24, the
		// same as the default.
		thumbWidth = Math.max(widthPx / 30, 12);
		invalidate();
	}

	public void setSeekBarChangeListener(SeekBarChangeListener listener) {
		this.listener = listener;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	public void setLeftProgress(int progress) {
		// Clamped to 0..rightProgress, so the left thumb cannot pass the right one; with the right
		// at 2000, a request for 2500 gives 2000 and a request for -300 gives 0.
		leftProgress = Math.max(0, Math.min(progress, rightProgress));
		changed();
	}

	public void setRightProgress(int progress) {
		// Clamped to leftProgress..maxValue. Because the right starts at 0, the left stays pinned
		// at 0 until the right has been set.
		rightProgress = Math.min(maxValue, Math.max(progress, leftProgress));
		changed();
	}

	public int getLeftProgress() {
		return leftProgress;
	}

	public int getRightProgress() {
		return rightProgress;
	}

	public int getSelectedThumb() {
		return selectedThumb;
	}

	public void setSliceBlocked(boolean blocked) {
		this.blocked = blocked;
		invalidate();
	}

	/** Shows the play marker at ms and blocks the thumbs while the video plays. */
	public void videoPlayingProgress(int ms) {
		videoStatusShown = true;
		videoProgress = ms;
		blocked = true;
		invalidate();
	}

	public void removeVideoStatusThumb() {
		videoStatusShown = false;
		invalidate();
	}

	private void changed() {
		if (listener != null) {
			listener.SeekBarValueChanged(leftProgress, rightProgress);
		}
		invalidate();
	}

	private float toX(int ms) {
		int track = getWidth() - 2 * thumbWidth;
		// The track excludes one thumb width on each side; with width 600, thumb 24 and max 10000,
		// 5000 ms gives 24 + 5000*552/10000 = 300. When max is 0, every value sits at the track
		// start.
		return thumbWidth + (maxValue > 0 ? (float) ms * track / maxValue : 0);
	}

	private int toMs(float x) {
		// The inverse of toX, rounded; x 300 in the example above gives 276*10000/552 = 5000. The
		// track is at least 1, so a view narrower than two thumbs does not divide by zero. Points
		// outside the track give values below 0 or above max, which the setters clamp.
		int track = Math.max(getWidth() - 2 * thumbWidth, 1);
		return Math.round((x - thumbWidth) * maxValue / track);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While blocked, every event is consumed and ignored, so no thumb can be picked or moved.
		if (blocked) {
			return true;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Ties go to the left thumb. When both thumbs overlap, the grabbed left one can only
			// move left, because it is clamped to the right one.
			selectedThumb = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress)) ? SELECT_THUMB_LEFT : SELECT_THUMB_RIGHT;
			break;
		case MotionEvent.ACTION_MOVE:
			if (selectedThumb == SELECT_THUMB_LEFT) {
				setLeftProgress(toMs(x));
			} else if (selectedThumb == SELECT_THUMB_RIGHT) {
				setRightProgress(toMs(x));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectedThumb = SELECT_THUMB_NONE;
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = getHeight();
		float left = toX(leftProgress), right = toX(rightProgress);
		paint.setColor(0xFF9E9E9E);
		// The full track fills the middle third of the height, and the selection is drawn over it
		// in the same band.
		canvas.drawRect(thumbWidth, height / 3, getWidth() - thumbWidth, height * 2 / 3, paint);
		paint.setColor(0xFF1E88E5);
		canvas.drawRect(left, height / 3, right, height * 2 / 3, paint);
		paint.setColor(blocked ? 0xFF616161 : 0xFFFFA000);
		// The left thumb is drawn just left of its value's x and the right thumb just right of its
		// own, so the thumbs frame the selection without covering it.
		canvas.drawRect(left - thumbWidth, 0, left, height, paint);
		canvas.drawRect(right, 0, right + thumbWidth, height, paint);
		if (videoStatusShown) {
			float x = toX(videoProgress);
			paint.setColor(0xFFE53935);
			// A 4 px marker centred on the playback position, drawn last so it sits on top of the
			// track and thumbs.
			canvas.drawRect(x - 2, 0, x + 2, height, paint);
		}
	}
}
