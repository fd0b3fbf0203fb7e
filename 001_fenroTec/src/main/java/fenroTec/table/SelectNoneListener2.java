/*
 * None button handler: calls setAllSelected(false) on the same five selection panels that All
 * sets. The information panel is left unchanged, and getSelectedItems then gathers whatever the
 * panels report as selected.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectNoneListener2 implements ActionListener
{
	private NewFileDialog dialog;

	SelectNoneListener2(NewFileDialog parent)
	{
		this.dialog = parent;
	}

	public final void actionPerformed(ActionEvent event)
	{
		dialog.programOptions.setAllSelected(false);
		dialog.combiOptions.setAllSelected(false);
		dialog.setListOptions.setAllSelected(false);
		dialog.songOptions.setAllSelected(false);
		dialog.sampleOptions.setAllSelected(false);
	}
}
