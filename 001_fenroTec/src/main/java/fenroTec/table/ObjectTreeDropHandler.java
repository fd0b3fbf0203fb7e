/*
 * Handles drag-and-drop for the object tree of synth data and reads the tree selection through the
 * stored ObjectTreeTransferHandler. acceptsFlavor decides which incoming data flavors the tree
 * will import. getTransferNode turns the current selection into the payload to export. performEdit
 * runs a follow-up action chosen by the kind of node selected. None of the three caches the
 * selection: each asks the handler when the superclass calls it, so each sees whatever is selected
 * at that moment.
 */
package fenroTec.table;

import java.awt.datatransfer.DataFlavor;

import common.ChildWindow;
import common.synth.SynthNode;
import common.synth.SynthTransferHandler;
import fenroTec.KronosSynthModel;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.model.combi.SetupItem;
import fenroTec.model.combi.ProgramRow;
import fenroTec.model.combi.SubBlockList;
import fenroTec.drumkit.DrumKit;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.drumkit.DrumKitBankCollection;
import fenroTec.drumkit.DrumKitNote;
import fenroTec.drumkit.DrumKitTriggerZone;
import fenroTec.drumpatterns.DrumPattern;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.effects.BlockItem;
import fenroTec.effects.ClipItem;
import fenroTec.effects.EffectPart;
import fenroTec.effects.FrameItem;
import fenroTec.effects.GroupItem;
import fenroTec.effects.HeaderItem;
import fenroTec.effects.JoinItem;
import fenroTec.effects.MasterEffects;
import fenroTec.effects.TextItem;
import fenroTec.effects.TotalEffects;
import fenroTec.resources.GlobalSettings2;
import fenroTec.karma.KarmaGroup;
import fenroTec.karma.KarmaModule;
import fenroTec.controls.ArpPatch;
import fenroTec.controls.BankPatch;
import fenroTec.controls.DrumPatch;
import fenroTec.controls.EffectPatch;
import fenroTec.controls.VectorControl;
import fenroTec.program.CommonProgram;
import fenroTec.program.ExiOscillator;
import fenroTec.program.ExiProgramOscillators;
import fenroTec.program.Hd1ProgramOscillator;
import fenroTec.program.Hd1ProgramOscillators;
import fenroTec.program.Hd1TriggerZone;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.waveSequence.WaveSequence;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceStep;
import fenroTec.transfer.CombiBankSelection;
import fenroTec.transfer.CombiSelection;
import fenroTec.transfer.CombiTimbreSelection;
import fenroTec.transfer.DrumKitBankSelection;
import fenroTec.transfer.DrumKitNoteSelection;
import fenroTec.transfer.DrumKitNoteTriggerZoneSelection;
import fenroTec.transfer.DrumKitSelection;
import fenroTec.transfer.DrumPatternEventSelection;
import fenroTec.transfer.DrumPatternSelection;
import fenroTec.transfer.EffectLfoSelection;
import fenroTec.transfer.ExiProgramOscillatorSelection;
import fenroTec.transfer.Hd1OscillatorTriggerZoneSelection;
import fenroTec.transfer.Hd1ProgramOscillatorSelection;
import fenroTec.transfer.InsertEffectSelection;
import fenroTec.transfer.KarmaModuleSelection;
import fenroTec.transfer.MasterEffectSelection;
import fenroTec.transfer.ProgramBankSelection;
import fenroTec.transfer.ProgramSelection;
import fenroTec.transfer.SetListSelection;
import fenroTec.transfer.SetListSlotSelection;
import fenroTec.transfer.TotalEffectSelection;
import fenroTec.transfer.WaveSequenceBankSelection;
import fenroTec.transfer.WaveSequenceSelection;
import fenroTec.transfer.WaveSequenceStepSelection;

public final class ObjectTreeDropHandler extends SynthTransferHandler
{
    /**
     * Source of selection state for all three overrides; this is the owner argument, not the
     * parent handler given to the superclass.
     */
    private ObjectTreeTransferHandler handler;
    
