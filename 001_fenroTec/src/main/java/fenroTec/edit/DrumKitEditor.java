/*
 * Keeps drum kits, and the programs that point at them, in step when kits, notes, trigger zones or
 * whole banks are inserted, deleted, sorted, moved or pasted. Each paste entry point collects its
 * changes in a CompoundEditHolder. Every sub-edit is applied at once with redo() and then added,
 * and the holder is posted to the UndoableEditSupport only if it ends up significant. For a drop
 * inside the same document with op 2, snapshots of the nodes before and after the edit become
 * index maps, and a program-update edit uses them to rewrite drum kit references; a drop from a
 * document of lower rank instead copies the source into the target slots. It also builds the
 * renumber and add-bank popup menus, answers drag and drop checks against DragRenderer's current
 * transferable, and, when programs are copied, gathers the kits they reference and places them in
 * Init Drum Kit slots or new banks.
 */
package fenroTec.edit;

import common.AppLog;
import common.DragRenderer;
import common.ProgressFrame;
import common.synth.MultiSelection;
import common.synth.SynthNode;
import common.synth.SynthSettings;
import common.undo.Command;
import common.undo.CompoundEditHolder;
import common.undo.GroupUndoAction;
import common.undo.KarmaUndoAction;

import app.programs.ProgramDrumKitReferenceUpdateEdit;
import app.programs.ProgramDrumKitUpdate;
import app.programs.WaveSequenceBankUpdateEdit;
import app.renumber.DrumKitBankRenumberEdit;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

import fenroTec.KronosSynthModel;
import fenroTec.controls.TriggerZone;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumGroupComparator;
import fenroTec.drumkit.DrumKit;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.drumkit.DrumKitBankCollection;
import fenroTec.drumkit.DrumKitNote;
import fenroTec.drumkit.DrumKitTriggerZone;
import fenroTec.program.Hd1ProgramOscillator;
import fenroTec.program.Hd1TriggerZone;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.program.ProgramModel;
import fenroTec.program.Hd1ProgramOscillators;
import fenroTec.transfer.DrumKitBankSelection;
import fenroTec.transfer.DrumKitNoteSelection;
import fenroTec.transfer.DrumKitNoteTriggerZoneSelection;
import fenroTec.transfer.DrumKitSelection;
import fenroTec.transfer.Hd1OscillatorTriggerZoneSelection;
import fenroTec.transfer.Hd1ProgramOscillatorSelection;
import fenroTec.transfer.ProgramBankSelection;
import fenroTec.transfer.ProgramSelection;

public class DrumKitEditor extends PasteSupport {

	/**
	 * Does nothing unless the updateProgramsAfterDrumKitMove setting is on and the model has a
	 * program bank. Otherwise the update edit is applied at once through redo() and then added to
	 * the compound edit, so program references change now and revert when the whole compound edit
	 * is undone; cmt is passed to the edit.
	 */
	private static void updateProgramDrumKits(KronosSynthModel m, int newIndex[], CompoundEdit endit,
			String cmt) {
		if (SynthSettings.updateProgramsAfterDrumKitMove && m.hasProgramBank()) {
			Command dd;
			dd = new ProgramDrumKitUpdate(m.getProgramBank(), newIndex, cmt);
			((ProgramDrumKitUpdate) dd).redo();
			endit.addEdit((ProgramDrumKitUpdate) dd);
		}
	}

	/**
	 * Builds an old-to-new map of 273 entries, limited to the bank's own span of absolute kit
	 * numbers: from its group's start offset up to that offset plus its current kit count. It gets
	 * the map by comparing the kits before (oc) and after (nc) the insert; e.g. a bank starting at
	 * 32 with 16 kits limits the map to entries from 32 up to 48.
	 */
	public static void insertDrumKit(DrumKitBank b, CompoundEditHolder endit, SynthNode []oc, SynthNode[] nc, ProgressFrame pf) {
		int index = DrumGroup.getStartOffset(b.getBankType());
		int count = b.getChildCount();
		int newIndex[] = matchIndexMapRange(273, index, index+count, oc, nc);
		updateProgramDrumKits((KronosSynthModel)b.getDocument(),newIndex,endit,"insert Drum Kit");
	}
	
	/**
	 * Uses the same span as insertDrumKit, but the map comes from the deleted positions in
	 * delItems rather than from comparing node arrays.
	 */
	public static void deleteDrumKit(DrumKitBank b, CompoundEditHolder endit, int delItems[], ProgressFrame pf) {
		int index = DrumGroup.getStartOffset(b.getBankType());
		int count = b.getChildCount();
		int newIndex[] = remapIndicesRange(273, index, index+count, delItems);
		updateProgramDrumKits((KronosSynthModel)b.getDocument(),newIndex,endit,"delete Drum Kit");
	}

	/**
	 * oc and nc hold every kit of the collection before and after the move, so this map spans all
	 * banks, not just one bank's range.
	 */
	private static void moveDrumKit(KronosSynthModel m, CompoundEditHolder endit, SynthNode []oc, SynthNode nc [], ProgressFrame pf) {
		
		int newIndex[] = matchIndexMap(oc,nc);
		updateProgramDrumKits(m,newIndex,endit,"move Drum Kit");
	}

	/**
	 * Pairs oc and nc entries only between startRow and endRow, then passes the map on like the
	 * other edits.
	 */
	public static void sortDrumKit(DrumKitBank b, CompoundEditHolder endit, SynthNode [] oc, SynthNode [] nc, int index, int startRow, int endRow, ProgressFrame pf) {
		int newIndex[] = pairIndexMapRange(273, startRow, endRow, oc, nc);
		updateProgramDrumKits((KronosSynthModel)b.getDocument(),newIndex, endit, "sort Drum Kit");
		
	}
	
