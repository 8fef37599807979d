/*
 * Adapter that shows a vector of MediaItem objects as rows, inflated from the layout chosen by
 * layoutConfig.itemLayout. getView fills in the text, sets a placeholder image and an optional
 * mask. It then either passes an unloaded item to the MediaItemLoader or asks the ImageFetcher for
 * the item's picture. startLoading registers a listener with the loader, and stopLoading cancels
 * pending loads and unregisters that same listener. setLayoutConfig must be called before the
 * first getView, because inflation reads layoutConfig directly.
 */
package fi.eldelin.fuugo.library.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.injection.MediaItemLoaderFactory;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils.Config;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils.FrameConfig;
import fi.eldelin.fuugo.template.api.homescreen.Section.ItemLayout;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;
import fi.eldelin.fuugo.utils.image.Mask;

import java.util.Vector;

public class MediaItemAdapter extends BaseAdapter implements
		MediaItemLoadListener {
	/**
	 * When null, items with a URL keep only the placeholder. Masked layouts call it without
	 * checking, so they need it set.
	 */
	protected ImageFetcher imageFetcher;

	/**
	 * Raw Vector of MediaItem. setItems stores the caller's vector itself, so later changes to it
	 * appear on the next redraw.
	 */
	protected Vector items = new Vector();
	/**
	 * Each adapter instance gets its own loader from the factory.
	 */
	protected MediaItemLoader loader = MediaItemLoaderFactory
			.createMediaItemLoader();

	/**
	 * If set before startLoading, this listener is registered instead of the adapter, and the
	 * adapter then no longer redraws itself when items finish loading.
	 */
	private MediaItemLoadListener externalListener = null;
	/**
	 * When false, getView never sends unloaded items to the loader and falls through to the URL
	 * branch.
	 */
	protected boolean autoLoad = true;
	protected Config layoutConfig = null;
	protected Context context;

	private Mask mask = null;
	private boolean galleryStyle = false;

	/**
	 * Item drawn with the current-program background; getView matches it by identity, not equals.
	 */
	private MediaItem currentItem = null;

	public MediaItemAdapter(Context context) {
		this.context = context;
	}

	public final MediaItem getMediaItem(int position) {
		return (MediaItem) items.get(position);
	}

	public final void enableGalleryStyle() {
		galleryStyle = true;
	}

	public final void setLayoutConfig(Config config) {
		this.layoutConfig = config;
	}

	/**
	 * Call before startLoading and leave unchanged until stopLoading. Both methods choose the
	 * listener by whether this field is null, so a change in between would unregister the wrong
	 * one.
	 */
	public final void setExternalLoadListener(MediaItemLoadListener listener) {
		String str = "setExternalMediaItemLoaderListener() - " + listener
				+ " intercepts now events";
		this.externalListener = listener;
	}

	/**
	 * Redraws only when the reported listener is this adapter, so events meant for another
	 * listener cause no redraw.
	 */
	@Override
	public final void onItemLoaded(MediaItemLoadListener listener,
			MediaItem item, boolean success) {
		if (listener == this)
			notifyDataSetChanged();
	}

	public final void setCurrentItem(MediaItem item) {
		currentItem = item;
		notifyDataSetChanged();
	}

	public final void setImageFetcher(ImageFetcher fetcher) {
		this.imageFetcher = fetcher;
	}

	public final void setMask(Mask mask) {
		this.mask = mask;
	}

	public final void setItems(Vector items) {
		this.items = items;

		notifyDataSetChanged();
	}

	public final void disableAutoLoad(boolean disable) {
		this.autoLoad = false;
	}

	public void startLoading() {
		if (externalListener != null) {
			loader.addListener(externalListener);
		} else {
			loader.addListener(this);
		}
	}

	public void stopLoading() {
		loader.cancelAll();
		if (externalListener != null) {
			loader.removeListener(externalListener);
		} else {
			loader.removeListener(this);
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getMediaItem(position);
	}

	/**
	 * The position doubles as the id, so ids change whenever setItems reorders the data.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		MediaItemViewHolder holder;
		// A row is inflated only when there is no recycled view. The holder stored as the tag
		// spares repeated findViewById calls on reuse.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			TextView primaryText = null;
			TextView secondaryText = null;
			ImageView maskView = null;
			// The layouts differ in which text views they contain and which widths they pin to
			// layoutConfig.width. A layout with no branch here throws
			// UnsupportedOperationException.
			if (layoutConfig.itemLayout == ItemLayout.LAYOUT_1) {
				view = vi.inflate(R.layout.adapter_media_item_alt_1, null);
				primaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_primary_text);
			} else if (layoutConfig.itemLayout == ItemLayout.LAYOUT_2) {
				view = vi.inflate(R.layout.adapter_media_item_alt_2, null);
				primaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_primary_text);
				primaryText.getLayoutParams().width = layoutConfig.width;
				secondaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_secondary_text);
				secondaryText.getLayoutParams().width = layoutConfig.width;
			} else if (layoutConfig.itemLayout == ItemLayout.LAYOUT_3) {
				view = vi.inflate(R.layout.adapter_media_item_alt_3, null);
				primaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_primary_text);
			} else if (layoutConfig.itemLayout == ItemLayout.LAYOUT_4) {
				view = vi.inflate(R.layout.adapter_media_item_alt_4, null);
				primaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_primary_text);
			} else if (layoutConfig.itemLayout == ItemLayout.LAYOUT_5) {
				view = vi.inflate(R.layout.adapter_media_item_alt_5, null);
				primaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_primary_text);
			} else if (layoutConfig.itemLayout == ItemLayout.LAYOUT_6) {
				view = vi.inflate(R.layout.adapter_media_item_alt_6, null);
				primaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_primary_text);
				primaryText.getLayoutParams().width = layoutConfig.width;
				secondaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_secondary_text);
			} else if (layoutConfig.itemLayout == ItemLayout.LAYOUT_7) {
				view = vi.inflate(R.layout.adapter_media_item_alt_7, null);
				primaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_primary_text);
				primaryText.getLayoutParams().width = layoutConfig.width;
				secondaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_secondary_text);
				secondaryText.getLayoutParams().width = layoutConfig.width;
			} else if (layoutConfig.itemLayout == ItemLayout.LAYOUT_8) {
				view = vi.inflate(R.layout.adapter_media_item_alt_8, null);
				primaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_primary_text);
				secondaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_secondary_text);
				// The text box gets whatever the frame leaves after the image. For example,
				// frameWidth 600 and width 400 leave 200.
				if (layoutConfig instanceof FrameConfig) {
					FrameConfig config = (FrameConfig) layoutConfig;
					view.findViewById(R.id.adapter_media_item_textbox_frame)
							.getLayoutParams().width = (config.frameWidth - config.width);
				}
			} else if (layoutConfig.itemLayout == ItemLayout.LAYOUT_9) {
				view = vi.inflate(R.layout.adapter_media_item_alt_9, null);
				primaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_primary_text);
				secondaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_secondary_text);
				// The text box takes the full row height and 30 percent of the image width. For
				// example, width 400 gives a width of 120.
				if (layoutConfig instanceof FrameConfig) {
					FrameConfig config = (FrameConfig) layoutConfig;
					view.findViewById(R.id.adapter_media_item_textbox_frame)
							.getLayoutParams().height = layoutConfig.height;
					view.findViewById(R.id.adapter_media_item_textbox_frame)
							.getLayoutParams().width = (int) (config.width * 0.3);
				}
			} else if (layoutConfig.itemLayout == ItemLayout.LAYOUT_MASKED) {
				view = vi.inflate(R.layout.adapter_media_item_masked, null);
				primaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_primary_text);
				primaryText.getLayoutParams().width = layoutConfig.width;
				secondaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_secondary_text);
				secondaryText.getLayoutParams().width = layoutConfig.width;
				maskView = (ImageView) view
						.findViewById(R.id.adapter_media_item_mask);
			} else if (layoutConfig.itemLayout == ItemLayout.LAYOUT_10)		{
				view = vi.inflate(R.layout.adapter_media_item_alt_10, null);
				primaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_primary_text);
				primaryText.getLayoutParams().width = layoutConfig.width;
			} else if (layoutConfig.itemLayout == ItemLayout.LAYOUT_11)		{
				view = vi.inflate(R.layout.adapter_media_item_alt_11, null);
				primaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_primary_text);
				secondaryText = (TextView) view
						.findViewById(R.id.adapter_media_item_secondary_text);
			} else {
				throw new UnsupportedOperationException("Unknown layout config: " + layoutConfig);
			}

			// This background is applied once at inflation. It is only replaced per bind when a
			// current item is set.
			if (galleryStyle) {
				view.setBackgroundResource(R.drawable.selector_media_item_gallery);
			}

			holder = new MediaItemViewHolder();
			holder.view = view;
			holder.primaryText = primaryText;
			holder.secondaryText = secondaryText;
			// Looked up in every layout. A layout without this view leaves it null, which the
			// binding code checks.
			holder.tertiaryText = (TextView) view
					.findViewById(R.id.adapter_media_item_tertiary_text);
			holder.imageView = (ImageView) view
					.findViewById(R.id.adapter_media_item_imageview);
			// The image and the mask get the same configured size, so the mask covers the image
			// exactly.
			holder.imageView.getLayoutParams().height = layoutConfig.height;
			holder.imageView.getLayoutParams().width = layoutConfig.width;
			if (maskView != null) {
				holder.maskView = maskView;
				holder.maskView.getLayoutParams().height = layoutConfig.height;
				holder.maskView.getLayoutParams().width = layoutConfig.width;
			}
			view.setTag(holder);
		} else {
			holder = (MediaItemViewHolder) convertView.getTag();
			view = convertView;
		}
		// Binding runs for both new and recycled rows, so every field set below must be reset for
		// each item.
		MediaItem item = (MediaItem) items.elementAt(position);

		// Backgrounds are only reassigned once a current item exists. Until then, rows keep their
		// inflation background.
		if (currentItem != null) {
			if (item == currentItem) {
				holder.view.setBackgroundResource(R.drawable.selector_current_program);
			} else if (galleryStyle) {
				holder.view.setBackgroundResource(R.drawable.selector_media_item_gallery);
			} else {
				holder.view.setBackgroundResource(R.drawable.selector_media_item);
			}
		}

		holder.primaryText.setText(item.getTitle());

		// Visibility is reset first because a recycled row may still show the previous item's
		// text. getSubtitle must not be null; an empty subtitle hides the line.
		if (holder.secondaryText != null) {
			holder.secondaryText.setVisibility(View.GONE);

			if (item.getSubtitle().length() > 0) {
				holder.secondaryText.setText(item.getSubtitle());
				holder.secondaryText.setVisibility(View.VISIBLE);
			}
		}

		if (holder.tertiaryText != null) {
			holder.tertiaryText.setVisibility(View.GONE);
			if (item.getDetails().length() > 0) {
				holder.tertiaryText.setText(item.getDetails());
				holder.tertiaryText.setVisibility(View.VISIBLE);
			}
		}

		// The placeholder is set first, so a recycled row never shows the previous item's picture
		// while the new one loads.
		holder.imageView.setImageResource(R.drawable.default_background);
		if (holder.maskView != null) {
			// shrink the image so that it sits centered inside the mask
			int inwidth = (int) (layoutConfig.width * mask.getInnerScale());
			int padx = (layoutConfig.width - inwidth) / 2;
			int inheight = (int) (layoutConfig.height * mask.getInnerScale());
			int pady = (layoutConfig.height - inheight) / 2;

			holder.imageView.setPadding(padx, pady, padx, pady);
			imageFetcher.loadImage(mask.getMaskImage(), holder.maskView);
		}

		// An item still needing loading goes to the loader if the loader accepts it, and no
		// picture is fetched on this pass. The row is bound again when onItemLoaded redraws the
		// list.
		if (item.needsLoading() && autoLoad) {
			if (loader.accepts(item)) {
				loader.load(item);
			}
		} else {
			String url = item.getUrl();
			// An empty URL or a missing fetcher leaves the placeholder in place.
			if (url.length() > 0 && imageFetcher != null) {
				imageFetcher.loadImage(url, holder.imageView);
			}
		}

		return view;
	}

}
