/*
 * Shows a preferences dialog whose controls start from the static fields of SynthSettings and,
 * through applyChanges, write their state back to those same fields. The constructor builds every
 * control from the current settings, groups them into six tabs, then sizes and centers the dialog
 * over its owner; it only reads SynthSettings. Two split combos, each with first and second pane
 * view combos, drive the pane labels: LibraryPaneListener serves the library set and
 * PaneSwitchListener is attached to the default set. Combo indices carry the meaning in both
 * directions, so the item order in each combo must match what the constructor and applyChanges
 * assume.
 */
package fenroTec.table;

import common.BaseDialog;
import common.BaseFrame;
import common.FileType;
import common.FormPanel;
import common.RadioChoicePanel;
import common.synth.SynthSettings;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.help.CSH;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import fenroTec.FenroTec;

/**
 * Overrides applyChanges from BaseDialog, and keeps its own owner reference because the centering
 * at the end of the constructor reads the owner's bounds.
 */
public final class PreferencesDialog extends BaseDialog {
    private FormPanel mainPanel;

    /**
     * The order of the addTab calls fixes the indices that selectTab takes: 0 Program, 1
     * Combi/Timbre, 2 Set List, 3 Default View, 4 Misc, 5 Library.
     */
    private JTabbedPane tabbedPane;

    /**
     * Each of the three object tabs is a two-column grid with its updates group on the left and
     * its copy group on the right.
     */
    private JPanel programTab;

    private FormPanel programUpdatesGroup;

    private FormPanel programCopyGroup;

    private JPanel combiTab;

    private FormPanel combiUpdatesGroup;

    private FormPanel combiCopyGroup;

    private JPanel setListTab;

    private FormPanel setListUpdatesGroup;

    private FormPanel setListCopyGroup;

    /**
     * defaultViewGroup holds the library split and view rows as well as the default view rows,
     * while libraryGroup holds the add-action combos and the column filters.
     */
    private FormPanel defaultViewGroup;
    private FormPanel miscGroup;
    private FormPanel libraryGroup;
    /**
     * Both load combos list loadOptionLabels, and the selected index is what gets stored.
     */
    private JComboBox sampleLoadCombo;
    private JComboBox karmaLoadCombo;
    private JCheckBox updateProgramsAfterWaveMove;
    private JCheckBox updateProgramsAfterDrumKitMove;
    private JCheckBox updateProgramsAfterDrumPatternMove;
    private JCheckBox updateProgramsAfterKarmaEffectMove;
    private JCheckBox copyWaveSequencesWithProgram;
    private JCheckBox copyDrumKitsWithProgram;
    private JCheckBox copyDrumPatternWithProgram;
    private JCheckBox copyKarmaEffectWithProgram;
    private JCheckBox updateCombisAfterProgramMove;
    private JCheckBox updateCombisAfterDrumPatternMove;
    private JCheckBox updateCombisAfterKarmaEffectMove;
    private JCheckBox copyProgramsWithCombi;
    private JCheckBox copyDrumPatternWithCombi;
    private JCheckBox copyKarmaEffectWithCombi;
    private JCheckBox updateSetListsAfterProgramMove;
    private JCheckBox updateSetListsAfterCombiMove;
    private JCheckBox updateSetListsAfterSongMove;
    private JCheckBox copyProgramsWithSetList;
    private JCheckBox copyCombisWithSetList;
    private JCheckBox copySongsWithSetList;
    private JCheckBox checkDuplicatesOnMoveOrCopy;
    private JCheckBox warnIfDestinationReferenced;
    /**
     * Package-visible, with items 0 No Split, 1 Horizontal Split and 2 Vertical Split. The
     * constructor and applyChanges both turn these indices into the two SynthSettings split flags.
     */
    JComboBox defaultLibrarySplitCombo;
    private JComboBox defaultViewCombo;
    JComboBox defaultSecondViewCombo;
    /**
     * Read by LibraryPaneListener, with the same item order as defaultLibrarySplitCombo.
     */
    JComboBox libraryPaneSplitCombo;
    private JComboBox libraryViewCombo;
    /**
     * Visible only while libraryPaneSplitCombo is on a split; LibraryPaneListener and the
     * constructor toggle it.
     */
    JComboBox secondLibraryViewCombo;
    private JCheckBox viewToolBar;
    private JCheckBox viewStatusBar;
    private JComboBox addIfExistsCombo;
    private JComboBox addSameNameCombo;
    /**
     * The selected index is stored directly as existingObjectAddAction or sameNameObjectAddAction,
     * so reordering this array changes what every stored value means. Valid stored values are 0 to
     * 3.
     */
    private String[] addActionChoices = { "Add to Library", "Do not add to Library",
            "Overwrite Object in the Library", "Ask what to do" };

