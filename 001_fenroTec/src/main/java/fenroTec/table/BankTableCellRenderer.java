package fenroTec.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import common.synth.SynthSettings;
import fenroTec.data.combi.BlockType;
import fenroTec.drumkit.DrumGroup;
import fenroTec.program.ProgramBank2;
import fenroTec.waveSequence.WaveSequenceType;

final class BankTableCellRenderer extends DefaultTableCellRenderer {

	private boolean selected = false;
	private Color selectionColor;
	private FactoryTable table;

	public BankTableCellRenderer(FactoryTable table) {
		this.table = table;
		if (SynthSettings.translucentSelection) {
			Color c = table.getSelectionBackground();
			selectionColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), 128);
			super.setOpaque(false);
		} else {
			super.setOpaque(true);
		}
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		selected = isSelected;
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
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
				switch (((FactoryTableModel) t.table.model).getTableType()) {
				case DRUM_PATTERNS_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getDrumPatterns().getItemAt(r));
					break;

				case PROGRAM_BANK_I_A_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.I_A).getProgramAt(r));
					break;
				case PROGRAM_BANK_I_B_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.I_B).getProgramAt(r));
					break;
				case PROGRAM_BANK_I_C_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.I_C).getProgramAt(r));
					break;
				case PROGRAM_BANK_I_D_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.I_D).getProgramAt(r));
					break;
				case PROGRAM_BANK_I_E_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.I_E).getProgramAt(r));
					break;
				case PROGRAM_BANK_I_F_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.I_F).getProgramAt(r));
					break;

				case PROGRAM_BANK_U_A_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_A).getProgramAt(r));
					break;
				case PROGRAM_BANK_U_B_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_B).getProgramAt(r));
					break;
				case PROGRAM_BANK_U_C_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_C).getProgramAt(r));
					break;
				case PROGRAM_BANK_U_D_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_D).getProgramAt(r));
					break;
				case PROGRAM_BANK_U_E_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_E).getProgramAt(r));
					break;
				case PROGRAM_BANK_U_F_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_F).getProgramAt(r));
					break;
				case PROGRAM_BANK_U_G_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_G).getProgramAt(r));
					break;
				case PROGRAM_BANK_U_AA_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_AA).getProgramAt(r));
					break;
				case PROGRAM_BANK_U_BB_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_BB).getProgramAt(r));
					break;
				case PROGRAM_BANK_U_CC_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_CC).getProgramAt(r));
					break;
				case PROGRAM_BANK_U_DD_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_DD).getProgramAt(r));
					break;
				case PROGRAM_BANK_U_EE_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_EE).getProgramAt(r));
					break;
				case PROGRAM_BANK_U_FF_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_FF).getProgramAt(r));
					break;
				case PROGRAM_BANK_U_GG_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(ProgramBank2.U_GG).getProgramAt(r));
					break;

				case COMBI_BANK_I_A_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.I_A).getItemAt(r));
					break;
				case COMBI_BANK_I_B_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.I_B).getItemAt(r));
					break;
				case COMBI_BANK_I_C_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.I_C).getItemAt(r));
					break;
				case COMBI_BANK_I_D_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.I_D).getItemAt(r));
					break;
				case COMBI_BANK_I_E_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.I_E).getItemAt(r));
					break;
				case COMBI_BANK_I_F_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.I_F).getItemAt(r));
					break;
				case COMBI_BANK_I_G_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.I_G).getItemAt(r));
					break;

				case COMBI_BANK_U_A_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.U_A).getItemAt(r));
					break;
				case COMBI_BANK_U_B_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.U_B).getItemAt(r));
					break;
				case COMBI_BANK_U_C_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.U_C).getItemAt(r));
					break;
				case COMBI_BANK_U_D_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.U_D).getItemAt(r));
					break;
				case COMBI_BANK_U_E_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.U_E).getItemAt(r));
					break;
				case COMBI_BANK_U_F_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.U_F).getItemAt(r));
					break;
				case COMBI_BANK_U_G_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(BlockType.U_G).getItemAt(r));
					break;

				case WAVE_SEQUENCE_INT_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.I).getItemAt(r));
					break;

				case WAVE_SEQUENCE_U_A_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_A).getItemAt(r));
					break;
				case WAVE_SEQUENCE_U_B_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_B).getItemAt(r));
					break;
				case WAVE_SEQUENCE_U_C_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_C).getItemAt(r));
					break;
				case WAVE_SEQUENCE_U_D_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_D).getItemAt(r));
					break;
				case WAVE_SEQUENCE_U_E_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_E).getItemAt(r));
					break;
				case WAVE_SEQUENCE_U_F_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_F).getItemAt(r));
					break;
				case WAVE_SEQUENCE_U_G_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_G).getItemAt(r));
					break;
				case WAVE_SEQUENCE_U_AA_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_AA).getItemAt(r));
					break;
				case WAVE_SEQUENCE_U_BB_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_BB).getItemAt(r));
					break;
				case WAVE_SEQUENCE_U_CC_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_CC).getItemAt(r));
					break;
				case WAVE_SEQUENCE_U_DD_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_DD).getItemAt(r));
					break;
				case WAVE_SEQUENCE_U_EE_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_EE).getItemAt(r));
					break;
				case WAVE_SEQUENCE_U_FF_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_FF).getItemAt(r));
					break;
				case WAVE_SEQUENCE_U_GG_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getWaveSequenceBank(WaveSequenceType.U_GG).getItemAt(r));
					break;

				case DRUM_KIT_INT_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.I).getItemAt(r));
					break;
				case DRUM_KIT_U_A_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_A).getItemAt(r));
					break;
				case DRUM_KIT_U_B_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_B).getItemAt(r));
					break;
				case DRUM_KIT_U_C_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_C).getItemAt(r));
					break;
				case DRUM_KIT_U_D_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_D).getItemAt(r));
					break;
				case DRUM_KIT_U_E_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_E).getItemAt(r));
					break;
				case DRUM_KIT_U_F_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_F).getItemAt(r));
					break;
				case DRUM_KIT_U_G_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_G).getItemAt(r));
					break;
				case DRUM_KIT_U_AA_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_AA).getItemAt(r));
					break;
				case DRUM_KIT_U_BB_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_BB).getItemAt(r));
					break;
				case DRUM_KIT_U_CC_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_CC).getItemAt(r));
					break;
				case DRUM_KIT_U_DD_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_DD).getItemAt(r));
					break;
				case DRUM_KIT_U_EE_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_EE).getItemAt(r));
					break;
				case DRUM_KIT_U_FF_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_FF).getItemAt(r));
					break;
				case DRUM_KIT_U_GG_TABLE:
					FactoryTable.busy = t.table.factory.isBusy(t.table.factory.getBank(DrumGroup.U_GG).getItemAt(r));
					break;
				default:
					FactoryTable.busy = false;
					break;
				}
			}
			if (FactoryTable.busy) {
				super.setForeground(Color.blue);
				super.setOpaque(false);

			} else {
				super.setForeground(Color.black);
				super.setOpaque(false);

			}
		}
		selectionColor = Color.LIGHT_GRAY;
		return this;
	}

	@Override
	public final void paintComponent(Graphics g) {
		if (selected) {
			g.setColor(selectionColor);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paintComponent(g);
	}
}
