package common;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Visual component used to display and configure a set of radio buttons.
 */

public final class RadioChoicePanel extends JPanel
{
    /**
     * Starts as firstSelected; the choice listeners are handed this panel, which is how it changes
     * after construction.
     */
    boolean selected;

    private ButtonGroup buttonGroup;
    private JRadioButton firstButton;
    private JRadioButton secondButton;

    /**
     * Constructs a RadioChoicePanel.
     * 
     * @param title Panel's title
     * @param firstButtonName First button name
     * @param secondButtonName Second button name
     * @param firstSelected Indicates whether the first button is selected
     */
    public RadioChoicePanel(String title, String firstButtonName, String secondButtonName, boolean firstSelected)
    {
        this.selected = firstSelected;

        // The buttons start in opposite states, so exactly one is selected before the group is
        // formed.
        firstButton = new JRadioButton(firstButtonName, firstSelected);
        secondButton = new JRadioButton(secondButtonName, !firstSelected);

        firstButton.addActionListener(new FirstChoiceListener(this));
        secondButton.addActionListener(new SecondChoiceListener(this));

        // Make transparent
        firstButton.setOpaque(false);
        secondButton.setOpaque(false);

        // Now lay out components
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));

        // Now add buttons
        add(Box.createHorizontalStrut(5));

        add(firstButton);
        add(secondButton);

        // Now create button group
        buttonGroup = new ButtonGroup();
        buttonGroup.add(firstButton);
        buttonGroup.add(secondButton);
    }

    /**
     * Indicates whether first button is selected.
     */
    public final boolean isSelected()
    {
        return this.selected;
    }
}
