/*
 * Switches the factory table to the view chosen in a menu.
 */
package fenroTec.table;

import common.synth.SynthTableType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class ViewMenuListener implements ActionListener {
	private FactoryTable	table;

	ViewMenuListener(FactoryTable table) {
		this.table = table;
	}

	@Override public final void actionPerformed(ActionEvent event) {
		JMenuItem j = (JMenuItem) event.getSource();
		// Each item carries its SynthTableType under the "ViewNumber" client property. The
		// structure event then tells listeners the columns may have changed.
		SynthTableType type = (SynthTableType) j
				.getClientProperty("ViewNumber");
		((FactoryTableModel) this.table.model).setTableType(type);
		table.getDataModel().fireTableStructureChanged();
	}
}
