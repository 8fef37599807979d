package fi.eldelin.fuugo.utils.image;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image on the main thread, if its view still waits for this load.
 */
final class ImageShowRunnable implements Runnable {

	final ImageLoadTask task;
	final BitmapDrawable drawable;

	ImageShowRunnable(ImageLoadTask task, BitmapDrawable drawable) {
		this.task = task;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		ImageView view = (ImageView) task.viewRef.get();
		if (view == null || task.fetcher.pendingLoads.get(view) != task) {
			return;
		}
		task.fetcher.pendingLoads.remove(view);
		if (drawable != null && !task.cancelled && !task.fetcher.exitTasksEarly) {
			view.setImageDrawable(drawable);
		}
	}
}
