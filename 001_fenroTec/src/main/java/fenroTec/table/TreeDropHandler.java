package fenroTec.table;

import java.awt.Point;
import java.awt.datatransfer.Transferable;

import javax.swing.tree.TreePath;

import common.BackgroundTask;
import common.BaseFrame;
import common.CursorUtil;
import common.DragRenderer;
import fenroTec.editor.CombiEditor;
import fenroTec.edit.DrumKitEditor;
import fenroTec.edit.DrumPatternEditor;
import fenroTec.editor.GlobalEditor;
import fenroTec.editor.ItemEditor;
import fenroTec.editor.PatchEditor;
import fenroTec.edit.ProgramEditor;
import fenroTec.editor.SetListEditor;
import fenroTec.editor.WaveSequenceEditor;
import fenroTec.model.combi.Combi;
import fenroTec.model.combi.CombiBank;
import fenroTec.model.combi.CombiBankCollection;
import fenroTec.model.combi.CombiSetupItem;
import fenroTec.model.combi.KronosProgramA;
import fenroTec.model.combi.UnknownCombi;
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
import fenroTec.program.Hd1TriggerZone;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.model.program.ProgramOscillator;
import fenroTec.model.program.ProgramTriggerZone;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.waveSequence.WaveSequence;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceStep;

