package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import common.synth.SynthTableType;
import fenroTec.KronosSynthModel;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockType;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBank2;
import fenroTec.setList.SetListBank;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceType;

/**
 * Edit &gt; Goto lists each bank under a code (the code of its table view) and finds the item at
 * that code and row with the document's editor: the three must name the same bank.
 */
class GotoCodesTest {

	@Test
	void everyBanksGotoCodeIsTheCodeOfItsTableAndLeadsToItsItems() {
		Vector<Object> banks = new Vector<>(ProgramBank2.listForVersion(3.0));
		banks.addAll(BlockType.all());
		banks.addAll(WaveSequenceType.listAvailable(3.0));
		for (int i = 0; i < 15; i++)
			banks.add(DrumGroup.fromIndex(i));
		banks.add(SetListBank.BANK);
		KronosSynthModel doc = new KronosSynthModel(null, FileType.KRONOS_PCG, banks);
		for (int i = 0; i < doc.getProgramBank().getChildCount(); i++) {
			ProgramBank b = doc.getProgramBankAt(i);
			assertEquals(code(ProgramBank2.toTableType(b.getBankType())), b.getTypeCode(), b.toString());
			assertSame(b.getProgram(3), at(doc, b.getTypeCode(), 3), b.toString());
		}
		for (int i = 0; i < doc.getCombiBank().getChildCount(); i++) {
			Block b = doc.getCombiBankAt(i);
			assertEquals(code(BlockType.toTableType(b.getBankType())), b.getTypeCode(), b.toString());
			assertSame(b.getRow(3), at(doc, b.getTypeCode(), 3), b.toString());
		}
		for (int i = 0; i < doc.getWaveSequenceBank().getChildCount(); i++) {
			WaveSequenceBank b = doc.getWaveSequenceBankAt(i);
			assertEquals(code(WaveSequenceType.getTableType(b.getBankType())), b.getBankNumber(), b.toString());
			assertSame(b.getSequence(3), at(doc, b.getBankNumber(), 3), b.toString());
		}
		for (int i = 0; i < doc.getDrumKitBank().getChildCount(); i++) {
			DrumKitBank b = doc.getDrumKitBankAt(i);
			assertEquals(code(DrumGroup.toTableType(b.getBankType())), b.getBaseNote(), b.toString());
			assertSame(b.getDrumKit(3), at(doc, b.getBaseNote(), 3), b.toString());
		}
		assertSame(doc.getSetListBank().getSetList(3), at(doc, code(SynthTableType.SET_LISTS_TABLE), 3));
	}

	/** The code of the table view, as Goto and Find keep it in the cursor. */
	private static int code(SynthTableType type) {
		FileOperations.setCursor(type, 0);
		return FileOperations.getTableType();
	}

	/** The item the document's editor finds at the code and row. */
	private static Object at(KronosSynthModel doc, int code, int row) {
		FileOperations.setCursor(code, row);
		return doc.createEditor();
	}
}
