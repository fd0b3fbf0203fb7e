/*
 * Action listener for the All button; it ticks every checkbox that setAllSelected covers by
 * calling it with true.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllWaveBanksListener implements ActionListener
{
    private WaveSequenceBankPanel bankPanel;

    SelectAllWaveBanksListener (WaveSequenceBankPanel bankPanel)
    {
        this.bankPanel = bankPanel;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        bankPanel.setAllSelected (true);
    }
}
