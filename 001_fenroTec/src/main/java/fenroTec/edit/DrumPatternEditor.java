/*
 * Keeps drum pattern banks, and the programs and combis that refer to them, consistent when
 * patterns are pasted, dragged, moved, sorted, deleted or copied along with programs and combis.
 * Each paste entry point uses the clipboard flavor to pick a path and puts all of its work into
 * one CompoundEditHolder. Each sub-edit is applied at once with redo, and the compound goes to the
 * undo support only if it is significant. Reordering paths build an index map from a bank's before
 * and after children and pass it to program and combi update edits, which SynthSettings flags
 * switch on. Copy paths collect the user drum patterns that copied programs or combis reference,
 * place the missing ones in the target bank over a run of init patterns or at its end, and rewrite
 * the references. The dragged data is always read from the static DragRenderer, and banks are
 * capped at 1000 patterns and patterns at 1000 events.
 */
package fenroTec.edit;

import app.edit.CombiDrumPatternUpdate;
import app.patterns.AddDrumPatternEdit;
import app.patterns.AddDrumPatternEventEdit;
import app.patterns.DrumPatternBankRenumberEdit;
import app.programs.ProgramDrumPatternUpdate;
import common.AppLog;
import common.DragRenderer;
import common.ProgressFrame;
import common.synth.MultiSelection;
import common.synth.SynthNode;
import common.synth.SynthSettings;
import common.undo.CompoundEditHolder;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

import fenroTec.KronosSynthModel;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.controls.EffectPatch;
import fenroTec.controls.Selection;
import fenroTec.drumpatterns.DrumPattern;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.drumpatterns.DrumPatternEventSelection;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.transfer.CombiBankSelection;
import fenroTec.transfer.CombiSelection;
import fenroTec.transfer.DrumPatternSelection;
import fenroTec.transfer.ProgramBankSelection;
import fenroTec.transfer.ProgramSelection;

/**
 * Every member is a static helper with no state of its own; the shared state they read is
 * DragRenderer's drag data and the SynthSettings flags.
 */
public class DrumPatternEditor extends PasteSupport {


  /**
   * Applies the index map to whatever refers to drum patterns by number. Program bank references
   * are updated when SynthSettings.updateProgramsAfterDrumPatternMove is set and the model has a
   * program bank, and combi references under the matching combi flag. Each update edit runs with
   * redo before it joins cEdit, so the model already shows the change and undoing the compound
   * reverses it. With both flags off, or neither bank present, nothing is added.
   */
  private static void addPatternEdits(DrumPattern2 alldrmpatterns, int[] indexmap,
                               CompoundEdit cEdit, final String msg){



             // The model is taken from the bank's document, so the bank must belong to a
             // KronosSynthModel or the cast fails.
             KronosSynthModel model = (KronosSynthModel)alldrmpatterns.getDocument();

              if(SynthSettings.updateProgramsAfterDrumPatternMove && model.hasProgramBank()){

                  ProgramDrumPatternUpdate pdrmEdit =
                   (ProgramDrumPatternUpdate)new ProgramDrumPatternUpdate(
                      model.getProgramBank(), alldrmpatterns, indexmap, msg);
                   pdrmEdit.redo();
                   cEdit.addEdit(pdrmEdit);
              }

               if(SynthSettings.updateCombisAfterDrumPatternMove && model.hasCombiBank()){
                    //update combis with drumpatterns
                   CombiDrumPatternUpdate combidrmEdit =
                     (CombiDrumPatternUpdate)new CombiDrumPatternUpdate(
                        model.getCombiBank(), alldrmpatterns, indexmap, msg);
                    combidrmEdit.redo();
                    cEdit.addEdit(combidrmEdit);
               }

    }




  /*
      Adds the program and combi drum pattern reference updates
      to the given compound edit.
  */  
  public static void insertDrumKit(DrumPattern2 alldrmpatterns, CompoundEditHolder cEdit,
                           SynthNode[] currentKit, SynthNode[] futureKit, ProgressFrame progressFrame){

              // The map is sized to the bank's current child count and built from the kit before
              // and after the insertion.
              int[] indexmap =
                    matchIndexMapSized(alldrmpatterns.getChildCount(), currentKit, futureKit);

             addPatternEdits(alldrmpatterns, indexmap, cEdit, "insert Drum Kit");

  }