	/**
	 * Builds an edit over the program bank from the two drum groups dg and dc. It uses the same
	 * setting and program-bank check as updateProgramDrumKits and is applied before it is
	 * recorded.
	 */
	public static void swapDrumKitNumbers(DrumKitBank b, CompoundEditHolder endit, DrumGroup dg, DrumGroup dc) {
		KronosSynthModel m = (KronosSynthModel)b.getDocument();
		if (SynthSettings.updateProgramsAfterDrumKitMove && m.hasProgramBank()) {
			Command dd;
			dd = new WaveSequenceBankUpdateEdit(m.getProgramBank(), dg, dc);
			((WaveSequenceBankUpdateEdit) dd).redo();
			endit.addEdit((WaveSequenceBankUpdateEdit) dd);
		}
	}

	/**
	 * Collects every kit from position 16 to the end of the bank into one selection parented to
	 * the bank and hands it to a GroupUndoAction. A bank of 16 kits or fewer gives an empty
	 * selection. initEmptyDrumKits calls this for each bank after the first whose count is not 16.
	 */
	public static void clearDrumKit(DrumKitBank b, CompoundEditHolder endit, ProgressFrame pf) {
		MultiSelection msg = new MultiSelection();
		msg.setParent(b);
		int count = b.getChildCount();
		for (int i=16; i<count; i++) {
			msg.addChild(b.getChild(i));
		}
		Command dd = new GroupUndoAction(msg, false, pf);
		((GroupUndoAction)dd).redo();
		endit.addEdit(((GroupUndoAction)dd));
	}

	/**
	 * Creates new kits for positions 16 through 39, 24 in all, stamped with the model's format
	 * code C. With the first 16 that makes the 40 that initEmptyDrumKits expects of the first
	 * bank. They are grouped in one KarmaUndoAction, which is applied and recorded like the other
	 * edits.
	 */
	public static void addDrumKit(DrumKitBank b, CompoundEditHolder endit, ProgressFrame pf) {
		MultiSelection msg = new MultiSelection();
		msg.setParent(b);
		int vn = ((KronosSynthModel)b.getDocument()).getFormatCodeC();
		for (int i=16; i<40; i++) {
			DrumKit p = new DrumKit(b,i,vn);
			msg.addChild(p);	
		}
		Command kudd = new KarmaUndoAction(msg, "Add Drum Kit", pf);
		((KarmaUndoAction)kudd).redo();
		endit.addEdit(((KarmaUndoAction)kudd));
	}

	/**
	 * Offers renumbering only to free group numbers next to this bank. Starting beside the bank's
	 * own group, it walks down and then up through the groups valid for the model's version (GM
	 * excluded), and each walk stops at the first group that already has a bank.
	 */
	public static void addRenumberMenu(SynthNode n, JPopupMenu menu, AbstractAction a) {
		if (n instanceof DrumKitBank) {
			DrumKitBank b = (DrumKitBank) n;
			JMenu renumberMenu;
			DrumKitBankCollection c = (DrumKitBankCollection) b.getParent();
			double vn = ((KronosSynthModel)b.getDocument()).getVersion();
			Vector<DrumGroup> available = DrumGroup.valuesForVersion(vn);
			Vector<DrumGroup> valid = new Vector<DrumGroup>();
			available.remove(DrumGroup.GM);
			// If the bank's group is not in the list, indexOf gives -1, so the downward walk is
			// skipped and the upward walk starts at 0.
			int i = available.indexOf(b.getBankType());
			for (int v=i-1; v>=0; v--)
			{
				DrumGroup value = DrumGroup.fromIndex(v);
				if (c.hasBank(value))
					break;
				valid.add(value);
			}
			// The sort orders only the groups found below the bank; the upward ones are appended
			// afterwards in walk order.
			valid.sort(new DrumGroupComparator());
			for (int v=i+1; v<available.size(); v++)
			{
				DrumGroup value = DrumGroup.fromIndex(v);
				if (c.hasBank(value))
					break;
				valid.add(value);
			}
			// No submenu is added when no neighbouring group is free.
			if (valid.isEmpty()==false)
				{
				JMenuItem item;
				renumberMenu = new JMenu("Renumber");
				for (DrumGroup dg : valid)
					{
					item = new JMenuItem(dg.toString());
					// One action listener serves every item, so each item carries the bank and the
					// chosen group as client properties.
					item.putClientProperty("Bank",n);
					item.putClientProperty("Bank Number",dg);
					item.addActionListener(a);
					renumberMenu.add(item);
					}
				menu.add(renumberMenu);
			}
		}
	}

	public static void addDrumKitBankMenu(SynthNode n, JPopupMenu menu, AbstractAction a) {
		if (n instanceof DrumKitBankCollection) {
			JMenuItem item;
			KronosSynthModel m = (KronosSynthModel) n.getDocument();
			// Missing groups are read from the model's own drum kit collection, not from n.
			DrumKitBankCollection c = m.getDrumKitBank();
			Vector<DrumGroup> missing = c.getMissingBankTypes();
			if (missing.isEmpty()==false)
			{
				JMenu add = new JMenu("Add Drum Kit Bank");
				menu.add(add);
				for (DrumGroup g : missing) {
						item = new JMenuItem(g.toString());
						// Item marks the entry as a Drum Kit Bank request for the shared action,
						// and Bank Number carries the missing group.
						item.putClientProperty("Item", "Drum Kit Bank");
						item.putClientProperty("Bank Number", g);
						item.addActionListener(a);
						add.add(item);
				}
			}
		}
	}