    public ObjectTreeDropHandler (ObjectTreeTransferHandler owner,
                                  ChildWindow        frame,
                                  ObjectTreeTransferHandler parent)
    {
        // frame and parent go only to the superclass constructor, while owner is the handler this
        // class later asks for the selection.
        super (frame, parent);
        this.handler = owner;
    }
    @Override
    protected final boolean acceptsFlavor (DataFlavor flavor)
    /**
     * Decide which data flavors are acceptable to this tree.
     * Return true if ok, else always false.
     */
    {
        // A null flavor is logged to standard output and rejected before any comparison, so the
        // equals calls below never receive null.
        if (flavor != null)
        {
            // Each test uses DataFlavor.equals, which compares MIME type and representation class,
            // so only a flavor equal to one of these constants is accepted. Both the drumpatterns
            // and the transfer DrumPatternEventSelection flavors are listed; the first is written
            // fully qualified because the import already uses the simple name. Not every class
            // calls its constant flavor: note dataFlavor, VECTOR_FLAVOR and FLAVOR. A new
            // draggable type needs its flavor here to be importable.
            if (flavor.equals(SetListCollection.flavor) ||
                flavor.equals(SetList.flavor) ||
                flavor.equals(SetListSelection.flavor) ||
                flavor.equals(SampleEntry.flavor) ||
                flavor.equals(SetListSlotSelection.flavor) ||
                
                flavor.equals(BlockCollection.flavor) ||
                flavor.equals(Block.flavor) ||
                flavor.equals(CombiBankSelection.flavor) ||
                flavor.equals(CombiBankRow.flavor) ||
                flavor.equals(CombiSelection.flavor) ||
                
                flavor.equals(SubBlockList.flavor) ||
                flavor.equals(ProgramRow.flavor) ||
                flavor.equals(CombiTimbreSelection.flavor) ||
                
                flavor.equals(ProgramBankCollection.flavor) ||
                flavor.equals(ProgramBank.flavor) ||
                flavor.equals(ProgramBankSelection.flavor) ||
                
                flavor.equals(KronosProgram.flavor) ||
                flavor.equals(ProgramSelection.flavor) ||
                
                flavor.equals(DrumPattern2.flavor) ||
                flavor.equals(DrumPattern.flavor) ||
                flavor.equals(DrumPatternSelection.flavor) ||
                flavor.equals(fenroTec.drumpatterns.DrumPatternEventSelection.flavor) ||
                flavor.equals(DrumPatternEventSelection.flavor) ||
                
                flavor.equals (WaveSequenceBankCollection.flavor) ||
                flavor.equals (WaveSequenceBank.flavor) ||
                flavor.equals (WaveSequenceBankSelection.flavor) ||
                flavor.equals (WaveSequence.flavor) ||
                flavor.equals (WaveSequenceSelection.flavor) ||
                flavor.equals (WaveSequenceStep.flavor) ||
                flavor.equals (WaveSequenceStepSelection.flavor) ||
                
                flavor.equals(DrumKitBankCollection.flavor) ||
                flavor.equals(DrumKitBank.flavor) ||
                flavor.equals(DrumKitBankSelection.flavor) ||
                
                flavor.equals(DrumKit.flavor) ||
                flavor.equals(DrumKitSelection.flavor) ||
                
                flavor.equals(DrumKitNote.dataFlavor) ||
                flavor.equals(DrumKitNoteSelection.flavor) ||
                flavor.equals (DrumKitTriggerZone.dataFlavor) ||
                flavor.equals (DrumKitNoteTriggerZoneSelection.flavor) ||
                
                flavor.equals(TextItem.flavor) ||
                flavor.equals(GroupItem.flavor) ||
                flavor.equals (MasterEffects.flavor) ||
                flavor.equals (TotalEffects.flavor) ||
                flavor.equals (ClipItem.flavor) ||
                flavor.equals (FrameItem.flavor) ||
                flavor.equals (HeaderItem.flavor) ||
                flavor.equals (JoinItem.flavor) ||
                flavor.equals (BlockItem.flavor) ||
                flavor.equals (InsertEffectSelection.flavor) ||
                flavor.equals (MasterEffectSelection.flavor) ||
                flavor.equals (TotalEffectSelection.flavor) ||
                flavor.equals (EffectLfoSelection.flavor) ||

                flavor.equals (VectorControl.VECTOR_FLAVOR) ||
                flavor.equals (DrumPatch.flavor) ||
                flavor.equals (BankPatch.flavor) ||
                flavor.equals (EffectPatch.flavor) ||
                flavor.equals (SetupItem.flavor) ||
                flavor.equals (CommonProgram.FLAVOR) ||
                
                flavor.equals (ArpPatch.flavor) ||
    
                flavor.equals (KarmaGroup.flavor) ||
                flavor.equals (KarmaModule.flavor) ||
                flavor.equals (KarmaModuleSelection.flavor) ||
                
                flavor.equals (ExiProgramOscillators.flavor) ||
                flavor.equals (ExiOscillator.flavor) ||
                flavor.equals (ExiProgramOscillatorSelection.flavor) ||
                flavor.equals (Hd1ProgramOscillators.flavor) ||
                
                flavor.equals (Hd1ProgramOscillator.flavor) ||
                flavor.equals (Hd1ProgramOscillatorSelection.flavor) ||
                
                flavor.equals (Hd1TriggerZone.flavor) ||
                flavor.equals (Hd1OscillatorTriggerZoneSelection.flavor) ||
                
                flavor.equals (GlobalSettings2.flavor)
               )
            {
                // A single match is enough; the order of the tests does not change the result.
                return true;
            }
        }
        else
        {
            System.out.println ("canImport() NULL Flavor");
        }
        // Reached for a null flavor and for any flavor that matched none of the constants.
        return false;
    }