  public static void deleteDrumPattern(DrumPattern2 alldrmpatterns, int deletedindex, CompoundEditHolder cEdit,
                           int[] indexmap, ProgressFrame progressFrame){

              // The local reference is replaced by the array remapIndices returns for the deleted
              // slot, and that array is what gets applied.
              indexmap =
                    remapIndices(deletedindex, indexmap);

             addPatternEdits(alldrmpatterns, indexmap, cEdit, "delete Drum Pattern");

  }







  /**
   * Runs after a move within one model. currentKit must hold the children as they stood before the
   * move and futureKit as they stand after, because the map is derived by comparing the two.
   */
  private static void moveDrumPattern(DrumPattern2 alldrmpatterns, CompoundEditHolder cEdit,
                           SynthNode[] currentKit, SynthNode[] futureKit, ProgressFrame progressFrame){

                           int[] indexmap =
                                  matchIndexMap(currentKit, futureKit);

             addPatternEdits(alldrmpatterns, indexmap, cEdit, "move Drum Pattern");
  }




  /**
   * Same flow as a move, but the map comes from pairIndexMap and the edits carry the sort label.
   */
  public static void sortDrumPattern(DrumPattern2 alldrmpatterns, CompoundEditHolder cEdit,
                           SynthNode[] currentKit, SynthNode[] futureKit, ProgressFrame progressFrame){

                           int[] indexmap =
                                  pairIndexMap(currentKit, futureKit);
             addPatternEdits(alldrmpatterns, indexmap, cEdit, "sort Drum Pattern");

  }



  /**
   * True for a drum pattern bank node unless it is the very object being dragged, so a bank is not
   * offered as a drop target for itself.
   */
  public static boolean isDrumPattern(SynthNode snode){

      if(snode instanceof DrumPattern2){

          Object transfer = DragRenderer.getTransferable();

          if(snode == transfer){  return false;  }

              return true;
      }


      return false;

  }




    /**
     * Decides whether a drag may drop on node. A single pattern accepts anything but itself. A
     * bank rejects data dragged from the same model and otherwise accepts unless it holds exactly
     * 1000 patterns. An effect patch accepts only data from the same model, and only when the
     * action is not a move. Every other node returns false.
     */
    public static boolean canPaste(KronosSynthModel model, SynthNode node, int action){


        if(node instanceof DrumPattern){

            if(node == DragRenderer.getTransferable()){  return false;  }

            return true;
        }


             if(node instanceof DrumPattern2){


                           if(DragRenderer.isOwnedBy(model)){
                                     return false;
                           }


                        // The test is for exactly 1000, so a full bank refuses while one holding
                        // 999 accepts whatever the dragged size; canPasteCopy is the check that
                        // adds the two sizes.
                        if(((DrumPattern2)node).getChildCount() != 1000){
                            return true;
                        }

             }  else if(node instanceof EffectPatch){

                if(!DragRenderer.isOwnedBy(model)){  return false;  }

                if(action != DnDConstants.ACTION_MOVE){

                 return true;

               }


             }

       return false;
    }



 
    /**
     * Copy-side check. Dropping on a pattern defers to canPlaceAt with the size of that pattern's
     * bank, and the transferable must then be a DrumPatternSelection or the cast throws.
     */
    public static boolean canPasteCopy(KronosSynthModel model, SynthNode node, int action){


        if(node instanceof DrumPattern){


            return canPlaceAt(model, (DrumPatternSelection)DragRenderer.getTransferable(),
			             node, ((DrumPattern)node).getParent().getChildCount(), action);
        }


             if(node instanceof DrumPattern2){


                           if(DragRenderer.isOwnedBy(model)){
                                     return false;
                           }


                        // The dragged object's child count is the number of incoming patterns:
                        // with 990 in the bank, 10 fit exactly at 1000 while 11 are refused.
                        int selectionChildren =
                         ((SynthNode)DragRenderer.getTransferable()).getChildCount();

                        if((selectionChildren+((DrumPattern2)node).getChildCount()) <= 1000){
                            return true;
                        }

             }

       return false;
    }