	/**
	 * A drum kit accepts a drop unless it is the very object being dragged or its rank is
	 * incompatible. An Hd1TriggerZone accepts one only when the drag comes from model m, rank is
	 * not 2, the zone has index 0 and the program three levels up is enabled. Any other node
	 * refuses the drop.
	 */
	public static boolean canDropOnKit(KronosSynthModel m, SynthNode n, int rank) {
		if (n instanceof DrumKit)
		{
			if (n == DragRenderer.getTransferable())
				return false;
			if (!isRankCompatible(n))
				return false;
			return true;
		}
		if (n instanceof Hd1TriggerZone)
		{
			if (!DragRenderer.isOwnedBy(m))
				return false;
			if (rank ==2)
				return false;
			int index = ((Hd1TriggerZone)n).getIndex();
			if (index != 0)
				return false;
			ProgramModel p = (ProgramModel)((Hd1TriggerZone)n).getParent().getParent().getParent();
			if (p.isEnabled())
				return true;
			return false;
		}
		return false;
	}
	
	/**
	 * Precondition: DragRenderer's transferable must be a DrumKitSelection. The drop is allowed if
	 * canPlaceAt finds room for the selection at n, given the parent bank's current kit count and
	 * the rank.
	 */
	public static boolean canDropProgram(KronosSynthModel m, SynthNode n, int rank) {
		if (n instanceof DrumKit)
		{
			if (!isRankCompatible(n))
				return false;
			DrumKitSelection dks = (DrumKitSelection)DragRenderer.getTransferable();
			DrumKitBank dkb = (DrumKitBank) ((DrumKit)n).getParent();
			return canPlaceAt(m,dks,n,dkb.getChildCount(),rank);
		}
		return false;
	}
	
	/**
	 * The drag checks for notes, trigger zones, bank collections and banks all share this shape:
	 * the node is refused if it is the object already being dragged or if isRankCompatible rejects
	 * it.
	 */
	public static boolean canDragBank(SynthNode n) {
		if (n instanceof DrumKitNote)
		{
			if (n == DragRenderer.getTransferable())
				return false;
			if (!isRankCompatible(n))
				return false;
			return true;
		}
		return false;
	}
	
	/**
	 * Works like canDropProgram one level down. The limit is the number of notes in the target's
	 * parent kit, and the transferable must be a DrumKitNoteSelection.
	 */
	public static boolean canDropOnBank(KronosSynthModel m, SynthNode n, int rank) {
		if (n instanceof DrumKitNote)
		{
			if (!isRankCompatible(n))
				return false;
			DrumKitNoteSelection dks = (DrumKitNoteSelection)DragRenderer.getTransferable();
			DrumKit dk = (DrumKit) ((DrumKitNote)n).getParent();
			return canPlaceAt(m,dks,n,dk.getChildCount(),rank);
		}
		return false;
	}
	
	public static boolean canDragEntry(SynthNode n) {
		if (n instanceof DrumKitTriggerZone)
		{
			if (n == DragRenderer.getTransferable())
				return false;
			if (!isRankCompatible(n))
				return false;
			return true;
		}
		return false;
	}
	
	/**
	 * Here the limit is the number of trigger zones in the target's parent note, and the
	 * transferable must be a DrumKitNoteTriggerZoneSelection.
	 */
	public static boolean canDropOnEntry(KronosSynthModel m, SynthNode n, int rank) {
		if (n instanceof DrumKitTriggerZone)
		{
			if (!isRankCompatible(n))
				return false;
			DrumKitNoteTriggerZoneSelection dks = (DrumKitNoteTriggerZoneSelection)DragRenderer.getTransferable();
			DrumKitNote dkb = (DrumKitNote) ((DrumKitTriggerZone)n).getParent();
			return canPlaceAt(m,dks,n,dkb.getChildCount(),rank);
		}
		return false;
	}
	
	public static boolean canDragDrumKitBank(SynthNode n) {
		if (n instanceof DrumKitBankCollection)
		{
			if (n == DragRenderer.getTransferable())
				return false;
			if (!isRankCompatible(n))
				return false;
			return true;
		}
		return false;
	}
		
	public static boolean canDragDrumKit(SynthNode n) {
		if (n instanceof DrumKitBank)
		{
			if (n == DragRenderer.getTransferable())
				return false;
			if (!isRankCompatible(n))
				return false;
			return true;
		}
		return false;
	}
	
	/**
	 * Here the limit is the number of banks in the target's parent collection, and the
	 * transferable must be a DrumKitBankSelection.
	 */
	public static boolean canDropOnDrumKit(KronosSynthModel m, SynthNode n, int rank) {
		if (n instanceof DrumKitBank)
		{
			if (!isRankCompatible(n))
				return false;
			DrumKitBankSelection dkbs = (DrumKitBankSelection)DragRenderer.getTransferable();
			SynthNode dkbc = ((DrumKitBank)n).getParent();
			return canPlaceAt(m,dkbs,n,dkbc.getChildCount(),rank);
		}
		return false;
	}