    private JCheckBox copyReferencedObjectsToLibrary;
    private JCheckBox promptForAuthorOnAdd;
    /**
     * Each filter panel offers two choices, and the chosen one is read back through isSelected in
     * applyChanges.
     */
    private RadioChoicePanel ratingFilter;
    private RadioChoicePanel commentFilter;
    private RadioChoicePanel authorFilter;
    private RadioChoicePanel sourceFilter;
    private JCheckBox viewBackdropInChild;
    /**
     * These labels are passed to addRow as label objects, not strings, and are left
     * package-visible, so their text can change after layout. LibraryPaneListener rewrites the two
     * library ones.
     */
    JLabel firstPaneLabel;
    JLabel secondPaneLabel;
    JLabel firstLibraryPaneLabel;
    JLabel secondLibraryPaneLabel;
    private JCheckBox loadLastFileOnStartup;

    private KronosFileDocument startupDirectoryChooser;
    private TypedKronosFileDocument globalSettingsChooser;
    /**
     * Index 0 is No, 1 is Yes and 2 is Confirm; the stored load options use these indices.
     */
    private String[] loadOptionLabels = { "No", "Yes", "Confirm" };
    private JFrame owner;

    /**
     * Everything is built in the constructor, so each new instance reflects SynthSettings as they
     * stand at that moment.
     */
    public PreferencesDialog(FenroTec owner) {
        super(owner, "kronos.factory Preferences");
        // The owner is stored first because positioning at the end reads it. Each check box below
        // starts selected exactly when its SynthSettings flag is true, through JCheckBox's boolean
        // second argument.
        this.owner = owner;
        // Construction.
        updateProgramsAfterWaveMove = new JCheckBox("Update Programs After Wave Sequence Move",
                SynthSettings.updateProgramsAfterWaveSequenceMove);
        updateProgramsAfterDrumKitMove = new JCheckBox("Update Programs After Drum Kit Move",
                SynthSettings.updateProgramsAfterDrumKitMove);
        updateProgramsAfterDrumPatternMove = new JCheckBox(
                "Update Programs After Drum Patterm Move", SynthSettings.updateProgramsAfterDrumPatternMove);
        updateProgramsAfterKarmaEffectMove = new JCheckBox(
                "Update Programs After KARMA Generated Effect Move", SynthSettings.updateProgramsAfterKarmaEffectMove);

        copyWaveSequencesWithProgram = new JCheckBox("Copy Wave Sequences With Program",
                SynthSettings.copyWaveSequencesWithProgram);
        copyDrumKitsWithProgram = new JCheckBox("Copy Drum Kits With Program",
                SynthSettings.copyDrumKitsWithProgram);
        copyDrumPatternWithProgram = new JCheckBox("Copy Drum Pattern With Program",
                SynthSettings.copyDrumPatternWithProgram);
        copyKarmaEffectWithProgram = new JCheckBox("Copy KARMA Generate Effect With Program",
                SynthSettings.copyKarmaEffectWithProgram);

        updateCombisAfterProgramMove = new JCheckBox("Update Combis After Program Move",
                SynthSettings.updateCombisAfterProgramMove);
        updateCombisAfterDrumPatternMove = new JCheckBox("Update Combis After Drum Pattern Move",
                SynthSettings.updateCombisAfterDrumPatternMove);
        updateCombisAfterKarmaEffectMove = new JCheckBox(
                "Update Combis After KARMA Generated Effect Move", SynthSettings.updateCombisAfterKarmaEffectMove);

        copyProgramsWithCombi = new JCheckBox("Copy Programs With Combi",
                SynthSettings.copyProgramsWithCombi);
        copyDrumPatternWithCombi = new JCheckBox("Copy Drum Pattern With Combi",
                SynthSettings.copyDrumPatternWithCombi);
        copyKarmaEffectWithCombi = new JCheckBox("Copy KARMA Generated Effect With Combi",
                SynthSettings.copyKarmaEffectWithCombi);

        updateSetListsAfterProgramMove = new JCheckBox("Update SetLists After Program Move",
                SynthSettings.updateSetListsAfterProgramMove);
        updateSetListsAfterCombiMove = new JCheckBox("Update SetLists After Combi Move",
                SynthSettings.updateSetListsAfterCombiMove);
        updateSetListsAfterSongMove = new JCheckBox("Update SetLists After Song Move",
                SynthSettings.updateSetListsAfterSongMove);

        copyProgramsWithSetList = new JCheckBox("Copy Programs With SetList",
                SynthSettings.copyProgramsWithSetList);
        copyCombisWithSetList = new JCheckBox("Copy Combis With SetList",
                SynthSettings.copyCombisWithSetList);
        copySongsWithSetList = new JCheckBox("Copy Songs With SetList",
                SynthSettings.copySongsWithSetList);

        // The control and the SynthSettings field have different names here; applyChanges pairs
        // checkDuplicatesOnMoveOrCopy with checkForDuplicates.
        checkDuplicatesOnMoveOrCopy = new JCheckBox(
                "Check For Duplicates When Moving or Copying Objects", SynthSettings.checkForDuplicates);

        warnIfDestinationReferenced = new JCheckBox(
                "Warn if Destination Object is Referenced "
                + "When Moving or Copying Objects", SynthSettings.warnIfDestinationReferenced);

        viewToolBar = new JCheckBox("View Tool Bar", SynthSettings.viewToolBar);

        viewStatusBar = new JCheckBox("View Status Bar", SynthSettings.viewStatusBar);

        viewBackdropInChild = new JCheckBox("View Backdrop In Child Window", SynthSettings.viewBackdropInChildWindow);

        loadLastFileOnStartup = new JCheckBox("Load Last File On Startup",
                SynthSettings.loadLastFileOnStartup);

        // The item order added here is the index contract used by the selection code below and by
        // applyChanges.
        defaultLibrarySplitCombo = new JComboBox();

        defaultLibrarySplitCombo.addItem("No Split");

        defaultLibrarySplitCombo.addItem("Horizontal Split");

        defaultLibrarySplitCombo.addItem("Vertical Split");

        // The listener is attached before any index is selected. JComboBox fires its action
        // listeners on setSelectedIndex, so the selections made further down also run it.
        defaultLibrarySplitCombo.addActionListener(new PaneSwitchListener(this));

        defaultViewCombo = new JComboBox();

        defaultViewCombo.addItem("Tree View");

        defaultViewCombo.addItem("Table View");

        defaultViewCombo.addActionListener(new PaneSwitchListener(this));

        // The initial text "Pane" matches the no-split layout, where only one pane view is shown.
        firstPaneLabel = new JLabel("Pane");

        defaultSecondViewCombo = new JComboBox();

        defaultSecondViewCombo.addItem("Tree View");

        defaultSecondViewCombo.addItem("Table View");

        defaultSecondViewCombo.addActionListener(new PaneSwitchListener(this));

        // Hidden to match the no-split starting state; the split branch below makes it visible
        // again.
        defaultSecondViewCombo.setVisible(false);

        // Starts with no text; the split branch below or a listener fills it in.
        secondPaneLabel = new JLabel();

        libraryPaneSplitCombo = new JComboBox();

        libraryPaneSplitCombo.addItem("No Split");

        libraryPaneSplitCombo.addItem("Horizontal Split");

        libraryPaneSplitCombo.addItem("Vertical Split");

        // The same listener class is attached to the split combo and to both view combos, so a
        // change to any of the three reapplies the labels from the split index.
        libraryPaneSplitCombo.addActionListener(new LibraryPaneListener(this));

        libraryViewCombo = new JComboBox();

        libraryViewCombo.addItem("Tree View");

        libraryViewCombo.addItem("Table View");

        libraryViewCombo.addActionListener(new LibraryPaneListener(this));

        firstLibraryPaneLabel = new JLabel("Pane");

        secondLibraryViewCombo = new JComboBox();

        secondLibraryViewCombo.addItem("Tree View");

        secondLibraryViewCombo.addItem("Table View");

        secondLibraryViewCombo.addActionListener(new LibraryPaneListener(this));

        // Hidden until a library split is chosen, like defaultSecondViewCombo.
        secondLibraryViewCombo.setVisible(false);

        secondLibraryPaneLabel = new JLabel();

        // The array constructor lists the items in array order, so the positions match
        // loadOptionLabels.
        sampleLoadCombo = new JComboBox(loadOptionLabels);

        // setSelectedIndex throws IllegalArgumentException for an index outside -1 to item count -
        // 1, so a stored option must lie between 0 and 2 here.
        sampleLoadCombo.setSelectedIndex(SynthSettings.sampleLoadOption);

        karmaLoadCombo = new JComboBox(loadOptionLabels);

        karmaLoadCombo.setSelectedIndex(SynthSettings.karmaLoadOption);

        // Turns the two split flags back into a combo index. For example, defaultViewNoSplit false
        // and defaultViewHorizontalSplit false selects index 2 and sets the labels to Top Pane and
        // Bottom Pane. When defaultViewNoSplit is true, the horizontal flag is not consulted at
        // all.
        if (SynthSettings.defaultViewNoSplit) {
            defaultLibrarySplitCombo.setSelectedIndex(0);
            defaultSecondViewCombo.setVisible(false);
            firstPaneLabel.setText("Pane");
            secondPaneLabel.setText("");
            // For the view combos, index 0 is Tree View and index 1 is Table View, matching the
            // tree-view flag.
            if (SynthSettings.defaultFirstPaneTreeView) {
                defaultViewCombo.setSelectedIndex(0);
            } else {
                defaultViewCombo.setSelectedIndex(1);
            }
        } else {
            // With a split both pane views take part, so the second combo is shown.
            defaultSecondViewCombo.setVisible(true);
            // Horizontal maps to index 1 with left and right labels, and any other split maps to
            // index 2 with top and bottom labels.
            if (SynthSettings.defaultViewHorizontalSplit) {
                defaultLibrarySplitCombo.setSelectedIndex(1);
                firstPaneLabel.setText("Left Pane");
                secondPaneLabel.setText("Right Pane");
            } else {
                defaultLibrarySplitCombo.setSelectedIndex(2);
                firstPaneLabel.setText("Top Pane");
                secondPaneLabel.setText("Bottom Pane");
            }

            if (SynthSettings.defaultFirstPaneTreeView) {
                defaultViewCombo.setSelectedIndex(0);
            } else {
                defaultViewCombo.setSelectedIndex(1);
            }

            // The second pane's stored view is restored only in the split case; without a split
            // the combo stays on its first item, Tree View.
            if (SynthSettings.defaultSecondPaneTreeView) {
                defaultSecondViewCombo.setSelectedIndex(0);
            } else {
                defaultSecondViewCombo.setSelectedIndex(1);
            }
        }

        // Mirrors the default view block for the library panes. Because LibraryPaneListener is
        // already attached, the setSelectedIndex calls here also run it, and it sets the same
        // visibility and label text.
        if (SynthSettings.libraryViewNoSplit) {
            libraryPaneSplitCombo.setSelectedIndex(0);
            secondLibraryViewCombo.setVisible(false);
            firstLibraryPaneLabel.setText("Library Pane");
            secondLibraryPaneLabel.setText("");
            if (SynthSettings.libraryFirstPaneTreeView) {
                libraryViewCombo.setSelectedIndex(0);
            } else {
                libraryViewCombo.setSelectedIndex(1);
            }
        } else {
            secondLibraryViewCombo.setVisible(true);
            if (SynthSettings.libraryViewHorizontalSplit) {
                libraryPaneSplitCombo.setSelectedIndex(1);
                firstLibraryPaneLabel.setText("Left Library Pane");
                secondLibraryPaneLabel.setText("Right Library Pane");
            } else {
                libraryPaneSplitCombo.setSelectedIndex(2);
                firstLibraryPaneLabel.setText("Top Library Pane");
                secondLibraryPaneLabel.setText("Bottom Library Pane");
            }

            if (SynthSettings.libraryFirstPaneTreeView) {
                libraryViewCombo.setSelectedIndex(0);
            } else {
                libraryViewCombo.setSelectedIndex(1);
            }

            if (SynthSettings.librarySecondPaneTreeView) {
                secondLibraryViewCombo.setSelectedIndex(0);
            } else {
                secondLibraryViewCombo.setSelectedIndex(1);
            }
        }

        addIfExistsCombo = new JComboBox(addActionChoices);

        // The stored action must be between 0 and 3, the positions in addActionChoices; otherwise
        // setSelectedIndex throws.
        addIfExistsCombo.setSelectedIndex(SynthSettings.existingObjectAddAction);

        addSameNameCombo = new JComboBox(addActionChoices);

        addSameNameCombo.setSelectedIndex(SynthSettings.sameNameObjectAddAction);

        copyReferencedObjectsToLibrary = new JCheckBox("Copy Referenced Objects to Library",
                SynthSettings.copyReferencedObjectsToLibrary);

        promptForAuthorOnAdd = new JCheckBox("Prompt for Author of File When Adding a File",
                SynthSettings.promptForAuthorOnAdd);

        // Arguments are the caption, the two choices and the stored mode that selects between
        // them.
        ratingFilter = new RadioChoicePanel("Default Filter for Rating Column",
                "Match When Equal", "Match when Greater Than Or Equal To",
                SynthSettings.ratingFilterMode);

        commentFilter = new RadioChoicePanel("Default Filter for Comment Column",
                "Regular Expression", "Match Value", SynthSettings.commentFilterMode);

        authorFilter = new RadioChoicePanel("Default Filter for Author Column",
                "Regular Expression", "Match Value", SynthSettings.authorFilterMode);

        sourceFilter = new RadioChoicePanel("Default Filter for Source Column",
                "Regular Expression", "Match Value", SynthSettings.sourceFilterMode);

        mainPanel = new FormPanel();
        tabbedPane = new JTabbedPane();
        programUpdatesGroup = new FormPanel();
        programCopyGroup = new FormPanel();
        combiUpdatesGroup = new FormPanel();
        combiCopyGroup = new FormPanel();
        setListUpdatesGroup = new FormPanel();
        setListCopyGroup = new FormPanel();
        defaultViewGroup = new FormPanel();
        libraryGroup = new FormPanel();
        miscGroup = new FormPanel();

        // GridLayout(1, 2) gives the two groups equal halves of the tab's width.
        programTab = new JPanel();
        programTab.setLayout(new GridLayout(1, 2));
        programTab.add(programUpdatesGroup);
        programTab.add(programCopyGroup);
        combiTab = new JPanel();
        combiTab.setLayout(new GridLayout(1, 2));
        combiTab.add(combiUpdatesGroup);
        combiTab.add(combiCopyGroup);
        setListTab = new JPanel();
        setListTab.setLayout(new GridLayout(1, 2));
        setListTab.add(setListUpdatesGroup);
        setListTab.add(setListCopyGroup);

        // Any tab inserted or reordered here shifts the indices callers pass to selectTab.
        tabbedPane.addTab("Program Preferences", programTab);
        tabbedPane.addTab("Combi/Timbre Preferences", combiTab);
        tabbedPane.addTab("Set List Preferences", setListTab);
        tabbedPane.addTab("Default View Preferences", defaultViewGroup);
        tabbedPane.addTab("Misc Preferences", miscGroup);
        tabbedPane.addTab("Library Preferences", libraryGroup);

        // Row construction & layout.
        mainPanel.add(tabbedPane);

        // Non-opaque so the dialog's own background shows through the tab area.
        tabbedPane.setOpaque(false);
        mainPanel.setOpaque(false);

        // Rows appear in the order added. Check boxes get an empty caption because their own text
        // already names the setting.
        programUpdatesGroup.addRow("", updateProgramsAfterWaveMove);
        programUpdatesGroup.addRow("", updateProgramsAfterDrumKitMove);
        programUpdatesGroup.addRow("", updateProgramsAfterDrumPatternMove);
        programUpdatesGroup.addRow("", updateProgramsAfterKarmaEffectMove);

        programCopyGroup.addRow("", copyWaveSequencesWithProgram);
        programCopyGroup.addRow("", copyDrumKitsWithProgram);
        programCopyGroup.addRow("", copyDrumPatternWithProgram);
        programCopyGroup.addRow("", copyKarmaEffectWithProgram);

        combiUpdatesGroup.addRow("", updateCombisAfterProgramMove);
        combiUpdatesGroup.addRow("", updateCombisAfterDrumPatternMove);
        combiUpdatesGroup.addRow("", updateCombisAfterKarmaEffectMove);

        combiCopyGroup.addRow("", copyProgramsWithCombi);
        combiCopyGroup.addRow("", copyDrumPatternWithCombi);
        combiCopyGroup.addRow("", copyKarmaEffectWithCombi);

        setListUpdatesGroup.addRow("", updateSetListsAfterProgramMove);
        setListUpdatesGroup.addRow("", updateSetListsAfterCombiMove);
        setListUpdatesGroup.addRow("", updateSetListsAfterSongMove);

        setListCopyGroup.addRow("", copyProgramsWithSetList);
        setListCopyGroup.addRow("", copyCombisWithSetList);
        setListCopyGroup.addRow("", copySongsWithSetList);

        // The library split rows sit in this tab below the default view rows.
        defaultViewGroup.addRow("Default View", defaultLibrarySplitCombo);
        defaultViewGroup.addRow(firstPaneLabel, defaultViewCombo);
        defaultViewGroup.addRow(secondPaneLabel, defaultSecondViewCombo);
        defaultViewGroup.addRow("Default Library View", libraryPaneSplitCombo);
        defaultViewGroup.addRow(firstLibraryPaneLabel, libraryViewCombo);
        defaultViewGroup.addRow(secondLibraryPaneLabel, secondLibraryViewCombo);
        defaultViewGroup.addRow("", viewToolBar);
        defaultViewGroup.addRow("", viewStatusBar);
        defaultViewGroup.addRow("", viewBackdropInChild);

        // The chooser starts at the stored startup directory, and applyChanges reads its path back
        // with getPath.
        startupDirectoryChooser = new KronosFileDocument(this, "kronos.factory",
                "Select Startup Directory");
        startupDirectoryChooser.setPath(SynthSettings.startupDirectory);

        // Restricted to the KRONOS_PCG file type, and seeded from the stored global settings file.
        globalSettingsChooser = new TypedKronosFileDocument(this, "kronos.factory",
                "Select Global Settings", FileType.KRONOS_PCG);
        globalSettingsChooser.setPath(SynthSettings.globalSettingsFile);

        // The misc tab collects the file choosers, the two load combos and the general move or
        // copy check boxes.
        miscGroup.addRow("Startup Directory", startupDirectoryChooser);
        miscGroup.addRow("Global Settings", globalSettingsChooser);
        miscGroup.addRow("Sample Load Options", sampleLoadCombo);
        miscGroup.addRow("KARMA Load Options", karmaLoadCombo);
        miscGroup.addRow("", loadLastFileOnStartup);
        miscGroup.addRow("", checkDuplicatesOnMoveOrCopy);
        miscGroup.addRow("", warnIfDestinationReferenced);

        // The two add-action combos share one choice list but store separate settings.
        libraryGroup.addRow("When an object being added is already in the Library: ",
                addIfExistsCombo);
        libraryGroup.addRow("When an object being added has the same name as an object "
                + "already in the Library: ", addSameNameCombo);
        libraryGroup.addRow("", copyReferencedObjectsToLibrary);
        libraryGroup.addRow("", promptForAuthorOnAdd);
        libraryGroup.addRow("", ratingFilter);
        libraryGroup.addRow("", commentFilter);
        libraryGroup.addRow("", authorFilter);
        libraryGroup.addRow("", sourceFilter);

        // Styling.
        copyReferencedObjectsToLibrary.setOpaque(false);
        // Non-opaque check boxes, filter panels and choosers let the tab backgrounds show through.
        copyProgramsWithSetList.setOpaque(false);
        copyProgramsWithCombi.setOpaque(false);
        checkDuplicatesOnMoveOrCopy.setOpaque(false);
        loadLastFileOnStartup.setOpaque(false);
        promptForAuthorOnAdd.setOpaque(false);
        warnIfDestinationReferenced.setOpaque(false);
        updateSetListsAfterSongMove.setOpaque(false);
        updateSetListsAfterProgramMove.setOpaque(false);
        updateProgramsAfterWaveMove.setOpaque(false);
        viewStatusBar.setOpaque(false);
        viewToolBar.setOpaque(false);
        viewBackdropInChild.setOpaque(false);
        authorFilter.setOpaque(false);
        commentFilter.setOpaque(false);
        ratingFilter.setOpaque(false);
        sourceFilter.setOpaque(false);
        startupDirectoryChooser.setOpaque(false);
        globalSettingsChooser.setOpaque(false);
        updateCombisAfterDrumPatternMove.setOpaque(false);
        updateCombisAfterKarmaEffectMove.setOpaque(false);
        updateCombisAfterProgramMove.setOpaque(false);
        updateProgramsAfterDrumKitMove.setOpaque(false);
        updateProgramsAfterDrumPatternMove.setOpaque(false);
        updateProgramsAfterKarmaEffectMove.setOpaque(false);
        updateSetListsAfterCombiMove.setOpaque(false);
        copyCombisWithSetList.setOpaque(false);
        copyDrumKitsWithProgram.setOpaque(false);
        copyDrumPatternWithCombi.setOpaque(false);
        copyDrumPatternWithProgram.setOpaque(false);
        copyKarmaEffectWithCombi.setOpaque(false);
        copyKarmaEffectWithProgram.setOpaque(false);
        copySongsWithSetList.setOpaque(false);
        copyWaveSequencesWithProgram.setOpaque(false);

        // Installation of content pane.
        setContentPane(mainPanel);

        // Dialog packing.
        this.setResizable(false);
        // Sizes the dialog to its content. Before pack the dialog has no useful size, so the
        // centering below depends on this order.
        pack();

        // Dialog positioning.
        PreferencesDialog thisDialog = this;
        // Centers on the owner. With the owner at (50, 20) and 600 by 400, and the dialog 800 by
        // 500, x = 50 + (600 - 800) / 2 = -50 and y = 20 + (400 - 500) / 2 = -30, both of which
        // the clamps below raise to 0.
        Dimension size = thisDialog.getSize();
        thisDialog.setLocation(thisDialog.owner.getX()
                + ((thisDialog.owner.getWidth() - size.width) / 2), thisDialog.owner.getY()
                + ((thisDialog.owner.getHeight() - size.height) / 2));
        // Unlike NewFileDialog, both edges are clamped, so a dialog wider than its owner cannot
        // start off the left side of the screen.
        if (thisDialog.getX() < 0) {
            thisDialog.setLocation(0, thisDialog.getY());
        }
        if (thisDialog.getY() < 0) {
            thisDialog.setLocation(thisDialog.getX(), 0);
        }
        // Registers the help key on this dialog's root pane with the "Options" topic.
        BaseFrame.enableHelpKey(getRootPane(), "Options");

        // HelpIDs.
        CSH.setHelpIDString(programTab, "ProgramOptions");
        // JavaHelp context-sensitive help IDs let help requests over a tab resolve to that tab's
        // topic.
        CSH.setHelpIDString(combiTab, "CombiOptions");
        CSH.setHelpIDString(setListTab, "SetListOptions");
        CSH.setHelpIDString(defaultViewGroup, "DefaultViewOptions");
        CSH.setHelpIDString(miscGroup, "MiscOptions");
    }