    @Override
    protected final SynthNode getTransferNode ()
    /**
     * Create the Transferable according to what kinds of Objects
     * are selected in this JTree
     */
    {
        // The kind of transfer is judged only from this node, the last component of the path that
        // handler.getSelectionPath() returns. Other selected nodes are not inspected, so a mixed
        // multi-selection is wrapped according to this one node's class.
        SynthNode selection = (SynthNode) handler.getSelectionPath().getLastPathComponent();
        // With exactly one node selected, a node of a listed kind is exported as itself. A single
        // node of any other kind fails the inner test, skips the else-if chain, and ends at the
        // final null, so nothing is exported.
        if (handler.getSelectionCount() == 1)
        {
            if (selection instanceof SetListCollection ||
                selection instanceof SetList ||
                selection instanceof SampleEntry ||
                
                selection instanceof BlockCollection ||
                selection instanceof Block ||
                selection instanceof CombiBankRow ||
                
                selection instanceof SubBlockList ||
                selection instanceof ProgramRow ||
                
                selection instanceof ProgramBankCollection ||
                selection instanceof ProgramBank ||
                
                selection instanceof KronosProgram ||
                selection instanceof DrumPattern2 ||
                selection instanceof DrumPattern ||
                selection instanceof fenroTec.drumpatterns.DrumPatternEventSelection ||
                
                selection instanceof WaveSequenceBankCollection ||
                selection instanceof WaveSequenceBank ||
                selection instanceof WaveSequence ||
                selection instanceof WaveSequenceStep ||
                
                selection instanceof DrumKitBankCollection ||
                selection instanceof DrumKitBank ||
                selection instanceof DrumKit ||
                
                selection instanceof DrumKitNote ||
                selection instanceof DrumKitTriggerZone ||
                
                selection instanceof TextItem ||
                selection instanceof GroupItem ||
                selection instanceof TotalEffects ||
                selection instanceof MasterEffects ||
                selection instanceof ClipItem ||
                selection instanceof FrameItem ||
                selection instanceof JoinItem ||
                selection instanceof HeaderItem ||
                selection instanceof BlockItem ||
                
                selection instanceof VectorControl ||
                selection instanceof DrumPatch ||
                selection instanceof BankPatch ||
                selection instanceof EffectPatch ||
                selection instanceof SetupItem ||
                selection instanceof CommonProgram ||
                
                selection instanceof ArpPatch ||
                
                selection instanceof KarmaGroup ||
                selection instanceof KarmaModule ||
                selection instanceof ExiProgramOscillators ||
                selection instanceof ExiOscillator ||
                selection instanceof Hd1ProgramOscillators ||
                
                selection instanceof Hd1ProgramOscillator ||
                selection instanceof Hd1TriggerZone ||
                
                selection instanceof GlobalSettings2
               )
            {
                return selection;
            }
        }
        else if (selection instanceof SetList)
        {
            return new SetListSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof SampleEntry)
        {
            return new SetListSlotSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof Block)
        {
            return new CombiBankSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof CombiBankRow)
        {
            return new CombiSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof ProgramRow)
        {
            return new CombiTimbreSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof ProgramBank)
        {
            return new ProgramBankSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof KronosProgram)
        {
            return new ProgramSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof DrumPattern)
        {
            return new DrumPatternSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof fenroTec.drumpatterns.DrumPatternEventSelection)
        {
            return new DrumPatternEventSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof WaveSequenceBank)
        {
            return new WaveSequenceBankSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof WaveSequence)
        {
            return new WaveSequenceSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof WaveSequenceStep)
        {
            return new WaveSequenceStepSelection (handler.getSelectionPaths());
        }
        else if (selection instanceof DrumKitBank)
        {
            return new DrumKitBankSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof DrumKit)
        {
            return new DrumKitSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof DrumKitNote)
        {
            return new DrumKitNoteSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof DrumKitTriggerZone)
        {
            return new DrumKitNoteTriggerZoneSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof FrameItem)
        {
            return new InsertEffectSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof HeaderItem)
        {
            return new MasterEffectSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof JoinItem)
        {
            return new TotalEffectSelection(handler.getSelectionPaths());
        }
        else if (selection instanceof BlockItem)
        {
            return new EffectLfoSelection (handler.getSelectionPaths());
        }
        else if (selection instanceof KarmaModule)
        {
            return new KarmaModuleSelection (handler.getSelectionPaths());
        }
        else if (selection instanceof ExiOscillator)
        {
            return new ExiProgramOscillatorSelection (handler.getSelectionPaths());
        }
        else if (selection instanceof Hd1ProgramOscillator)
        {
            return new Hd1ProgramOscillatorSelection (handler.getSelectionPaths());
        }
        else if (selection instanceof Hd1TriggerZone)
        {
            return new Hd1OscillatorTriggerZoneSelection (handler.getSelectionPaths());
        }
        // null tells the superclass that the current selection has no exportable form.
        return null;
    }