	/**
	 * The label is built from the original op before op is forced to 1 for a paste that is not a
	 * drag, so the undo text keeps the operation that was requested.
	 */
	public static void pasteProgram(KronosSynthModel m, int op, Transferable p, DrumKit n,
			UndoableEditSupport uedit, ProgressFrame pf) {
		DragRenderer.onDrop(n, m);
		String s = operationLabel(op)+((SynthNode)DragRenderer.getTransferable()).getLabel();
		if (!DragRenderer.isDragging())
			op = 1;
		CompoundEditHolder endit = new CompoundEditHolder(s);
		if (p.isDataFlavorSupported(DrumKit.flavor))
		{
			DrumKit c = (DrumKit) DragRenderer.getTransferable();
			KronosSynthModel dm = (KronosSynthModel)n.getDocument();
			// Takes a snapshot of every kit in the source collection before addMoveEdit changes
			// it. moveDrumKit compares this snapshot with the collection afterwards to build the
			// reference map.
			SynthNode originalKits[] = ((DrumKitBankCollection)c.getParent().getParent()).getAllSynths();
			addMoveEdit(op,c,n,endit);
			if (DragRenderer.isOwnedBy(dm))
			{
				// Within one document only op 2 remaps program references; other ops leave them as
				// they are.
				if (op==2)
					moveDrumKit(dm,endit,originalKits,((DrumKitBankCollection)n.getParent().getParent()).getAllSynths(),pf);
			} else if (isRankLower(c,n)){
				if (pf!=null)
				{
					pf.setVisible(true);
					pf.setStatus("Perfoming OS Migration on Drum Kit");
					AppLog.trace("Perfoming OS Migration on Drum Kit");
				}
				DrumKit p2 =(DrumKit)n.getParent().getChild(n.getIndex());
				p2.copyFrom(c);
			}
		} else if (p.isDataFlavorSupported(DrumKitSelection.flavor))
		{
			// Several kits go through pasteProgramsIntoKit, which does the same remap or migration
			// for the whole selection.
			pasteProgramsIntoKit(op,(DrumKitSelection)DragRenderer.getTransferable(),n,endit,pf);
		}
		endit.end();
		// An edit that changed nothing is not posted, so it leaves no undo step.
		if (endit.isSignificant())
			uedit.postEdit(endit);
	}

	/**
	 * Same flow as pasteProgram, but for drum kit notes. It does no program-reference remapping;
	 * only the lower-rank copy applies.
	 */
	public static void pasteBank(KronosSynthModel m, int op, Transferable p,
			DrumKitNote n, UndoableEditSupport uedit,
			ProgressFrame pf) {
		DragRenderer.onDrop(n, m);
		String s = operationLabel(op)+((SynthNode)DragRenderer.getTransferable()).getLabel();
		if (!DragRenderer.isDragging())
			op = 1;
		CompoundEditHolder endit = new CompoundEditHolder(s);
		if (p.isDataFlavorSupported(DrumKitNote.dataFlavor))
		{
			DrumKitNote c = (DrumKitNote) DragRenderer.getTransferable();
			addMoveEdit(op,c,n,endit);
			if (!DragRenderer.isOwnedBy(n.getDocument()) && isRankLower(c,n)) {
				DrumKitNote p2 = (DrumKitNote)n.getParent().getChild(n.getIndex());
				p2.copyFrom(c);
			}
		}
		else if (p.isDataFlavorSupported(DrumKitNoteSelection.flavor))
		{
			DrumKitNoteSelection msc = (DrumKitNoteSelection) DragRenderer.getTransferable();
			addInsertEditWithTool(op,msc,n,endit,pf);
			// For a multiple selection, the notes are copied one after another into n's slot and
			// the siblings that follow it, so the selection must not run past the kit's last note.
			if (!DragRenderer.isOwnedBy(n.getDocument()) && isRankLower(msc,n)) {
				DrumKitNote p2 = (DrumKitNote)n.getParent().getChild(n.getIndex());
				for (int i=0; i<msc.getChildCount(); i++)
				{
					p2.copyFrom((DrumKitNote)msc.getChild(i));
					p2=(DrumKitNote)p2.getNextSibling();
				}
			}
		}
		endit.end();
		if (endit.isSignificant())
			uedit.postEdit(endit);
	}
	
	/**
	 * Same flow as pasteBank, for the trigger zones of a note.
	 */
	public static void pasteEntry(KronosSynthModel m, int op, Transferable p,
			DrumKitTriggerZone n, UndoableEditSupport uedit,
			ProgressFrame pf) {
		DragRenderer.onDrop(n, m);
		String s = operationLabel(op)+((SynthNode)DragRenderer.getTransferable()).getLabel();
		if (!DragRenderer.isDragging())
			op = 1;
		CompoundEditHolder endit = new CompoundEditHolder(s);
		if (p.isDataFlavorSupported(DrumKitTriggerZone.dataFlavor))
		{
			DrumKitTriggerZone c = (DrumKitTriggerZone) DragRenderer.getTransferable();
			addMoveEdit(op,c,n,endit);
			if (!DragRenderer.isOwnedBy(n.getDocument()) && isRankLower(c,n)) {
				DrumKitTriggerZone p2 = (DrumKitTriggerZone)n.getParent().getChild(n.getIndex());
				p2.copyFrom(c);
			}
		}
		else if (p.isDataFlavorSupported(DrumKitNoteTriggerZoneSelection.flavor))
		{
			DrumKitNoteTriggerZoneSelection msc = (DrumKitNoteTriggerZoneSelection) DragRenderer.getTransferable();
			addInsertEditWithTool(op,msc,n,endit,pf);
			if (!DragRenderer.isOwnedBy(n.getDocument()) && isRankLower(msc,n)) {
				DrumKitTriggerZone p2 = (DrumKitTriggerZone)n.getParent().getChild(n.getIndex());
				for (int i=0; i<msc.getChildCount(); i++)
				{
					p2.copyFrom((TriggerZone)msc.getChild(i));
					p2=(DrumKitTriggerZone)p2.getNextSibling();
				}
			}
		}
		endit.end();
		if (endit.isSignificant())
			uedit.postEdit(endit);
	}

