/*
 * Pairs an animation resource with an ImageView and passes startRun and endRun to
 * ListAnimationUtils. startRun sets the running flag, and endRun either starts the animation again
 * or clears that flag.
 */
package com.mirorio.view;

import android.widget.ImageView;

import com.mirorio.utils.ListAnimationUtils;

public class ListAnimation {

	private final int animResId;
	private final ImageView imageView;
	private boolean isCirculate;
	private boolean isRunning;
	private Runnable startRun = new Runnable() {
		@Override
		public void run() {
			isRunning = true;
		}
	};
	private Runnable endRun = new Runnable() {

		@Override
		public void run() {
			// stop() only clears isRunning, so looping ends when this runnable next runs and finds
			// the flag false.
			if (isCirculate && isRunning()) {
				start();
			} else {
				isRunning = false;
			}
		}
	};
	public ListAnimation(int animResId, ImageView imageView) {
		this.animResId = animResId;
		this.imageView = imageView;
	}

	public int getAnimResId() {
		return animResId;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public boolean isCirculate() {
		return isCirculate;
	}

	public void setCirculate(boolean isCirculate) {
		this.isCirculate = isCirculate;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void start() {
		ListAnimationUtils.animateRawManuallyFromXML(animResId,imageView,startRun,endRun);
	}
	public void stop() {
		isRunning = false;
	}
}
