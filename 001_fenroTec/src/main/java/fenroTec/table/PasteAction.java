/*
 * Pastes clipboard or drag data onto the row selected in a factory table, running as a background
 * task tied to the main frame. The table model's type decides what one row stands for: a whole
 * collection, a bank, or a single program, combi, wave sequence, drum kit, pattern or set list.
 * The matching edit routine receives that object along with the factory model, the stored paste
 * position, the transferable, the panel's undo support and its progress bar. work sets the wait
 * cursor, performs the paste, hides the progress bar and refreshes the main window. finish clears
 * the drag highlight, repaints the table and restores the cursor.
 */
package fenroTec.table;

import common.BackgroundTask;
import common.BaseFrame;
import common.CursorUtil;
import common.DragRenderer;
import common.synth.SynthNode;
import java.awt.datatransfer.Transferable;
import fenroTec.KronosSynthModel;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.BlockType;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKit;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.drumkit.DrumKitBankCollection;
import fenroTec.drumpatterns.DrumPattern;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.edit.CombiEditOps;
import fenroTec.edit.DrumKitEditor;
import fenroTec.edit.DrumPatternEditor;
import fenroTec.edit.PasteHandler;
import fenroTec.edit.ProgramEditor;
import fenroTec.edit.WaveSequenceActions;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.program.ProgramBank2;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.waveSequence.WaveSequence;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceType;

/**
 * Holds the panel, paste position and data captured when the action was built, so work can run
 * later without reading them again from the event that created it.
 */
final class PasteAction extends BackgroundTask
{
    /**
     * Gives access to the factory model, the table model, the undo support, the progress bar and
     * the parent window used by work and finish.
     */
    private FactoryTable tablePanel;
    /**
     * Passed unchanged to each paste routine as the paste position. It is separate from the
     * table's selected row, which picks the target object.
     */
    private int rowIndex;
    /**
     * The data being pasted. This class only forwards it and never reads it.
     */
    private Transferable transferable;

    /**
     * Stores the arguments for later use. No paste or UI change happens here.
     */
    PasteAction (FactoryTable panel, BaseFrame parent, int rowIndex, Transferable transferable)
    {
        // pass the top-level data model frame to the background task superclass
        super(parent);

        tablePanel = panel;
        this.rowIndex = rowIndex;
        this.transferable = transferable;
    }