	/**
	 * Always marks the holder undo-all, whereas pasteDrumKit does so only for drags from the same
	 * model.
	 */
	public static void pasteDrumKitBank(KronosSynthModel m, int op, Transferable p, DrumKitBankCollection bc,
			UndoableEditSupport uedit, ProgressFrame pf) {
		DragRenderer.onDrop(bc, m);
		String s = operationLabel(op)+((SynthNode)DragRenderer.getTransferable()).getLabel();
		if (!DragRenderer.isDragging())
			op = 1;
		CompoundEditHolder endit = new CompoundEditHolder(s);
		endit.setUndoAll(true);
		if (p.isDataFlavorSupported(DrumKitBankCollection.flavor))
		{
			DrumKitBankCollection c = (DrumKitBankCollection) DragRenderer.getTransferable();
			addMoveEdit(op,c,bc,endit);
			// Migration here depends only on rank, not on which document owns the drag.
			if (isRankLower(c,bc)) {
				if (pf!=null)
				{
					pf.setVisible(true);
					pf.setStatus("Perfoming OS Migration on Drum Kits");
					AppLog.trace("Perfoming OS Migration on Drum Kits");
				}
				DrumKitBankCollection p2 =(DrumKitBankCollection)bc.getParent().getChild(bc.getIndex());
				p2.copyFrom((SynthNode)c);
			}
			
		}
		endit.end();
		if (endit.isSignificant())
			uedit.postEdit(endit);
	}

	public static void pasteDrumKit(KronosSynthModel m, int op, Transferable p,
			DrumKitBank n, UndoableEditSupport uedit,
			ProgressFrame pf) {
		DragRenderer.onDrop(n, m);
		String s = operationLabel(op)+((SynthNode)DragRenderer.getTransferable()).getLabel();
		if (!DragRenderer.isDragging())
			op = 1;
		CompoundEditHolder endit = new CompoundEditHolder(s);
		if (DragRenderer.isOwnedBy(m))
			endit.setUndoAll(true);
		if (p.isDataFlavorSupported(DrumKitBank.flavor))
		{
			DrumKitBank c = (DrumKitBank) DragRenderer.getTransferable();
			DrumKitBank p2 = n;
			KronosSynthModel sm = (KronosSynthModel) c.getDocument();
			KronosSynthModel dm = (KronosSynthModel)p2.getDocument();
			DrumKitBankCollection sdkbc = (DrumKitBankCollection) c.getParent();
			DrumKitBankCollection ddkbc = (DrumKitBankCollection) p2.getParent();
			// The group lists of both collections and the source's bank array are read before any
			// edit, so the renumber and move steps can compare before with after.
			Vector<DrumGroup> oc = sdkbc.getBankTypes();
			Vector<DrumGroup> nc = ddkbc.getBankTypes();
			
			SynthNode sd[] = c.getParent().getChildren();
			addMoveEditWithTool(op,c,n,endit,pf);
			// Once the bank lands, the collections are renumbered first. initEmptyDrumKits then
			// works on the destination banks, comparing the first against 40 kits and the rest
			// against 16.
			reorderDrumKits(sm,dm,oc,nc,endit,pf);
			initEmptyDrumKits(dm.getDrumKitBank(),endit,pf);
			
			if (DragRenderer.isOwnedBy(dm))
			{
				// moveDrumKitBank maps bank numbers, not kit numbers.
				if (op==2)
					moveDrumKitBank(sdkbc,endit,sd,n.getParent().getChildren(),pf);
			} else if (isRankLower(c,n)){
				if (pf!=null)
				{
					pf.setVisible(true);
					pf.setStatus("Perfoming OS Migration on Drum Kits");
					AppLog.trace("Perfoming OS Migration on Drum Kits");
				}
				// p2 is reset to the node now at n's index in the destination collection before
				// the copy.
				p2 = (DrumKitBank)p2.getParent().getChild(n.getIndex());
				p2.copyFrom(c);
			}
		} else if (p.isDataFlavorSupported(DrumKitBankSelection.flavor))
		{
			DrumKitBankSelection msc = (DrumKitBankSelection) DragRenderer.getTransferable();
			KronosSynthModel sm = (KronosSynthModel) msc.getDocument();
			KronosSynthModel dm = (KronosSynthModel) n.getDocument();
			DrumKitBankCollection sdkbc = (DrumKitBankCollection) msc.getParent();
			DrumKitBankCollection ddkbc = (DrumKitBankCollection) n.getParent();
			Vector<DrumGroup> oc = sdkbc.getBankTypes();
			Vector<DrumGroup> nc = ddkbc.getBankTypes();
			
			SynthNode sd[] = msc.getParent().getChildren();
			addInsertEditWithTool(op,msc,n,endit,pf);
			reorderDrumKits(sm,dm,oc,nc,endit,pf);
			initEmptyDrumKits(dm.getDrumKitBank(),endit,pf);
			
			if (DragRenderer.isOwnedBy(n.getDocument()))
			{
				if (op==2)
					moveDrumKitBank(sdkbc,endit,sd,n.getParent().getChildren(),pf);
			} else if (isRankLower(msc,n)){
				if (pf!=null)
				{
					pf.setVisible(true);
					pf.setStatus("Perfoming OS Migration on Drum Kits");
					AppLog.trace("Perfoming OS Migration on Drum Kits");
				}
				DrumKitBank p2 = (DrumKitBank)n.getParent().getChild(n.getIndex());
				// Each selected bank is copied into the consecutive banks from n's position
				// onward.
				for (int i=0; i<msc.getChildCount(); i++)
				{
					p2.copyFrom((SynthNode)(DrumKitBank)msc.getChild(i));
					p2=(DrumKitBank)p2.getNextSibling();
				}
			}
		}
		endit.end();
		if (endit.isSignificant())
			uedit.postEdit(endit);
	}

