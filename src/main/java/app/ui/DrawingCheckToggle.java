package app.ui;

/**
 * Edit-mode tap on a drawing row: checks or unchecks the row, adds or removes its id from the
 * selection, and shows the selected count on the delete button ("Delete (2)"; no count at zero).
 * Posted to the UI thread by DrawingsFragment.onItemClick.
 */
public final class DrawingCheckToggle implements Runnable {
    public final DrawingsFragment fragment;
    public final int position;
    public final String drawingId;

    public DrawingCheckToggle(DrawingsFragment fragment, int position, String drawingId) {
        this.fragment = fragment;
        this.position = position;
        this.drawingId = drawingId;
    }

    @Override
    public void run() {
        DrawingsFragment f = this.fragment;
        boolean checked = Boolean.TRUE.equals(f.adapter.checkedStates.get(position));
        f.adapter.checkedStates.set(position, !checked);
        if (checked) {
            f.selectedIds.remove(drawingId);
            f.selectedCount--;
        } else {
            f.selectedIds.add(drawingId);
            f.selectedCount++;
        }
        String label = f.getString(com.soldevan.dalnolia.app.R.string.delete);
        f.deleteButton.setText(f.selectedCount > 0
                ? " " + label + " (" + f.selectedCount + ") "
                : " " + label + " ");
        f.adapter.notifyDataSetChanged();
    }
}
