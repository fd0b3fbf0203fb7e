/*
 * Builds the main window's toolbar of icon buttons for file, clipboard, undo/redo, find, MIDI
 * import/export, preferences, help, tips and about, and wires each one to a listener that holds
 * the BaseFrame. The buttons whose state depends on the desktop's selected internal frame are kept
 * in fields. updateState recomputes them from that frame, the main window's primary, secondary and
 * auxiliary frame references and the frame's content. updateUndoRedoState separately refreshes the
 * undo and redo buttons from mainWindow.appState. Neither method is called from the constructor,
 * so the buttons keep their construction-time state until a caller runs them.
 */
package common;

import java.net.URL;

import javax.help.CSH;
import javax.help.CSH.DisplayHelpAfterTracking;
import javax.help.CSH.DisplayHelpFromSource;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public final class MainToolBar extends JToolBar
{
    /**
     * Only the buttons held in fields can be changed later; New, Open, Preferences, Tips and About
     * are created through the local variable and stay enabled. The two help buttons are fields,
     * but neither update method touches them.
     */
    private JButton saveButton;
    private JButton saveAsButton;
    private JButton saveAllButton;

    private JButton undoButton;
    private JButton redoButton;

    private JButton findButton;
    private JButton findNextButton;

    private JButton cutButton;
    private JButton copyButton;
    private JButton pasteButton;

    private JButton importButton;
    private JButton exportButton;

    private JButton helpButton;
    private JButton contextHelpButton;

    /**
     * Kept so that updateState and updateUndoRedoState can later read desktopPane, the frame
     * references and appState.
     */
    private BaseFrame mainWindow;

    /**
     * isButtonBar only sets whether the toolbar starts visible; every button is created either
     * way.
     */
    MainToolBar(BaseFrame mainWindow, boolean isButtonBar)
    {
        // JToolBar uses this name as the title of the toolbar's window when it is floated, for
        // example "<program name> Toolbar".
        super (mainWindow.getProgramName() + " Toolbar");

        // Reused for each button that never needs a later update, so those buttons are reachable
        // only through the toolbar.
        JButton button;

        this.mainWindow = mainWindow;

        // Set the visibility
        this.setVisible(isButtonBar);

        // Each icon is loaded from "images/" on the system class path, and iconURL is reassigned
        // before every button. Each CSH.setHelpIDString call ties a button to a JavaHelp ID, which
        // the context-help button uses after the user clicks that button.
        URL iconURL = ClassLoader.getSystemResource("images/New16.gif");
    
        button = new JButton(new ImageIcon(iconURL));
        button.addActionListener(new NewFrameListener(mainWindow));
        button.setToolTipText("New");
        add(button);
        CSH.setHelpIDString(button, "FileNew");

        iconURL = ClassLoader.getSystemResource("images/Open16.gif");

        button = new JButton(new ImageIcon(iconURL));
        button.addActionListener(new OpenPresetListener(mainWindow));
        button.setToolTipText("Open");
        add(button);
        CSH.setHelpIDString(button, "FileOpen");

        iconURL = ClassLoader.getSystemResource("images/Save16.gif");

        saveButton = new JButton(new ImageIcon(iconURL));
        saveButton.addActionListener(new DisableListener(mainWindow));
        saveButton.setToolTipText("Save");
        // The save buttons start enabled purely from requiresSaveConfirmation(); updateState later
        // narrows this using the selected frame.
        saveButton.setEnabled(mainWindow.requiresSaveConfirmation());
        add(saveButton);
        CSH.setHelpIDString(saveButton, "FileSave");

        iconURL = ClassLoader.getSystemResource("images/SaveAs16.gif");

        saveAsButton = new JButton(new ImageIcon(iconURL));
        saveAsButton.addActionListener(new EnableListener(mainWindow));
        saveAsButton.setToolTipText("Save As");
        saveAsButton.setEnabled(mainWindow.requiresSaveConfirmation());
        add(saveAsButton);
        CSH.setHelpIDString(saveAsButton, "FileSave");

        iconURL = ClassLoader.getSystemResource("images/SaveAll16.gif");

        saveAllButton = new JButton(new ImageIcon(iconURL));
        saveAllButton.addActionListener(new ClearSelectionListener(mainWindow));
        saveAllButton.setToolTipText("Save All");
        saveAllButton.setEnabled(mainWindow.requiresSaveConfirmation());
        add(saveAllButton);
        CSH.setHelpIDString(saveAllButton, "FileSave");

        addSeparator();

        iconURL = ClassLoader.getSystemResource("images/Cut16.gif");

        cutButton = new JButton(new ImageIcon(iconURL));
        // The cut, copy and paste buttons share mainWindow.frameHelper as listener and differ only
        // in their action command strings, taken from getFileExtension, getAppKey and
        // getDocumentSuffix. Changing any of those getters changes what the listener receives from
        // getActionCommand.
        cutButton.setActionCommand(mainWindow.getFileExtension());
        cutButton.addActionListener(mainWindow.frameHelper);
        cutButton.setToolTipText("Cut");
        add(cutButton);
        CSH.setHelpIDString(cutButton, "EditClipboard");

        iconURL = ClassLoader.getSystemResource("images/Copy16.gif");

        copyButton = new JButton(new ImageIcon(iconURL));
        copyButton.setActionCommand(mainWindow.getAppKey());
        copyButton.addActionListener(mainWindow.frameHelper);
        copyButton.setToolTipText("Copy");
        add(copyButton);
        CSH.setHelpIDString(copyButton, "EditClipboard");

        iconURL = ClassLoader.getSystemResource("images/Paste16.gif");

        pasteButton = new JButton(new ImageIcon(iconURL));
        pasteButton.setActionCommand(mainWindow.getDocumentSuffix());
        pasteButton.addActionListener(mainWindow.frameHelper);
        pasteButton.setToolTipText("Paste");
        add(pasteButton);
        CSH.setHelpIDString(pasteButton, "EditClipboard");

        addSeparator();

        iconURL = ClassLoader.getSystemResource("images/Undo16.gif");

        undoButton = new JButton(new ImageIcon(iconURL));
        // UndoActionListener runs the undo as a background UndoOperation rather than on the event
        // thread.
        undoButton.addActionListener(new UndoActionListener(mainWindow));
        undoButton.setToolTipText("Undo");
        add(undoButton);
        CSH.setHelpIDString(undoButton, "EditUndo");

        iconURL = ClassLoader.getSystemResource("images/Redo16.gif");


        redoButton = new JButton(new ImageIcon(iconURL));
        redoButton.addActionListener(new UndoListener(mainWindow));
        redoButton.setToolTipText("Redo");
        add(redoButton);
        CSH.setHelpIDString(redoButton, "EditUndo");

        addSeparator();

        iconURL = ClassLoader.getSystemResource("images/Find16.gif");

        findButton = new JButton(new ImageIcon(iconURL));
        findButton.addActionListener(new SelectedFrameModifierListener(mainWindow));
        findButton.setToolTipText("Find");
        add(findButton);
        CSH.setHelpIDString(findButton, "Find");

        iconURL = ClassLoader.getSystemResource("images/FindAgain16.gif");

        findNextButton = new JButton(new ImageIcon(iconURL));
        findNextButton.addActionListener(new SelectedFrameToggleListener(mainWindow));
        findNextButton.setToolTipText("Find Next");
        add(findNextButton);
        CSH.setHelpIDString(findNextButton, "Find");

        addSeparator();

        iconURL = ClassLoader.getSystemResource("images/Import16.gif");

        importButton = new JButton(new ImageIcon(iconURL));
        importButton.addActionListener(new SelectedFramePortListener(mainWindow));
        importButton.setToolTipText("Import from MIDI");
        add(importButton);
        CSH.setHelpIDString(importButton, "MidiSupport");

        iconURL = ClassLoader.getSystemResource("images/Export16.gif");

        exportButton = new JButton(new ImageIcon(iconURL));
        exportButton.addActionListener(new SelectedFrameHandlerListener(mainWindow));
        exportButton.setToolTipText("Export to MIDI");
        add(exportButton);
        CSH.setHelpIDString(exportButton, "MidiSupport");

        addSeparator();

        iconURL = ClassLoader.getSystemResource("images/Properties16.gif");

        button = new JButton(new ImageIcon(iconURL));
        button.addActionListener(new DelegateListener(mainWindow));
        button.setToolTipText("Preferences");
        add(button);
        CSH.setHelpIDString(button, "Options");

        addSeparator();

        // Add the help facility

        iconURL = ClassLoader.getSystemResource("images/Help16.gif");

        helpButton = new JButton(new ImageIcon(iconURL));

        // DisplayHelpFromSource opens BaseFrame.helpBroker at the help ID of the clicked
        // component, here "Introduction", which is set below.
        DisplayHelpFromSource helpDisplayer = new DisplayHelpFromSource(BaseFrame.helpBroker);

        helpButton.addActionListener(helpDisplayer);
        helpButton.setToolTipText("Help");
        add(helpButton);
        CSH.setHelpIDString(helpButton, "Introduction");

        iconURL = ClassLoader.getSystemResource("images/ContextualHelp16.gif");

        contextHelpButton = new JButton(new ImageIcon(iconURL));

        // DisplayHelpAfterTracking lets the user click a component next and then shows the help
        // for that component's ID, which is why every button gets a help ID string.
        DisplayHelpAfterTracking helpAfterTrackingDisplayer = new DisplayHelpAfterTracking(BaseFrame.helpBroker);

        contextHelpButton.addActionListener(helpAfterTrackingDisplayer);
        contextHelpButton.setToolTipText("Context Sensitive Help");
        add(contextHelpButton);
        CSH.setHelpIDString(contextHelpButton, "OnlineHelp");

        iconURL = ClassLoader.getSystemResource("images/TipOfTheDay16.gif");

        button = new JButton(new ImageIcon(iconURL));
        button.addActionListener(new ShowTipsListener(mainWindow));
        button.setToolTipText("Tips and Tricks");
        CSH.setHelpIDString(button, "TipsAndTricks");
        add(button);

        addSeparator();

        // Add the about facility dialog box

        iconURL = ClassLoader.getSystemResource("images/About16.gif");

        button = new JButton(new ImageIcon(iconURL));
        button.addActionListener(new AboutListener(mainWindow));
        button.setToolTipText("About Application");
        add(button);
        CSH.setHelpIDString(button, "About");
    }

    /** 
     * Ensures the state of our widgets match the state of the system
     */

    public final void updateState()
    {
        // The cast assumes every internal frame on the desktop is a ChildWindow; the result is
        // null when no frame is selected.
        ChildWindow selectedFrame = (ChildWindow) this.mainWindow.desktopPane.getSelectedFrame();

        // With no frame selected, every frame-dependent button is disabled; undo and redo are left
        // to updateUndoRedoState.
        if (selectedFrame == null) {

            this.saveButton.setEnabled(false);
            this.saveAsButton.setEnabled(false);
            saveAllButton.setEnabled(false);

            findButton.setEnabled(false);
            findNextButton.setEnabled(false);

            cutButton.setEnabled(false);
            copyButton.setEnabled(false);
            pasteButton.setEnabled(false);

            importButton.setEnabled(false);
            exportButton.setEnabled(false);
        }
        else {

            // These three flags mark the special frames by identity; a frame matching none of them
            // is treated as a regular document frame.
            boolean isSinglePreview = (selectedFrame == this.mainWindow.primaryFrame);
            boolean isDualPreview = (selectedFrame == this.mainWindow.secondaryFrame);
            boolean isAuxiliaryFrame = (selectedFrame == this.mainWindow.auxiliaryFrame);

            boolean requiresConfirmation = this.mainWindow.requiresSaveConfirmation();
            boolean isEnabled = selectedFrame.getSynth().isWritable();
            boolean isDirty = selectedFrame.isModified();

            // A null content means the frame has no document text, which disables all three
            // clipboard buttons below.
            DocumentContent textFrame = (DocumentContent) selectedFrame.getContent();

            // Save
            if ((!isSinglePreview) && (!isDualPreview) && (!isAuxiliaryFrame)) {

                // Save and Save All need save confirmation, a writable synth and an unmodified
                // frame, while Save As needs only confirmation. Example: confirmation true,
                // writable true, modified true gives Save off, Save All off and Save As on.
                saveButton.setEnabled((requiresConfirmation && isEnabled && !isDirty));
                saveAsButton.setEnabled(requiresConfirmation);
                saveAllButton.setEnabled((requiresConfirmation && isEnabled && !isDirty));
            }
            else {

                // The primary, secondary and auxiliary frames never offer any save button.
                saveButton.setEnabled(false);
                saveAsButton.setEnabled(false);
                saveAllButton.setEnabled(false);
            }

            // Find is on whenever any frame is selected; Find Next follows the shared
            // FileOperations.canFindNext() state.
            findButton.setEnabled(true);
            findNextButton.setEnabled(FileOperations.canFindNext());

            if (textFrame != null) {
       
                // The content decides clipboard availability, for example canCopy only when
                // something is selected in it.
                cutButton.setEnabled(textFrame.canCut());
                copyButton.setEnabled(textFrame.canCopy());
                pasteButton.setEnabled(textFrame.canPaste());
            }
            else {

                cutButton.setEnabled(false);
                copyButton.setEnabled(false);
                pasteButton.setEnabled(false);
            }

            // The auxiliary frame gets neither import nor export. For other frames these values
            // are replaced by the block that follows the if/else.
            if (isAuxiliaryFrame) {
                importButton.setEnabled(false);
                exportButton.setEnabled(false);
            }
            else {
                importButton.setEnabled(false);
                exportButton.setEnabled(this.mainWindow.hasOpenDocuments());
            }
        }

        // For any selected frame other than the auxiliary one, this block has the final say:
        // import follows isPrintEnabled() and export follows hasOpenDocuments().
        if ((selectedFrame != null) && (selectedFrame != this.mainWindow.auxiliaryFrame)) {
            importButton.setEnabled(this.mainWindow.isPrintEnabled());
            exportButton.setEnabled(this.mainWindow.hasOpenDocuments());
        }
    }

    /**
     * Initiates the update to the undo-redo state.
     */
    final void updateUndoRedoState()
    {
        // Besides the enabled state, the tooltip is replaced by appState's presentation name, so
        // after construction it no longer reads simply "Undo" or "Redo".
        this.undoButton.setEnabled(this.mainWindow.appState.canUndo());
        this.undoButton.setToolTipText(this.mainWindow.appState.getUndoPresentationName());

        this.redoButton.setEnabled(this.mainWindow.appState.canRedo());
        this.redoButton.setToolTipText(this.mainWindow.appState.getRedoPresentationName());
    }
}
