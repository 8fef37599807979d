package fi.eldelin.fuugo.library.ui.catalog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.SearchContainer;

import java.util.Vector;

/**
 * List of searches (layout catalog_selector: the rows go into catalog_selector_content_root),
 * grouped by the searches' category. A group of one search is a row that selects it; a larger
 * group is a row that opens its searches, either below it (animated) or in a popup list.
 */
public class CatalogSelector extends FrameLayout {

    private final ViewGroup content;
    private final Vector groups = new Vector();
    /**
     * Row views of the groups (by group) and of the searches (by search).
     */
    private final Vector rows = new Vector();
    private final Vector rowKeys = new Vector();
    private Group openGroup = null;
    private MediaItem selectedItem = null;
    private CatalogSelectorListener listener = null;

    public CatalogSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.catalog_selector, this, true);
        content = (ViewGroup) findViewById(R.id.catalog_selector_content_root);
    }

    public void setCatalogSelectorListener(CatalogSelectorListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the searches: one group per category, in the order the categories first appear.
     */
    public void setData(Vector searches) {
        groups.clear();
        for (int i = 0; i < searches.size(); i++) {
            MediaItem item = (MediaItem) searches.get(i);
            Group group = null;
            for (int j = 0; j < groups.size(); j++) {
                if (((Group) groups.get(j)).getName().equals(item.getCategory())) {
                    group = (Group) groups.get(j);
                }
            }
            if (group == null) {
                group = new Group(item.getCategory(), new Vector(), groups.size() + 1);
                groups.add(group);
            }
            group.getItems().add(item);
        }
        openGroup = null;
        rebuild();
    }

    /**
     * Marks the search as the selected one, without telling the listener.
     */
    public void setSelectedItem(SearchContainer search) {
        selectedItem = search;
        updateSelection();
    }

    /**
     * Opens the group's searches below its row, or closes them when they are open. A group of
     * one search selects it.
     */
    void showGroupAnimated(Group group) {
        if (group.getItems().size() == 1) {
            select((MediaItem) group.getItems().firstElement());
            return;
        }
        openGroup = (openGroup == group) ? null : group;
        rebuild();
        if (openGroup != null) {
            for (int i = 0; i < group.getItems().size(); i++) {
                View row = rowFor(group.getItems().get(i));
                row.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
            }
        }
    }

    /**
     * Lists the group's searches in a popup. A group of one search selects it.
     */
    void showGroupPopup(Group group) {
        if (group.getItems().size() == 1) {
            select((MediaItem) group.getItems().firstElement());
            return;
        }
        String[] titles = new String[group.getItems().size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((MediaItem) group.getItems().get(i)).getTitle();
        }
        new AlertDialog.Builder(getContext())
                .setTitle(group.getName())
                .setItems(titles, new SearchChoiceListener(this, group))
                .show();
    }

    /**
     * The user picked a search.
     */
    void select(MediaItem item) {
        selectedItem = item;
        updateSelection();
        if (listener != null) {
            listener.onSearchSelected(item);
        }
    }

    private void rebuild() {
        content.removeAllViews();
        rows.clear();
        rowKeys.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < groups.size(); i++) {
            Group group = (Group) groups.get(i);
            TextView groupRow = (TextView) inflater.inflate(R.layout.catalog_selector_group_item, content, false);
            groupRow.setText(group.getName());
            groupRow.setOnClickListener(new GroupClickListener(this, group));
            addRow(groupRow, group);
            if (group == openGroup) {
                for (int j = 0; j < group.getItems().size(); j++) {
                    MediaItem item = (MediaItem) group.getItems().get(j);
                    TextView row = (TextView) inflater.inflate(R.layout.catalog_selector_group_item, content, false);
                    row.setText(item.getTitle());
                    row.setPadding(row.getPaddingLeft() * 2, row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
                    row.setOnClickListener(new SearchClickListener(this, item));
                    addRow(row, item);
                }
            }
        }
        updateSelection();
    }

    private void addRow(View row, Object key) {
        content.addView(row);
        rows.add(row);
        rowKeys.add(key);
    }

    private View rowFor(Object key) {
        return (View) rows.get(rowKeys.indexOf(key));
    }

    /**
     * The selected search's row is selected; while its group is closed, the group's row is.
     */
    private void updateSelection() {
        for (int i = 0; i < rows.size(); i++) {
            Object key = rowKeys.get(i);
            boolean selected = key == selectedItem
                    || (key instanceof Group && key != openGroup && ((Group) key).getItems().contains(selectedItem));
            ((View) rows.get(i)).setSelected(selected);
        }
    }

    /**
     * Receives the search the user picks.
     */
    public interface CatalogSelectorListener {
        void onSearchSelected(MediaItem search);
    }
}
