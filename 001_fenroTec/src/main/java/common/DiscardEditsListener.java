/*
 * Clears the shared edit history in appState, then refreshes the undo and redo controls so they
 * match the emptied history.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiscardEditsListener implements ActionListener
{
	private BaseFrame frame;

	DiscardEditsListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		frame.appState.discardAllEdits();
		frame.updateUndoRedoControls();
	}
}
