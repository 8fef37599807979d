/*
 * Shows one page of a section's media items as table rows built by TableRowFactory, using the
 * inherited table, columns and handler fields. setSection and setMediaItemLoader must both be
 * called before start, which throws without a section and then calls the loader. start sets the
 * title and builds either the item rows or a single placeholder row for an unloaded container. It
 * then registers with the loader and requests content or images for each cell. onItemLoaded
 * rebuilds the rows when a container's children arrive, or fills in the loaded cell's image and
 * title, and stop unregisters and clears pending handler work.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

import java.util.Vector;

public class MediaItemSectionTable extends SectionTable implements MediaItemLoadListener {
	protected Section section = null;
	private SectionLayout.MediaItemSelectionListener selectionListener = null;
	private MediaItemLoader mediaItemLoader = null;
	/**
	 * True while the placeholder row is in the table; stop removes the table's views only in that
	 * case.
	 */
	private boolean emptyViewShown = false;

	public MediaItemSectionTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds one full-width row one cell high, with width equal to columns times the cell width
	 * plus two paddings per column. For example, 4 columns of width 200 with padding 8 give 4*200
	 * + 2*8*4 = 864.
	 */
	private void addEmptyView() {
		TableRow emptyRow = new TableRow(getContext());

		LayoutUtils u = LayoutUtils.getInstance(getContext());
		LayoutUtils.Config config = u
				.getConfig(section.getLayoutComposition());
		LayoutUtils.Size size = LayoutUtils.getCellSize(getContext(), config);
		int contentHeight = size.height;
		int contentWidth = (size.width * columns) + (2 * u.itemPadding * columns);
		int col_span = 1;
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				contentWidth, contentHeight);
		params.span = col_span;
		params.setMargins(u.itemPadding, 0, u.itemPadding, u.itemPadding);

		// "tablerow_empty_view" is resource name
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View emptyView = inflater.inflate(R.layout.tablerow_empty_view, null);
		emptyRow.addView(emptyView, params);

		table.addView(emptyRow);
		emptyViewShown = true;
	}

	private ImageFetcher imageFetcher;

	/**
	 * Row holders for the current page. This vector being empty is what lets populateTable build
	 * rows.
	 */
	private Vector<TableRowFactory.TableRowHolder> tableRows = new Vector<>();

	/*
	 * Helper functions
	 */
	private void populateTable(Vector<MediaItem> items) {
		
		// Rows are built only once; later calls keep the existing rows even if the items changed,
		// until onItemLoaded clears this vector.
		if (tableRows.size() == 0) {
			// With no items, no rows are added and the table stays empty.
			if (items.size() > 0) {
				String message2 = "... create rows now, items: " + items.size();
				
				LayoutUtils u = LayoutUtils.getInstance(getContext());
				LayoutUtils.Config config = u
						.getConfig(section.getLayoutComposition());

				Context context = getContext();
				int cols = columns;
				SectionLayout.MediaItemSelectionListener listener = selectionListener;
				section.getLayoutType();
				tableRows = TableRowFactory.createTableRows(context, items,
						cols, listener, config);

				for (TableRowFactory.TableRowHolder cni : tableRows) {
					table.addView(cni.row);
				}
				// Real rows replace the placeholder; onItemLoaded removes all views before
				// rebuilding.
				emptyViewShown = false;
			}
			else {
				String message2 = "... has no data: " + section.getName();
				
				return;
			}
		} 
		else {
			String message2 = "... already populated: " + section.getName();
		}
	}

	private void loadContentForEachCell(Vector<MediaItem> items) {
		
		// Items that need loading go to the loader if it accepts them, and a refused item gets no
		// request here. Items that do not need loading only need their image.
		for (MediaItem item : items) {
			if (item.needsLoading())
				if (mediaItemLoader.accepts(item)) {
					mediaItemLoader.load(item);
				}
				else {

					String message2 = "... already in download queue: " + item.getTitle();
				}
			else
				loadCellImage(item);
		}
	}

	private void loadCellImage(MediaItem item) {
		String imageUrl = item.getUrl();
		// A non-empty URL is fetched at the layout's configured width and height, and an empty one
		// shows the default background. Nothing is fetched if there is no fetcher or the item has
		// no cell.
		if (imageUrl.length() > 0) {
			ImageView imageView = findCellImage(item);
			if (imageFetcher != null && imageView != null) {
				LayoutUtils u = LayoutUtils.getInstance(getContext());
				LayoutUtils.Config config = u
						.getConfig(section.getLayoutComposition());
				imageFetcher.loadImage(imageUrl, imageView, config.width,
						config.height);
			}
		} 
		else {
			ImageView imageView = findCellImage(item);
			if (imageView != null) {
				imageView.setImageResource(R.drawable.default_background);
			}
			else {
				String message = "setDefaultBackgroundImage() - WARNING - can't find ImageView for: " + this + ", " + item;
			}
		}
	}

	private ImageView findCellImage(MediaItem item) {
		for (TableRowFactory.TableRowHolder row : tableRows) {
			for (Object cell : row.cells) {
				TableRowFactory.CellItemHolder holder = (TableRowFactory.CellItemHolder) cell;
				// Matches the exact item object, not its object id, and returns the first cell
				// found, or null.
				if (holder.item == item) {
					return holder.imageView;
				}
			}
		}
		return null;
	}

	private TextView findTextView(int id) {
		for (TableRowFactory.TableRowHolder row : tableRows) {
			for (Object cell : row.cells) {
				TableRowFactory.CellItemHolder holder = (TableRowFactory.CellItemHolder) cell;
				// Text views are matched by the item's getObjectId value.
				if (holder.item.getObjectId() == id) {
					return holder.textView;
				}
			}
		}
		return null;
	}

	@Override
	public void start() {
		// start needs the section, and setMediaItemLoader must also have been called because the
		// loader is used below.
		if (section == null)
			throw new IllegalStateException("set section data first!");
		

		String title = section.getName();

		TextView textView = (TextView) findViewById(R.id.textView);
		textView.setText(title);
		// An empty name hides the title through hideTitle().
		if (section.getName().isEmpty())
			hideTitle();

		// Only the first page, sized by the column count, is shown.
		Vector<MediaItem> pageOfItems = section.getItemsForPage(columns);

		// A single container that is not loaded yet gets a placeholder row until its items arrive.
		boolean empty = false;
		if (pageOfItems.size() == 1) {
			MediaItem media = pageOfItems.firstElement();
			if (media instanceof MediaContainer) {
				if (!((MediaContainer)media).isLoaded()) {
					// insert one placeholder cell
					empty = true;
				}
			}
		}

		if (empty) {
			addEmptyView();
		}
		else {
			// STEP 2: populate table if needed
			populateTable(pageOfItems);
		}
		
		// STEP 3: load content for each item
		mediaItemLoader.addListener(this);
		loadContentForEachCell(pageOfItems);
		
		bindSection(section);
	}

	@Override
	public final void onItemLoaded(MediaItemLoadListener listener, MediaItem item, boolean single) {
		// Ignores callbacks aimed at other listeners and items that are absent from the section.
		if (listener == this && section.indexOfItem(item) != -1) {
			

			Vector<MediaItem> items = section.getItems();
			for (MediaItem mi : items) {
				if (mi.getObjectId() == item.getObjectId()) {
					if (item instanceof MediaContainer) {
						MediaContainer container = (MediaContainer)item;
						// An unloaded container's children become the section's items, and the
						// page is rebuilt from scratch.
						if (!container.isLoaded()) {
							// update section data model
							section.setItems(container.getItems());
							
							Vector<MediaItem> pageOfItems = section.getItemsForPage(columns);
							
							// recreate the tablerows
							tableRows.clear();
							// Emptying tableRows lets populateTable rebuild the rows. Removing
							// the views also drops any placeholder row.
							table.removeAllViews();
							populateTable(pageOfItems);
							loadContentForEachCell(pageOfItems);
						}
						else {
							loadCellImage(item);
						}
					}
					else {
						loadCellImage(item);
					}

					// The title is refreshed in every branch, looked up by object id in the
					// current rows.
					TextView textView = findTextView(item.getObjectId());
					if (textView != null) {
						textView.setText(item.getTitle());
					}
					else {
						String message2 = "updatePrimaryText() - WARNING - can't find TextView for: " + item;
					}
				}
			}
		}
	}


	@Override
	public void setImageFetcher(ImageFetcher fetcher) {
		imageFetcher = fetcher;
	}

	@Override
	public void setMediaItemFocusListener(SectionLayout.MediaItemFocusListener listener) {
	}

	/**
	 * @param mediaItemLoader
	 */
	public void setMediaItemLoader(MediaItemLoader mediaItemLoader) {
		this.mediaItemLoader = mediaItemLoader;
	}

	@Override
	public void setMediaItemSelectionListener(SectionLayout.MediaItemSelectionListener listener) {
		selectionListener = listener;
	}

	@Override
	public final void destroy() {
	}

	@Override
	public void stop() {
		String message = "stop() - " + this;

		mediaItemLoader.removeListener(this);
		// Drops every pending callback and message on the inherited handler.
		handler.removeCallbacksAndMessages(null);
		
		// Only the placeholder row is removed here. Built rows and tableRows stay, so the next
		// start reuses them.
		if (emptyViewShown) {
			table.removeAllViews();
			emptyViewShown = false;
		}
	}

	@Override
	public void setSection(Section section2) {
		this.section = section2;
	}

	@Override
	public final Section getSection() {
		return section;
	}

	
	@Override
	public void setActive(boolean active) {
		if (active)
			setVisibility(VISIBLE);
		else
			setVisibility(GONE);
	}
	
	@Override
	public String toString() {
		if (section != null)
			return "MediaItemSectionTable@section=" + section.getName();
		return "MediaItemSectionTable@section=INVALID";
	}
	
	@Override
	public final boolean isStale() {
		return getVisibility() != GONE;
	}
}
