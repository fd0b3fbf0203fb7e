/*
 * Builds the application's menu bar and keeps its items in step with the desktop. The constructor
 * creates the File, Edit, View, MIDI, Tools, Window and Help menus, attaches a listener built from
 * the owning BaseFrame to each item, and keeps most items in fields. After that, updateMenuState
 * sets enablement and selection from the selected ChildWindow, then calls updateViewMenu and
 * updateMidiMenu, which relabel items, rebuild the Window menu's frame list and show or hide items
 * from host settings. updateUndoRedo is a separate entry point for the undo state held in
 * host.appState. Several update steps address menu children by position, so the layout built in
 * the constructor and those indexes must change together.
 */
package common;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

import common.synth.SynthSettings;
import common.synth.midi.PortScope;

/**
 * <p>
 * The main menubar.
 * </p>
 */
public final class MainMenuBar extends JMenuBar {

	/**
	 * Menus whose contents, titles or visibility change after construction. The two split menus
	 * are not added in the constructor; they enter the View menu only when updateMenuState sees a
	 * split frame.
	 */
	private JMenu
		viewMenu,
		windowMenu,
		leftTopSplitMenu,
		bottomRightSplitMenu;

	/**
	 * Items kept as fields so the update methods can enable, relabel or hide them. Items created
	 * as locals in the constructor are never touched again after it returns.
	 */
	private JMenuItem
		undoItem,
		redoItem,
		cutItem,
		copyItem,
		pasteItem,
		saveItem,
		closeItem,
		closeAllItem,
		saveWorkSpaceItem,
		saveAsItem,
		saveAllItem,
		exitItem,
		exportHtmlItem,
		exportXmlItem,
		exportSpreadsheetItem,
		exportCubaseItem,
		exportSonarItem,
		exportProtoolsItem,
		tileHorizontalItem,
		tileVerticalItem,
		maximiseWindowsItem,
		restoreWindowsItem,
		minimiseWindowsItem,
		findItem,
		findNextItem,
		findCategoryItem,
		findNextCategoryItem,
		gotoItem,
		clearUndoBufferItem,
		importMidiPrimaryItem,
		importMidiSecondaryItem,
		exportMidiPrimaryItem,
		exportMidiSecondaryItem,
		midiRouterPrimaryItem,
		midiRouterSecondaryItem,
		masterPatchListItem,
		libraryInformationItem,
		batchImportItem;

	private JMenu exportMenu;

	/**
	 * Mutually exclusive split choices. updateMenuState selects the one matching the selected
	 * frame and disables all three when no frame is selected.
	 */
	private JRadioButtonMenuItem
		noSplitItem,
		horizontalSplitItem,
		verticalSplitItem;

	private JCheckBoxMenuItem
		toolBarItem,
		statusBarItem;

	/**
	 * For an unsplit frame, treeItem and tableItem occupy View menu positions 7 and 8. The four
	 * pane items live inside leftTopSplitMenu and bottomRightSplitMenu, which take those same
	 * positions for a split frame.
	 */
	private JRadioButtonMenuItem
		treeItem,
		tableItem,
		leftTopTreeItem,
		leftTopTableItem,
		bottomRightTreeItem,
		bottomRightTableItem;

	/**
	 * Window menu toggles whose check state updateViewMenu sets from whether host.primaryFrame and
	 * host.secondaryFrame exist. controllerViewItem is built but not added to the Window menu in
	 * the constructor.
	 */
	private JCheckBoxMenuItem
		synthViewItem,
		controllerViewItem,
		libraryViewItem;

	/**
	 * Items for the currently open internal frames, remembered so updateViewMenu can remove
	 * exactly these from the Window menu before adding a fresh set.
	 */
	private Vector frameItems = null;

	private JMenu midiMenu;

	/**
	 * Null unless the default template is EX_SYNTHESIZER; only the constructor refers to it.
	 */
	private JMenuItem getVlElementNamesItem;

	private JMenu toolsMenu;

	private JMenu helpMenu;

	private JMenuItem
		helpItem,
		tipsAndTricksItem,
		licenseItem,
		supportItem,
		pdfDocumentationItem;

	/**
	 * These record whether the secondary MIDI items and controllerViewItem are in their menus.
	 * updateMidiMenu and updateViewMenu read them to remove those items, and controllerViewAdded
	 * also shifts a Window menu index by one. The shown code only ever sets them to false.
	 */
	private boolean
		midiPortsAdded = false,
		controllerViewAdded = false;

	/**
	 * Owning frame; every update method reads its desktop pane, special frames, settings and undo
	 * state from here.
	 */
	private BaseFrame host;

