package fi.eldelin.fuugo.library.ui.sections;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.template.api.homescreen.Section;

/**
 * Base of the table sections: a title (textView) over a TableLayout (tableLayout) that the
 * subclass fills with rows of `columns` cells.
 */
public abstract class SectionTable extends LinearLayout implements SectionLayout
{
	/**
	 * Cells per row.
	 */
	protected int columns = 1;
	/**
	 * How many pages of the section the table shows (Section.getItemsForPage).
	 */
	protected int page = 1;
	protected TableLayout table;
	/**
	 * Handler of the UI thread for the table's deferred work; stopping a table clears it.
	 */
	protected final Handler handler = new Handler();
	/**
	 * Index 0 of the SectionLayout attributes, as for the gallery sections.
	 */
	private boolean decorationEnabled = false;

	// ----------------------------------------------------------------------------------------------------------------

	public SectionTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SectionLayout);
		decorationEnabled = a.getBoolean(0, false);
		a.recycle();
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		table = (TableLayout) findViewById(R.id.tableLayout);
	}

	// ----------------------------------------------------------------------------------------------------------------

	public void setNroOfColumns(int columns) {
		this.columns = columns;
	}

	/**
	 * Lets the columns share the table's width; call once the column count is set.
	 */
	public void prepare() {
		table.setStretchAllColumns(true);
	}

	/**
	 * Hides the title.
	 */
	@Override public void hideTitle() {
		View title = findViewById(R.id.textView);
		if (title != null) {
			title.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts the section's decoration behind the table when the layout enables decoration. The home
	 * screen builder stores the decoration drawable as the section's rank; an unranked section
	 * keeps the background it has.
	 */
	protected void bindSection(Section section) {
		if (decorationEnabled && section.isRanked()) {
			setBackgroundResource(section.getRank());
		}
	}
}
