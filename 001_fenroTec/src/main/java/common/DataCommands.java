package common;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import common.synth.DocumentModel;
import common.synth.DragDropTree;
import common.synth.SynthNode;
import common.synth.SynthTable;
import common.synth.TreeModel;

/**
 * The searches of the Edit menu: Find..., Find Next, Find Category...,
 * Find Next Category and Goto... They work on the focused table or tree of
 * the selected document window and select the row they find. Find looks
 * for a row that contains the text, Find Category for a row with a cell
 * equal to the category, Goto for the row with the given number.
 */
final class DataCommands
{
	private DataCommands()
	{
	}

	/**	Edit &gt; Find...	*/
	static void open(BaseFrame app, Component focused)
	{
		String text = (String)JOptionPane.showInputDialog(app, "Find:", app.getProgramName() + " - Find",
			JOptionPane.QUESTION_MESSAGE, null, null, FileOperations.findText);
		if (text == null || text.trim().length() == 0)
			return;
		FileOperations.findText = text.trim();
		search(app, focused, FileOperations.findText, false);
	}

	/**	Edit &gt; Find Next	*/
	static void lock(Component focused)
	{
		if (FileOperations.findText != null)
			search(focused, focused, FileOperations.findText, false);
	}

	/**	Edit &gt; Find Category...	*/
	static void copy(BaseFrame app, Component focused, Vector categories)
	{
		if (categories == null || categories.isEmpty()) {
			JOptionPane.showMessageDialog(app, "There are no categories to search for",
				app.getProgramName() + " - Find Category", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Object category = JOptionPane.showInputDialog(app, "Category:", app.getProgramName() + " - Find Category",
			JOptionPane.QUESTION_MESSAGE, null, categories.toArray(), FileOperations.findCategory);
		if (category == null)
			return;
		FileOperations.findCategory = category.toString();
		search(app, focused, FileOperations.findCategory, true);
	}

	/**	Edit &gt; Find Next Category	*/
	static void unlock(Component focused)
	{
		if (FileOperations.findCategory != null)
			search(focused, focused, FileOperations.findCategory, true);
	}

	/**
	 *	Edit &gt; Goto...: the number, in the bank chosen from the banks the table
	 *	(the bank it shows) or the tree (every bank) lists
	 */
	static void removeData(BaseFrame app, Component focused)
	{
		JComboBox banks = new JComboBox();
		if (focused instanceof SynthTable)
			((SynthTable)focused).addBankItem(banks);
		else if (focused instanceof DragDropTree)
			((DragDropTree)focused).fillBankComboBox(banks);
		Object message = banks.getItemCount() == 0 ? "Go to number:" : new Object[] { banks, "Go to number:" };
		String number = JOptionPane.showInputDialog(app, message, app.getProgramName() + " - Goto",
			JOptionPane.QUESTION_MESSAGE);
		if (number == null || number.trim().length() == 0)
			return;
		number = number.trim();
		if (focused instanceof DragDropTree && banks.getSelectedItem() != null) {
			SynthNode item = findInBank(((TreeModel)((JTree)focused).getModel()).getRootNode(),
				(RangedLabel)banks.getSelectedItem(), number);
			if (item != null) {
				select((JTree)focused, ((TreeModel)((JTree)focused).getModel()).getPath(item));
				return;
			}
		}
		if (focused instanceof JTable) {
			JTable table = (JTable)focused;
			for (int row = 0; row < table.getRowCount(); row++) {
				if (table.getColumnCount() > 0 && isNumber(table.getValueAt(row, 0), number)) {
					select(table, row);
					return;
				}
			}
		} else if (focused instanceof JTree) {
			JTree tree = (JTree)focused;
			for (int row = 0; row < tree.getRowCount(); row++) {
				if (isNumber(tree.getPathForRow(row).getLastPathComponent(), number)) {
					select(tree, row);
					return;
				}
			}
		}
		notFound(app, number);
	}

	/**
	 * Returns the item that shows the number in the bank, or null. The bank's minimum
	 * is the code of its table (see FileOperations.getTableType), its maximum its
	 * last row; the document's editor is the item at the cursor.
	 */
	private static SynthNode findInBank(DocumentModel document, RangedLabel bank, String number)
	{
		for (int row = bank.getCurrentValue(); row <= bank.getMaxValue(); row++) {
			FileOperations.setCursor(bank.getMinValue(), row);
			SynthNode item = document.createEditor();
			if (item != null && isNumber(item, number))
				return item;
		}
		return null;
	}

	/**
	 * Searches the rows after the selection for the text.
	 */
	private static void search(Component parent, Component focused, String text, boolean category)
	{
		if (focused instanceof JTable) {
			JTable table = (JTable)focused;
			for (int row = table.getSelectionModel().getMaxSelectionIndex() + 1; row < table.getRowCount(); row++) {
				for (int col = 0; col < table.getColumnCount(); col++) {
					if (matches(table.getValueAt(row, col), text, category)) {
						select(table, row);
						return;
					}
				}
			}
		} else if (focused instanceof JTree) {
			JTree tree = (JTree)focused;
			int[] selected = tree.getSelectionRows();
			int start = 0;
			if (selected != null) {
				for (int i = 0; i < selected.length; i++)
					start = Math.max(start, selected[i] + 1);
			}
			for (int row = start; row < tree.getRowCount(); row++) {
				if (matches(tree.getPathForRow(row).getLastPathComponent(), text, category)) {
					select(tree, row);
					return;
				}
			}
		}
		notFound(parent, text);
	}

	/**
	 * Returns true if the value contains the text (Find) or equals the
	 * category (Find Category), ignoring case.
	 */
	private static boolean matches(Object value, String text, boolean category)
	{
		if (value == null)
			return false;
		String s = value.toString().trim();
		if (category)
			return s.equalsIgnoreCase(text);
		return s.toLowerCase().indexOf(text.toLowerCase()) >= 0;
	}

	/**
	 * Returns true if the value starts with the given number.
	 */
	private static boolean isNumber(Object value, String number)
	{
		if (value == null)
			return false;
		String[] words = value.toString().trim().split("[\\s:]+");
		if (words.length == 0)
			return false;
		if (words[0].equalsIgnoreCase(number))
			return true;
		try {
			return Integer.parseInt(words[0]) == Integer.parseInt(number);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static void select(JTable table, int row)
	{
		table.setRowSelectionInterval(row, row);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
		table.requestFocusInWindow();
		if (table instanceof SynthTable)
			FileOperations.setCursor(((SynthTable)table).getViewOptions().getViewMode(), table.convertRowIndexToModel(row));
		else
			FileOperations.setCursor(null, row);
	}

	private static void select(JTree tree, int row)
	{
		tree.setSelectionRow(row);
		tree.scrollRowToVisible(row);
		tree.requestFocusInWindow();
		FileOperations.setCursor(null, row);
	}

	private static void select(JTree tree, TreePath path)
	{
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
		tree.requestFocusInWindow();
	}

	private static void notFound(Component parent, String text)
	{
		JOptionPane.showMessageDialog(parent, "\"" + text + "\" was not found",
			BaseFrame.getProgramNameStatic(), JOptionPane.INFORMATION_MESSAGE);
	}
}