	/**
	 * originalKits must hold the source kits before the insert. A selection whose parent is the
	 * model itself reads the model's collection; otherwise it reads the collection two levels up.
	 * The rest follows pasteProgram: op 2 within one document remaps references, and a lower-rank
	 * source is copied kit by kit into consecutive slots from n.
	 */
	private static void pasteProgramsIntoKit(int op, DrumKitSelection c, DrumKit n,
			CompoundEditHolder endit, ProgressFrame pf) {
		KronosSynthModel m = (KronosSynthModel)n.getDocument();
		SynthNode originalKits[];
		if (c.getParent() instanceof KronosSynthModel)
		{
			originalKits = ((KronosSynthModel)c.getParent()).getDrumKitBank().getAllSynths();
		} else {
			originalKits = ((DrumKitBankCollection)c.getParent().getParent()).getAllSynths();
		}
		addInsertEditWithTool(op, (MultiSelection)c, (SynthNode)n, endit, pf);
		if (DragRenderer.isOwnedBy(n.getDocument()))
		{
			if (op==2)
				moveDrumKit(m,endit,originalKits,((DrumKitBankCollection)n.getParent().getParent()).getAllSynths(),pf);
		} else if (isRankLower(c,n)){
			if (pf!=null)
			{
				pf.setVisible(true);
				pf.setStatus("Perfoming OS Migration on Drum Kits");
				AppLog.trace("Perfoming OS Migration on Drum Kits");
			}
			DrumKit p2 =(DrumKit)n.getParent().getChild(n.getIndex());
			for (int i=0; i<c.getChildCount(); i++)
			{
				p2.copyFrom((DrumKit)c.getChild(i));
				p2=(DrumKit)p2.getNextSibling();
			}
		}
	}
	
	/**
	 * Turns the bank arrays from before and after the move into a bank-number map and applies it
	 * to the programs.
	 */
	private static void moveDrumKitBank(DrumKitBankCollection c, CompoundEditHolder endit, SynthNode oc[], SynthNode nc[], ProgressFrame pf) {
		int newbi[] = mapDrumKitNumbers(oc,nc);
		applyDrumKitBankMove(c,oc,newbi,endit,"move DrumKit Bank",pf);
	}
	
	/**
	 * The map has 15 entries indexed by group index; groups whose bank was not matched keep
	 * noMatchIndices' value. Matching is by object identity: when the bank at old position i is
	 * found at new position j, its old group index maps to the group index of the bank that held
	 * position j before. For example, banks A (group 0) and B (group 1) reordered to [B, A] give
	 * result[0]=1 and result[1]=0.
	 */
	private static int[] mapDrumKitNumbers(SynthNode oc[], SynthNode nc[]) {
		int result[] = noMatchIndices(15);
		for (int i=0; i<oc.length; i++)
		{
			for (int j=0; j<oc.length; j++)
			{
				if (oc[i]==nc[j])
				{
					result[DrumGroup.getIndex(((DrumKitBank)oc[i]).getBankType())] = DrumGroup.getIndex(((DrumKitBank)oc[j]).getBankType());
				}
			}
		}
		return result;
	}
	
	/**
	 * od lists the old banks' groups in their original order, and together with newbi it lets the
	 * reference edit translate each program's group. The edit is skipped when the setting is off
	 * or the model has no program bank.
	 */
	private static void applyDrumKitBankMove(DrumKitBankCollection c, SynthNode oc[], int newbi[], CompoundEditHolder endit, String msg,
			ProgressFrame pf) {
		KronosSynthModel sm = (KronosSynthModel)c.getDocument();
		Vector od = new Vector<DrumGroup>();
		for (int i=0; i<oc.length; i++)
		{
			od.add(((DrumKitBank)oc[i]).getBankType());
		}
		if (SynthSettings.updateProgramsAfterDrumKitMove && sm.hasProgramBank()) {
			Command dd;
			dd = new ProgramDrumKitReferenceUpdateEdit(sm.getProgramBank(), c, od, newbi, msg, pf);
			((ProgramDrumKitReferenceUpdateEdit) dd).redo();
			endit.addEdit((ProgramDrumKitReferenceUpdateEdit) dd);
		}
	}

	/**
	 * Expects the first bank to hold 40 kits and each later bank 16. The first bank gets
	 * addDrumKit when its count differs from 40; every other bank gets clearDrumKit when its count
	 * differs from 16.
	 */
	private static void initEmptyDrumKits(DrumKitBankCollection bc, CompoundEditHolder endit, ProgressFrame pf) {
		DrumKitBank bank;
		if (bc.getBank(0).getChildCount()!=40)
			addDrumKit(bc.getBank(0),endit,pf);
		for (int i=1; i<bc.getChildCount(); i++)
		{
			bank = bc.getBank(i);
			if (bank.getChildCount()!= 16)
				clearDrumKit(bank,endit,pf);
		}	
	}

	/**
	 * Within one model, the renumber edit needs only the old group order; across two models it
	 * gets both collections and both group lists. Either way it is applied immediately and
	 * recorded.
	 */
	private static void reorderDrumKits(KronosSynthModel sm,
			KronosSynthModel dm, Vector oc, Vector nc, CompoundEditHolder endit, ProgressFrame pf) {
		Command dd;
		if (sm==dm)
			dd = new DrumKitBankRenumberEdit(sm.getDrumKitBank(),oc,pf);
		else
			dd = new DrumKitBankRenumberEdit(sm.getDrumKitBank(),dm.getDrumKitBank(),oc,nc,pf);
		((DrumKitBankRenumberEdit) dd).redo();
		endit.addEdit((DrumKitBankRenumberEdit) dd);
	}