  /**
   * Pastes or drops drum pattern data into a bank. A whole bank goes through addMoveEdit. A single
   * pattern gets one new slot appended and is pasted into it. A selection gets one slot per
   * pattern appended and is pasted starting at the first new slot.
   */
  public static void pasteDrumPatterns(KronosSynthModel model, int action,
                              Transferable clipData,
                              DrumPattern2 targetPart,
                              UndoableEditSupport undoSupport, ProgressFrame progressFrame){



    // The drop is registered with DragRenderer before its transferable is read; the data pasted
    // always comes from DragRenderer, and clipData only selects the flavor.
    DragRenderer.onDrop(targetPart, model);

    String actiontype = operationLabel(action);

    // The undo label is the operation label followed by the dragged item's label.
    actiontype = actiontype+((SynthNode)DragRenderer.getTransferable()).getLabel();

    // Without an active drag, as with a clipboard paste, a move request becomes a copy, so the
    // source is left in place.
    if(DragRenderer.isDragging() == false){
        action = DnDConstants.ACTION_COPY;
    }

    CompoundEditHolder clonedEdit = new CompoundEditHolder(actiontype);
    clonedEdit.setUndoAll(true);

          if(clipData.isDataFlavorSupported(DrumPattern2.flavor)){
                 addMoveEdit(action, (DrumPattern2)DragRenderer.getTransferable(),
                           targetPart, clonedEdit);
          } else if(clipData.isDataFlavorSupported(DrumPattern.flavor)){
              DrumPattern source = (DrumPattern)DragRenderer.getTransferable();
              // The child count before insertion marks where the new slots begin. If
              // insertDrumPatterns refused because the bank would pass 1000, the count is
              // unchanged and the paste is skipped.
              int firstindex = targetPart.getChildCount();
              insertDrumPatterns(targetPart, 1, clonedEdit);
              if(targetPart.getChildCount() > firstindex){
              DrumPattern target =
                  (DrumPattern)targetPart.getLastChild();
              pasteDrumPatternToPattern(action, source,
            		   target, clonedEdit, progressFrame);
              }
          } else if(clipData.isDataFlavorSupported(DrumPatternSelection.flavor)){
              int firstindex = targetPart.getChildCount();
              DrumPatternSelection selection =
                      (DrumPatternSelection)DragRenderer.getTransferable();
              // With 20 patterns in the bank and a selection of 3, slots 20 to 22 are appended and
              // the selection is pasted starting at child 20.
              insertDrumPatterns(targetPart, selection.getChildCount(), clonedEdit);
              if(targetPart.getChildCount() > firstindex){
              DrumPattern target =
                  (DrumPattern)targetPart.getChild(firstindex);

              pasteDrumPatternSelection(action, selection, target, clonedEdit, progressFrame);
              }
          }



    // end closes the compound so nothing more can join it; when isSignificant is false, as when
    // every path was skipped, the compound is never posted.
    clonedEdit.end();
    if(clonedEdit.isSignificant()) {
     undoSupport.postEdit(clonedEdit);
    }


  }






  /**
   * Pastes a pattern or a selection onto an existing pattern rather than into a bank, so no slots
   * are appended first; otherwise it follows pasteDrumPatterns.
   */
  public static void pasteDrumPatternEvents(KronosSynthModel model, int action,
                              Transferable clipData,
                              DrumPattern targetPart,
                              UndoableEditSupport undoSupport, ProgressFrame progressFrame){



    DragRenderer.onDrop(targetPart, model);

    String actiontype = operationLabel(action);

    actiontype = actiontype+((SynthNode)DragRenderer.getTransferable()).getLabel();

    if(DragRenderer.isDragging() == false){
        action = DnDConstants.ACTION_COPY;
    }

    CompoundEditHolder clonedEdit = new CompoundEditHolder(actiontype);
    clonedEdit.setUndoAll(true);

          if(clipData.isDataFlavorSupported(DrumPattern.flavor)){
              pasteDrumPatternToPattern(action, (DrumPattern)DragRenderer.getTransferable(),
            		   targetPart, clonedEdit, progressFrame);
          } else if(clipData.isDataFlavorSupported(DrumPatternSelection.flavor)){
              pasteDrumPatternSelection(action, (DrumPatternSelection)DragRenderer.getTransferable(),
                          targetPart, clonedEdit, progressFrame);
          }



    clonedEdit.end();
    if(clonedEdit.isSignificant()) {
     undoSupport.postEdit(clonedEdit);
    }


  }


