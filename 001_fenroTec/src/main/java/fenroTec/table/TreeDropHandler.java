/*
 * Carries out a drop or paste onto the object tree as a background task. work() picks the target
 * node: the one under the drop point while a drag is in progress, otherwise the selected node. It
 * then hands the transfer to one static routine in the edit classes, chosen by the node's runtime
 * type, passing the project, drop action, transferable and the owner's transfer context. After a
 * handled transfer the progress dialog is hidden and the main window refreshed; finish() clears
 * the drag state and resets the cursor.
 */
package fenroTec.table;

import java.awt.Point;
import java.awt.datatransfer.Transferable;

import javax.swing.tree.TreePath;

import common.BackgroundTask;
import common.BaseFrame;
import common.CursorUtil;
import common.DragRenderer;
import fenroTec.edit.CombiEditOps;
import fenroTec.edit.DrumKitEditor;
import fenroTec.edit.DrumPatternEditor;
import fenroTec.edit.MoveEdits;
import fenroTec.edit.TransferEdits;
import fenroTec.edit.DropHandler;
import fenroTec.edit.ProgramEditor;
import fenroTec.edit.PasteHandler;
import fenroTec.edit.WaveSequenceActions;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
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
import fenroTec.drumpatterns.DrumPatternEventSelection;
import fenroTec.resources.GlobalSettings2;
import fenroTec.effects.BlockItem;
import fenroTec.effects.ClipItem;
import fenroTec.effects.FrameItem;
import fenroTec.effects.GroupItem;
import fenroTec.effects.HeaderItem;
import fenroTec.effects.JoinItem;
import fenroTec.effects.MasterEffects;
import fenroTec.effects.TextItem;
import fenroTec.effects.TotalEffects;
import fenroTec.karma.KarmaGroup;
import fenroTec.karma.KarmaModule;
import fenroTec.controls.ArpPatch;
import fenroTec.controls.BankPatch;
import fenroTec.controls.DrumPatch;
import fenroTec.controls.EffectPatch;
import fenroTec.controls.TriggerZone;
import fenroTec.controls.VectorControl;
import fenroTec.program.CommonProgram;
import fenroTec.program.ExiProgramOscillators;
import fenroTec.program.Hd1ProgramOscillator;
import fenroTec.program.Hd1ProgramOscillators;
import fenroTec.program.Hd1TriggerZone;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.program.ExiOscillator;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.waveSequence.WaveSequence;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceStep;

/**
 * The drop action and data are fixed per drop by the constructor. The project, transfer context,
 * progress dialog and frame are read from the owning ObjectTreeTransferHandler at the moment
 * work() runs.
 */