final class TreeDropHandler extends BackgroundTask
{
    // Construction
    TreeDropHandler(ObjectTreeTransferHandler owner, BaseFrame frame, Point location, int dropAction, Transferable data)
    {
        super(frame);
        self = owner;
        this.location = location;
        this.dropAction = dropAction;
        this.data = data;
    }
    @Override
    public void work()
    {
        // Get the path for the destination node.  We use this to
        // determine if the current selected node is a valid
        // drop node.
        TreePath ndx;

        if( DragRenderer.isDragging())
        {
            ndx = self.getPathForLocation(location.x, location.y);
        }
        else
        {
            ndx = self.getSelectionPath();
        }

        if(ndx != null)
        {
            Object destinationNode = ndx.getLastPathComponent();
            if (destinationNode instanceof SetListCollection)       SetListEditor.paste(self.project, dropAction, data, (SetListCollection) destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof SetList)            SetListEditor.paste(self.project, dropAction, data, (SetList)           destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof SampleEntry)        SetListEditor.paste(self.project, dropAction, data, (SampleEntry)       destinationNode, self.transferContext, self.progressDialog);
            // Combi transfers
            else if (destinationNode instanceof CombiBankCollection)CombiEditor.paste(self.project, dropAction, data, (CombiBankCollection) destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof CombiBank)          CombiEditor.paste(self.project, dropAction, data, (CombiBank)            destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof Combi)              CombiEditor.paste(self.project, dropAction, data, (Combi)                destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof UnknownCombi)       CombiEditor.paste(self.project, dropAction, data, (UnknownCombi)         destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof KronosProgramA)     CombiEditor.paste(self.project, dropAction, data, (KronosProgramA)       destinationNode, self.transferContext, self.progressDialog);
            // Program Transfers
            else if (destinationNode instanceof ProgramBankCollection)       ProgramEditor.paste(self.project, dropAction, data, (ProgramBankCollection)       destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof ProgramBank)                 ProgramEditor.paste(self.project, dropAction, data, (ProgramBank)                  destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof KronosProgram)               ProgramEditor.paste(self.project, dropAction, data, (KronosProgram)               destinationNode, self.transferContext, self.progressDialog);
			// Drum Pattern Transfers
            else if (destinationNode instanceof DrumPattern2)                DrumPatternEditor.paste(self.project, dropAction, data, (DrumPattern2)                destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof DrumPattern)                 DrumPatternEditor.paste(self.project, dropAction, data, (DrumPattern)                 destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof DrumPatternEventSelection)   DrumPatternEditor.paste(self.project, dropAction, data, (DrumPatternEventSelection)   destinationNode, self.transferContext, self.progressDialog);
            // Wave Sequence Transfers
            else if (destinationNode instanceof WaveSequenceBankCollection)  WaveSequenceEditor.paste(self.project, dropAction, data, (WaveSequenceBankCollection)  destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof WaveSequenceBank)            WaveSequenceEditor.paste(self.project, dropAction, data, (WaveSequenceBank)            destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof WaveSequence)                WaveSequenceEditor.paste(self.project, dropAction, data, (WaveSequence)                destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof WaveSequenceStep)            WaveSequenceEditor.paste(self.project, dropAction, data, (WaveSequenceStep)            destinationNode, self.transferContext, self.progressDialog);
            // Drum Kit Transfers
            else if (destinationNode instanceof DrumKitBankCollection)       DrumKitEditor.paste(self.project, dropAction, data, (DrumKitBankCollection)       destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof DrumKitBank)                 DrumKitEditor.paste(self.project, dropAction, data, (DrumKitBank)                 destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof DrumKit)                     DrumKitEditor.paste(self.project, dropAction, data, (DrumKit)                     destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof DrumKitNote)                 DrumKitEditor.paste(self.project, dropAction, data, (DrumKitNote)                 destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof DrumKitTriggerZone)          DrumKitEditor.paste(self.project, dropAction, data, (DrumKitTriggerZone)          destinationNode, self.transferContext, self.progressDialog);
            else if (destinationNode instanceof TextItem)           ItemEditor.paste(self.project, dropAction, data, (TextItem)         destinationNode, self.transferContext);
            else if (destinationNode instanceof GroupItem)          ItemEditor.paste(self.project, dropAction, data, (GroupItem)        destinationNode, self.transferContext);
            else if (destinationNode instanceof FrameItem)          ItemEditor.paste(self.project, dropAction, data, (FrameItem)        destinationNode, self.transferContext);
            else if (destinationNode instanceof MasterEffects)      ItemEditor.paste(self.project, dropAction, data, (MasterEffects)    destinationNode, self.transferContext);
            else if (destinationNode instanceof HeaderItem)         ItemEditor.paste(self.project, dropAction, data, (HeaderItem)       destinationNode, self.transferContext);
            else if (destinationNode instanceof TotalEffects)       ItemEditor.paste(self.project, dropAction, data, (TotalEffects)     destinationNode, self.transferContext);
            else if (destinationNode instanceof JoinItem)           ItemEditor.paste(self.project, dropAction, data, (JoinItem)         destinationNode, self.transferContext);
            else if (destinationNode instanceof ClipItem)           ItemEditor.paste(self.project, dropAction, data, (ClipItem)         destinationNode, self.transferContext);
            else if (destinationNode instanceof BlockItem)          ItemEditor.paste(self.project, dropAction, data, (BlockItem)        destinationNode, self.transferContext);
            else if (destinationNode instanceof VectorControl)      PatchEditor.dropTrackPatch(self.project, dropAction, data, (VectorControl)     destinationNode, self.transferContext);
            else if (destinationNode instanceof DrumPatch)          PatchEditor.dropDrumPatch(self.project, dropAction, data, (DrumPatch)       destinationNode, self.transferContext);
            else if (destinationNode instanceof BankPatch)          PatchEditor.dropBankPatch(self.project, dropAction, data, (BankPatch)       destinationNode, self.transferContext);
            else if (destinationNode instanceof EffectPatch)        PatchEditor.dropEffectPatch(self.project, dropAction, data, (EffectPatch)     destinationNode, self.transferContext);
            else if (destinationNode instanceof CombiSetupItem)     CombiEditor.paste(self.project, dropAction, data, (CombiSetupItem)   destinationNode, self.transferContext);
            else if (destinationNode instanceof CommonProgram)      ProgramEditor.paste(self.project, dropAction, data, (CommonProgram)    destinationNode, self.transferContext);
            else if (destinationNode instanceof ArpPatch)           PatchEditor.dropArpPatch(self.project, dropAction, data, (ArpPatch)         destinationNode, self.transferContext);
            else if (destinationNode instanceof KarmaGroup)         PatchEditor.dropKarmaGroup(self.project, dropAction, data, (KarmaGroup)      destinationNode, self.transferContext);
            else if (destinationNode instanceof KarmaModule)        PatchEditor.dropKarmaModule(self.project, dropAction, data, (KarmaModule)     destinationNode, self.transferContext);
            // Program tree nodes
            else if (destinationNode instanceof ExiProgramOscillators)                              ProgramEditor.paste(self.project, dropAction, data, (ExiProgramOscillators)    destinationNode, self.transferContext);
            else if (destinationNode instanceof Hd1ProgramOscillator)  ProgramEditor.paste(self.project, dropAction, data, (Hd1ProgramOscillator)      destinationNode, self.transferContext);
            else if (destinationNode instanceof Hd1TriggerZone)        ProgramEditor.paste(self.project, dropAction, data, (Hd1TriggerZone)    destinationNode, self.transferContext);
            else if (destinationNode instanceof ProgramOscillator)    ProgramEditor.paste(self.project, dropAction, data, (ProgramOscillator)   destinationNode, self.transferContext);
            else if (destinationNode instanceof ProgramTriggerZone)    ProgramEditor.paste(self.project, dropAction, data, (TriggerZone)   destinationNode, self.transferContext);
            // System tree nodes
            else if (destinationNode instanceof GlobalSettings2)    GlobalEditor.moveDropTarget(self.project, dropAction, data, (GlobalSettings2)     destinationNode, self.transferContext);
            else
            {
                self.progressDialog.setVisible(false);
                return;
            }
            // Success!
            self.progressDialog.setVisible(false);
            self.frame.getContent();
            self.frame.getContent().onUpdate();
        }
    }
    @Override
    public void finish()
    {
        DragRenderer.clearDragging();
        DragRenderer.isOwnedBy(self);
        CursorUtil.resetCursor(self.frame.getContent());
    }

    // Data
    private Point location;
    private int dropAction;
    private Transferable data;
    private ObjectTreeTransferHandler self;
}
