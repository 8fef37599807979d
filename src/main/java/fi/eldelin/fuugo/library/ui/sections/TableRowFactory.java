package fi.eldelin.fuugo.library.ui.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

import java.util.Vector;

/**
 * Builds the rows of a section table: one cell per item, `columns` cells per row, each cell the
 * config's item layout with its image at the config's size.
 */
final class TableRowFactory
{
	private TableRowFactory() { }

	// ----------------------------------------------------------------------------------------------------------------

	/**
	 * Example: 7 items in 3 columns give rows of 3, 3 and 1 cells. Clicking a cell passes its item
	 * to the listener.
	 */
	static Vector<TableRowHolder> createTableRows(Context context, Vector<MediaItem> items, int columns,
			SectionLayout.MediaItemSelectionListener listener, LayoutUtils.Config config) {
		Vector<TableRowHolder> rows = new Vector<TableRowHolder>();
		LayoutInflater inflater = LayoutInflater.from(context);
		int padding = LayoutUtils.getInstance(context).itemPadding;
		int perRow = Math.max(1, columns);

		TableRowHolder holder = null;
		for (int i = 0; i < items.size(); i++) {
			if (i % perRow == 0) {
				holder = new TableRowHolder(new TableRow(context));
				rows.add(holder);
			}
			MediaItem item = items.get(i);
			View view = inflater.inflate(LayoutUtils.getLayoutResource(config.itemLayout), holder.row, false);

			CellItemHolder cell = new CellItemHolder();
			cell.item = item;
			cell.imageView = (ImageView) view.findViewById(R.id.adapter_media_item_imageview);
			cell.textView = (TextView) view.findViewById(R.id.adapter_media_item_primary_text);
			cell.imageView.getLayoutParams().width = config.width;
			cell.imageView.getLayoutParams().height = config.height;
			cell.imageView.setImageResource(R.drawable.default_background);
			if (cell.textView != null) {
				cell.textView.setText(item.getTitle());
			}

			view.setFocusable(true);
			view.setBackgroundResource(R.drawable.shape_media_item_idle);
			view.setOnClickListener(new ItemClickListener(listener, item));
			view.setOnTouchListener(new PressHighlightTouchListener(view));
			view.setOnFocusChangeListener(new FocusHighlightListener(view));

			TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			params.setMargins(padding, padding, padding, padding);
			holder.row.addView(view, params);
			holder.cells.add(cell);
		}
		return rows;
	}

	// ----------------------------------------------------------------------------------------------------------------

	/**
	 * One table row and the cells in it, in order.
	 */
	static final class TableRowHolder
	{
		final TableRow row;
		final Vector<CellItemHolder> cells = new Vector<CellItemHolder>();

		TableRowHolder(TableRow row) {
			this.row = row;
		}
	}

	/**
	 * One cell: the item it shows and its views.
	 */
	static final class CellItemHolder
	{
		MediaItem item;
		ImageView imageView;
		TextView  textView;
	}
}
