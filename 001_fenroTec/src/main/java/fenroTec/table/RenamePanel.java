/*
 * Builds the body of the rename dialog: a length-limited name field, plus a bank combo and a
 * sub-category combo for programs, combi bank rows and KarmaGroup nodes. Both combos are filled
 * from the node's KronosSynthModel document. The bank combo's listener rebuilds the sub combo when
 * the bank changes, and OkListener reads the results through the three getters.
 */
package fenroTec.table;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import common.LengthLimitedTextField;
import common.synth.SynthNode;
import fenroTec.KronosSynthModel;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.karma.KarmaGroup;
import fenroTec.program.KronosProgram;

final class RenamePanel
	extends JPanel
{
	private RenameDialog owner;
	private LengthLimitedTextField nameField;
	JComboBox bankCombo;
	JComboBox subCombo;

	RenamePanel(
		RenameDialog dialog,
		SynthNode source,
		String type)
	{
		this.owner = dialog;
		KronosSynthModel synthModel = (KronosSynthModel)source.getDocument();
		
		nameField = new LengthLimitedTextField( source.getName() , source.getMaxLength());
		nameField.setBorder(BorderFactory.createLoweredBevelBorder());

		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				type + " Name"));

		add(nameField);
		// The node's order picks the initial bank and so which sub-category list loads; its rank
		// picks the sub entry.
		if(source instanceof KronosProgram){
			
			bankCombo = new JComboBox(synthModel.getProgramCategories());
			subCombo = new JComboBox(synthModel.getProgramSubCategories(source.getOrder()));
		}else if(source instanceof CombiBankRow ){
			bankCombo = new JComboBox(synthModel.getCombiCategories());
			subCombo = new JComboBox(synthModel.getCombiSubCategories(source.getOrder()));
		}else if(source instanceof KarmaGroup ){
			bankCombo = new JComboBox(synthModel.getExtraCategories());
			subCombo = new JComboBox(synthModel.getExtraSubCategories(source.getOrder()));
		}
		// Other node types get no combos; both stay null and the getters below fall back to 0.
		if(bankCombo!=null){
			bankCombo.setSelectedIndex(source.getOrder());
			// The listener is attached after the initial selection, so setting that selection does
			// not trigger a rebuild.
			bankCombo.addActionListener(new BankChangeListener(dialog));
			add(bankCombo);
		}
		if(subCombo!=null){
			subCombo.setSelectedIndex(source.getRank());
			add(subCombo);
		}
		
	}
	// ----------------------------------------------------------------------------------------
	public final String getName()
	{
		return nameField.getText();
	}

	public final int getBankSelectedIndex()
	{
		if(bankCombo!=null){
			return bankCombo.getSelectedIndex();
		}
		return 0;
	}

	// ----------------------------------------------------------------------------------------
	public final int getSubSelectedIndex()
	{
		if(subCombo!=null){
			return subCombo.getSelectedIndex();
		}
		return 0;
	}
}
