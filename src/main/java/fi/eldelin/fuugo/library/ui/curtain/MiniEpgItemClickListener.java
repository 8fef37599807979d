/*
 * Forwards a tap on a mini EPG list row to the owning MiniEpgView's event listener, but only when
 * a listener is set and the row's item is a ProgramItem.
 */
package fi.eldelin.fuugo.library.ui.curtain;

import android.view.View;
import android.widget.AdapterView;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.ProgramItem;

import java.util.Vector;

final class MiniEpgItemClickListener implements AdapterView.OnItemClickListener {

  final MiniEpgView miniEpgView;
  final Vector items;

  MiniEpgItemClickListener(MiniEpgView view, Vector items) {
    super();
    miniEpgView = view;
    this.items = items;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    if (miniEpgView.eventListener != null) {
      // The position is used directly as an index into the items vector, so it must hold the same
      // rows, in the same order, as the list.
      final MediaItem item = (MediaItem) items.get(position);
      if (item instanceof ProgramItem) {
        miniEpgView.eventListener.onItemSelected(item);
      }
    }
  }

}
