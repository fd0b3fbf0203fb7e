package common;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Statement;

import javax.swing.DefaultListSelectionModel;

/**
 * A {@link java.beans.PersistenceDelegate} for 
 * {@link javax.swing.DefaultListSelectionModel} instances.
 * <p>
 * The initialize method is overridden so that every selected index of the
 * old instance is written out as an {@code addSelectionInterval} statement.
 */
final class ListSelectionPersistenceDelegate extends DefaultPersistenceDelegate {
	@Override
	protected final void initialize(final Class<?> type, 
			final Object oldInstance, final Object newInstance, 
			final Encoder out) {
		super.initialize(type, oldInstance, newInstance, out);
		final DefaultListSelectionModel old = (DefaultListSelectionModel)oldInstance;
		// With an empty selection both bounds are -1. The loop then runs once for -1, where
		// isSelectedIndex returns false, so nothing is written.
		for (int i = old.getMinSelectionIndex(); i <= old.getMaxSelectionIndex(); i++) {
			if (old.isSelectedIndex(i)) {
				// Each index becomes its own one-element interval. For example, five selected rows
				// in a row produce five statements.
				out.writeStatement(new Statement(oldInstance,
						"addSelectionInterval", new Object[]{i, i}));
			}
		}
	}
}
