package common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import common.synth.SynthTable;

/**
 * A mouse listener which displays a right click menu.
 */
final class PopupMouseListener extends
    MouseAdapter {

    /** Current table. */
    private SynthTable table;

    /**
     * Constructor.
     * @param table the table.
     */
    public PopupMouseListener(final SynthTable table) {
        super();
        this.table = table;
    }

    /**
     * Show the popup menu.
     * @param event the mouse event.
     */
    private void showPopup(final MouseEvent event) {
        // A right click outside the current selection first selects the row under the pointer, so
        // the menu acts on that row.
        if (!table.hitsSelection(event)) {
            table.selectRow(
                table.rowAtPoint(event.getPoint()));
        }

        final JPopupMenu popup =
            table.createPopupMenu(event);
        popup.show(event.getComponent(),
            event.getX(), event.getY());
    }

    /**
     * @param event the mouse event.
     */
    public final void mousePressed(final MouseEvent event) {
        // Both press and release are checked, because which of them is the popup trigger varies by
        // platform.
        if (event.isPopupTrigger()) {
            showPopup(event);
        }
    }

    /**
     * @param event the mouse event.
     */
    public final void mouseReleased(
        final MouseEvent event) {
        if (event.isPopupTrigger()) {
            showPopup(event);
        }
    }
}