	/**
	 * Returns false without touching anything when copyDrumKitsWithProgram is off, and also
	 * returns false when the referenced kits cannot be placed. Otherwise it records the kit paste
	 * and a ProgramDrumKitUpdate in endit and returns true; sel is passed on to that update.
	 */
	public static boolean copyProgramWithKits(CompoundEditHolder endit, KronosSynthModel sm, KronosSynthModel dm, SynthNode c, boolean sel[][], ProgressFrame pf) {
		assert (c instanceof KronosProgram || c instanceof ProgramSelection || c instanceof ProgramBank || c instanceof ProgramBankSelection || c instanceof ProgramBankCollection);
		if (!SynthSettings.copyDrumKitsWithProgram)
			return false;
		if (pf!=null)
			{
			pf.setVisible(true);
			pf.setStatus("Finding referenced Drum Kits...");
			AppLog.trace("Finding referenced Drum Kits...");
			}
		// kts gathers the source kits that have to be copied. Its parent is the source model, so
		// pasteProgramsIntoKit reads originalKits from sm's collection.
		DrumKitSelection kts = new DrumKitSelection();
		kts.setParent(sm);
		// nbi maps each program reference to its final absolute kit number, and nps maps a
		// reference to a position in kts for kits that still have to be copied. Both start as
		// noMatchIndices results with 273 entries.
		int nbi[] = noMatchIndices(273);
		int nps[] = noMatchIndices(273);
		// Dispatches on what was copied: a single program, a trigger zone, the zones of one
		// oscillator, whole oscillators, whole program banks, or, for anything else, the children
		// treated as programs.
		if (c instanceof KronosProgram)
		{
			collectKitReferences(sm, dm, kts,(KronosProgram)c,nbi,nps,pf);
		} else if (c instanceof TriggerZone)
		{
			collectWaveReferences(sm, dm, kts, (TriggerZone)c,nbi,nps);
		} else if (c instanceof Hd1OscillatorTriggerZoneSelection || c instanceof Hd1ProgramOscillator)
		{
			for (int i=0; i<c.getChildCount(); i++)
				collectWaveReferences(sm, dm, kts, (Hd1TriggerZone) c.getChild(i),nbi,nps);
		} else if (c instanceof Hd1ProgramOscillatorSelection || c instanceof Hd1ProgramOscillators)
		{
			for (int i=0; i<c.getChildCount(); i++)
				collectSlotReferences(sm, dm, kts, (Hd1ProgramOscillator) c.getChild(i),nbi,nps,pf);
		} else if (c instanceof ProgramBankCollection || c instanceof ProgramBankSelection)
		{
			for (int i=0; i<c.getChildCount(); i++)
			{
				ProgramBank pb = (ProgramBank) c.getChild(i);
				for (int j=0; j<pb.getChildCount(); j++)
				{
					collectKitReferences(sm, dm, kts,(KronosProgram)pb.getChild(j),nbi,nps,pf);
				}
			}
		} else
		{
			for (int i=0; i<c.getChildCount(); i++)
			{
				collectKitReferences(sm, dm, kts,(KronosProgram)c.getChild(i),nbi,nps,pf);
			}
		}
		// If Drums are referenced, get ready to paste ...
		if (kts.getChildCount()!=0)
		{
			DrumKitSelection nkts = kts;
			DrumKit pkit = null;
			int msize = nkts.getChildCount();
			if (pf!=null)
				{
				pf.setVisible(true);
				pf.setStatus("Searching for Init Drum Kits...");
				AppLog.trace("Searching for Init Drum Kits...");
				}
			// When the destination has no drum kit collection, one is created and pkit stays null,
			// so the missing-bank search below runs against the new collection.
			if (dm.hasDrumKitBank())
			{
				// Looks for a kit named Init Drum Kit among all destination kits, passing msize as
				// the number of kits needed.
				pkit = (DrumKit) PasteSupport.findByName(dm.getDrumKitBank().getAllSynths(),msize,0,"Init Drum Kit");
			} else
			{
				dm.createDrumKitBank();
				dm.notifySelectionChanged(dm.getDrumKitBank());
			}
			if (pkit==null)
			{
				// No init kits found: add missing banks until there is room for all kits.
				Vector<DrumGroup> missing = dm.getDrumKitBank().getMissingBankTypes();
				// Missing groups are taken in order, adding each one's slot count until the total
				// reaches msize. For example, with msize 20 and missing groups of 16 slots each,
				// the total goes 16 then 32, so two banks are listed.
				Vector<DrumGroup> directory = new Vector<DrumGroup>();
				int g = 0;
				for (DrumGroup search : missing)
				{
					g+=DrumGroup.getSlotCount(search);
					directory.add(search);
					if (g>=msize)
						break;
				}
				// If all the missing banks together cannot hold msize kits, nothing is added and
				// the copy fails.
				if (g>=msize)
				{
					for (DrumGroup search : directory)
					{
						dm.getDrumKitBank().addBank(search,DrumGroup.getSlotCount(search),((KronosSynthModel)dm.getDocument()).getFormatCodeC());
						// undo takes the claimed bank away again
						endit.addEdit(new KarmaUndoAction(dm.getDrumKitBank(), dm.getDrumKitBank(search)));
						dm.notifySelectionChanged(dm.getDrumKitBank(search));
					}
					// The kits then start at the first kit of the first bank added.
					pkit = dm.getDrumKitBank(directory.get(0)).getDrumKit(0);
				}else
				{
					pkit = null;
				}
			}
			boolean result = true;
			if (pkit!=null)
			{
				// delI is the absolute number of the first target kit: its bank's start offset
				// plus its index.
				int delI = DrumGroup.getStartOffset(((DrumKitBank) pkit.getParent()).getBankType())+pkit.getIndex();
				// If the rest of pkit's bank can hold every kit, a single paste does it; otherwise
				// the kits are spread over this bank and the ones after it.
				if (pkit.getParent().getChildCount()-pkit.getIndex()>=nkts.getChildCount())
					pasteProgramsIntoKit(1,nkts,pkit,endit,pf);
				else
				{
					int toPaste = nkts.getChildCount();
					int lastIndex = pkit.getParent().getChildCount()-pkit.getIndex();
					int startIndex = 0;
					int bankIndex = pkit.getParent().getIndex();
					// Example: 25 kits with pkit at index 30 of a 40-kit bank. lastIndex starts at
					// 10; the first pass leaves toPaste at 15 and startIndex at 10, moves to kit 0
					// of the next bank and sets lastIndex to 15, and the second pass brings
					// toPaste to 0. Later chunks are capped at 16.
					while (toPaste>0)
					{
						SynthNode progs[] = nkts.getChildRange(startIndex,lastIndex);
						pasteProgramsIntoKit(1,new DrumKitSelection(nkts.getParent(),progs),pkit,endit,pf);
						toPaste-=lastIndex;
						startIndex+=lastIndex;
						bankIndex++;
						// While kits remain, the next bank index must name an existing bank;
						// otherwise pkit becomes null.
						if (dm.getDrumKitBank().getBank(bankIndex)!=null)
							pkit = dm.getDrumKitBank().getBank(bankIndex).getDrumKit(0);
						else
							pkit = null;
						if (toPaste>16)
							lastIndex = 16;
						else
							lastIndex = toPaste;
					}
				} 
				// Each reference to a copied kit becomes delI plus its position in kts, which
				// assumes the copies take consecutive absolute numbers from delI; e.g. delI 48 and
				// position 2 give 50.
				for (int i=0; i<nps.length; i++)
				{
					if (nps[i]!=-1)
						nbi[i] =nps[i]+delI;
				}
			} else
				result = false;
			if (!result)
				return false;
		}
		// This also runs when no kits were referenced, so references already matched in nbi are
		// still applied.
		Command cp = new ProgramDrumKitUpdate(dm.getProgramBank(), nbi, "copy Program",pf,sel);
		((ProgramDrumKitUpdate)cp).redo();
		endit.addEdit((ProgramDrumKitUpdate)cp);
		return true;
	}
	
