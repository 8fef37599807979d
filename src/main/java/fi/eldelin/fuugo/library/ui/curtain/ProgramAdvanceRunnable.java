/*
 * Moves the mini EPG's highlight forward: it marks the given item as current in the adapter and
 * redraws the list. It then asks MiniEpgView to schedule entry index + 1 of the same vector, so
 * each run chains the next one (index 3 leads to 4).
 */
package fi.eldelin.fuugo.library.ui.curtain;

import fi.eldelin.fuugo.template.api.mediaitem.ProgramItem;

import java.util.Vector;

final class ProgramAdvanceRunnable implements Runnable {

  final MiniEpgView miniEpgView;
  final ProgramItem item;
  final int index;
  final Vector items;

  ProgramAdvanceRunnable(MiniEpgView view, ProgramItem item, int index, Vector items) {
    super();
    miniEpgView = view;
    this.item = item;
    this.index = index;
    this.items = items;
  }

  @Override
  public final void run() {
    miniEpgView.adapter.setCurrentProgram(item);
    miniEpgView.adapter.notifyDataSetChanged();

    // Schedule the next program to advance.
    miniEpgView.scheduleNextProgram(index + 1, items);
  }
}