    @Override
    protected final void performEdit (String actionName)
    /**
     * Run the action that fits the kind of node dropped.
     */
    {
        // As in getTransferNode, only the node at the end of getSelectionPath() decides which
        // action runs.
        SynthNode selection = (SynthNode) handler.getSelectionPath().getLastPathComponent();
        // These kinds open a dialog instead of being deleted. instanceof follows the class
        // hierarchy, so a subclass of any listed type, for example anything extending EffectPart
        // or KronosSynthModel, also takes this branch.
        if (selection instanceof KronosSynthModel ||
            selection instanceof SetList ||
            selection instanceof SampleEntry ||
            selection instanceof TextItem ||
            selection instanceof GroupItem ||
            selection instanceof MasterEffects ||
            selection instanceof TotalEffects ||
            selection instanceof ClipItem ||
            selection instanceof EffectPart ||
            selection instanceof BlockItem ||
            selection instanceof VectorControl ||
            selection instanceof GlobalSettings2)
        {
            // The action is built on the spot and invoked directly with a null event, so it runs
            // synchronously and must not rely on its event argument; actionName is passed through
            // unchanged.
            new OpenDialogAction (handler, actionName).actionPerformed (null);
        }
        else
        {
            // A node of any class not matched above goes to DeleteAction, again built fresh and
            // called directly with a null event.
            new DeleteAction (handler, actionName).actionPerformed (null);
        }
    }
}