	/**
	 * Only enabled ProgramModel programs contribute; any other KronosProgram is ignored.
	 */
	private static void collectKitReferences(KronosSynthModel sm, KronosSynthModel dm, DrumKitSelection kts, KronosProgram p, int nbi[], int nps[], ProgressFrame pf) {
		if (p instanceof ProgramModel && ((ProgramModel)p).isEnabled())
			collectEntryReferences(sm,dm,kts,((ProgramModel)p).getOscillators(),nbi,nps,pf);
	}

	private static void collectEntryReferences(KronosSynthModel sm, KronosSynthModel dm, DrumKitSelection kts, Hd1ProgramOscillators ptg,
			int nbi[], int nps[], ProgressFrame pf) {
		ProgramModel p = ((ProgramModel)ptg.getParent());
		if (p.isEnabled())
		{
			for (int i=0; i<ptg.getChildCount(); i++)
			{
				// Oscillator 0 is always scanned; oscillator 1 only when the program's mode is 5.
				if (i==0 || (i==1 && p.getMode()==5))
					collectSlotReferences(sm,dm,kts,ptg.getOscillator(i),nbi,nps,pf);
			}
		}
	}

	/**
	 * Only the oscillator's zone 0 is examined, and only if the program two levels up is enabled.
	 */
	private static void collectSlotReferences(KronosSynthModel sm, KronosSynthModel dm, DrumKitSelection kts, Hd1ProgramOscillator po,
			int nbi[], int nps[], ProgressFrame pf) {
		ProgramModel p = ((ProgramModel)po.getParent().getParent());
		if (p.isEnabled())
		{
			collectWaveReferences(sm, dm, kts, po.getZone(0),nbi,nps);
		}
	}
	/**
	 * A zone contributes only if the source has drum kits, the zone is active and its category
	 * group has a bank in the source; the kit is then chosen by the zone's sub-index. The zone's
	 * raw value is its slot in nbi and nps, so it must be below their length.
	 */
	private static void collectWaveReferences(KronosSynthModel sm, KronosSynthModel dm, DrumKitSelection kts, TriggerZone hz,
			int nbi[], int nps[]) {
		DrumKit sresult = null;
		SynthNode dresult = null;
		if (sm.hasDrumKitBank())
			if (hz.isActive()) 
			{
				DrumGroup dg = hz.getCategoryDrum();
				if (sm.containsDrumKitBank(dg))
				{
					dresult = sm.getDrumKitBank(dg).getDrumKit(hz.getSubIndex());
				}
				if (dresult!=null)
				{
					sresult = null;
					if (dm.hasDrumKitBank())
					{
						// A destination kit with the same name is reused: the reference points
						// straight at its absolute number and nothing is copied.
						sresult = (DrumKit)dm.getDrumKitBank().findChild(dresult.getName());
					}
					if (sresult!=null)
					{
						nbi[hz.getRawValue()]=matchIndexOf(sresult);
					} else
					{
						// Kits are added to kts once per name, so several zones that use the same
						// kit share one copy and one nps position.
						if (kts.findChild(dresult.getName())==null)
						{
							kts.addChild(dresult);
						} 
						nps[hz.getRawValue()]=kts.indexOfName(dresult.getName());
					}
				}
			}
	}
	
	/**
	 * Gives the absolute kit number: the bank group's start offset plus the kit's index in the
	 * bank, the same numbering that delI uses.
	 */
	private static int matchIndexOf(DrumKit dk) {
		DrumKitBank dkb = (DrumKitBank)dk.getParent();
		return DrumGroup.getStartOffset(dkb.getBankType())+dk.getIndex();
	}
}
