package app.renumber2;

import common.AppLog;
import common.ProgressFrame;
import common.synth.SynthNode;
import common.undo.Command;
import java.util.Vector;
import fenroTec.KronosSynthModel;
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceType;

/** A change of one or two sets of banks to a new bank order. */
public final class BankRenumberCommand extends Command {

  /** Primary bank being re-ordered */
  private WaveSequenceBankCollection primaryBank;
  /** Secondary bank being re-ordered */
  private WaveSequenceBankCollection secondaryBank;
  /**
   * New bank types for the primary banks, by bank position. It must hold at least as many entries
   * as the primary collection has children, or get throws.
   */
  private Vector primaryOrder; 
  /**
   * New bank types for the secondary banks, by bank position. Null when only one set of banks is
   * renumbered.
   */
  private Vector secondaryOrder; 
  /** The types of the primary banks before the last redo */
  private Vector primaryPriorOrder; 
  /**
   * Documents that own each set of banks, used to announce edits. The secondary one stays null in
   * the single-set form, and undo checks it to skip the secondary banks.
   */
  private KronosSynthModel primaryRenumber;
  private KronosSynthModel secondaryRenumber;

  /**
   * Renumber a single set of banks.
   * @param bank The bank to be renumbered.
   * @param order The new renumbering of the bank entries - a Vector of WaveSequenceType objects.
   * @param progressPanel The progress control to set as the renumbering takes place.
   */
  public BankRenumberCommand ( WaveSequenceBankCollection bank, Vector order, ProgressFrame progressPanel ) {

    presentationName = "Renumber Banks";
    primaryRenumber = (KronosSynthModel) bank.getDocument();
    primaryBank = bank;
    primaryOrder = order;
    dialog = progressPanel;
    
  }
  
  /**
   * Renumber two sets of banks at the same time.
   *
   * @param secondaryBank The secondary banks for the renumbering.
   * @param primaryBank The primary banks for the renumbering.
   * @param secondaryOrder The new types of the secondary banks as WaveSequenceType objects.
   * @param primaryOrder The new types of the primary banks as WaveSequenceType objects.
   * @param progressPanel The progress control to set as the renumbering takes place.
   */
  public BankRenumberCommand ( WaveSequenceBankCollection secondaryBank, 
                               WaveSequenceBankCollection primaryBank, 
                               Vector secondaryOrder,
                               Vector primaryOrder,
                               ProgressFrame progressPanel ) {

    // The primary side is set up first, so both forms share one path for the primary banks.
    this ( primaryBank, primaryOrder, progressPanel );
    
    secondaryRenumber = (KronosSynthModel) secondaryBank.getDocument();
    this.secondaryBank = secondaryBank;
    this.secondaryOrder = secondaryOrder;
    
  }

  /** Change the contents of the banks back to the original settings. */
  @Override
  public final void undo () {
    if (dialog != null) {
      dialog.setVisible ( true );
      dialog.setStatus ( "Renumbering Wave Sequence Banks..." );
      AppLog.trace ( "Renumbering Wave Sequence Banks..." );
    }
    // primaryPriorOrder is filled only by redo, so redo must have run before undo.
    for ( int i = 0; i < primaryBank.getChildCount(); i++ ) {
      primaryBank.getBank ( i ).setBankType ( (WaveSequenceType) ( primaryPriorOrder.get ( i ) ) );
    }
    // One notification after all banks change, so listeners see the complete new order rather than
    // a partial one.
    primaryRenumber.notifyNodeEdited ( (SynthNode) primaryBank );
    if ( secondaryRenumber != null ) {
      for ( int i = 0; i < secondaryBank.getChildCount(); i++ ) {
        secondaryBank.getBank ( i ).setBankType ( (WaveSequenceType) ( secondaryOrder.get ( i ) ) );
      }
      secondaryRenumber.notifyNodeEdited ( (SynthNode) secondaryBank );
    }
  }
 
  /** Change the order of the bank contents */
  @Override
  public final void redo () {
    if (dialog != null) {
      dialog.setVisible ( true );
      dialog.setStatus ( "Renumbering Wave Sequence Banks..." );
      AppLog.trace ( "Renumbering Wave Sequence Banks..." );
    }
    // Captured on every redo, so an undo after a later redo restores the types held just before
    // that redo.
    primaryPriorOrder = primaryBank.getBankTypes();
    for ( int i = 0; i < primaryBank.getChildCount(); i++ ) {
      primaryBank.getBank ( i ).setBankType ( (WaveSequenceType) ( primaryOrder.get ( i ) ) );
    }
    primaryRenumber.notifyNodeEdited ( (SynthNode) primaryBank );
  }
  
}
