/*
 * Supplies the data node behind a factory table, chosen from the table type that the table's model
 * reports. Whole-collection views map to the factory itself or to one of its grouped bank
 * collections. Single-bank views map to one bank, after the table type is converted into that
 * bank's key by the key type's own conversion method. Subclasses inherit this lookup as a final
 * method.
 */
package fenroTec.table;

import common.synth.SynthNode;
import common.synth.SynthSource;
import common.synth.SynthTableType;
import fenroTec.model.combi.BlockType;
import fenroTec.drumkit.DrumGroup;
import fenroTec.program.ProgramBank2;
import fenroTec.waveSequence.WaveSequenceType;

abstract class BankTableSource extends SynthSource {
	/**
	 * The same table that is handed to the superclass, kept here so getSourceNode can reach its
	 * model and factory.
	 */
	private FactoryTable owner;

	public BankTableSource(FactoryTable table) {
		super(table);
		owner = table;
	}

	public BankTableSource(FactoryTable table, String name) {
		super(table, name);
		owner = table;
	}

	@Override
	protected final SynthNode getSourceNode() {
		// The type is read from the model on every call rather than stored, so the result reflects
		// the model's current type.
		SynthTableType type = ((FactoryTableModel) owner.model).getTableType();
		switch (type) {
		case ALL_DATA_TABLE:
			return owner.factory;

		case PROGRAM_ALL_BANKS_TABLE:
			return owner.factory.getProgramBanks();

		case COMBI_ALL_BANKS_TABLE:
			return owner.factory.getCombiBanks();

		case WAVE_SEQUENCE_ALL_BANKS_TABLE:
			return owner.factory.getWaveSequenceBanks();

		case DRUM_KIT_ALL_BANKS_TABLE:
			return owner.factory.getDrumKitBanks();

		case DRUM_PATTERNS_TABLE:
			return owner.factory.getDrumPatternBank();

		case SET_LISTS_TABLE:
			return owner.factory.getSetListBank();

		// All twenty program bank types share one branch; the table type itself is converted into
		// the bank key, so adding a program bank type needs both a case here and support in
		// ProgramBank2.fromTableType.
		case PROGRAM_BANK_I_A_TABLE:
		case PROGRAM_BANK_I_B_TABLE:
		case PROGRAM_BANK_I_C_TABLE:
		case PROGRAM_BANK_I_D_TABLE:
		case PROGRAM_BANK_I_E_TABLE:
		case PROGRAM_BANK_I_F_TABLE:
		case PROGRAM_BANK_U_A_TABLE:
		case PROGRAM_BANK_U_B_TABLE:
		case PROGRAM_BANK_U_C_TABLE:
		case PROGRAM_BANK_U_D_TABLE:
		case PROGRAM_BANK_U_E_TABLE:
		case PROGRAM_BANK_U_F_TABLE:
		case PROGRAM_BANK_U_G_TABLE:
		case PROGRAM_BANK_U_AA_TABLE:
		case PROGRAM_BANK_U_BB_TABLE:
		case PROGRAM_BANK_U_CC_TABLE:
		case PROGRAM_BANK_U_DD_TABLE:
		case PROGRAM_BANK_U_EE_TABLE:
		case PROGRAM_BANK_U_FF_TABLE:
		case PROGRAM_BANK_U_GG_TABLE:
			return owner.factory.getProgramBank(ProgramBank2.fromTableType(type));

		// The fourteen combi bank types work the same way through BlockType.fromTableType.
		case COMBI_BANK_I_A_TABLE:
		case COMBI_BANK_I_B_TABLE:
		case COMBI_BANK_I_C_TABLE:
		case COMBI_BANK_I_D_TABLE:
		case COMBI_BANK_I_E_TABLE:
		case COMBI_BANK_I_F_TABLE:
		case COMBI_BANK_I_G_TABLE:
		case COMBI_BANK_U_A_TABLE:
		case COMBI_BANK_U_B_TABLE:
		case COMBI_BANK_U_C_TABLE:
		case COMBI_BANK_U_D_TABLE:
		case COMBI_BANK_U_E_TABLE:
		case COMBI_BANK_U_F_TABLE:
		case COMBI_BANK_U_G_TABLE:
			return owner.factory.getCombiBank(BlockType.fromTableType(type));

		case WAVE_SEQUENCE_INT_TABLE:
		case WAVE_SEQUENCE_U_A_TABLE:
		case WAVE_SEQUENCE_U_B_TABLE:
		case WAVE_SEQUENCE_U_C_TABLE:
		case WAVE_SEQUENCE_U_D_TABLE:
		case WAVE_SEQUENCE_U_E_TABLE:
		case WAVE_SEQUENCE_U_F_TABLE:
		case WAVE_SEQUENCE_U_G_TABLE:
		case WAVE_SEQUENCE_U_AA_TABLE:
		case WAVE_SEQUENCE_U_BB_TABLE:
		case WAVE_SEQUENCE_U_CC_TABLE:
		case WAVE_SEQUENCE_U_DD_TABLE:
		case WAVE_SEQUENCE_U_EE_TABLE:
		case WAVE_SEQUENCE_U_FF_TABLE:
		case WAVE_SEQUENCE_U_GG_TABLE:
			return owner.factory.getWaveSequenceBank(WaveSequenceType.fromSynthTableType(type));

		case DRUM_KIT_INT_TABLE:
		case DRUM_KIT_U_A_TABLE:
		case DRUM_KIT_U_B_TABLE:
		case DRUM_KIT_U_C_TABLE:
		case DRUM_KIT_U_D_TABLE:
		case DRUM_KIT_U_E_TABLE:
		case DRUM_KIT_U_F_TABLE:
		case DRUM_KIT_U_G_TABLE:
		case DRUM_KIT_U_AA_TABLE:
		case DRUM_KIT_U_BB_TABLE:
		case DRUM_KIT_U_CC_TABLE:
		case DRUM_KIT_U_DD_TABLE:
		case DRUM_KIT_U_EE_TABLE:
		case DRUM_KIT_U_FF_TABLE:
		case DRUM_KIT_U_GG_TABLE:
			return owner.factory.getDrumKitBank(DrumGroup.fromTableType(type));

		// Any other table type has no source node, and callers receive null.
		default:
			return null;
		}
	}
}
