/*
 * Draws the cells of a factory bank table: rows whose entry is referenced elsewhere get blue text,
 * and the renderer paints its own selection highlight. getTableCellRendererComponent first lets
 * the default renderer fill in text and colors, then overrides them. Rows whose value is one of
 * two section titles get red text on yellow. Other rows get blue or black text depending on the
 * shared FactoryTable.busy flag, which is recomputed only when column 0 is rendered, by asking the
 * factory whether the bank entry at that row index is referenced. paintComponent reads the
 * selection state stored by the last render call and fills the cell before the label text is
 * drawn.
 */
package fenroTec.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import common.synth.SynthSettings;
import fenroTec.model.combi.BlockType;
import fenroTec.drumkit.DrumGroup;
import fenroTec.program.ProgramBank2;
import fenroTec.waveSequence.WaveSequenceType;

/**
 * One instance is reused for every cell, so each render call sets opacity and foreground
 * explicitly instead of relying on what the previous cell left behind.
 */
final class BankTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Selection flag of the cell most recently prepared; paintComponent reads it, so it is
	 * meaningful only between a render call and the paint that follows it.
	 */
	private boolean selected = false;
	/**
	 * Fill color for selected cells; with the backdrop setting on, the constructor sets it to a
	 * half-transparent copy of the table's selection background, and every render call then
	 * replaces it with light gray.
	 */
	private Color selectionColor;
	/**
	 * The owning table, whose model supplies the table type and whose factory answers the
	 * reference lookups.
	 */
	private FactoryTable table;

	public BankTableCellRenderer(FactoryTable table) {
		this.table = table;
		// With a backdrop shown, the label is made non-opaque so the backdrop stays visible, and
		// an alpha of 128 out of 255 lets roughly half of it show under a selected cell; without a
		// backdrop the label paints its own background.
		if (SynthSettings.viewBackdropInChildWindow) {
			Color c = table.getSelectionBackground();
			selectionColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), 128);
			super.setOpaque(false);
		} else {
			super.setOpaque(true);
		}
	}

	/**
	 * Returns this same component, configured for one cell. value must not be null, because equals
	 * is called on it directly.
	 */
	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		selected = isSelected;
		// The default renderer runs first so its text, font and colors are in place before the
		// overrides below change them.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		// The two section titles are drawn opaque so the yellow background is actually painted;
		// the next ordinary cell sets opacity back to false.
		if (value.equals("Sample Banks") || value.equals("KARMA User Data")) {
			super.setForeground(Color.red);
			super.setBackground(Color.YELLOW);
			super.setOpaque(true);
		} else {
			int r = row;
			int c = col;
			BankTableCellRenderer t = this;
			// the busy state is looked up on the first column and reused for the rest of the row
			if (c == 0) {
				// Each case picks the bank matching the table type and asks the factory whether
				// the entry at the row index is referenced. Example: when column 0 of row 3 is
				// rendered in PROGRAM_BANK_U_C_TABLE, the program at index 3 of bank U_C is
				// checked; if it is referenced, busy becomes true and row 3 is drawn in blue.
				// Program banks are read with getProgram, all other banks with getChild.
				switch (((FactoryTableModel) t.table.model).getTableType()) {
				case DRUM_PATTERNS_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumPatternBank().getChild(r));
					break;

				case PROGRAM_BANK_I_A_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.I_A).getProgram(r));
					break;
				case PROGRAM_BANK_I_B_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.I_B).getProgram(r));
					break;
				case PROGRAM_BANK_I_C_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.I_C).getProgram(r));
					break;
				case PROGRAM_BANK_I_D_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.I_D).getProgram(r));
					break;
				case PROGRAM_BANK_I_E_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.I_E).getProgram(r));
					break;
				case PROGRAM_BANK_I_F_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.I_F).getProgram(r));
					break;

				case PROGRAM_BANK_U_A_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_A).getProgram(r));
					break;
				case PROGRAM_BANK_U_B_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_B).getProgram(r));
					break;
				case PROGRAM_BANK_U_C_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_C).getProgram(r));
					break;
				case PROGRAM_BANK_U_D_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_D).getProgram(r));
					break;
				case PROGRAM_BANK_U_E_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_E).getProgram(r));
					break;
				case PROGRAM_BANK_U_F_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_F).getProgram(r));
					break;
				case PROGRAM_BANK_U_G_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_G).getProgram(r));
					break;
				case PROGRAM_BANK_U_AA_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_AA).getProgram(r));
					break;
				case PROGRAM_BANK_U_BB_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_BB).getProgram(r));
					break;
				case PROGRAM_BANK_U_CC_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_CC).getProgram(r));
					break;
				case PROGRAM_BANK_U_DD_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_DD).getProgram(r));
					break;
				case PROGRAM_BANK_U_EE_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_EE).getProgram(r));
					break;
				case PROGRAM_BANK_U_FF_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_FF).getProgram(r));
					break;
				case PROGRAM_BANK_U_GG_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getProgramBank(ProgramBank2.U_GG).getProgram(r));
					break;

				case COMBI_BANK_I_A_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.I_A).getChild(r));
					break;
				case COMBI_BANK_I_B_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.I_B).getChild(r));
					break;
				case COMBI_BANK_I_C_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.I_C).getChild(r));
					break;
				case COMBI_BANK_I_D_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.I_D).getChild(r));
					break;
				case COMBI_BANK_I_E_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.I_E).getChild(r));
					break;
				case COMBI_BANK_I_F_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.I_F).getChild(r));
					break;
				case COMBI_BANK_I_G_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.I_G).getChild(r));
					break;

				case COMBI_BANK_U_A_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.U_A).getChild(r));
					break;
				case COMBI_BANK_U_B_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.U_B).getChild(r));
					break;
				case COMBI_BANK_U_C_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.U_C).getChild(r));
					break;
				case COMBI_BANK_U_D_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.U_D).getChild(r));
					break;
				case COMBI_BANK_U_E_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.U_E).getChild(r));
					break;
				case COMBI_BANK_U_F_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.U_F).getChild(r));
					break;
				case COMBI_BANK_U_G_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getCombiBank(BlockType.U_G).getChild(r));
					break;

				case WAVE_SEQUENCE_INT_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.I).getChild(r));
					break;

				case WAVE_SEQUENCE_U_A_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_A).getChild(r));
					break;
				case WAVE_SEQUENCE_U_B_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_B).getChild(r));
					break;
				case WAVE_SEQUENCE_U_C_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_C).getChild(r));
					break;
				case WAVE_SEQUENCE_U_D_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_D).getChild(r));
					break;
				case WAVE_SEQUENCE_U_E_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_E).getChild(r));
					break;
				case WAVE_SEQUENCE_U_F_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_F).getChild(r));
					break;
				case WAVE_SEQUENCE_U_G_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_G).getChild(r));
					break;
				case WAVE_SEQUENCE_U_AA_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_AA).getChild(r));
					break;
				case WAVE_SEQUENCE_U_BB_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_BB).getChild(r));
					break;
				case WAVE_SEQUENCE_U_CC_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_CC).getChild(r));
					break;
				case WAVE_SEQUENCE_U_DD_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_DD).getChild(r));
					break;
				case WAVE_SEQUENCE_U_EE_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_EE).getChild(r));
					break;
				case WAVE_SEQUENCE_U_FF_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_FF).getChild(r));
					break;
				case WAVE_SEQUENCE_U_GG_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_GG).getChild(r));
					break;

				case DRUM_KIT_INT_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.I).getChild(r));
					break;
				case DRUM_KIT_U_A_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_A).getChild(r));
					break;
				case DRUM_KIT_U_B_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_B).getChild(r));
					break;
				case DRUM_KIT_U_C_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_C).getChild(r));
					break;
				case DRUM_KIT_U_D_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_D).getChild(r));
					break;
				case DRUM_KIT_U_E_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_E).getChild(r));
					break;
				case DRUM_KIT_U_F_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_F).getChild(r));
					break;
				case DRUM_KIT_U_G_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_G).getChild(r));
					break;
				case DRUM_KIT_U_AA_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_AA).getChild(r));
					break;
				case DRUM_KIT_U_BB_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_BB).getChild(r));
					break;
				case DRUM_KIT_U_CC_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_CC).getChild(r));
					break;
				case DRUM_KIT_U_DD_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_DD).getChild(r));
					break;
				case DRUM_KIT_U_EE_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_EE).getChild(r));
					break;
				case DRUM_KIT_U_FF_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_FF).getChild(r));
					break;
				case DRUM_KIT_U_GG_TABLE:
					FactoryTable.busy = t.table.factory.isReferenced(t.table.factory.getDrumKitBank(DrumGroup.U_GG).getChild(r));
					break;
				// Table types without a per-entry lookup here, such as the all-banks views or the
				// set list table, never show any row as busy.
				default:
					FactoryTable.busy = false;
					break;
				}
			}
			// busy is a static field shared with FactoryTable, so cells in columns other than 0
			// use the value left by the most recent column-0 render; correct colors depend on
			// column 0 of a row being rendered before that row's other cells.
			if (FactoryTable.busy) {
				super.setForeground(Color.blue);
				// Both branches clear opacity, so the default renderer's background is not painted
				// and the fill in paintComponent is the only selection highlight.
				super.setOpaque(false);

			} else {
				super.setForeground(Color.black);
				super.setOpaque(false);

			}
		}
		// From the first render on, selected cells are filled with light gray, whatever color the
		// constructor chose.
		selectionColor = Color.LIGHT_GRAY;
		return this;
	}

	/**
	 * The fill is drawn before super.paintComponent so the label text ends up on top of it;
	 * unselected cells get no fill at all.
	 */
	@Override
	public final void paintComponent(Graphics g) {
		if (selected) {
			g.setColor(selectionColor);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paintComponent(g);
	}
}