 /**
  * Copies or moves one pattern onto target. Unnumbered source and target banks are renumbered
  * first, each renumbering run at once and recorded before the move edit, so undoing the compound
  * restores the old numbering last. When the drag came from this model and the action is a move,
  * program and combi references are remapped from the source bank's before and after children.
  */
 private static void pasteDrumPatternToPattern(int action,
                                DrumPattern source, DrumPattern target,
                                CompoundEditHolder cEdit, ProgressFrame progressFrame){


     // The dragging state read on entry is set again after the renumbering, just before the move
     // edit, and it is cleared at the end of this method.
     boolean hasTransferable = DragRenderer.isDragging();
                KronosSynthModel model =
                (KronosSynthModel)target.getDocument();


    DrumPatternBankRenumberEdit renumberCurrent = null;
    DrumPatternBankRenumberEdit renumberTarget = null;
    DrumPattern2 currentKit =  (DrumPattern2)source.getParent();
    DrumPattern2 tkit =  (DrumPattern2)target.getParent();


    if(currentKit.isNumbered() == false){
      renumberCurrent =
            new DrumPatternBankRenumberEdit(currentKit);
      renumberCurrent.redo();
    }

    // The target bank is renumbered only when it is a different bank; the same bank was already
    // handled above.
    if((currentKit != tkit) && (tkit.isNumbered() == false)){
      renumberTarget =
            new DrumPatternBankRenumberEdit(tkit);
      renumberTarget.redo();
    }

    if(renumberCurrent != null){
      cEdit.addEdit(renumberCurrent);
    }



    if(renumberTarget != null){
      cEdit.addEdit(renumberTarget);
    }

    if(hasTransferable){
        DragRenderer.setDragging();
    }


    // The source bank's children are captured before addMoveEdit, giving the before-state that is
    // compared with the target bank's children afterwards.
    SynthNode[] currentKitData = source.getParent().getChildren();
    //from the original set if moved

    addMoveEdit(action, source, target, cEdit);


    if(DragRenderer.isOwnedBy(model)){
      if(action == DnDConstants.ACTION_MOVE){
         // The map is applied to currentKit, the source bank, while the after-state is read from
         // the target's bank; the two are the same bank only when source and target share it.
         moveDrumPattern(currentKit, cEdit, currentKitData, target.getParent().getChildren(), progressFrame);
      }
    }

    DragRenderer.clearDragging();
}
 
 


/**
 * Multi-pattern counterpart of pasteDrumPatternToPattern: unnumbered banks are renumbered the same
 * way, then addInsertEditWithTool places the selection at target. source.getParent() must be a
 * DrumPattern2, which is why the copy paths give their selection the source document's bank as
 * parent.
 */
private static void pasteDrumPatternSelection(int action,
                                DrumPatternSelection source, DrumPattern target,
                                CompoundEditHolder cEdit, ProgressFrame progressFrame){




    DrumPatternBankRenumberEdit renumberCurrent = null;
    DrumPatternBankRenumberEdit renumberTarget = null;
    DrumPattern2 currentKit =  (DrumPattern2)source.getParent();
    DrumPattern2 tkit =  (DrumPattern2)target.getParent();


    if(currentKit.isNumbered() == false){
      renumberCurrent =
            new DrumPatternBankRenumberEdit(currentKit);
      renumberCurrent.redo();
    }

    if((currentKit != tkit) && (tkit.isNumbered() == false)){
      renumberTarget =
            new DrumPatternBankRenumberEdit(tkit);
      renumberTarget.redo();
    }



    if(renumberCurrent != null){
      cEdit.addEdit(renumberCurrent);
    }



    if(renumberTarget != null){
      cEdit.addEdit(renumberTarget);
    }

    SynthNode[] currentKitData = source.getParent().getChildren();
    //from the original set if moved
  
    addInsertEditWithTool(action, (MultiSelection)source, (SynthNode)target, cEdit, progressFrame);


    // The move remap runs only when the drag is owned by the target's document and the action is a
    // move.
    if(DragRenderer.isOwnedBy(target.getDocument())){
      if(action == DnDConstants.ACTION_MOVE){
         moveDrumPattern(currentKit, cEdit, currentKitData, target.getParent().getChildren(), progressFrame);
      }
    }

 
}






