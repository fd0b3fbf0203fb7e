/*
 * Action listener for the None button; it clears every checkbox that setAllSelected covers by
 * calling it with false.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectNoneWaveBanksListener implements ActionListener
{
    private WaveSequenceBankPanel bankPanel;

    SelectNoneWaveBanksListener (WaveSequenceBankPanel bankPanel)
    {
        this.bankPanel = bankPanel;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        bankPanel.setAllSelected (false);
    }
}
