package app.renumber2;

import common.synth.SynthNode;
import common.undo.Command;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceType;

/** 
 * A command to change the bank letter of a bank.
 * Adjusting the letter will cause the bank to re-sort.
 */
public final class SingleBankRenumber extends Command {

  /** The bank */
  private WaveSequenceBank model; 
  /** The initial bank type */
  private WaveSequenceType undoState; 
  /** The final bank type */
  private WaveSequenceType redoState; 

  /**
   * Constructor
   * @param model The bank being changed.
   * @param redoState The new bank letter.
   */
  public SingleBankRenumber ( WaveSequenceBank model, WaveSequenceType redoState ) {     
    this.model = model;
    this.redoState = redoState;
    // Captured at construction, so undo restores the type the bank had when the command was built,
    // not when redo first ran.
    undoState = model.getBankType();
    presentationName = "renumber " + model.getTypeName();
  }
  
  /**
   * Undo the bank letter change, and force it to re-sort.
   */
  @Override
  public final void undo () {
    model.setBankType ( undoState );
    // The bank's parent must be a WaveSequenceBankCollection, or this cast throws.
    WaveSequenceBankCollection parent = (WaveSequenceBankCollection) ( model.getParent() );
    // Sorting after the type change moves the bank to its new position. The parent is then
    // reported as edited, because the order of its children changed.
    parent.sortBanks();
    model.getDocument().notifyNodeEdited ( (SynthNode) parent ); 
  }
  
  /**
   * Redo the bank letter change, and force it to re-sort.
   */
  @Override
  public final void redo () {
    model.setBankType ( redoState );
    WaveSequenceBankCollection parent = (WaveSequenceBankCollection) ( model.getParent() );
    parent.sortBanks();
    model.getDocument().notifyNodeEdited ( (SynthNode) parent ); 
  }
  
}