    /**
     * Pastes drum pattern events into an event selection. Two distinct classes share the simple
     * name DrumPatternEventSelection. The fenroTec.drumpatterns one is checked first and goes
     * through addMoveEdit, and the fenroTec.transfer one goes through addInsertEditWithTool.
     */
    public static void pasteDrumEventSet(KronosSynthModel model, int action,
                              Transferable clipData,
                              DrumPatternEventSelection targetPart,
                              UndoableEditSupport undoSupport,
                              ProgressFrame progressFrame){



    DragRenderer.onDrop(targetPart, model);

    String actiontype = operationLabel(action);

    actiontype = actiontype+((SynthNode)DragRenderer.getTransferable()).getLabel();

    if(DragRenderer.isDragging() == false){
        action = DnDConstants.ACTION_COPY;
    }

    CompoundEditHolder clonedEdit = new CompoundEditHolder(actiontype);
    clonedEdit.setUndoAll(true);

          if(clipData.isDataFlavorSupported(DrumPatternEventSelection.flavor)){
                 addMoveEdit(action, (DrumPatternEventSelection)
                         DragRenderer.getTransferable(),
                         targetPart,
                         clonedEdit);

          } else if(clipData.isDataFlavorSupported(fenroTec.transfer.DrumPatternEventSelection.flavor)){

              PasteSupport.addInsertEditWithTool(action,
                           (fenroTec.transfer.DrumPatternEventSelection)
                           DragRenderer.getTransferable(),
                         (SynthNode)targetPart, clonedEdit, progressFrame);
           }


    clonedEdit.end();
    if(clonedEdit.isSignificant()) {
     undoSupport.postEdit(clonedEdit);
    }


  }








  /**
   * Appends newPartCount empty patterns to the bank inside the compound. A bank that is both not
   * valid and not numbered is renumbered first, and that renumbering is recorded too. When the
   * result would pass 1000 patterns the error is logged and nothing is added, so callers compare
   * child counts afterwards to learn whether slots appeared.
   */
  public static void insertDrumPatterns(DrumPattern2 targetPart, int newPartCount, CompoundEditHolder cEdit){

    try {

		// With 998 patterns, adding 2 reaches 1000 and proceeds, while adding 3 is refused.
		if( (targetPart.getChildCount()+newPartCount) <= 1000){

                        DrumPatternBankRenumberEdit renumber = null;

                        if((targetPart.isValid() == false) &&
                          (targetPart.isNumbered() == false)){
                          renumber = new DrumPatternBankRenumberEdit(targetPart);
                          renumber.redo();
                        }
                        if(renumber != null){
                              cEdit.addEdit(renumber);
                        }
                        AddDrumPatternEdit aedit=
                        new AddDrumPatternEdit(targetPart, newPartCount);
                        aedit.redo();
                        cEdit.addEdit(aedit);



		} else {
			// The exception only carries the message to the log in the catch below. That catch
			// also takes any exception from the renumber or add edits, keeping whatever was
			// already added to cEdit.
			throw new Exception("Too Many Drum Patterns");
		}
	  } catch(Exception e) {
		 AppLog.logError("Application Error", e);
	  }

  }

  /**
   * The same rules for events within one pattern: up to 1000 events, applied with redo and added
   * to cEdit, with an over-limit request logged and ignored.
   */
  public static void insertDrumPatternEvents(DrumPattern targetPart, int newPartCount, CompoundEditHolder cEdit){

    try {

		if( (targetPart.getChildCount()+newPartCount) <= 1000){


            AddDrumPatternEventEdit aedit=
                        new AddDrumPatternEventEdit(targetPart, newPartCount);
            aedit.redo();
            cEdit.addEdit(aedit);

		} else {
			throw new Exception("Too Many Drum Pattern Events");
		}
	  } catch(Exception e) {
		 AppLog.logError("Application Error", e);
	  }

  }






