/*
 * All button handler: calls setAllSelected(true) on the five selection panels of NewFileDialog.
 * The information panel is not touched, and the panels already exist because show creates them
 * before the button.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener2 implements ActionListener
{
	private NewFileDialog dialog;

	SelectAllListener2(NewFileDialog parent)
	{
		this.dialog = parent;
	}

	public final void actionPerformed(ActionEvent event)
	{
		dialog.programOptions.setAllSelected(true);
		dialog.combiOptions.setAllSelected(true);
		dialog.setListOptions.setAllSelected(true);
		dialog.songOptions.setAllSelected(true);
		dialog.sampleOptions.setAllSelected(true);
	}
}
