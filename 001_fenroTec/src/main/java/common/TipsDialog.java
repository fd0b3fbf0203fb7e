package common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import common.ui.ContentPanel;
import fenroTec.FenroTec;

/**
 * Dialog that displays tips and tricks. The tips are parsed from
 * the tips and tricks HTML resource and stored in a vector.
 */
public final class TipsDialog extends JDialog
{
    /**
     * Shared by every dialog. loadTips must run first: showNextTip fails on a null vector, and
     * with no tips the get throws IndexOutOfBoundsException.
     */
    static Vector tips;

    boolean showTipsAtStartup = true;

    private int tipIndex = 0;
    private Window owner = null;
    private JEditorPane editorPane = null;
    private JScrollPane scrollPane;
    private Container contentPane;

    /**
     * Loads the tips from the tips and tricks HTML resource.
     */
    public static void loadTips()
    {
        // Each call starts from a fresh vector, so reloading does not duplicate tips.
        tips = new Vector();

        try {

            // If the resource is absent, getSystemResourceAsStream returns null and the reader
            // throws NullPointerException, which the IOException handler does not catch. The
            // platform default charset is used.
            InputStreamReader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("help/tips_and_tricks.html"));
            HTMLEditorKit.Parser parser = new ParserDelegator();
            // The true argument makes the parser ignore any charset declared inside the HTML.
            parser.parse(reader, new TipsParserCallback(), true);

        } catch (IOException e) {
    
            AppLog.logError("Application Error", e);
            JOptionPane.showMessageDialog(null, "Unable to load tips and tricks file", "ex.factory", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Constructs a TipsDialog.
     *
     * @param owner A Frame from which the dialog is displayed.
     * @param title The dialog's title.
     * @param showTipsAtStartup Indicates whether to show tips at startup
     * @param tipIndex The index of the previously shown tip
     */
    public TipsDialog(FenroTec owner, String title, boolean showTipsAtStartup, int tipIndex)
    {
        super(owner, title);

        this.owner = owner;

        this.showTipsAtStartup = showTipsAtStartup;
        // tipIndex is the tip shown last time; showNextTip increments before reading, so the
        // dialog opens on the following tip, and -1 opens on tip 0.
        this.tipIndex = tipIndex;

        setModal(true);
        // The frame's close box does nothing by itself; TipsWindowListener, added below, receives
        // the closing event.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        JPanel tipsPanel = new ContentPanel();

        tipsPanel.setLayout(new BorderLayout(10, 10));
        tipsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Create the actions
        Action closeAction = new CloseTipsAction(this, "Close");
        Action nextAction = new NextTipAction(this, "Next Tip");
        Action showTipsAction = new ShowTipsAtStartupAction(this, "Show Tips at Startup");

        // Create the "south" panel
        JPanel southPanel = new JPanel();

        southPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        southPanel.setOpaque(false);

        // Create the buttons and check box

        JButton closeButton = new JButton(closeAction);
        JButton nextButton = new JButton(nextAction);
        JCheckBox showTipsCheckBox = new JCheckBox(showTipsAction);

        showTipsCheckBox.setSelected(this.showTipsAtStartup);
        showTipsCheckBox.setOpaque(false);

        // Set the button sizes
        Dimension buttonSize = nextButton.getPreferredSize();
        closeButton.setMaximumSize(buttonSize);
        closeButton.setPreferredSize(buttonSize);
        closeButton.setMinimumSize(buttonSize);

        // Add the components to the south panel
        southPanel.add(closeButton);
        southPanel.add(nextButton);
        southPanel.add(showTipsCheckBox);

        tipsPanel.add(southPanel, BorderLayout.SOUTH);

        // The main text display
        editorPane = new JEditorPane();

        editorPane.setEditable(false);
        editorPane.setEditorKit(new HTMLEditorKit());
        editorPane.setPreferredSize(new Dimension(300, 200));

        this.scrollPane = new JScrollPane(editorPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Order matters: this installs tipsPanel as JDialog's real content pane, then the
        // overridden setContentPane adds the scroll pane at its CENTER.
        super.setContentPane(tipsPanel);
        setContentPane(this.scrollPane);

        // Needs editorPane built and tips loaded; advances from the tipIndex passed in.
        showNextTip();

        addWindowListener(new TipsWindowListener(this));

        // Map the <ESCAPE> key to close
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever child has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKey, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", closeAction);

        // Packing first gives the height that the owner-based sizing below keeps.
        pack();

        // Position based on the owner frame
        if (this.owner != null) {

            // Half the owner's width, centred on it: an owner at x 100 with width 800 gives a
            // 400-wide dialog at x 300.
            setSize(this.owner.getWidth() / 2, getHeight());

            Dimension size = getSize();

            setLocation((int) (this.owner.getX() + (this.owner.getWidth() - size.width) / 2), (int) (this.owner.getY() + ((this.owner.getHeight() - size.height) / 2)));

            // Only the left edge is clamped; a dialog above the screen top is left as placed.
            if (getX() < 0)
                setLocation(0, getY());
        }

        BaseFrame.enableHelpKey(getRootPane(), "TipsAndTricks");
    }

    /**
     * Returns the content pane of this dialog.
     *
     * @return the content pane
     */
    public final Container getContentPane()
    {
        // Returns the scroll pane, not JDialog's content pane, so JDialog's add and setLayout
        // redirect there.
        return this.contentPane;
    }

    /**
     * Returns the index of the tip currently displayed.
     *
     * @return the index of the tip currently displayed
     */
    public final int getTipIndex()
    {
        return this.tipIndex;
    }

    /**
     * Indicates whether to show tips at startup.
     *
     * @return true if tips should be shown at startup
     */
    public final boolean isShowTipsAtStartup()
    {
        return this.showTipsAtStartup;
    }

    /**
     * Sets the content pane for this dialog.
     *
     * @param contentPane The content pane
     */
    public final void setContentPane(Container contentPane)
    {
        // Adds to JDialog's content pane at CENTER instead of replacing it; the field only records
        // what getContentPane returns.
        this.contentPane = contentPane;

        super.getContentPane().add(this.contentPane, BorderLayout.CENTER);
    }

    /**
     * Shows the next tip in sequence.
     */
    public final void showNextTip()
    {
        // Increment, then wrap: with 5 tips, index 4 goes back to 0.
        this.tipIndex++;

        if (this.tipIndex >= tips.size())
            this.tipIndex = 0;

        StringReader reader = new StringReader((String) tips.get(this.tipIndex));
        
        try {

            // The tip text is parsed as HTML by the editor's HTMLEditorKit; a failure is logged
            // and the dialog stays open.
            editorPane.read(reader, null);

        } catch (Exception e) {
            AppLog.logError("Application Error", e);
        }
    }

}