   /**
    * Finds where childCount patterns can go in the target document's bank. If the document has no
    * bank, one is created and selected and the patterns are appended. Otherwise it looks for
    * childCount consecutive patterns named Init Drum Pattern and returns the first of that run to
    * be overwritten; failing that it appends and returns the first new pattern. It returns null
    * when appending would pass 1000.
    */
   private static DrumPattern findOrCreateInitPattern(
    KronosSynthModel targetDocument, int childCount, CompoundEditHolder cEdit, ProgressFrame progressFrame){

    SynthNode placement = null;

       if(progressFrame != null){
           progressFrame.setVisible(true);
           progressFrame.setStatus("Searching for Init Drum Patterns...");
           AppLog.trace("Searching for Init Drum Patterns...");
       }


     // A freshly created bank skips the search and falls through to the append below.
     if(targetDocument.hasDrumPatternBank() == false){
        targetDocument.createDrumPatternBank();
        targetDocument.notifySelectionChanged((Selection)targetDocument.getDrumPatternBank());
    } else {


       int count = childCount;
       SynthNode parent = targetDocument.getDrumPatternBank();
       SynthNode node = null;

       // A run longer than the bank cannot exist, so the search is skipped and the patterns are
       // appended.
       if(count <= parent.getChildCount()){

              int searchIndex = 0;
              boolean keepSearching = true;
              int chunkCount = 0;
              String name = "Init Drum Pattern";

              // look for a run of count consecutive init patterns
              while(keepSearching == true){

                    // findChildFrom locates the next pattern with the init name from searchIndex
                    // on; when none is left the search ends with node null.
                    if((node = parent.findChildFrom(name, searchIndex)) != null){

                        searchIndex = node.getIndex();
                        chunkCount = 0;

                        // Counts how many of the count children starting at the match carry the
                        // init name; a missing child past the end of the bank counts as no match.
                        for(int i =0; i < count; i++){
                          SynthNode child = null;
                          if((child = parent.getChild((searchIndex+i))) != null){
                              if(child.getName().equals(name)){
                                  ++chunkCount;
                              }
                          }
                        }

                        // With count 3, init patterns at 5 and 6 and another name at 7, the run
                        // from 5 scores 2, so searching resumes past index 5; a run at 10, 11 and
                        // 12 scores 3 and ends the search there.
                        if(chunkCount == count){
                            keepSearching = false;
                        } else {
                            ++searchIndex;
                        }



                    } else {
                        node = null;
                        keepSearching = false;
                    }

              }

              placement = node;

       }

      if(placement != null){
         return (DrumPattern)placement;
      }

    }

    // The current end of the bank is the index of the first appended pattern, so a bank of 40
    // gives child 40.
    int pdmindex = targetDocument.getDrumPatternBank().getChildCount();

	try {

      // This repeats the limit in insertDrumPatterns so the method can return null, which
      // placeDrumPatterns treats as failure.
      if( (targetDocument.getDrumPatternBank().getChildCount()+childCount) > 1000){
          throw new Exception("Too Many Drum Patterns");
      }

    } catch(Exception e){
         AppLog.logError("Application Error", e);
         return null;
    }

    insertDrumPatterns(targetDocument.getDrumPatternBank(), childCount, cEdit);
    return targetDocument.getDrumPatternBank().getPattern(pdmindex);

  }






  /**
   * Brings the user drum patterns referenced by copied programs into the target document and
   * rewrites the programs' references. It returns false when
   * SynthSettings.copyDrumPatternWithProgram is off or placement fails, and true once the update
   * edit is added. The assert is checked only when assertions are enabled.
   */
  public static boolean copyProgram(
                 CompoundEditHolder cEdit,
                 KronosSynthModel sourceDocument,
                 KronosSynthModel targetDocument,
                 SynthNode child,
                 boolean[][] overridelist,
                 ProgressFrame progressFrame){

        assert((child instanceof KronosProgram) ||
               (child instanceof ProgramSelection) ||
               (child instanceof ProgramBank) ||
               (child instanceof ProgramBankSelection) ||
               (child instanceof ProgramBankCollection));



     if(SynthSettings.copyDrumPatternWithProgram == false){
      return false;
     }

     if(progressFrame != null){
           progressFrame.setVisible(true);
           progressFrame.setStatus("Finding referenced Drum Patterns...");   
           AppLog.trace("Finding referenced Drum Patterns...");  
     }


    // Patterns missing from the target gather here. The source bank is set as parent because
    // pasteDrumPatternSelection renumbers that parent and casts it to DrumPattern2.
    DrumPatternSelection selection = new DrumPatternSelection();
    selection.setParent(sourceDocument.getDrumPatternBank());
    ProgramDrumPatternUpdate edit;
    // Both arrays are indexed by source pattern number, 1000 entries for every slot. savedIndexMap
    // ends up holding target numbers, and rawIndices holds positions in the selection for patterns
    // that still need placing.
    int[] savedIndexMap = noMatchIndices(1000);
    int[] rawIndices = noMatchIndices(1000);


    if(child instanceof KronosProgram){
       //save no matching or matching name with local in program data
    collectProgramDrumPattern(sourceDocument, targetDocument,
                                  selection, (KronosProgram)child, savedIndexMap, rawIndices);

    } else {
        // Collections and bank selections hold banks whose children are programs, hence two loops;
        // a single bank or program selection holds programs directly.
        if((child instanceof ProgramBankCollection) ||
           (child instanceof ProgramBankSelection)){      
                            for(int i = 0 ; i < child.getChildCount(); i++){
                               ProgramBank pbank = (ProgramBank)child.getChild(i);

                                   for(int x = 0 ; x < pbank.getChildCount(); x++){

                                         collectProgramDrumPattern(sourceDocument, targetDocument,
                                         selection, (KronosProgram)pbank.getChild(x), savedIndexMap, rawIndices);

                                   }
                            }



         } else {
                  for(int x = 0 ; x < child.getChildCount(); x++){
                       collectProgramDrumPattern(sourceDocument, targetDocument,
                                   selection, (KronosProgram)child.getChild(x), savedIndexMap, rawIndices);
                  }
           }
    }


    // Placement runs only when some referenced pattern is absent from the target; if every one
    // matched by name, savedIndexMap is already complete.
    if(selection.getChildCount() != 0){
        if(placeDrumPatterns(cEdit, targetDocument, selection,  savedIndexMap, rawIndices,
                progressFrame) == false){
           return false;
        }
    }


     // The update covers the target's whole program bank using savedIndexMap, with overridelist
     // passed through.
     edit = new ProgramDrumPatternUpdate(
      targetDocument.getProgramBank(), targetDocument.getDrumPatternBank(), savedIndexMap, "copy Program",
                 progressFrame, overridelist);

      edit.redo();
      cEdit.addEdit(edit);


    return true;
    }