    /**
     * Reverse of the constructor: copies the state of each control into its SynthSettings field.
     * Until this runs, edits stay in the controls; the constructor never writes settings.
     */
    @Override
    public final void applyChanges() {
        // Each check box is written one for one to the flag it was seeded from.
        SynthSettings.updateProgramsAfterWaveSequenceMove = updateProgramsAfterWaveMove.isSelected();

        SynthSettings.updateProgramsAfterDrumKitMove = updateProgramsAfterDrumKitMove.isSelected();

        SynthSettings.updateProgramsAfterDrumPatternMove = updateProgramsAfterDrumPatternMove.isSelected();

        SynthSettings.updateProgramsAfterKarmaEffectMove = updateProgramsAfterKarmaEffectMove.isSelected();

        SynthSettings.copyWaveSequencesWithProgram = copyWaveSequencesWithProgram.isSelected();

        SynthSettings.copyDrumKitsWithProgram = copyDrumKitsWithProgram.isSelected();

        SynthSettings.copyDrumPatternWithProgram = copyDrumPatternWithProgram.isSelected();

        SynthSettings.copyKarmaEffectWithProgram = copyKarmaEffectWithProgram.isSelected();

        SynthSettings.updateCombisAfterProgramMove = updateCombisAfterProgramMove.isSelected();

        SynthSettings.updateCombisAfterDrumPatternMove = updateCombisAfterDrumPatternMove.isSelected();

        SynthSettings.updateCombisAfterKarmaEffectMove = updateCombisAfterKarmaEffectMove.isSelected();

        SynthSettings.copyProgramsWithCombi = copyProgramsWithCombi.isSelected();

        SynthSettings.copyDrumPatternWithCombi = copyDrumPatternWithCombi.isSelected();

        SynthSettings.copyKarmaEffectWithCombi = copyKarmaEffectWithCombi.isSelected();

        SynthSettings.updateSetListsAfterProgramMove = updateSetListsAfterProgramMove.isSelected();

        SynthSettings.updateSetListsAfterCombiMove = updateSetListsAfterCombiMove.isSelected();

        SynthSettings.updateSetListsAfterSongMove = updateSetListsAfterSongMove.isSelected();

        SynthSettings.copyProgramsWithSetList = copyProgramsWithSetList.isSelected();

        SynthSettings.copyCombisWithSetList = copyCombisWithSetList.isSelected();

        SynthSettings.copySongsWithSetList = copySongsWithSetList.isSelected();

        SynthSettings.checkForDuplicates = checkDuplicatesOnMoveOrCopy.isSelected();

        SynthSettings.warnIfDestinationReferenced = warnIfDestinationReferenced.isSelected();

        SynthSettings.viewToolBar = viewToolBar.isSelected();

        SynthSettings.viewStatusBar = viewStatusBar.isSelected();

        SynthSettings.viewBackdropInChildWindow = viewBackdropInChild.isSelected();

        // Paths come back from the choosers in whatever form getPath returns them.
        SynthSettings.startupDirectory = startupDirectoryChooser.getPath();

        SynthSettings.globalSettingsFile = globalSettingsChooser.getPath();

        SynthSettings.loadLastFileOnStartup = loadLastFileOnStartup.isSelected();

        // Turns the split index into the two flags. Index 0 gives no-split true and horizontal
        // false, index 1 gives false and true, and index 2 gives false and false. This is the
        // inverse of the mapping in the constructor.
        if (defaultLibrarySplitCombo.getSelectedIndex() == 0) {
            SynthSettings.defaultViewNoSplit = true;

            SynthSettings.defaultViewHorizontalSplit = false;

            // Index 0 (Tree View) stores true, and any other index stores false.
            if (defaultViewCombo.getSelectedIndex() == 0) {
                SynthSettings.defaultFirstPaneTreeView = true;
            } else {
                SynthSettings.defaultFirstPaneTreeView = false;
            }
        } else {
            // Any index other than 0 counts as a split, and only index 1 counts as horizontal.
            SynthSettings.defaultViewNoSplit = false;

            if (defaultLibrarySplitCombo.getSelectedIndex() == 1) {
                SynthSettings.defaultViewHorizontalSplit = true;
            } else {
                SynthSettings.defaultViewHorizontalSplit = false;
            }

            if (defaultViewCombo.getSelectedIndex() == 0) {
                SynthSettings.defaultFirstPaneTreeView = true;
            } else {
                SynthSettings.defaultFirstPaneTreeView = false;
            }

            // The second pane flag is written only when split. In the no-split case it keeps its
            // earlier value, so it survives a switch to no split and back.
            if (defaultSecondViewCombo.getSelectedIndex() == 0) {
                SynthSettings.defaultSecondPaneTreeView = true;
            } else {
                SynthSettings.defaultSecondPaneTreeView = false;
            }
        }

        // Same mapping as the default view block, applied to the library combos and the library
        // fields.
        if (libraryPaneSplitCombo.getSelectedIndex() == 0) {
            SynthSettings.libraryViewNoSplit = true;

            SynthSettings.libraryViewHorizontalSplit = false;

            if (libraryViewCombo.getSelectedIndex() == 0) {
                SynthSettings.libraryFirstPaneTreeView = true;
            } else {
                SynthSettings.libraryFirstPaneTreeView = false;
            }
        } else {
            SynthSettings.libraryViewNoSplit = false;

            if (libraryPaneSplitCombo.getSelectedIndex() == 1) {
                SynthSettings.libraryViewHorizontalSplit = true;
            } else {
                SynthSettings.libraryViewHorizontalSplit = false;
            }

            if (libraryViewCombo.getSelectedIndex() == 0) {
                SynthSettings.libraryFirstPaneTreeView = true;
            } else {
                SynthSettings.libraryFirstPaneTreeView = false;
            }

            if (secondLibraryViewCombo.getSelectedIndex() == 0) {
                SynthSettings.librarySecondPaneTreeView = true;
            } else {
                SynthSettings.librarySecondPaneTreeView = false;
            }
        }

        // Indices are stored as they are. getSelectedIndex returns -1 only when nothing is
        // selected, and the constructor always selects an item in these combos.
        SynthSettings.sampleLoadOption = sampleLoadCombo.getSelectedIndex();

        SynthSettings.karmaLoadOption = karmaLoadCombo.getSelectedIndex();

        SynthSettings.existingObjectAddAction = addIfExistsCombo.getSelectedIndex();

        SynthSettings.sameNameObjectAddAction = addSameNameCombo.getSelectedIndex();

        SynthSettings.copyReferencedObjectsToLibrary = copyReferencedObjectsToLibrary.isSelected();

        SynthSettings.promptForAuthorOnAdd = promptForAuthorOnAdd.isSelected();

        // The filter modes are taken from each RadioChoicePanel's current choice.
        SynthSettings.ratingFilterMode = ratingFilter.isSelected();

        SynthSettings.commentFilterMode = commentFilter.isSelected();

        SynthSettings.authorFilterMode = authorFilter.isSelected();

        SynthSettings.sourceFilterMode = sourceFilter.isSelected();
    }

    /**
     * The index follows the addTab order; selectTab(4) opens Misc Preferences. JTabbedPane throws
     * IndexOutOfBoundsException for an index outside 0 to 5, while -1 clears the selection.
     */
    public final void selectTab(int preferencePanel) {
        tabbedPane.setSelectedIndex(preferencePanel);
    }
}