final class TreeDropHandler extends BackgroundTask
{
    // Construction
    TreeDropHandler(ObjectTreeTransferHandler owner, BaseFrame frame, Point location, int dropAction, Transferable data)
    {
        // The task is bound to the given frame; the remaining arguments are stored unchanged for
        // work().
        super(frame);
        self = owner;
        this.location = location;
        this.dropAction = dropAction;
        this.data = data;
    }
    /**
     * Runs the transfer. The target is found first, and only then is a routine chosen from the
     * target's type, so the same data can be handled quite differently depending on where it
     * lands.
     */
    @Override
    public void work()
    {
        // Get the path for the destination node.  We use this to
        // determine if the current selected node is a valid
        // drop node.
        TreePath ndx;

        // During a drag the drop point decides the target, so dropping onto a row other than the
        // selected one works. Without a drag, the current selection is the target and the drop
        // point is not read.
        if( DragRenderer.isDragging())
        {
            // getPathForLocation gives null when the point is not over a row, which skips the
            // whole transfer.
            ndx = self.getPathForLocation(location.x, location.y);
        }
        else
        {
            // getSelectionPath returns the first selected path, so with several rows selected only
            // that one is the target.
            ndx = self.getSelectionPath();
        }

        // A null path means there is no target: nothing is dispatched, and the main window is not
        // refreshed.
        if(ndx != null)
        {
            // Only the last path component matters; its ancestors play no part in choosing the
            // routine.
            Object destinationNode = ndx.getLastPathComponent();
            // The chain is tested top to bottom and the first matching type wins, so where one
            // listed type extends another, the earlier test decides the routine. Targets from here
            // through the drum kit trigger zone also receive the progress dialog; the later
            // targets receive only the transfer context. Both trigger-zone kinds near the end go
            // to a pasteLayer overload, with the Hd1 type tested first. Each routine interprets
            // the drop action and data itself; this method only picks the routine and passes them
            // through.
            if (destinationNode instanceof SetListCollection)       PasteHandler.pasteSetListCollection(self.project, dropAction, data, (SetListCollection) destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof SetList)            PasteHandler.pasteSetLists(self.project, dropAction, data, (SetList)           destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof SampleEntry)        PasteHandler.pasteSlots(self.project, dropAction, data, (SampleEntry)       destinationNode, self.transferContext, self.progressDialog);
            // Combi transfers
            else if (destinationNode instanceof BlockCollection)CombiEditOps.pasteCombiBank(self.project, dropAction, data, (BlockCollection) destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof Block)          CombiEditOps.pasteCombiList(self.project, dropAction, data, (Block)            destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof CombiBankRow)              CombiEditOps.pasteCombi(self.project, dropAction, data, (CombiBankRow)                destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof SubBlockList)       CombiEditOps.pasteMovedItem(self.project, dropAction, data, (SubBlockList)         destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof ProgramRow)     CombiEditOps.pasteProgram(self.project, dropAction, data, (ProgramRow)       destinationNode, self.transferContext, self.progressDialog);
            // Program Transfers
            else if (destinationNode instanceof ProgramBankCollection)       ProgramEditor.pasteBank(self.project, dropAction, data, (ProgramBankCollection)       destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof ProgramBank)                 ProgramEditor.pasteProgramBank(self.project, dropAction, data, (ProgramBank)                  destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof KronosProgram)               ProgramEditor.pasteProgram(self.project, dropAction, data, (KronosProgram)               destinationNode, self.transferContext, self.progressDialog);
			// Drum Pattern Transfers
            else if (destinationNode instanceof DrumPattern2)                DrumPatternEditor.pasteDrumPatterns(self.project, dropAction, data, (DrumPattern2)                destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof DrumPattern)                 DrumPatternEditor.pasteDrumPatternEvents(self.project, dropAction, data, (DrumPattern)                 destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof DrumPatternEventSelection)   DrumPatternEditor.pasteDrumEventSet(self.project, dropAction, data, (DrumPatternEventSelection)   destinationNode, self.transferContext, self.progressDialog);
            // Wave Sequence Transfers
            else if (destinationNode instanceof WaveSequenceBankCollection)  WaveSequenceActions.pasteBankGroup(self.project, dropAction, data, (WaveSequenceBankCollection)  destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof WaveSequenceBank)            WaveSequenceActions.pasteBank(self.project, dropAction, data, (WaveSequenceBank)            destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof WaveSequence)                WaveSequenceActions.pasteSequence(self.project, dropAction, data, (WaveSequence)                destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof WaveSequenceStep)            WaveSequenceActions.pasteSequenceItem(self.project, dropAction, data, (WaveSequenceStep)            destinationNode, self.transferContext, self.progressDialog);
            // Drum Kit Transfers
            else if (destinationNode instanceof DrumKitBankCollection)       DrumKitEditor.pasteDrumKitBank(self.project, dropAction, data, (DrumKitBankCollection)       destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof DrumKitBank)                 DrumKitEditor.pasteDrumKit(self.project, dropAction, data, (DrumKitBank)                 destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof DrumKit)                     DrumKitEditor.pasteProgram(self.project, dropAction, data, (DrumKit)                     destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof DrumKitNote)                 DrumKitEditor.pasteBank(self.project, dropAction, data, (DrumKitNote)                 destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof DrumKitTriggerZone)          DrumKitEditor.pasteEntry(self.project, dropAction, data, (DrumKitTriggerZone)          destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof TextItem)           TransferEdits.pasteText(self.project, dropAction, data, (TextItem)         destinationNode, self.transferContext);
            else if (destinationNode instanceof GroupItem)          TransferEdits.pasteGroup(self.project, dropAction, data, (GroupItem)        destinationNode, self.transferContext);
            else if (destinationNode instanceof FrameItem)          TransferEdits.pasteFrame(self.project, dropAction, data, (FrameItem)        destinationNode, self.transferContext);
            else if (destinationNode instanceof MasterEffects)      TransferEdits.pasteImage(self.project, dropAction, data, (MasterEffects)    destinationNode, self.transferContext);
            else if (destinationNode instanceof HeaderItem)         TransferEdits.pasteHeader(self.project, dropAction, data, (HeaderItem)       destinationNode, self.transferContext);
            else if (destinationNode instanceof TotalEffects)       TransferEdits.pasteKey(self.project, dropAction, data, (TotalEffects)     destinationNode, self.transferContext);
            else if (destinationNode instanceof JoinItem)           TransferEdits.pasteJoin(self.project, dropAction, data, (JoinItem)         destinationNode, self.transferContext);
            else if (destinationNode instanceof ClipItem)           TransferEdits.pasteClip(self.project, dropAction, data, (ClipItem)         destinationNode, self.transferContext);
            else if (destinationNode instanceof BlockItem)          TransferEdits.pasteBlock(self.project, dropAction, data, (BlockItem)        destinationNode, self.transferContext);
            else if (destinationNode instanceof VectorControl)      DropHandler.dropTrackPatch(self.project, dropAction, data, (VectorControl)     destinationNode, self.transferContext);
            else if (destinationNode instanceof DrumPatch)          DropHandler.dropDrumPatch(self.project, dropAction, data, (DrumPatch)       destinationNode, self.transferContext);
            else if (destinationNode instanceof BankPatch)          DropHandler.dropBankPatch(self.project, dropAction, data, (BankPatch)       destinationNode, self.transferContext);
            else if (destinationNode instanceof EffectPatch)        DropHandler.dropEffectPatch(self.project, dropAction, data, (EffectPatch)     destinationNode, self.transferContext);
            else if (destinationNode instanceof SetupItem)     CombiEditOps.pasteSetupItem(self.project, dropAction, data, (SetupItem)   destinationNode, self.transferContext);
            else if (destinationNode instanceof CommonProgram)      ProgramEditor.pasteTone(self.project, dropAction, data, (CommonProgram)    destinationNode, self.transferContext);
            else if (destinationNode instanceof ArpPatch)           DropHandler.dropArpPatch(self.project, dropAction, data, (ArpPatch)         destinationNode, self.transferContext);
            else if (destinationNode instanceof KarmaGroup)         DropHandler.dropKarmaGroup(self.project, dropAction, data, (KarmaGroup)      destinationNode, self.transferContext);
            else if (destinationNode instanceof KarmaModule)        DropHandler.dropKarmaModule(self.project, dropAction, data, (KarmaModule)     destinationNode, self.transferContext);
            // Program tree nodes
            else if (destinationNode instanceof ExiProgramOscillators)                              ProgramEditor.pasteEffect(self.project, dropAction, data, (ExiProgramOscillators)    destinationNode, self.transferContext);
            else if (destinationNode instanceof Hd1ProgramOscillators) ProgramEditor.pasteJoin(self.project, dropAction, data, (Hd1ProgramOscillators)     destinationNode, self.transferContext);
            else if (destinationNode instanceof Hd1ProgramOscillator)  ProgramEditor.pasteHost(self.project, dropAction, data, (Hd1ProgramOscillator)      destinationNode, self.transferContext);
            else if (destinationNode instanceof Hd1TriggerZone)        ProgramEditor.pasteLayer(self.project, dropAction, data, (Hd1TriggerZone)    destinationNode, self.transferContext);
            else if (destinationNode instanceof ExiOscillator)    ProgramEditor.pasteDrum(self.project, dropAction, data, (ExiOscillator)   destinationNode, self.transferContext);
            else if (destinationNode instanceof TriggerZone)    ProgramEditor.pasteLayer(self.project, dropAction, data, (TriggerZone)   destinationNode, self.transferContext);
            // System tree nodes
            else if (destinationNode instanceof GlobalSettings2)    MoveEdits.moveDropTarget(self.project, dropAction, data, (GlobalSettings2)     destinationNode, self.transferContext);
            else
            {
                // A node of no listed type accepts nothing: the progress dialog is hidden, and the
                // main window is not refreshed.
                self.progressDialog.setVisible(false);
                return;
            }
            // Success!
            self.progressDialog.setVisible(false);
            self.frame.getMainWindow();
            // The refresh runs whenever the chosen routine returns normally, so the window shows
            // whatever that routine changed.
            self.frame.getMainWindow().onUpdate();
        }
    }
    /**
     * Cleanup hook of BackgroundTask. It ends the drag state held by DragRenderer and restores the
     * main window's cursor; none of its steps depend on the outcome of work().
     */
    @Override
    public void finish()
    {
        // Clearing the drag means a later isDragging() check sees no drag, so the next transfer
        // targets the selection again.
        DragRenderer.clearDragging();
        DragRenderer.isOwnedBy(self.project);
        CursorUtil.resetCursor(self.frame.getMainWindow());
    }

    // Data
    private Point location;
    /**
     * Passed unchanged to whichever routine is chosen, which decides how to apply it.
     */
    private int dropAction;
    /**
     * Transferable holding the dropped or pasted content, also passed through unchanged.
     */
    private Transferable data;
    /**
     * Owning tree. It supplies the project, frame, transfer context and progress dialog, and
     * answers the path queries for the drop point and selection.
     */
    private ObjectTreeTransferHandler self;
}