  /**
   * Records where one program's drum pattern will live in the target. Only programs whose part
   * reports isUser are handled, and only when the source has a bank and the number resolves in it.
   * A same-named target pattern is reused by number; otherwise the source pattern joins the
   * selection once and its position is recorded. Two programs sharing pattern 7 both set entry 7,
   * and the pattern is added only for the first.
   */
  private static void collectProgramDrumPattern(KronosSynthModel sourceDocument, KronosSynthModel targetDocument,
	 DrumPatternSelection selection, KronosProgram program, int[] savedIndexMap, int[] rawIndices){

    DrumPattern tbpattern = null;


      if(sourceDocument.hasDrumPatternBank() && 
             program.getPartR().isUser()){

          int number = program.getPartR().getPatternNumber();
          SynthNode dval = null;

          if((dval = sourceDocument.getDrumPatternBank().getById(number)) != null){

              if(targetDocument.hasDrumPatternBank()){
                       tbpattern = (DrumPattern) targetDocument.getDrumPatternBank().findChild(dval.getName());
              }



              if(tbpattern != null){

                // Matching is by name alone, so any target pattern with that name is reused.
                savedIndexMap[number] = tbpattern.getPatternNumber();

              } else {


                  if(selection.findChild(dval.getName()) == null){
                      selection.addChild(dval);
                  }

                  // indexOfName returns the position of the pattern already in the selection, so a
                  // repeated reference resolves to the same slot.
                  rawIndices[number] = selection.indexOfName(dval.getName());
              }
          }
      }

 }



/**
 * Places the collected patterns in the target and turns their selection positions into target
 * pattern numbers. Three patterns placed from number 40 give positions 0, 1 and 2 the numbers 40,
 * 41 and 42. It returns false when no place is found, leaving savedIndexMap with only the name
 * matches.
 */
private static boolean placeDrumPatterns(CompoundEditHolder cEdit,
                                   KronosSynthModel targetDocument,
                                   DrumPatternSelection axisNetData,
                                   int[] savedIndexMap, int[] rawIndices,
                                   ProgressFrame progressFrame){


           DrumPattern targetPlacement =
                 findOrCreateInitPattern(targetDocument, axisNetData.getChildCount(), cEdit, progressFrame);

          

           if(targetPlacement != null){

                  int relocatedFirstBank = targetPlacement.getPatternNumber();

                  // Always a copy, so the source document's bank keeps its patterns.
                  pasteDrumPatternSelection(DnDConstants.ACTION_COPY,
                                   axisNetData, targetPlacement, cEdit, progressFrame);


                   //new indices into original current slots
                   // at correct levels
                  for(int i =0; i < rawIndices.length; i++){
                     // Entries still at -1 were matched by name or never referenced, and keep
                     // their saved value.
                     if(rawIndices[i] != -1){
                        savedIndexMap[i] = rawIndices[i] + relocatedFirstBank;
                      }
                   }

            } else {
               return false;
            }


         return true;
}