    /**
     * Picks a target object from the selected row and the table type, then calls the one paste
     * routine that fits it. The undo support and progress bar go through unchanged, so each
     * routine records its own undo step and drives the bar.
     */
    @Override
    public final void work ()
    {
        // Set the wait cursor
        CursorUtil.setWaitCursor(tablePanel.parentWindow.getMainWindow());

        // Paste the data onto the selected row
        int selectedRow = tablePanel.getSelectedRow();
        // With no selection, the method returns before any paste. This also skips hiding the
        // progress bar and refreshing the main window below.
        if (selectedRow == -1) return;
        // The same selected row means different things by table type. For example, row 2 in
        // PROGRAM_ALL_BANKS_TABLE is bank 2, while row 2 in a single program bank table is program
        // 2 of that bank.
        switch (((FactoryTableModel) tablePanel.model).getTableType()) {
            case ALL_DATA_TABLE:
                // In the all-data table each row is a child node of the factory. Only the node's
                // class is checked; the paste target is then fetched again from the factory's
                // matching getter. A node matching none of the checks pastes nothing.
                SynthNode selectedNode = tablePanel.factory.getChild(selectedRow);
                if (selectedNode instanceof SetListCollection) {
                    SetListCollection pasteToBank = tablePanel.factory.getSetListBank();
                    PasteHandler.pasteSetListCollection(tablePanel.factory, rowIndex, transferable, pasteToBank, tablePanel.undoSupport, tablePanel.copyProgress);
                } else if (selectedNode instanceof BlockCollection) {
                    BlockCollection pasteToBank = tablePanel.factory.getCombiBanks();
                    CombiEditOps.pasteCombiBank(tablePanel.factory, rowIndex, transferable, pasteToBank, tablePanel.undoSupport, tablePanel.copyProgress);
                } else if (selectedNode instanceof ProgramBankCollection) {
                    ProgramBankCollection pasteToBank = tablePanel.factory.getProgramBanks();
                    ProgramEditor.pasteBank(tablePanel.factory, rowIndex, transferable, pasteToBank, tablePanel.undoSupport, tablePanel.copyProgress);
                } else if (selectedNode instanceof WaveSequenceBankCollection) {
                    WaveSequenceBankCollection pasteToBank = tablePanel.factory.getWaveSequenceBanks();
                    WaveSequenceActions.pasteBankGroup(tablePanel.factory, rowIndex, transferable, pasteToBank, tablePanel.undoSupport, tablePanel.copyProgress);
                } else if (selectedNode instanceof DrumKitBankCollection) {
                    DrumKitBankCollection pasteToBank = tablePanel.factory.getDrumKitBanks();
                    DrumKitEditor.pasteDrumKitBank(tablePanel.factory, rowIndex, transferable, pasteToBank, tablePanel.undoSupport, tablePanel.copyProgress);
                } else if (selectedNode instanceof DrumPattern2) {
                    DrumPattern2 pasteToBank = tablePanel.factory.getDrumPatternBank();
                    DrumPatternEditor.pasteDrumPatterns(tablePanel.factory, rowIndex, transferable, pasteToBank, tablePanel.undoSupport, tablePanel.copyProgress);
                }
                // Whichever branch ran, or none, control falls through to hiding the progress bar
                // and updating the window.
                break;
            case PROGRAM_ALL_BANKS_TABLE:
                // Here a row is a whole program bank, so the paste goes into the bank at the
                // selected index.
                ProgramBank pasteToBank = tablePanel.factory.getProgramBanks().getBank(selectedRow);
                ProgramEditor.pasteProgramBank(tablePanel.factory, rowIndex, transferable, pasteToBank, tablePanel.undoSupport, tablePanel.copyProgress);
                break;
            case COMBI_ALL_BANKS_TABLE:
                // A row is a combi bank, and pasteCombiList receives the bank as its target.
                Block combiBank = tablePanel.factory.getCombiBanks().getBank(selectedRow);
                CombiEditOps.pasteCombiList(tablePanel.factory, rowIndex, transferable, combiBank, tablePanel.undoSupport, tablePanel.copyProgress);
                break;
            case WAVE_SEQUENCE_ALL_BANKS_TABLE:
                // A row is a wave sequence bank, looked up by the selected index.
                WaveSequenceBank pasteBank = tablePanel.factory.getWaveSequenceBanks().getBank(selectedRow);
                WaveSequenceActions.pasteBank(tablePanel.factory, rowIndex, transferable, pasteBank, tablePanel.undoSupport, tablePanel.copyProgress);
                break;
            case DRUM_KIT_ALL_BANKS_TABLE:
                // A row is a drum kit bank. Despite its name, pasteDrumKit receives the bank as
                // its target.
                DrumKitBank pasteBank2 = tablePanel.factory.getDrumKitBanks().getBank(selectedRow);
                DrumKitEditor.pasteDrumKit(tablePanel.factory, rowIndex, transferable, pasteBank2, tablePanel.undoSupport, tablePanel.copyProgress);
                break;
            case DRUM_PATTERNS_TABLE:
                // A row is one drum pattern, and the pasted data goes in as events of that
                // pattern.
                DrumPattern drumPattern = tablePanel.factory.getDrumPatternBank().getPattern(selectedRow);
                DrumPatternEditor.pasteDrumPatternEvents(tablePanel.factory, rowIndex, transferable, drumPattern, tablePanel.undoSupport, tablePanel.copyProgress);
                break;
            case SET_LISTS_TABLE:
                // A row is one set list from the factory's set list bank.
                SetList pasteToSetList = tablePanel.factory.getSetListBank().getSetList(selectedRow);
                PasteHandler.pasteSetLists(tablePanel.factory, rowIndex, transferable, pasteToSetList, tablePanel.undoSupport, tablePanel.copyProgress);
                break;
            // Every single program bank table shares one path. The table type is converted to a
            // bank identifier, and the selected row then indexes a program inside that bank.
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
                // The table type is read from the model a second time to choose the bank. It must
                // map to a bank, or the program lookup below has nothing to read.
                ProgramBank2 programBankType = ProgramBank2.fromTableType(((FactoryTableModel) tablePanel.model).getTableType());
                KronosProgram pasteToKronosProgram = tablePanel.factory.getProgramBank(programBankType).getProgram(selectedRow);
                ProgramEditor.pasteProgram(tablePanel.factory, rowIndex, transferable, pasteToKronosProgram, tablePanel.undoSupport, tablePanel.copyProgress);
                break;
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
                // Same scheme for combi banks: the table type gives the bank, and the row gives
                // the combi row to paste onto.
                BlockType bankType = BlockType.fromTableType(((FactoryTableModel) tablePanel.model).getTableType());
                CombiBankRow pasteToBankRow = tablePanel.factory.getCombiBank(bankType).getRow(selectedRow);
                CombiEditOps.pasteCombi(tablePanel.factory, rowIndex, transferable, pasteToBankRow, tablePanel.undoSupport, tablePanel.copyProgress);
                break;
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
                // Same scheme for wave sequences: the table type selects the bank, and the
                // selected row selects the sequence inside it.
                WaveSequenceType sequenceType = WaveSequenceType.fromSynthTableType(((FactoryTableModel) tablePanel.model).getTableType());
                WaveSequence pasteToSequence = tablePanel.factory.getWaveSequenceBank(sequenceType).getSequence(selectedRow);
                WaveSequenceActions.pasteSequence(tablePanel.factory, rowIndex, transferable, pasteToSequence, tablePanel.undoSupport, tablePanel.copyProgress);
                break;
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
                // Same scheme for drum kits: the table type gives the group whose bank holds the
                // kit at the selected row. The kit is passed to DrumKitEditor.pasteProgram.
                DrumGroup group = DrumGroup.fromTableType(((FactoryTableModel) tablePanel.model).getTableType());
                DrumKit pasteToDrumKit = tablePanel.factory.getDrumKitBank(group).getDrumKit(selectedRow);
                DrumKitEditor.pasteProgram(tablePanel.factory, rowIndex, transferable, pasteToDrumKit, tablePanel.undoSupport, tablePanel.copyProgress);
                break;
            // Table types not listed above paste nothing, but the progress bar is still hidden and
            // the window still refreshed.
            default:
                break;
        }

        // hide the progress bar
        tablePanel.copyProgress.setVisible(false);

        // update the edited item on the panel display
        KronosSynthModel synth = tablePanel.factory;
        tablePanel.parentWindow.getMainWindow();
        // Refreshes the main window so the pasted values show up in the display.
        tablePanel.parentWindow.getMainWindow().onUpdate();
    }

    /**
     * Undoes the visual state of the paste: the drag highlight, the dragged image drawn on the
     * table, and the wait cursor that work set on the main window.
     */
    @Override
    public final void finish ()
    {
        //de-accentuate dragging
        DragRenderer.clearDragging();

        // repaint the factory table
        DragRenderer.repaintDragImage(tablePanel);

        // reset mouse cursor
        CursorUtil.resetCursor(tablePanel.parentWindow.getMainWindow());
    }
}