	/**
	 * The two flags give the initial check state of the Tool Bar and Status Bar items, so the
	 * check marks reflect the host only if the caller passes what it actually shows.
	 */
	MainMenuBar(
		BaseFrame app,
		boolean toolBarVisible,
		boolean statusBarVisible) {

		super();

		host = app;

		// FILE MENU

		JMenu fileMenu;

		(fileMenu = new JMenu("File")).setMnemonic('F');
		add(fileMenu);
		// Attaches a JavaHelp context ID so context-sensitive help can resolve this menu to a
		// topic; the Tools menu is the only top-level menu given none.
		CSH.setHelpIDString(fileMenu, "FileMenu");

		// EDIT MENU

		JMenu editMenu;

		(editMenu = new JMenu("Edit")).setMnemonic('E');
		add(editMenu);
		CSH.setHelpIDString(editMenu, "EditMenu");

		// VIEW MENU

		viewMenu = new JMenu("View");
		viewMenu.setMnemonic('V');
		add(viewMenu);
		CSH.setHelpIDString(viewMenu, "ViewMenu");

		// MIDI MENU

		midiMenu = new JMenu("MIDI");
		midiMenu.setMnemonic('M');
		add(midiMenu);
		CSH.setHelpIDString(midiMenu, "MidiMenu");

		// TOOLS MENU

		toolsMenu = new JMenu("Tools");
		toolsMenu.setMnemonic('T');
		add(toolsMenu);

		// WINDOW MENU

		windowMenu = new JMenu("Window");
		windowMenu.setMnemonic('W');
		add(windowMenu);
		CSH.setHelpIDString(windowMenu, "WindowMenu");

		// HELP MENU

		helpMenu = new JMenu("Help");
		helpMenu.setMnemonic('H');
		add(helpMenu);
		CSH.setHelpIDString(helpMenu, "HelpMenu");

		// *******************
		// * FILE MENU ITEMS *
		// *******************

		// NEW
		JMenuItem newItem;
		(newItem = new JMenuItem("New ...", KeyEvent.VK_N))
			.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/New16.gif")));
		// Icons load through ClassLoader.getSystemResource. If an image is absent from the class
		// path, the URL is null and the ImageIcon constructor throws, so every icon path used here
		// must be present at run time.
		newItem.addActionListener(new NewFrameListener(app));
		// getMenuShortcutKeyMaskEx picks the platform's menu modifier (Ctrl on Windows and Linux,
		// Command on macOS), so one keystroke definition serves every platform.
		newItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_N,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));

		fileMenu.add(newItem);

		// OPEN
		JMenuItem openItem;
		(openItem = new JMenuItem("Open ...", KeyEvent.VK_O))
			.setIcon(new ImageIcon(ClassLoader.getSystemResource("images/Open16.gif")));
		openItem.addActionListener(new OpenPresetListener(app));
		openItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_O,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));

		fileMenu.add(openItem);

		// CLOSE
		closeItem = new JMenuItem("Close", KeyEvent.VK_C);
		closeItem.addActionListener(new CloseSelectedFrameListener(app));
		// Close binds shortcut+W while its mnemonic is C; Close All below adds Shift to the same
		// key.
		closeItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_W,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));
		// Close and Close All start disabled because no frame is open yet; updateMenuState enables
		// both once a frame is selected.
		closeItem.setEnabled(false);

		fileMenu.add(closeItem);

		// CLOSE ALL
		closeAllItem = new JMenuItem("Close All", KeyEvent.VK_A);
		closeAllItem.addActionListener(new CloseAllFramesListener(app));
		closeAllItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_W,
				InputEvent.SHIFT_DOWN_MASK
				| Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));
		closeAllItem.setEnabled(false);

		fileMenu.add(closeAllItem);

		// SAVE
		saveItem = new JMenuItem("Save", KeyEvent.VK_S);
		saveItem.setIcon(
			new ImageIcon(
			  	ClassLoader.getSystemResource("images/Save16.gif")));
		saveItem.addActionListener(new DisableListener(app));
		saveItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_S,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));
		// Initial enablement follows requiresSaveConfirmation only. The first updateMenuState call
		// replaces it with rules that also look at the selected frame.
		saveItem.setEnabled(app.requiresSaveConfirmation());

		fileMenu.add(saveItem);

		// SAVE AS ...
		saveAsItem = new JMenuItem("Save As ...", KeyEvent.VK_V);
		saveAsItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/SaveAs16.gif")));
		saveAsItem.addActionListener(new EnableListener(app));
		// Save, Save As and Save Work Space share the S key and differ only by modifier: shortcut,
		// Shift+shortcut and Alt+shortcut.
		saveAsItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_S,
				InputEvent.SHIFT_DOWN_MASK
				| Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));
		saveAsItem.setEnabled(app.requiresSaveConfirmation());

		fileMenu.add(saveAsItem);

		// SAVE ALL
		saveAllItem = new JMenuItem("Save All ...", KeyEvent.VK_L);
		saveAllItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/SaveAll16.gif")));
		saveAllItem.addActionListener(new ClearSelectionListener(app));
		saveAllItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_L,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));
		saveAllItem.setEnabled(app.requiresSaveConfirmation());

		fileMenu.add(saveAllItem);

		fileMenu.addSeparator();

		// OPEN WORKSPACE
		JMenuItem openWorkSpaceItem;

		(openWorkSpaceItem = new JMenuItem("Open Work Space...", KeyEvent.VK_W))
			.setIcon(
				new ImageIcon(
					ClassLoader.getSystemResource("images/Blank.gif")));

		openWorkSpaceItem.addActionListener(new OpenWorkspaceListener(app));
		openWorkSpaceItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_O,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()
				| InputEvent.ALT_DOWN_MASK,
				false));

		fileMenu.add(openWorkSpaceItem);

		// SAVE WORKSPACE
		saveWorkSpaceItem = new JMenuItem("Save Work Space ...", KeyEvent.VK_P);
		saveWorkSpaceItem.setIcon(
			new ImageIcon(
				ClassLoader.getSystemResource("images/Blank.gif")));

		saveWorkSpaceItem.addActionListener(new SaveWorkspaceListener(app));
		saveWorkSpaceItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_S,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()
				| InputEvent.ALT_DOWN_MASK,
				false));
		saveWorkSpaceItem.setEnabled(app.requiresSaveConfirmation());

		fileMenu.add(saveWorkSpaceItem);

		fileMenu.addSeparator();

		// EXPORT TO
		exportMenu = new JMenu("Export to");
		exportMenu.setIcon(
		    new ImageIcon(
		        ClassLoader.getSystemResource("images/Blank.gif")));
		exportMenu.setMnemonic('E');
		// Disabling the whole Export to submenu blocks all six export items at once, so those
		// items are never enabled or disabled individually.
		exportMenu.setEnabled(app.requiresSaveConfirmation());

		fileMenu.add(exportMenu);

		exportHtmlItem = new JMenuItem("HTML ...", KeyEvent.VK_H);
		exportHtmlItem.addActionListener(new SelectedFrameTaskBListener(app));
		exportMenu.add(exportHtmlItem);

		exportXmlItem = new JMenuItem("XML ...", KeyEvent.VK_X);
		exportXmlItem.addActionListener(new SelectedFrameTaskFListener(app));
		exportMenu.add(exportXmlItem);

		exportCubaseItem = new JMenuItem("Cubase Patch Script ...", KeyEvent.VK_C);
		exportCubaseItem.addActionListener(new SelectedFrameTaskAListener(app));
		exportMenu.add(exportCubaseItem);

		exportProtoolsItem = new JMenuItem("Protools 6 Patch Script ...", KeyEvent.VK_P);
		exportProtoolsItem.addActionListener(new SelectedFrameTaskCListener(app));
		exportMenu.add(exportProtoolsItem);

		exportSonarItem = new JMenuItem("Sonar Patch Script ...", KeyEvent.VK_S);
		exportSonarItem.addActionListener(new SelectedFrameTaskDListener(app));
		exportMenu.add(exportSonarItem);

		exportSpreadsheetItem = new JMenuItem("SpreadSheetML ...", KeyEvent.VK_M);
		exportSpreadsheetItem.addActionListener(new SelectedFrameTaskEListener(app));
		exportMenu.add(exportSpreadsheetItem);

		// EXIT
		if (!BaseFrame.isMacOs) {
			// Exit and its separator are built only when BaseFrame.isMacOs is false, so the File
			// menu has two fewer entries on macOS.
			fileMenu.addSeparator();

			exitItem = new JMenuItem("Exit", KeyEvent.VK_F9);
			exitItem.setIcon(
				new ImageIcon(
					ClassLoader.getSystemResource("images/Blank.gif")));
			exitItem.addActionListener(new ExecuteAppListener(app));

			fileMenu.add(exitItem);
		}

		// ********************
		// * EDIT MENU ITEMS **
		// ********************

		// UNDO
		undoItem = new JMenuItem("Undo", 'u');
		undoItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/Undo16.gif")));
		// The label and enablement set here are provisional. updateUndoRedo replaces the text with
		// presentation names from host.appState and enables each item from canUndo and canRedo.
		undoItem.addActionListener(new UndoActionListener(app));
		undoItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_Z,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));

		editMenu.add(undoItem);

		// REDO
		redoItem = new JMenuItem("Redo", 'r');
		redoItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/Redo16.gif")));
		redoItem.addActionListener(new UndoListener(app));
		redoItem.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_Y,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));

		editMenu.add(redoItem);

		// CLEAR UNDO BUFFER
		clearUndoBufferItem = new JMenuItem("Clear Undo Buffer", KeyEvent.VK_B);
		clearUndoBufferItem.setIcon(
		    new ImageIcon(
		        ClassLoader.getSystemResource("images/Blank.gif")));
		clearUndoBufferItem.addActionListener(new DiscardEditsListener(app));

		editMenu.add(clearUndoBufferItem);

		editMenu.addSeparator();

		// CUT
		cutItem = new JMenuItem("Cut");
		cutItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/Cut16.gif")));

		// Cut, Copy and Paste all report to the same app.frameHelper listener and differ only by
		// the action command set on each, taken from getFileExtension, getAppKey and
		// getDocumentSuffix. Changing one of those values changes what that listener receives from
		// the item.
		cutItem.setActionCommand(app.getFileExtension());
		cutItem.addActionListener(app.frameHelper);
		cutItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_X,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));

		editMenu.add(cutItem);

		// COPY
		copyItem = new JMenuItem("Copy", KeyEvent.VK_C);
		copyItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/Copy16.gif")));

		copyItem.setActionCommand(app.getAppKey());
		copyItem.addActionListener(app.frameHelper);
		copyItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_C,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));

		editMenu.add(copyItem);

		// PASTE
		pasteItem = new JMenuItem("Paste", KeyEvent.VK_P);
		pasteItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/Paste16.gif")));

		pasteItem.setActionCommand(app.getDocumentSuffix());
		pasteItem.addActionListener(app.frameHelper);
		pasteItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_V,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));

		editMenu.add(pasteItem);

		editMenu.addSeparator();

		// FIND
		findItem = new JMenuItem("Find ...", 'f');
		findItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/Find16.gif")));

		findItem.addActionListener(new SelectedFrameModifierListener(app));
		findItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_F,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));

		editMenu.add(findItem);

		// FIND NEXT
		findNextItem = new JMenuItem("Find Next", 'n');
		findNextItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/FindAgain16.gif")));

		findNextItem.addActionListener(new SelectedFrameToggleListener(app));
		// Find Next uses bare F3 with no modifier; Find Next Category below uses Shift+F3.
		findNextItem.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));

		editMenu.add(findNextItem);

		// FIND CATEGORY
		findCategoryItem = new JMenuItem("Find Category ...");
		findCategoryItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/Blank.gif")));

		findCategoryItem.addActionListener(new SelectedFrameCopyListener(app));
		findCategoryItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_F,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()
				| InputEvent.SHIFT_DOWN_MASK,
				false));

		editMenu.add(findCategoryItem);

		// FIND NEXT CATEGORY
		findNextCategoryItem = new JMenuItem("Find Next Category");
		findNextCategoryItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/Blank.gif")));

		findNextCategoryItem.addActionListener(new SelectedFrameSecondaryListener(app));
		findNextCategoryItem.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_DOWN_MASK, false));

		editMenu.add(findNextCategoryItem);

		// GOTO
		gotoItem = new JMenuItem("Goto ...", 'g');
		gotoItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/Blank.gif")));

		gotoItem.addActionListener(new SelectedFrameRemoveDataListener(app));
		gotoItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_G,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));

		editMenu.add(gotoItem);

		// ********************
		// * VIEW MENU ITEMS **
		// ********************

		// TOOLBAR
		toolBarItem = new JCheckBoxMenuItem("Tool Bar", toolBarVisible);

		// The tool bar toggle uses an ItemListener, which fires on any change of selection,
		// including programmatic setSelected calls. The status bar toggle uses an ActionListener,
		// which fires only when the user activates the item.
		toolBarItem.addItemListener(new ToolBarToggleListener(app));

		viewMenu.add(toolBarItem);

		// STATUSBAR
		statusBarItem = new JCheckBoxMenuItem("Status Bar", statusBarVisible);

		statusBarItem.addActionListener(new ShowStatusListener(app));

		viewMenu.add(statusBarItem);

		viewMenu.addSeparator();

		// SETUP ITEMS
		noSplitItem = new JRadioButtonMenuItem("No Split", true);

		horizontalSplitItem = new JRadioButtonMenuItem("Horizontal Split", false);

		verticalSplitItem = new JRadioButtonMenuItem("Vertical Split", false);

		{
			// The group needs no field because each item's button model keeps a reference to it,
			// which keeps the selection exclusive for as long as the items exist.
			ButtonGroup splitGroup = new ButtonGroup();

			splitGroup.add(noSplitItem);
			splitGroup.add(horizontalSplitItem);
			splitGroup.add(verticalSplitItem);
		}

		// These three sit at View positions 3 to 5, after Tool Bar, Status Bar and a separator;
		// the separator added next is position 6.
		viewMenu.add(noSplitItem);
		viewMenu.add(horizontalSplitItem);
		viewMenu.add(verticalSplitItem);

		viewMenu.addSeparator();

		noSplitItem.addActionListener(new SelectedFrameListener(app));
		horizontalSplitItem.addActionListener(new SelectedFrameFirstActionListener(app));
		verticalSplitItem.addActionListener(new SelectedFrameSecondActionListener(app));

		// TREE/TABLE ITEMS

		ButtonGroup treeTableGroup = new ButtonGroup();

		treeItem = new JRadioButtonMenuItem("Tree", true);
		tableItem = new JRadioButtonMenuItem("Table", false);

		// Tree and Table land at positions 7 and 8, the fixed slots updateMenuState swaps with the
		// two split menus.
		viewMenu.add(treeItem);
		viewMenu.add(tableItem);

		treeTableGroup.add(treeItem);
		treeTableGroup.add(tableItem);

		treeItem.addActionListener(new TreeViewListener(app));
		tableItem.addActionListener(new TableViewListener(app));

		// SPLIT PANE MENUS

		leftTopSplitMenu = new JMenu("Left/Top");
		bottomRightSplitMenu = new JMenu("Bottom/Right");

		ButtonGroup leftTopGroup = new ButtonGroup();
		ButtonGroup bottomRightGroup = new ButtonGroup();

		leftTopTreeItem = new JRadioButtonMenuItem("Tree");
		leftTopTableItem = new JRadioButtonMenuItem("Table");
		bottomRightTreeItem = new JRadioButtonMenuItem("Tree");
		bottomRightTableItem = new JRadioButtonMenuItem("Table");

		leftTopSplitMenu.add(leftTopTreeItem);
		leftTopSplitMenu.add(leftTopTableItem);

		bottomRightSplitMenu.add(bottomRightTreeItem);
		bottomRightSplitMenu.add(bottomRightTableItem);

		leftTopGroup.add(leftTopTreeItem);
		leftTopGroup.add(leftTopTableItem);
		bottomRightGroup.add(bottomRightTreeItem);
		bottomRightGroup.add(bottomRightTableItem);

		// The left/top pane items reuse the same listener types as the unsplit Tree and Table
		// items, while the bottom/right items have listener types of their own.
		leftTopTreeItem.addActionListener(new TreeViewListener(app));
		leftTopTableItem.addActionListener(new TableViewListener(app));
		bottomRightTreeItem.addActionListener(new BottomRightTreeListener(app));
		bottomRightTableItem.addActionListener(new BottomRightTableListener(app));

		// This separator is position 9. Refresh follows at 10, with a separator and Preferences
		// after it only when not on macOS.
		viewMenu.addSeparator();

		// REFRESH
		{
			JMenuItem
				refreshItem;

			(refreshItem = new JMenuItem("Refresh")).addActionListener(new TreeExpandListener(app));
			viewMenu.add(refreshItem);

		}

		if (!BaseFrame.isMacOs) {
			viewMenu.addSeparator();

			JMenuItem
				preferencesItem;

			(preferencesItem = new JMenuItem("Preferences ...")).addActionListener(
			    new DelegateListener(app));

			viewMenu.add(preferencesItem);
		}

		// *******************
		// * midi menu items *
		// *******************

		// **************
		// MIDI 1 ITEMS
		// **************
		importMidiPrimaryItem = new JMenuItem("Import from MIDI");
		importMidiPrimaryItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/Import16.gif")));

		importMidiPrimaryItem.addActionListener(new SelectedFramePortListener(app));
		// The Port client property tags the item with its port scope. Primary and secondary import
		// items share the SelectedFramePortListener type and differ only by this property.
		importMidiPrimaryItem.putClientProperty("Port", PortScope.PRIMARY);
		midiMenu.add(importMidiPrimaryItem);

		// **************
		// MIDI 2 ITEMS
		// **************

		importMidiSecondaryItem = new JMenuItem("Import from MIDI");
		importMidiSecondaryItem.setIcon(
	        new ImageIcon(
    	        ClassLoader.getSystemResource("images/Import16.gif")));

		// The secondary import and export items get text, icons and listeners but are not added to
		// midiMenu here.
		importMidiSecondaryItem.addActionListener(new SelectedFramePortListener(app));
		importMidiSecondaryItem.putClientProperty("Port", PortScope.SECONDARY);

		// ********************
		// * EXPORT TO MIDI

		exportMidiPrimaryItem = new JMenuItem("Export to MIDI");
		exportMidiPrimaryItem.setIcon(
		    new ImageIcon(
		        ClassLoader.getSystemResource("images/Export16.gif")));

		exportMidiPrimaryItem.addActionListener(new SelectedFrameHandlerListener(app));
		exportMidiPrimaryItem.putClientProperty("Port", PortScope.PRIMARY);
		midiMenu.add(exportMidiPrimaryItem);

		// **************
		// MIDI 2 ITEMS
		// **************

		exportMidiSecondaryItem = new JMenuItem("Export to MIDI");
		exportMidiSecondaryItem.setIcon(
		    new ImageIcon(
		        ClassLoader.getSystemResource("images/Export16.gif")));

		exportMidiSecondaryItem.addActionListener(new SelectedFrameHandlerListener(app));
		exportMidiSecondaryItem.putClientProperty("Port", PortScope.SECONDARY);

		BaseFrame.enableSynth();

		// *******************
		// GETVLELEMENTNAMES
		midiMenu.addSeparator();

		// Only the EX_SYNTHESIZER template gets this item and its trailing separator, so MIDI menu
		// positions after the first separator differ by two between templates.
		if (app.getDefaultTemplate() == FileType.EX_SYNTHESIZER) {
			getVlElementNamesItem = new JMenuItem("Get VL Element Names", KeyEvent.VK_F7);
			getVlElementNamesItem.addActionListener(new GetVlElementNamesListener(app));
			getVlElementNamesItem.setAccelerator(
				KeyStroke.getKeyStroke(
					KeyEvent.VK_V,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()
					| InputEvent.SHIFT_DOWN_MASK,
					false));

			midiMenu.add(getVlElementNamesItem);

			midiMenu.addSeparator();
		}

		// ******************
		// MIDI ROUTER ITEM

		// MIDI Router 1 ITEM
		midiRouterPrimaryItem = new JMenuItem("MIDI Router ...");
		// Primary and secondary router items share a listener type. The primary binds F12 alone,
		// and the secondary binds shortcut+F12.
		midiRouterPrimaryItem.addActionListener(new NoOpListener(app));
		midiRouterPrimaryItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, false));
		midiMenu.add(midiRouterPrimaryItem);

		// MIDI Router 2 ITEM
		midiRouterSecondaryItem = new JMenuItem("MIDI Router ...");
		midiRouterSecondaryItem.addActionListener(new NoOpListener(app));
		midiRouterSecondaryItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_F12,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));

		midiMenu.addSeparator();

		// ************************
		// * MIDI PREFERENCES ITEM

		JMenuItem
			midiPreferencesItem;

		(midiPreferencesItem = new JMenuItem("MIDI Preferences ...", KeyEvent.VK_P)).addActionListener(new MidiPreferencesListener(app));
		midiMenu.add(midiPreferencesItem);

		// *******************
		// * TOOLS MENU ITEMS *
		// *******************

		// MASTER PATCH LIST ITEM

		masterPatchListItem = new JMenuItem("Master Patch List ...", KeyEvent.VK_M);
		masterPatchListItem.addActionListener(new SyncWrapListener(app));
		masterPatchListItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_M,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()
				| InputEvent.ALT_DOWN_MASK,
				false));

		// In updateMenuState, Master Patch List takes its enablement from
		// requiresSaveConfirmation, and the other two Tools items take theirs from
		// isFileSaveEnabled.
		toolsMenu.add(masterPatchListItem);

		// LIBRARY INFO ITEM

		libraryInformationItem = new JMenuItem("Library Information ...", KeyEvent.VK_L);
		libraryInformationItem.addActionListener(new ThrowingListener(app));

		toolsMenu.add(libraryInformationItem);

		// BATCH IMPORT ITEM

		batchImportItem = new JMenuItem("Batch Import to Library ...", KeyEvent.VK_B);
		batchImportItem.addActionListener(new BusyWrapListener(app));

		toolsMenu.add(batchImportItem);

		// **********************
		// * WINDOW MENU ITEMS **
		// **********************

		// TILE FRAMES HORIZONTAL ITEM

		tileHorizontalItem = new JMenuItem("Tile Horizontal", KeyEvent.VK_H);
		// Tiling stays disabled until updateViewMenu counts more than one internal frame, while
		// Maximise and Restore need at least one.
		tileHorizontalItem.addActionListener(new TileFramesHorizontalListener(app));
		tileHorizontalItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_H,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()
				| InputEvent.ALT_DOWN_MASK,
				false));

		windowMenu.add(tileHorizontalItem);

		// TILE FRAMES VERTICAL ITEM

		tileVerticalItem = new JMenuItem("Tile Vertical", KeyEvent.VK_V);
		tileVerticalItem.addActionListener(new TileFramesVerticalListener(app));
		tileVerticalItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_V,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()
				| InputEvent.ALT_DOWN_MASK,
				false));

		windowMenu.add(tileVerticalItem);

		// The update methods rely on this layout by index: tile items at 0 and 1, separator at 2,
		// Maximise, Restore and Minimise at 3 to 5, separator at 6, synthViewItem at 7,
		// libraryViewItem at 8, separator at 9, then one item per open frame.
		windowMenu.addSeparator();

		// MAXIMISE WINDOWS ITEM

		maximiseWindowsItem = new JMenuItem("Maximise Windows", KeyEvent.VK_M);
		maximiseWindowsItem.addActionListener(new MaximizeAllListener(app));
		maximiseWindowsItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_M,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));
		windowMenu.add(maximiseWindowsItem);

		// RESTORE WINDOWS ITEM

		restoreWindowsItem = new JMenuItem("Restore Windows", KeyEvent.VK_R);
		restoreWindowsItem.addActionListener(new RestoreAllListener(app));
		restoreWindowsItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_R,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));

		windowMenu.add(restoreWindowsItem);

		// MINIMISE WINDOWS ITEM

		minimiseWindowsItem = new JMenuItem("Minimise Windows", KeyEvent.VK_I);
		minimiseWindowsItem.addActionListener(new IconifyAllListener(app));
		minimiseWindowsItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_I,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(),
				false));

		windowMenu.add(minimiseWindowsItem);

		windowMenu.addSeparator();

		// SYNTHESIZER DATA

		synthViewItem =
			new JCheckBoxMenuItem(
				"View " + app.getPdfName() + " Synthesizer Data",
				false);

		// Because this is an ItemListener, updateViewMenu's setSelected calls on this item reach
		// TogglePrimaryFrameListener whenever they change the check state.
		synthViewItem.addItemListener(new TogglePrimaryFrameListener(app));

		windowMenu.add(synthViewItem);

		// SECONDARY SYNTHESIZER DATA

		controllerViewItem =
			new JCheckBoxMenuItem(
				"View " + app.getMenuTitle() + " Synthesizer Data",
				false);

		controllerViewItem.addItemListener(new ControllerViewListener(app));

		// LIBRARY

		libraryViewItem = new JCheckBoxMenuItem("View " + app.getHelpId() + " Library", false);

		libraryViewItem.addItemListener(new ToggleAuxiliaryFrameListener(app));
		// Library item visibility follows isFileSaveEnabled here and again on every updateViewMenu
		// call.
		libraryViewItem.setVisible(app.isFileSaveEnabled());

		windowMenu.add(libraryViewItem);

		windowMenu.addSeparator();

		frameItems = new Vector();

		// *******************
		// * HELP MENU ITEMS *
		// *******************

		// HELP ITEM
		helpItem = new JMenuItem("Get Help on " + app.getProgramName() + " ...", KeyEvent.VK_H);
		helpItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/Help16.gif")));
		// DisplayHelpFromSource opens the help broker at the help ID set on the source item, so
		// the Introduction ID assigned just below decides what this item shows.
		helpItem.addActionListener(new CSH.DisplayHelpFromSource(BaseFrame.helpBroker));

		helpMenu.add(helpItem);
		CSH.setHelpIDString(helpItem, "Introduction");

		tipsAndTricksItem = new JMenuItem("View Tips and Tricks for " + app.getProgramName() + " ...", KeyEvent.VK_T);
		tipsAndTricksItem.setIcon(
			new ImageIcon(
			    ClassLoader.getSystemResource("images/TipOfTheDay16.gif")));
		tipsAndTricksItem.addActionListener(new ShowTipsListener(app));

		helpMenu.add(tipsAndTricksItem);

		helpMenu.addSeparator();

		// BROWSE PDF MANUAL

		pdfDocumentationItem = new JMenuItem(
			"View PDF Documentation for " + app.getProgramName() + " ...");

		pdfDocumentationItem.addActionListener(new OpenPdfListener(app));
		pdfDocumentationItem.setIcon(
		    new ImageIcon(
		        ClassLoader.getSystemResource("images/Blank.gif")));

		helpMenu.add(pdfDocumentationItem);

		// LICENSE
		licenseItem =
		    new JMenuItem("View License Agreement for " + app.getProgramName() + " ...");

		licenseItem.addActionListener(new FrameRefreshListener(app));
		licenseItem.setIcon(
		    new ImageIcon(
		        ClassLoader.getSystemResource("images/Blank.gif")));

		helpMenu.add(licenseItem);

		// SUPPORT
		supportItem = new JMenuItem("Get Support for " + app.getProgramName() + " ...");

		supportItem.addActionListener(new SupportLinkListener(app));
		supportItem.setIcon(
		    new ImageIcon(
		        ClassLoader.getSystemResource("images/Blank.gif")));

		helpMenu.add(supportItem);

		helpMenu.addSeparator();

		// ABOUT ITEM
		if (!BaseFrame.isMacOs) {
			// About is left out on macOS, as are Exit and Preferences; Register and Activate below
			// is added on every platform.
			JMenuItem
				aboutItem;

			(aboutItem = new JMenuItem("About " + app.getProgramName() + " ...")).setIcon(
				new ImageIcon(
					ClassLoader.getSystemResource("images/About16.gif")));
			aboutItem.addActionListener(new AboutListener(app));

			helpMenu.add(aboutItem);
		}

		// REGISTER ITEM
		JMenuItem
			registerItem;

		(registerItem = new JMenuItem("Register and Activate " + app.getProgramName() + " ...")).setIcon(
			new ImageIcon(
				ClassLoader.getSystemResource("images/Blank.gif")));
		registerItem.addActionListener(new LicenseListener(app));

		helpMenu.add(registerItem);
	}

	/**
	 * Relabels and resets the MIDI items from the host's names and template. It runs at the end of
	 * every updateMenuState call, so its settings override anything updateMenuState set on the
	 * same items, such as import and export enablement.
	 */
	final void updateMidiMenu() {

		ChildWindow
			selectedFrame = (ChildWindow)host.desktopPane.getSelectedFrame(),
			auxiliaryFrame = (ChildWindow)host.auxiliaryFrame;

		// separator above the synthesizer data items
		windowMenu.getPopupMenu().getComponents()[6].setVisible(host.isEditEnabled());

		// The separator at Window position 6 and both synth data items are shown or hidden
		// together from isEditEnabled.
		synthViewItem.setVisible(host.isEditEnabled());
		controllerViewItem.setVisible(host.isEditEnabled());

		String
			importStr = "Import " + host.getPdfName(),
			importStrS = "Import " + host.getMenuTitle(),

			exportStr = "Export " + host.getPdfName(),
			exportStrS = "Export " + host.getMenuTitle(),

			str = host.getPdfName(),
			strS = host.getMenuTitle();

		// With any template other than FC300_CONTROLLER, the primary import label becomes "Import
		// " + getPdfName() + " Synthesizer Data from MIDI". The secondary label uses
		// getMenuTitle() and inserts " (S)" before "Synthesizer". The FC300 template puts
		// "Controller Data" in place of "Synthesizer Data".
		if (host.getDefaultTemplate() != FileType.FC300_CONTROLLER) {
			importStr += " Synthesizer Data from MIDI";
			importStrS += " (S) Synthesizer Data from MIDI";

			exportStr += " Synthesizer Data to MIDI";
			exportStrS += " (S) Synthesizer Data to MIDI";
		}
		else {
			importStr += " Controller Data from MIDI";
			importStrS += " (S) Controller Data from MIDI";

			exportStr += " Controller Data to MIDI";
			exportStrS += " (S) Controller Data to MIDI";
		}

		// Router labels do not depend on the template; only the secondary one gets the " (S)"
		// marker.
		str += " MIDI Router...";
		strS += " (S) MIDI Router...";

		importMidiPrimaryItem.setText(importStr);
		importMidiSecondaryItem.setText(importStrS);

		exportMidiPrimaryItem.setText(exportStr);
		exportMidiSecondaryItem.setText(exportStrS);

		midiRouterPrimaryItem.setText(str);
		midiRouterSecondaryItem.setText(strS);

		midiRouterPrimaryItem.putClientProperty("port", PortScope.PRIMARY);
		midiRouterSecondaryItem.putClientProperty("port", PortScope.SECONDARY);

		if (midiPortsAdded) {
			// The removal by position comes after the two removals by reference, so index 3 is
			// counted in the menu as it stands once those items are gone.
			midiMenu.remove(importMidiSecondaryItem);
			midiMenu.remove(exportMidiSecondaryItem);
			midiMenu.remove(3);
			midiMenu.remove(midiRouterSecondaryItem);

			midiPortsAdded = false;
		}

		// Visibility of the whole MIDI menu comes from the static SynthSettings.midiEnabled,
		// independent of which frame is selected.
		midiMenu.setVisible(SynthSettings.midiEnabled);

		// All four import and export items are disabled on every call, whatever frame is selected.
		importMidiPrimaryItem.setEnabled(false);
		exportMidiPrimaryItem.setEnabled(false);
		importMidiSecondaryItem.setEnabled(false);
		exportMidiSecondaryItem.setEnabled(false);

		// The result of BaseFrame.enableSynth decides whether both router items are shown.
		midiRouterPrimaryItem.setVisible(BaseFrame.enableSynth());
		midiRouterSecondaryItem.setVisible(BaseFrame.enableSynth());
	}

	/**
	 * Recomputes File, Edit, View and Tools state from the selected internal frame, then refreshes
	 * the Window and MIDI menus. Call it after any change of selection, frame state, split layout
	 * or host settings; the undo and redo items are handled by updateUndoRedo instead. The
	 * selected frame must be a ChildWindow or the cast fails.
	 */
	public final void updateMenuState() {

		ChildWindow selectedFrame;

		if ((selectedFrame = (ChildWindow) host.desktopPane.getSelectedFrame()) == null) {

			// Disable actions for when there is no frame open
			closeItem.setEnabled(false);
			// With nothing selected, every frame-dependent item is disabled and the View menu is
			// reset to the unsplit layout with Tree selected.
			closeAllItem.setEnabled(false);
			saveItem.setEnabled(false);
			saveAsItem.setEnabled(false);
			saveAllItem.setEnabled(false);
			saveWorkSpaceItem.setEnabled(false);
			exportMenu.setEnabled(false);
			minimiseWindowsItem.setEnabled(false);
			noSplitItem.setEnabled(false);

			horizontalSplitItem.setEnabled(false);
			verticalSplitItem.setEnabled(false);
			treeItem.setEnabled(false);
			tableItem.setEnabled(false);
			leftTopSplitMenu.setEnabled(false);
			bottomRightSplitMenu.setEnabled(false);

			// FIND
			findItem.setEnabled(false);
			findNextItem.setEnabled(false);
			findCategoryItem.setEnabled(false);
			findNextCategoryItem.setEnabled(false);
			gotoItem.setEnabled(false);

			// EDIT
			cutItem.setEnabled(false);
			copyItem.setEnabled(false);
			pasteItem.setEnabled(false);

			// MIDI
			importMidiPrimaryItem.setEnabled(false);
			exportMidiPrimaryItem.setEnabled(false);

			// VIEW
			viewMenu.remove(leftTopSplitMenu);
			// Removing a menu that is not currently in the View menu has no effect, so these calls
			// are harmless in the unsplit layout. Inserting Tree and Table at 7 and 8 then
			// restores the slots the split menus used.
			viewMenu.remove(bottomRightSplitMenu);
			viewMenu.insert(treeItem, 7);
			viewMenu.insert(tableItem, 8);
			noSplitItem.setSelected(true);
			horizontalSplitItem.setSelected(false);
			verticalSplitItem.setSelected(false);
			treeItem.setSelected(true);
			tableItem.setSelected(false);
		}
		else {

			// Take a frame that is none of the primary, secondary or auxiliary frames, with
			// requiresSaveConfirmation true and a writable synth. If isModified is false, Save is
			// enabled; if isModified is true, Save is disabled. Save As drops the read-only and
			// modified tests, so it stays enabled for such a frame either way.
			boolean
				isPrimary       = selectedFrame == host.primaryFrame ? true : false,
				isSecondary     = selectedFrame == host.secondaryFrame ? true : false,
				isAuxiliaryFrame = selectedFrame == host.auxiliaryFrame ? true : false,
				canSave          = host.requiresSaveConfirmation(),
				isReadOnly       = !selectedFrame.getSynth().isWritable(),
				isModified       = selectedFrame.isModified();

			closeItem.setEnabled(true);
			closeAllItem.setEnabled(true);

			saveItem.setEnabled(!isPrimary
				&& !isSecondary
				&& !isAuxiliaryFrame
				&&  canSave
				&& !isReadOnly
				&& !isModified);

			saveAsItem.setEnabled(!isPrimary
				&& !isSecondary
				&& !isAuxiliaryFrame
				&&  canSave);

			saveAllItem.setEnabled(!isPrimary
				&& !isSecondary
				&& !isAuxiliaryFrame
				&&  canSave
				&& !isReadOnly
				&& !isModified);

			// Save Work Space depends only on canSave, not on which frame is selected, while
			// Export also excludes the three special frames.
			saveWorkSpaceItem.setEnabled(canSave);
			exportMenu.setEnabled(canSave && !isAuxiliaryFrame && !isPrimary && !isSecondary);
			// Minimise is enabled here according to whether a frame is selected, while Maximise
			// and Restore are set in updateViewMenu from the frame count.
			minimiseWindowsItem.setEnabled(true);
			noSplitItem.setEnabled(true);

			horizontalSplitItem.setEnabled(true);
			verticalSplitItem.setEnabled(true);
			treeItem.setEnabled(true);
			tableItem.setEnabled(true);
			leftTopSplitMenu.setEnabled(true);
			bottomRightSplitMenu.setEnabled(true);

			leftTopTreeItem.setEnabled(true);
			bottomRightTreeItem.setEnabled(true);
			leftTopTableItem.setEnabled(true);
			bottomRightTableItem.setEnabled(true);

			// FIND
			findItem.setEnabled(true);
			// Find Next and Find Next Category depend on static FileOperations state rather than
			// on the selected frame. Goto is disabled only for the auxiliary frame.
			findNextItem.setEnabled(FileOperations.canFindNext());
			findCategoryItem.setEnabled(true);
			findNextCategoryItem.setEnabled(FileOperations.canFindNextCategory());
			gotoItem.setEnabled(!isAuxiliaryFrame);
			{
				DocumentContent
					dc;

				// EDIT MENU
				if ((dc = (DocumentContent)selectedFrame.getContent()) != null) {
					// The frame's content decides clipboard enablement; a frame with no content
					// disables all three items.
					cutItem.setEnabled(dc.canCut());
					copyItem.setEnabled(dc.canCopy());
					pasteItem.setEnabled(dc.canPaste());
				}
				else {
					cutItem.setEnabled(false);
					copyItem.setEnabled(false);
					pasteItem.setEnabled(false);
				}
			}
			// VIEW MENU
			if (!selectedFrame.isSplit()) {

				noSplitItem.setSelected(true);
				horizontalSplitItem.setSelected(false);
				verticalSplitItem.setSelected(false);

				// Slots 7 and 8 hold either Tree and Table or the two split menus. The swap
				// happens only when the wrong kind is present, so repeated calls leave the menu
				// unchanged.
				if ((viewMenu.getMenuComponent(7) != null)
					&& (viewMenu.getMenuComponent(7) != treeItem)) {

					viewMenu.remove(leftTopSplitMenu);
					viewMenu.add(treeItem, 7);
				}

				if ((viewMenu.getMenuComponent(8) != null)
					&& (viewMenu.getMenuComponent(8) != tableItem)) {

					viewMenu.remove(bottomRightSplitMenu);
					viewMenu.add(tableItem, 8);
				}

				if (selectedFrame.isTreeView1()) {

					treeItem.setSelected(true);
					tableItem.setSelected(false);
				}
				else {

					treeItem.setSelected(false);
					tableItem.setSelected(true);
				}
			}
			else {

				// Going from unsplit to split: removing treeItem at 7 shifts tableItem to 7, and
				// adding leftTopSplitMenu at 7 pushes tableItem back to 8. The next test finds
				// tableItem there and replaces it with bottomRightSplitMenu.
				if ((viewMenu.getMenuComponent(7) != null)
					&& (viewMenu.getMenuComponent(7) != leftTopSplitMenu)) {

					viewMenu.remove(treeItem);
					viewMenu.add(leftTopSplitMenu, 7);
				}

				if ((viewMenu.getMenuComponent(8) != null)
					&& (viewMenu.getMenuComponent(8) != bottomRightSplitMenu)) {

					viewMenu.remove(tableItem);
					viewMenu.add(bottomRightSplitMenu, 8);
				}

				// Pane menu titles follow the split orientation: horizontal gives Left and Right
				// panes, otherwise Top and Bottom.
				if (selectedFrame.isHorizontalSplit()) {

					noSplitItem.setSelected(false);
					horizontalSplitItem.setSelected(true);
					verticalSplitItem.setSelected(false);
					leftTopSplitMenu.setText("Left Pane");
					bottomRightSplitMenu.setText("Right Pane");
				}
				else {

					noSplitItem.setSelected(false);
					horizontalSplitItem.setSelected(false);
					verticalSplitItem.setSelected(true);
					leftTopSplitMenu.setText("Top Pane");
					bottomRightSplitMenu.setText("Bottom Pane");
				}

				// Pane one state comes from isTreeView1 and pane two from isTreeView2; the unsplit
				// branch uses only isTreeView1.
				if (selectedFrame.isTreeView1()) {

					leftTopTreeItem.setSelected(true);
					leftTopTableItem.setSelected(false);
				}
				else {

					leftTopTreeItem.setSelected(false);
					leftTopTableItem.setSelected(true);
				}

				if (selectedFrame.isTreeView2()) {

					bottomRightTreeItem.setSelected(true);
					bottomRightTableItem.setSelected(false);
				}
				else {

					bottomRightTreeItem.setSelected(false);
					bottomRightTableItem.setSelected(true);
				}
			}
		}// frame is not null

		// These steps run whether or not a frame is selected. Find Category visibility follows
		// hasUnsavedChanges, and Tools enablement follows the host's save settings.
		findCategoryItem.setVisible(host.hasUnsavedChanges());
		findNextCategoryItem.setVisible(host.hasUnsavedChanges());

		masterPatchListItem.setEnabled(host.requiresSaveConfirmation());
		libraryInformationItem.setEnabled(host.isFileSaveEnabled());
		batchImportItem.setEnabled(host.isFileSaveEnabled());

		updateViewMenu();
		updateMidiMenu();

		// Tools menu visibility follows canClose, and Master Patch List is also shown only when
		// BaseFrame.supportsMultipleDocs is true.
		toolsMenu.setVisible(host.canClose());
		masterPatchListItem.setVisible(BaseFrame.supportsMultipleDocs());
	}

	/**
	 * Mirrors host.appState into the Edit menu. The labels come from the undo and redo
	 * presentation names, and Clear Undo Buffer is enabled when either direction has something to
	 * act on. updateMenuState does not call this method, so it has to be called separately
	 * whenever the undo state changes.
	 */
	final void updateUndoRedo() {

	    undoItem.setEnabled(host.appState.canUndo());
	    undoItem.setText(host.appState.getUndoPresentationName());

	    redoItem.setEnabled(host.appState.canRedo());
	    redoItem.setText(host.appState.getRedoPresentationName());

		clearUndoBufferItem.setEnabled(
			host.appState.canUndo()
			|| host.appState.canRedo());
	}

	/**
	 * Relabels the synth data toggles, rebuilds the list of open frames at the end of the Window
	 * menu and enables window commands from the number of frames. Every internal frame on the
	 * desktop must be a ChildWindow, since each one is cast.
	 */
	final void updateViewMenu() {

		String
			viewStr = "View " + host.getPdfName();

		String
			viewStrS = "View " + host.getMenuTitle();

		if (host.getDefaultTemplate() != FileType.FC300_CONTROLLER) {
			viewStr += " Synthesizer Data";
			viewStrS += " (S) Synthesizer Data";
		}
		else {
			viewStr += " Controller Data";
			viewStrS += " (S) Controller Data";
		}

		synthViewItem.setText(viewStr);

		controllerViewItem.setText(viewStrS);

		if (controllerViewAdded) {
			windowMenu.remove(controllerViewItem);
			controllerViewAdded = false;
		}

		libraryViewItem.setVisible(host.isFileSaveEnabled());

		JInternalFrame[] frames = host.desktopPane.getAllFrames();

		int length = frames.length;

		// Old frame items are removed by reference before the new set is built, so frames closed
		// since the last call drop out of the list. The whole list is rebuilt on every call.
		for (int i = 0; i < frameItems.size(); i++) {

			JMenuItem item = (JMenuItem)frameItems.get(i);
			windowMenu.remove(item);
		}

		frameItems.clear();

		for (int i = 0; i < frames.length; i++) {

			ChildWindow frame = (ChildWindow)frames[i];
			JMenuItem item;

			(item = new JMenuItem(frame.getFileName(false))).addActionListener(new FrameMenuItemListener(host));
			// The Frame client property links the item to its window for FrameMenuItemListener;
			// the label comes from getFileName(false).
			item.putClientProperty("Frame", frame);
			windowMenu.add(item);
			frameItems.add(item);
		}

		if (host.primaryFrame != null) {

			synthViewItem.setSelected(true);
		} else {

			synthViewItem.setSelected(false);
		}

		if (host.secondaryFrame != null) {

			controllerViewItem.setSelected(true);
		} else {

			controllerViewItem.setSelected(false);
		}

		// Position 9 is the separator above the frame list, and it sits one further down when
		// controllerViewItem is in the menu. With no open frames, length is 0 and that separator
		// is hidden, so an empty list leaves no stray divider.
		int i = 9;

		if (controllerViewAdded) {
			i++;
		}

		windowMenu.getPopupMenu().getComponents()[i].setVisible(length != 0);

		if (length != 0) {

			maximiseWindowsItem.setEnabled(true);
			restoreWindowsItem.setEnabled(true);
		} else {

			maximiseWindowsItem.setEnabled(false);
			restoreWindowsItem.setEnabled(false);
		}

		// With one open frame, Maximise and Restore are enabled but tiling is not, since tiling
		// needs at least two frames.
		if (length > 1) {

			tileHorizontalItem.setEnabled(true);
			tileVerticalItem.setEnabled(true);

		}
		else {

			tileHorizontalItem.setEnabled(false);
			tileVerticalItem.setEnabled(false);
		}
	}
}
