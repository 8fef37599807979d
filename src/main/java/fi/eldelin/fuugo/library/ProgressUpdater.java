/*
 * Runnable that shows the flash player fragment's status text if it is hidden. It then sets that
 * text to the initializing message, formatted with the given percent, followed by a line break and
 * a please-wait line.
 */
package fi.eldelin.fuugo.library;

import android.content.res.Resources;
import android.view.View;

final class ProgressUpdater implements Runnable {
	final FlashPlayerFragment fragment;
	final int percent;

	ProgressUpdater(FlashPlayerFragment fragment, int percent) {
		this.fragment=fragment;
		this.percent=percent;
	}

	@Override
	public final void run() {
		if (!fragment.statusText.isShown()) {
			fragment.statusText.setVisibility(View.VISIBLE);
		}
		StringBuffer message=new StringBuffer();
		Resources resources=fragment.getResources();
		// The percent fills the initializing resource's format argument, so 40 becomes part of
		// that first line.
		message.append(String.format(resources.getString(R.string.initializing), percent));
		message.append("\n");
		message.append(resources.getString(R.string.please_wait));
		fragment.statusText.setText(message.toString());
	}
}
