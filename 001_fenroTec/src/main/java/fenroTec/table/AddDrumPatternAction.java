/*
 * Adds new drum patterns to the factory's drum pattern bank and records the insertion in the
 * shared compound edit. One pattern is added by default, or a user-chosen count when modifier bit
 * 8 is set. Any exception is logged and shown in an error dialog.
 */
package fenroTec.table;

import common.AppLog;
import common.BaseFrame;
import common.synth.MultiSelection;
import javax.swing.JOptionPane;
import fenroTec.edit.DrumPatternEditor;

final class AddDrumPatternAction extends BankTableSource {
	
	private FactoryTable owner;
	
	AddDrumPatternAction(FactoryTable owner) {
		super(owner, "Add Drum Pattern");
		this.owner = owner;
	}

	@Override
	protected final void perform(MultiSelection selection) {
		try {
			int count = 1;
			// with modifier 8 held, ask how many patterns to add
			if ((modifiers & 8) != 0) {
				AddDrumPatternsDialog patmd = 
					new AddDrumPatternsDialog(owner.parentComponent, 
						1000 - owner.factory.getDrumPatternBank().getChildCount());
				patmd.setVisible(true);
				if (patmd.isCancelled())
					return;
				count = patmd.getCount();
			}
			DrumPatternEditor.insertDrumPatterns(owner.factory.getDrumPatternBank(), count, compoundEdit);
		} catch (Exception e) {
			AppLog.logError("Application Error", e);
			JOptionPane.showMessageDialog(owner.parentComponent, e.getMessage(), BaseFrame.getProgramNameStatic()
					+ " Error", JOptionPane.ERROR_MESSAGE);
		}
	}

}