 /**
  * Combi counterpart of copyProgram: the same collect, place and remap steps, switched by
  * SynthSettings.copyDrumPatternWithCombi and ending in a CombiDrumPatternUpdate over the target's
  * combi bank.
  */
 public static boolean copyCombi(
                 CompoundEditHolder cEdit,
                 KronosSynthModel sourceDocument,
                 KronosSynthModel targetDocument,
                 SynthNode child,
                 boolean[][] overridelist,
                 ProgressFrame progressFrame){

        assert((child instanceof CombiBankRow) ||
                 (child instanceof CombiSelection) ||
               (child instanceof Block) ||
               (child instanceof CombiBankSelection) ||
               (child instanceof BlockCollection));


     if(SynthSettings.copyDrumPatternWithCombi == false){
      return false;
     }

     if(progressFrame != null){
           progressFrame.setVisible(true);
           progressFrame.setStatus("Finding referenced Drum Patterns...");
           AppLog.trace("Finding referenced Drum Patterns...");
     }


    DrumPatternSelection selection = new DrumPatternSelection();
    selection.setParent(sourceDocument.getDrumPatternBank());
    CombiDrumPatternUpdate edit;
    int[] savedIndexMap = noMatchIndices(1000);
    int[] rawIndices = noMatchIndices(1000);


    if(child instanceof CombiBankRow){
       //save no matching or matching name with local in combi data
    collectCombiDrumPattern(sourceDocument, targetDocument,
                                  selection, (CombiBankRow)child, savedIndexMap, rawIndices);

    } else {

         // Block collections and combi bank selections hold blocks whose children are rows;
         // otherwise the node's children are rows directly.
         if((child instanceof BlockCollection) ||
           (child instanceof CombiBankSelection)){
                            for(int i = 0 ; i < child.getChildCount(); i++){
                               Block pbank = (Block)child.getChild(i);

                                   for(int x = 0 ; x < pbank.getChildCount(); x++){

                                         collectCombiDrumPattern(sourceDocument, targetDocument,
                                         selection, (CombiBankRow)pbank.getChild(x), savedIndexMap, rawIndices);

                                   }
                            }


         } else {

                  for(int x = 0 ; x < child.getChildCount(); x++){
                       collectCombiDrumPattern(sourceDocument, targetDocument,
                                   selection, (CombiBankRow)child.getChild(x), savedIndexMap, rawIndices);
                  }
           }
    }


    if(selection.getChildCount() != 0){
        if(placeDrumPatterns(cEdit, targetDocument, selection,  savedIndexMap, rawIndices,
                progressFrame) == false){
           return false;
        }
    }


     edit = new CombiDrumPatternUpdate(
      targetDocument.getCombiBank(), targetDocument.getDrumPatternBank(), savedIndexMap, "copy Combi",
                 progressFrame, overridelist);

      edit.redo();
      cEdit.addEdit(edit);


    return true;
   }



  /**
   * Same as collectProgramDrumPattern, but the pattern number comes from the row's effect patch,
   * and only when that patch reports isUser.
   */
  private static void collectCombiDrumPattern(KronosSynthModel sourceDocument, KronosSynthModel targetDocument,
	 DrumPatternSelection selection, CombiBankRow program, int[] savedIndexMap, int[] rawIndices){

    DrumPattern tbpattern = null;


      if(sourceDocument.hasDrumPatternBank() &&
             program.getEffectPatch().isUser()){

          int number = program.getEffectPatch().getPatternNumber();

          SynthNode dval = null;

          if((dval = sourceDocument.getDrumPatternBank().getById(number)) != null){

              if(targetDocument.hasDrumPatternBank()){
                       tbpattern = (DrumPattern) targetDocument.getDrumPatternBank().findChild(dval.getName());
              }



              if(tbpattern != null){

                savedIndexMap[number] = tbpattern.getPatternNumber();

              } else {


                  if(selection.findChild(dval.getName()) == null){
                      selection.addChild(dval);
                  }

                  rawIndices[number] = selection.indexOfName(dval.getName());
              }
          }
      }

 }


  /**
   * True for an event selection node other than the one being dragged.
   */
  public static boolean isDrumPatternEventSet(SynthNode snode){

        if(snode instanceof DrumPatternEventSelection){

                   Object transfer = DragRenderer.getTransferable();

                   if(snode == transfer){  return false;  }

                      return true;

        }


      return false;

  }



    /**
     * Only event selections accept event drops. canPlaceAt decides using the size of the
     * selection's parent, and the transferable must be a
     * fenroTec.transfer.DrumPatternEventSelection or the cast throws.
     */
    public static boolean canPasteEvents(KronosSynthModel model, SynthNode node, int action){

        if(node instanceof DrumPatternEventSelection){
            return canPlaceAt(model, (fenroTec.transfer.DrumPatternEventSelection)DragRenderer.getTransferable(),
			             node, ((DrumPatternEventSelection)node).getParent().getChildCount(), action);
         }

      return false;

    }

}
