/*
 * Lays out a two-column form with GridBagLayout: each addRow puts a label in column 0 and its
 * component in column 1 on the next grid row. An empty label at row 99 takes all spare height, so
 * the rows stay packed at the top.
 */
package common;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;

import common.ui.ContentPanel;

public final class FormPanel extends ContentPanel {

    /** Row count. */
    private int rowCount;

    /**
     * Create a new, empty form panel.
     */
    public FormPanel() {
        rowCount = 0;
        setLayout(new GridBagLayout());

        final GridBagConstraints gbc =
            new GridBagConstraints();
        gbc.gridx = 0;
        // Rows are numbered from 0 upwards, so a form with more than 99 rows would reach this
        // filler's row.
        gbc.gridy = 99;
        gbc.insets = new Insets(10, 0, 0, 0);
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        add(new JLabel(), gbc);
        setOpaque(false);
    }

    /**
     * Add a labelled row.
     */
    public final void addRow(final JLabel label, final JComponent component) {
        GridBagConstraints gbc =
            new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = rowCount;
        gbc.insets = new Insets(10, 10, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        add(label, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = rowCount;
        gbc.insets = new Insets(10, 10, 0, 10);
        // Only the component column takes extra width; the label keeps its preferred size,
        // anchored at the top right of its cell.
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(component, gbc);

        rowCount++;
    }

    /**
     * Add a labelled row.
     */
    public final void addRow(
        final String label,
        final JComponent component) {
        addRow(new JLabel(label), component);
    }
}
