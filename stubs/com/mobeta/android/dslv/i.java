/*
 * Stand-in for the listener of DragSortListView (com.mobeta.android.dslv), an outside library
 * that no registry serves, under the shrunk name the app uses.
 */
package com.mobeta.android.dslv;

public interface i {

    /** The dragged row has passed a neighbour: it moves from one position to the next. */
    void a(int from, int to);

    /** The finger has lifted: the drag is over. */
    void onDataChanged();
}
