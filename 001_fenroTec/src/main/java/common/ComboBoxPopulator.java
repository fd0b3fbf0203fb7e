package common;

import javax.swing.JComboBox;

/**
 * <p>
 * Interface {@link ComboBoxPopulator}
 * </p>
 * <p>
 * A {@link ComboBoxPopulator} instance is responsible
 * for populating a {@link JComboBox}.
 */
public interface ComboBoxPopulator {
	public boolean isSelectable();

	public boolean isEditable();

	public boolean isVisibleState();

	/**
	 * Implementations fill the given combo box. The raw JComboBox type fixes no item type.
	 */
	public void populate(JComboBox combo);
}
