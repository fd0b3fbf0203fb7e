/*
 * Refills the sub-category combo of a RenameDialog's panel whenever its bank combo fires. It reads
 * the chosen bank index and asks the node's KronosSynthModel document for that bank's
 * sub-categories. It picks the program, combi or extra lists by the node's type, rebuilds the sub
 * combo from an eight-slot array and then repacks the dialog.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import fenroTec.KronosSynthModel;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.karma.KarmaGroup;
import fenroTec.program.KronosProgram;

final class BankChangeListener
	implements ActionListener
{
	private RenameDialog owner;

	BankChangeListener(RenameDialog dialog)
	{
		this.owner = dialog;
	}

	public final void actionPerformed(ActionEvent event)
	{
	
		int parentBanking = owner.renamePanel.bankCombo.getSelectedIndex();
		int sub = owner.renamePanel.subCombo.getSelectedIndex();
		KronosSynthModel synthModel = (KronosSynthModel)owner.source.getDocument();
		// Eight slots pre-filled with placeholders, which stay if the node is none of the three
		// handled types.
		String[] subBanking = new String[]
		{
			"** ERROR",
			"** ERROR",
			"** ERROR",
			"** ERROR",
			"** ERROR",
			"** ERROR",
			"** ERROR",
			"** ERROR"
		};
		if (owner.source instanceof KronosProgram)
		{
			System.arraycopy(synthModel.getProgramSubCategories(parentBanking).toArray(),0,subBanking,0,8);
		}
		else if (owner.source instanceof CombiBankRow)
		{
			
			System.arraycopy(synthModel.getCombiSubCategories(parentBanking).toArray(),0,subBanking,0,8);
		}
		else if (owner.source instanceof KarmaGroup)
		{
			System.arraycopy(synthModel.getExtraSubCategories(parentBanking).toArray(),0,subBanking,0,8);
		}

		owner.renamePanel.subCombo.removeAllItems();
		for (String s : subBanking){
			owner.renamePanel.subCombo.addItem(s);
		}
		if (parentBanking < subBanking.length)
		{
			owner.renamePanel.subCombo.setSelectedIndex(sub);
		}
		owner.dialog.pack();
	}
}
