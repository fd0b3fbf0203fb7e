package common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Taskbar;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitResponse;
import java.awt.dnd.DragSource;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoableEditSupport;

import common.undo.SafeUndoManager;
import common.synth.SynthSettings;
import common.synth.midi.MidiPortSetup;
import fenroTec.table.KronosDocumentFrame;
import fenroTec.table.KronosFileChooser;

import uk.co.xfactorylibrarians.coremidi4j.CoreMidiDeviceProvider;

/**
 * Base implementation of the main application frame.
 *
 * <p>Provides the universal application infrastructure including:</p>
 * <ul>
 *   <li>Desktop integration for macOS (About, Preferences, Quit handlers)</li>
 *   <li>MIDI port configuration and management via CoreMIDI4J</li>
 *   <li>Document frame management (primary, secondary, auxiliary)</li>
 *   <li>File open/save operations with history tracking</li>
 *   <li>Undo/Redo state management</li>
 *   <li>License management integration</li>
 *   <li>Context-sensitive help system</li>
 * </ul>
 *
 * <p>Subclasses must implement synthesizer-specific behavior through abstract methods
 * for document creation, menu population, and feature enablement.</p>
 *
 * <p><b>Directory Structure:</b></p>
 * <pre>
 * ~/synthtools.data/
 * └── {ProgramName}/
 *     ├── configuration/
 *     │   ├── {ProgramName}_Properties.cfg
 *     │   ├── {ProgramName}_Master_Patch_List.cfg
 *     │   └── {ProgramName}_References.cfg
 *     ├── logs/
 *     ├── license/
 *     └── documents/
 * </pre>
 *
 * @see ChildWindow
 * @see FileHistoryHost
 */
public abstract class BaseFrame extends JFrame
	implements FileHistoryHost, ChangeListener {

	/**	Name of the application	*/
	private static String programName = "MainFrame";

	//	STATIC VARIABLES
	/**	Help Set			*/
	protected static HelpSet helpSet;
	/**	Help Broker			*/
	protected static HelpBroker helpBroker;

	//	WINDOW PROPERTIES VARIABLES
	/**	Current Directory		*/
	protected File currentDirectory = null;

	//	GUI COMPONENTS
	/**	Desktop Pane			*/
	protected TiledDesktopPane desktopPane;
	/**	Splash Window			*/
	private SplashWindow splash;

	/**	Status Bar				*/
	protected StatusBar	statusBar;
	/**	Menu Bar				*/
	protected MainMenuBar	menuBar;
	/**	Tool Bar				*/
	protected MainToolBar	toolBar;

	// MISC VARIABLES
	/**	File History				*/
	private FileHistory fileHistory;
	/**	State Manager				*/
	protected SafeUndoManager appState;
	/**	Undo Support				*/
	protected UndoableEditSupport undoSupport;
	/**	Primary Window	*/
	protected ChildWindow	primaryFrame;
	/**	Secondary Window	*/
	protected ChildWindow	secondaryFrame;
	/**	Auxiliary Window	*/
	protected ChildWindow	auxiliaryFrame;
	/**	Frame helper	*/
	protected FocusAwareActionListener frameHelper;

	/** For use with OSX system desktop	*/
	private Desktop systemDesktop;
	/** OS X Flag	*/
	public static boolean isMacOs;

	/**	User Settings Path	*/
	private static String appDataRoot;
	/**
	 * These paths stay null until a BaseFrame constructor has run. The static getters return null
	 * before then.
	 */
	private static String appDirectory;
	private static String baseDirectory;
	private static String configDirectory;
	private static String licenseDirectory;
	private static String logDirectory;
	protected static String documentsDirectory;

	/**	Pending files to open when app started by dropping files onto icon	*/
	private OpenFilesEvent pendingOpenFilesEvent = null;
	/**	Flag used to indicate app starting	*/
	private boolean starting = true;

	/**
	 * Holds the title without the unlicensed suffix.
	 */
	String title;

	/**
	 * Enables context-sensitive help for the specified component.
	 *
	 * @param component the component to enable help for
	 * @param id the help topic ID
	 */
	public static void enableHelpKey(Component component, String id) {
		// helpBroker stays null if the help set failed to load; this call then does nothing.
		if (helpBroker != null)
			helpBroker.enableHelpKey(component, id, helpSet);
	}

	/**
	 * Displays the About dialog with application information.
	 * Shows copyright, version, Java runtime details, and license information.
	 */
	final void showAboutDialog() {
		URL myImage;
		myImage = ClassLoader.getSystemResource("images/SplashScreen.jpg");
		String libraryVersion ="";
		// The CoreMIDI4J line appears only on macOS, where the library is expected.
		if (isMacOs) {
			libraryVersion  = "\nThe CoreMIDI4J Library Version is " +
				getMidiLibraryVersion();
		}

		JOptionPane.showMessageDialog(this,
		getCopyrightText() + "Written by Sam Example\n" +
		"www.synthtools.example\n\n" +
		getProgramName() + " is programmed in Java 21\n\n" +
		"The JRE Vendor is " + System.getProperty("java.vendor") + "\n" +
		"The JRE Version is " + System.getProperty("java.version") +
		libraryVersion + "\n\n" +
		"License Key: " + LicenseManager.getLicenseKey() + "\n" +
		"Registered to: " + LicenseManager.getHardwareId(),
		"About " + getProgramName(),
		JOptionPane.INFORMATION_MESSAGE, new ImageIcon(myImage));
		return;
	} // END	of showAboutDialog()

	/**
	 * Creates a new BaseFrame with the specified title and program name.
	 *
	 * <p>Performs comprehensive initialization including:</p>
	 * <ol>
	 *   <li>Logging system information</li>
	 *   <li>Setting up directory structure</li>
	 *   <li>Configuring macOS desktop handlers (About, Quit, Preferences)</li>
	 *   <li>Loading help system</li>
	 *   <li>Initializing properties and file history</li>
	 *   <li>Configuring MIDI ports</li>
	 * </ol>
	 *
	 * @param title the window title (may differ from program name)
	 * @param programName the application program name used for directory paths
	 */
	public BaseFrame(String title, String programName) {
		super(title);
		this.title = title;
		// programName is static and replaced by each new BaseFrame. It must be set before the
		// logging and path setup below, which read it through getProgramName.
		BaseFrame.programName = programName;

		// Note Settings Error
		int	settingsError = 0;

		AppLog.info(getProgramName() + " " + getVersion());
		AppLog.info("The Java Home Directory is " + System.getProperty("java.home"));
		AppLog.info("The Java Vendor is " + System.getProperty("java.vendor"));
		AppLog.info("The Java Version is " + System.getProperty("java.version"));
		AppLog.info("The OS Architecture is " + System.getProperty("os.arch"));
		AppLog.info("The OS Name is " + System.getProperty("os.name"));
		AppLog.info("The OS Version is " + System.getProperty("os.version"));
		AppLog.info("The Desktop is " + (Desktop.isDesktopSupported() ? "Supported" : " not Supported"));
		AppLog.info("The Taskbar is " + (Taskbar.isTaskbarSupported() ? "Supported" : " not Supported"));
		AppLog.info("Default Locale:   " + Locale.getDefault());
		if (DragSource.isDragImageSupported()) {
			AppLog.info("Drag Image is supported");
		} else {
			AppLog.info("Drag Image is not supported");
		}

		//	USER SETTINGS PATH SETUP
		BaseFrame frame = this;
		String fs = System.getProperty("file.separator");
		appDataRoot = System.getProperty("user.home") + fs + "synthtools.data";
		// For example, programName "an.factory" gives <user.home>/synthtools.data/an.factory, and
		// every other directory is built under it.
		appDirectory = appDataRoot + fs + frame.getProgramName();
		configDirectory = appDirectory + fs + "configuration";

		//	Installation Directory
		baseDirectory = appDirectory;

		//	License Directory
		licenseDirectory = appDirectory + fs + "license";

		//	Logs Directory
		logDirectory = appDirectory + fs + "logs";

		//	Document Directory
		documentsDirectory = appDirectory + fs + "documents";

		//	Legacy user settings root
		String appDataRootSub = "";

		String userHome = System.getProperty("user.home");
		// Note -- Which package are we running in?
		if (System.getProperty("os.name").equals("Mac OS X")) {
			appDataRootSub = userHome + System.getProperty("file.separator") + "Library";
		} else {
			// Windows
			appDataRootSub = userHome + System.getProperty("file.separator") + "Application Data";
		}
		File peculiarAtoms = new File(appDataRootSub + System.getProperty("file.separator") + "synthtools.data");

		// The legacy root is ~/Library/synthtools.data when os.name is exactly "Mac OS X", and
		// ~/Application Data/synthtools.data on any other system. If it exists it is renamed to
		// the new root, and the mkdir chain below is skipped for this start.
		File dr = new File(appDataRoot);
		//	If this system was previously used, the settings folder will be in a different place.
		//	If this is so, then move it to the current root.
		if (peculiarAtoms.exists()) {
			//	Rename the old root to the new root
			peculiarAtoms.renameTo(dr);
		} else {
			//	If the application is being installed for the very first time
			//	then create the folder that contains all settings, logs etc
			if (!dr.exists()) {
				// mkdir creates one level only, so the root must be made before the program
				// folder, and the program folder before its subfolders. Reordering these blocks
				// leaves the later mkdir calls failing.
				dr.mkdir();
			}

			File dirb = new File(appDirectory);
			if (!dirb.exists()) {
				dirb.mkdir();
			}

			File drd = new File(configDirectory);
			if (!drd.exists()) {
				drd.mkdir();
			}

			// Create the licence file directory
			drd = new File(licenseDirectory);
			if (!drd.exists()) {
				drd.mkdir();
			}

			// Create the log file directory
			drd = new File(logDirectory);
			if (!drd.exists()) {
				drd.mkdir();
			}

			// Create the documents directory
			drd = new File(documentsDirectory);
			if (!drd.exists()) {
				drd.mkdir();
			}
		}

		//	Extract PDF documentation
		frame = this;
		String pdfFileName = frame.getProgramName() + ".pdf";
		fs = System.getProperty("file.separator");
		File dp;
		File cp;
		long pdfTimeAlt = 0l;
		// pdfTime stays 0 when no extracted copy exists. Any resource with a positive timestamp is
		// then newer and is copied; for example, 1700000000000 > 0 means extract.
		long pdfTime = 0l;
		InputStream binIS;
		// If the PDF resource is absent, getResource returns null and the chained call throws.
		// That exception is caught below and only logged, so startup continues without the
		// document.
		try {
			//	Get last modified time of the PDF resource document
			pdfTimeAlt = frame.getClass().getResource("/documentation/" + frame.getProgramName() + ".pdf").openConnection().getLastModified();

			dp = new File(documentsDirectory + fs + pdfFileName);
			if (dp.exists()) {
				pdfTime = dp.lastModified();
			}
			// Extract if the resource is newer
			if (pdfTimeAlt > pdfTime) {
				binIS = frame.getClass().getResourceAsStream("/documentation/" + pdfFileName);
				Files.copy(binIS, dp.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Exception e) {
			//	Error Extracting and writing PDF Document File
			AppLog.logError("Error Extracting and writing PDF Document File", e);
		}

		//	If [appName]_Properties.cfg file lives in user.home, move to config dir
		frame = this;
		fs = System.getProperty("file.separator");
		cp = new File(System.getProperty("user.home") + fs + frame.getProgramName() + "_Properties.cfg");
		if (cp.exists()) {
			cp.renameTo(new File(configDirectory + fs + frame.getProgramName() + "_Properties.cfg"));
		}

		//	If [appName]_FILE_HISTORY.cfg file lives in user.home, move to config dir
		frame = this;
		fs = System.getProperty("file.separator");
		cp = new File(System.getProperty("user.home") + fs + frame.getProgramName() + "_FILE_HISTORY.cfg");
		if (cp.exists()) {
			// The target name changes case from _FILE_HISTORY.cfg to _File_History.cfg. It has to
			// match the name FileHistory is given when it is created later in this constructor.
			cp.renameTo(new File(configDirectory + fs + frame.getProgramName() + "_File_History.cfg"));
		}

		//	If [appName].master.patch.list file lives in user.home, move to config dir
		frame = this;
		fs = System.getProperty("file.separator");
		cp = new File(System.getProperty("user.home") + fs + frame.getProgramName() + ".master.patch.list");
		if (cp.exists()) {
			// The rename target must match the _Master_Patch_List.cfg name in the configuration
			// directory layout.
			cp.renameTo(new File(configDirectory + fs + frame.getProgramName() + "_Master_Patch_List.cfg"));
		}

		//	If [appName].references file lives in user.home, move to config dir
		frame = this;
		fs = System.getProperty("file.separator");
		cp = new File(System.getProperty("user.home") + fs + frame.getProgramName() + ".references");
		if (cp.exists()) {
			cp.renameTo(new File(configDirectory + fs + frame.getProgramName() + "_References.cfg"));
		}

		//	Handle if exists the old system libraries directory
		frame = this;
		fs = System.getProperty("file.separator");
		File don = new File(System.getProperty("user.home") + fs + "synthtools.libraries");

		if (don.exists()) {
			//	If the program's old libraries directory exists move it to the new location
			File dn = new File(System.getProperty("user.home") + fs + "synthtools.libraries" + fs + frame.getProgramName());

			// Moves ~/synthtools.libraries/<ProgramName> to
			// ~/synthtools.data/<ProgramName>/library.
			if (dn.exists()) {
				//	Modern Libraries path
				dn.renameTo(new File(System.getProperty("user.home") + fs + "synthtools.data" + fs + frame.getProgramName() + fs + "library"));
			}

			// If the old directory holds no sub-directories, delete it and its files.
			boolean temp = false;
			File[] trees = don.listFiles();
			// temp becomes true if any entry is a directory. A folder still held by another
			// program keeps the whole old tree. Only when no subfolders remain are the plain files
			// and the old root deleted.
			for (int j = 0; j < trees.length; j++) {
				temp |= trees[j].isDirectory();
			}
			if (temp == false) {
				//	Tidy up old system libraries directory
				for (int j = 0; j < trees.length; j++) {
					trees[j].delete();
				}
				don.delete();
			}
		}

		//	Convert zipped jar license file to unzipped jar bundle
		fs = System.getProperty("file.separator");
		File fi;

		String sn = licenseDirectory + fs + "license.zip";
		String jn = licenseDirectory + fs + "license.jar";

		// Determine whether the Zipped File exists, if so convert...
		fi = new File(sn);
		if (fi.exists()) {
			try {
				ZipInputStream zin = new ZipInputStream(new FileInputStream(sn));
				OutputStream out = new FileOutputStream(jn);

				// Transfer bytes from the zip file to the output file
				byte[] buf = new byte[1024];
				int len;
				// Only the first entry of the archive is copied into license.jar. An archive with
				// no entries produces an empty license.jar.
				if (zin.getNextEntry() != null) {
					while ((len = zin.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}

				// Close the streams
				out.close();
				zin.close();
				// The zip is removed only after both streams close without an IOException. On
				// failure it stays in place, so the conversion runs again on the next start.
				fi.delete();
			} catch (IOException e) {
				AppLog.logError("Application Error", e);
			}
		}

		//	Test for running on a Mac
		isMacOs = System.getProperty("os.name").equals("Mac OS X");
		if (isMacOs) {
			systemDesktop = Desktop.getDesktop();

			//	Install an about handler to replace the "About < PROGRAM NAME > menu item
			systemDesktop.setAboutHandler((AboutEvent e) -> {
				showAboutDialog();
			});

			//	Install an preferences handler to replace the "Preferences" menu item
			systemDesktop.setPreferencesHandler((PreferencesEvent e) -> {
				// Preferences runs the same path as refresh(): command 0 is checked with
				// isActionAllowed and the active frame is refreshed.
				processAction(0);
			});

			//	Install an quit handler to replace the "Quit" menu item
			systemDesktop.setQuitHandler((QuitEvent e, QuitResponse response) -> {
				// quitApplication either returns, when a frame refuses to close, or ends the JVM
				// with System.exit.
				quitApplication();
			});

			//	Install an open file handler
			systemDesktop.setOpenFileHandler((OpenFilesEvent e) -> {
				handleOpenFiles(e);
			});
		}

		//	Load Properties and update the size & position of the frame
		try {
			SynthSettings.load(configDirectory + System.getProperty("file.separator") + getProgramName() + "_Properties.cfg");
		} catch (Exception e) {
			AppLog.logError("Application Error", e);
			// A failed load is remembered for two uses. The settings file is written with the
			// current values once the window is shown, and the MIDI error calls below get false as
			// their last argument.
			settingsError = 1;
		}

		//	HELP SETUP
		URL url;

		url = HelpSet.findHelpSet(this.getClass().getClassLoader(), getHelpSetPath());
		try {
			helpSet = new HelpSet(this.getClass().getClassLoader(), url);
			helpBroker = helpSet.createHelpBroker("EX Presentation");
			helpBroker.enableHelpKey(this.getRootPane(),"Introduction", helpSet);
			// The help window geometry comes from SynthSettings, so the properties must be loaded
			// before this block.
			helpBroker.setLocation(new Point(SynthSettings.helpX, SynthSettings.helpY));
			helpBroker.setSize(new Dimension(SynthSettings.helpWidth, SynthSettings.helpHeight));
		} catch (HelpSetException e) {
			AppLog.logError("Error Loading Helpset", e);
		}

		// Initialise license manager
		LicenseManager.initialize( getProgramName(), getVendorUrl(), getRegistrationName());
		// The unlicensed suffix goes on the window title only. The title field keeps the title
		// without it.
		if (!LicenseManager.isFullyLicensed()) {
			setTitle(title + "   -- (UNLICENSED: File Save Disabled)");
		}

		//	Focus manager
		frameHelper = new FocusAwareActionListener(this);

		// GUI Setup
		getContentPane().add(desktopPane = new TiledDesktopPane(), BorderLayout.CENTER);
		// The menu bar and tool bar must exist before updateUndoRedoControls, updateMenuState and
		// the help IDs further down, which all dereference them.
		this.setJMenuBar(menuBar = new MainMenuBar(this, SynthSettings.viewToolBar, SynthSettings.viewStatusBar));
		menuBar.updateMidiMenu();
		getContentPane().add(toolBar = new MainToolBar(this, SynthSettings.viewToolBar), BorderLayout.NORTH);
		getContentPane().add(statusBar = new StatusBar(SynthSettings.viewStatusBar), BorderLayout.SOUTH);

		//	MAIN FRAME SETTINGS
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.currentDirectory = new File(SynthSettings.startupDirectory);
		this.setLocation(SynthSettings.windowX, SynthSettings.windowY);
		this.setSize(SynthSettings.windowWidth, SynthSettings.windowHeight);
		this.setExtendedState(SynthSettings.windowState);

		//	Display the splash screen
		URL imgUrl;
		imgUrl = ClassLoader.getSystemResource("images/SplashScreen.jpg");
		this.splash = new SplashWindow(this, 2000, new ImageIcon(imgUrl), getVersion());

		//	Load the file history
		this.fileHistory = new FileHistory(this, configDirectory + System.getProperty("file.separator") + getProgramName() + "_File_History.cfg");
		this.fileHistory.load();

		appState = new SafeUndoManager();
		undoSupport = new UndoableEditSupport();
		undoSupport.addUndoableEditListener(new UndoableEditHandler(this));
		// appState and undoSupport must be set before the controls read undo state.
		updateUndoRedoControls();   // Make sure controls are updated

		setVisible(true);

		//	If settings cannot be loaded, create the settings file with default details
		if (settingsError == 1) {
			// Writes a settings file holding the current window and help geometry, so the next
			// start finds one.
			saveWindowState();
		}

		//	License file sanity checks
		LicenseManager.isLicenseUsable();

		//	Re-open last file
		if (SynthSettings.loadLastFileOnStartup) {
			if ((FileHistory.getMostRecent(0)) != null) {
				// Pause briefly before opening
				try {
					// Waits 100 ms after the frame becomes visible before reopening the most
					// recent history entry.
					Thread.sleep(100);
				} catch (Exception e) {
					AppLog.logError("Application Error", e);
				}
				openFile(new File(FileHistory.getMostRecent(0)), SynthSettings.defaultViewNoSplit, SynthSettings.defaultViewHorizontalSplit,
					SynthSettings.defaultFirstPaneTreeView, SynthSettings.defaultSecondPaneTreeView);
			}
		}

		// Flag app started
		starting = false;

		// Handle file list if any
		if (pendingOpenFilesEvent != null) {
			// starting is already false here, so this call opens the files rather than storing the
			// event again. Clearing the field afterwards stops the same event from being handled a
			// second time.
			handleOpenFiles(pendingOpenFilesEvent);
			pendingOpenFilesEvent = null;
		}

		// Update menu & toolbar
		menuBar.updateMenuState();
		toolBar.updateState();

		// The splash is closed explicitly here, after the last file and the pending open events
		// have been handled.
		splash.close();

		//	Enable Synth Settings for system
		SynthSettings.synthEnabled = true;

		//	Open the MIDI ports
		try {
			// Failures opening the primary ports are ignored, and startup continues without them.
			// Only the secondary keyboard ports below report errors to the user.
			MidiPortSetup.openSecondaryInputPort(SynthSettings.secondaryInputPort);
		} catch (MidiUnavailableException ex1) {
			// Nothing we do
		}
		try {
			MidiPortSetup.openInputPort(SynthSettings.primaryInputPort);
		} catch (MidiUnavailableException ex1) {
			// Nothing we do
		}
		try {
			MidiPortSetup.openOutputPort(SynthSettings.primaryOutputPort);
		} catch (MidiUnavailableException ex1) {
		}

		MidiPortSetup.setBothInputPort(SynthSettings.bothInputPort);
		MidiPortSetup.setOutputPort(SynthSettings.primaryOutputPort);
		MidiPortSetup.setInputPort(SynthSettings.primaryInputPort);

		//	For an.factory and sy.factory, open the secondary ports if the secondary keyboard is enabled.
		if (frame.getProgramName().equals("an.factory") ||
		frame.getProgramName().equals("sy.factory")) {

			// Secondary keyboard ports are opened only for the programs named an.factory and
			// sy.factory, and only when the secondary keyboard is enabled in the settings.
			if (SynthSettings.secondaryKeyboardEnabled) {
				try {
					MidiPortSetup.openFallbackInputPort(SynthSettings.secondaryFallbackInputPort);
				} catch (MidiUnavailableException ex1) {
					MidiPortSetup.showMidiError(this, ex1,"Secondary Keyboard Input Port", SynthSettings.secondaryFallbackInputPort, (settingsError == 0));
				}
				try {
					MidiPortSetup.openBothInputPorts(SynthSettings.secondaryBothInputPort);
				} catch (MidiUnavailableException ex1) {
					MidiPortSetup.showMidiError(this, ex1,"Secondary Input Port", SynthSettings.secondaryBothInputPort, (settingsError == 0));
				}
				try {
					MidiPortSetup.openFallbackOutputPort(SynthSettings.secondaryFallbackOutputPort);
				} catch (MidiUnavailableException ex1) {
					MidiPortSetup.showMidiError(this, ex1,"Secondary Output Port", SynthSettings.secondaryFallbackOutputPort, (settingsError == 0));
				}
				MidiPortSetup.setFallbackInputPort(SynthSettings.primaryFallbackInputPort);
				MidiPortSetup.setFallbackOutputPort(SynthSettings.primaryFallbackOutputPort);
				MidiPortSetup.setSecondaryInputPort(SynthSettings.primaryKeyboardInputPort);
			}
		}

		// Listeners
		this.addWindowListener(new MainWindowListener(this));
		this.addComponentListener(new ResizeListener(this));

		// Setup the help context
		CSH.setHelpIDString(this.getRootPane(), "Introduction");
		CSH.setHelpIDString(menuBar, "Menu Bar");
		CSH.setHelpIDString(toolBar, "Tool Bar");
		CSH.setHelpIDString(desktopPane, "Desktop");
		CSH.setHelpIDString(statusBar, "Status Bar");

		//	STEP       --      READ THE TIPS FILE
		TipsDialog.loadTips();


		//	INTIALIZE THE MIDI SUBSYSTEM
		if (SynthSettings.showTipsAtStartup)
			initMidi();

		//		Check we are running on a mac OS
		if (isMacOs) {
			//	CoreMIDI4J Library Present?
			try {
				// A ClassNotFoundException from this lookup reaches the catch below, which tells
				// the user CoreMIDI4J is missing.
				Class.forName("uk.co.xfactorylibrarians.coremidi4j.CoreMidiDeviceProvider");
				AppLog.info("CoreMIDI4J Java classes are available.");

				//	Ok, we have the jar file, now does the native driver load?
				AppLog.info("Working MIDI Devices:");
				MidiDevice.Info[] infos;
				try {
					// A NoSuchMethodError means an older CoreMIDI4J without this method was
					// loaded. The device list then comes from MidiSystem instead, and the user is
					// warned.
					infos = CoreMidiDeviceProvider.getMidiDeviceInfo();
				} catch (NoSuchMethodError err) {
					AppLog.logError("Application Error", err);
					infos = MidiSystem.getMidiDeviceInfo();

					// Need to capture old version of CoreMIDI4j in extensions folder, and push a warning out.
					JOptionPane.showMessageDialog(
					this,
					"ERROR: It loooks like you have an older version of CoreMidi4J in the /Library/Java/Extensions folder\n" +
					"Either delete this version (" + this.getProgramName() + " now has CoreMIDI4J embedded), or, " +
					"if you must retain a \nversion of CoreMidi4J in the /Library/Java/Extensions folder " +
					"(e.g. for other Java Software to have MIDI access),\n" +
					"please ensure you have the latest version of CoreMidi4J installed in the extensions folder.",
					this.getProgramName(),
					JOptionPane.ERROR_MESSAGE);
				}
				for (MidiDevice.Info info : infos) {
					AppLog.info("  " + info);
				}
				if (CoreMidiDeviceProvider.isLibraryLoaded()) {
					AppLog.info("CoreMIDI4J native library is running.");
				} else {
					AppLog.info("CoreMIDI4J native library is not available.");
				}
				AppLog.info("The CoreMIDI4J Library Version is " + getMidiLibraryVersion());
			} catch (Exception ex) {
				AppLog.info("CoreMIDI4J Java classes are not available.");
				// Show that installing CoreMidi4j is expected
				JOptionPane.showMessageDialog(
				this,
				"ERROR: It loooks like CoreMidi4J is not present in either the Application Package or in the /Library/Java/Extensions folder\n" +
				this.getProgramName() + " requires CoreMIDI4J in order for Java to acees external synthesizers as the default Java libraries do not support" +
				"SYSEX data transfer.",
				this.getProgramName(),
				JOptionPane.ERROR_MESSAGE);
			}
		}

		//	Ensure in focus to capture F keys
		getRootPane().requestFocus();
	} // END	constructor

	/**
	 * Returns the CoreMIDI4J library version string.
	 * @return version string, or "UNKNOWN" if the installed CoreMIDI4J does not provide it
	 */
	private static String getMidiLibraryVersion() {
		try {
			// Older CoreMIDI4J builds lack this method. The error is turned into "UNKNOWN" so the
			// About dialog and the startup log still work.
			return CoreMidiDeviceProvider.getLibraryVersion();
		} catch (NoSuchMethodError err) {
			return "UNKNOWN";
		}
	} // END method getMidiLibraryVersion

	/**
	 * Creates the file chooser for open/save dialogs.
	 * @return a configured KronosFileChooser instance
	 */
	public abstract KronosFileChooser createFileChooser();

	/**
	 * Creates the desktop document frame.
	 * @return a KronosDocumentFrame instance
	 */
	protected abstract KronosDocumentFrame createDesktop();

	/**
	 * Creates a new document frame for viewing/editing a synth file.
	 *
	 * @param file the file to open (may be null for new file)
	 * @param readOnly true to open in read-only mode
	 * @param create true to create a new file if it doesn't exist
	 * @param userDialog true to show file dialog
	 * @param templateFile true to load the file as a template
	 * @return a new document frame, or null if it could not be created
	 */
	public abstract KronosDocumentFrame createDocumentFrame(File file, boolean readOnly, boolean create, boolean userDialog, boolean templateFile);

	/**
	 * Creates a new child window for a document.
	 *
	 * @param readOnly true to open in read-only mode
	 * @param creation true if creating a new file
	 * @param userDialog true to show file dialog
	 * @param templateFile true to load as template
	 * @return a new KronosDocumentFrame instance
	 */
	protected abstract KronosDocumentFrame createNewFrame(boolean readOnly, boolean creation, boolean userDialog, boolean templateFile);

	/**
	 * Creates the secondary window for dual-window workflows.
	 * @return a secondary ChildWindow
	 */
	protected abstract ChildWindow createSecondaryFrame();

	/**
	 * Creates the auxiliary window for tertiary content.
	 * @return an auxiliary ChildWindow
	 */
	protected abstract ChildWindow createAuxiliaryFrame();


	/**
	 * Initiate the processing of an action command.
	 *
	 * @param command the action command to process
	 */
	private void processAction(int command) {
		// When the action is allowed, settings are saved and the chooser directory goes back to
		// the startup directory. The active frame is refreshed in either case.
		if (isActionAllowed(command)) {
			saveWindowState();
			currentDirectory = new File(SynthSettings.startupDirectory);
		}
		refreshActiveFrame();
	}

	final void refresh() {
		processAction(0);
	}

	/**
	 * Queries if the action provided is allowed to be performed.
	 * @param actionID the action command ID
	 * @return true if the action is allowed
	 */
	public abstract boolean isActionAllowed(int actionID);

	/**
	 * Returns true if open frames must be asked before quitting.
	 * @return true if confirmation is required
	 */
	protected abstract boolean requiresSaveConfirmation();

	/**
	 * Returns true if there are frames open in the main desktop.
	 * @return true if there are open documents
	 */
	protected abstract boolean hasOpenDocuments();

	/**
	 * Returns true if printing is enabled.
	 * @return true if print is enabled
	 */
	protected abstract boolean isPrintEnabled();

	/**
	 * Returns true if editing is enabled.
	 * @return true if editing is enabled
	 */
	protected abstract boolean isEditEnabled();

	/**
	 * Returns true if file save is enabled.
	 * @return true if file save is enabled
	 */
	protected abstract boolean isFileSaveEnabled();

	/**
	 * Exits the application after prompting for unsaved changes if necessary.
	 */
	public final void quitApplication() {
		// Let the user cancel the quit..
		if (requiresSaveConfirmation()) {
			JInternalFrame[] frames = desktopPane.getAllFrames();
			for (int i = 0; i < frames.length; i++) {
				// Every internal frame on the desktop is cast to ChildWindow. The first frame
				// whose canClose returns false cancels the quit before anything is saved.
				ChildWindow frame = (ChildWindow) frames[i];
				if (!frame.canClose()) {
					return;
				}
			}
		}
		// Settings and file history are written before System.exit, because nothing runs after it.
		saveWindowState();
		FileHistory.save();
		System.exit(0);
	} // END method quitApplication

	/**
	 * Writes the window properties, including x,y position, width, height and window state to disk.
	 */
	private void saveWindowState() {
		SynthSettings.windowX = this.getX();
		SynthSettings.windowY = this.getY();
		SynthSettings.windowWidth = this.getWidth();
		SynthSettings.windowHeight = this.getHeight();
		SynthSettings.windowState = this.getExtendedState();
		// helpBroker is null when the help set failed to load. The stored help geometry is then
		// left as loaded.
		if (helpBroker != null) {
			SynthSettings.helpX = (int) helpBroker.getLocation().getX();
			SynthSettings.helpY = (int) helpBroker.getLocation().getY();
			SynthSettings.helpWidth = (int) helpBroker.getSize().getWidth();
			SynthSettings.helpHeight = (int) helpBroker.getSize().getHeight();
		}
		SynthSettings.save();
	} // END method saveWindowState()

	//	Handle custom initialisation for menus
	public abstract void initMenus(BaseFrame frame);

	//	Handle custom initialisation for desktop
	public abstract void initDesktop(BaseFrame frame);

	public abstract void initToolBar(BaseFrame frame);

	public abstract void initStatusBar(BaseFrame frame);

	//	Handle custom initialisation for the listeners
	public abstract void initListeners(BaseFrame frame);

	//	Handle custom initialisation for the layout
	public abstract void initLayout(BaseFrame frame);

	/**
	 * Returns the copyright notice, shown in the About dialog.
	 * @return copyright text for the application
	 */
	public abstract String getCopyrightText();

	/**	Get Program Name	*/
	public String getProgramName() {
		return programName;
	} // END method getProgramName()

	/**
	 * Returns the registration name used for license validation.
	 * @return registration name for license lookup
	 */
	public abstract String getRegistrationName();

	/**
	 * @return Vendor URL for registration
	 */
	public abstract String getVendorUrl();

	/**	Returns the version string	*/
	public abstract String getVersion();

	public abstract String getAppKey();

	/**	Returns file extension for the synth		*/
	public abstract String getFileExtension();

	/**	Returns preferred FileType		*/
	public abstract FileType getDefaultFormat();

	public final TiledDesktopPane getDesktopPane() {
		return desktopPane;
	}

	/**	Returns the template file type	*/
	public abstract FileType getDefaultTemplate();

	//	File history menu
	@Override
	public final JMenu getHistoryMenu() {
		// The history menu is expected to be the first menu on the menu bar.
		return menuBar.getMenu(0);
	}

	/**
	 * Returns the HelpSet path for this application.
	 *
	 * @return the resource path to the help set file
	 */
	public abstract String getHelpSetPath();

	/**
	 * Gets the maximum number of documents that may be open.
	 * @return maximum documents allowed
	 */
	public abstract int getMaxDocuments();

	/**
	 * Gets the document suffix.
	 * @return document suffix string
	 */
	public abstract String getDocumentSuffix();

	/**
	 * @return the PDF Name
	 */
	public abstract String getPdfName();

	/**
	 * Returns the help identifier for the current context.
	 * @return help ID string
	 */
	public abstract String getHelpId();

	/**
	 * @return the Menu Item Title
	 */
	public abstract String getMenuTitle();

	/**	Called	from within a menu item	*/
	@Override
	public final void openEntry(String filePath) {
		openFile(new File(filePath), SynthSettings.defaultViewNoSplit, SynthSettings.defaultViewHorizontalSplit,
			SynthSettings.defaultFirstPaneTreeView, SynthSettings.defaultSecondPaneTreeView);
	}

	/**
	 * Opens a file and creates a new document frame to display its contents.
	 *
	 * <p>If no file is specified, displays a file chooser dialog. If the file is already
	 * open, prompts to reload from disk.</p>
	 *
	 * @param file the file to open (null to show file chooser)
	 * @param readOnly true to open in read-only mode
	 * @param create true to create the file if it doesn't exist
	 * @param userDialog true to always show the file dialog
	 * @param templateFile true to open as a template (unsaved copy)
	 * @return the created ChildWindow, or null if cancelled or failed
	 */
	public final ChildWindow openFile(File file, boolean readOnly, boolean create, boolean userDialog, boolean templateFile) {
		// Repaints before the chooser and file loading so the frame is not left half drawn while
		// they run.
		paint(getGraphics());
		CursorUtil.setWaitCursor(this);
		String fileTest;

		// A null file means ask the user. Cancelling resets the cursor and returns null without
		// changing currentDirectory.
		if (file == null) {
			FileChooserDialog fc = createFileChooser();
			//	FILE OPEN DIALOG
			if (!fc.chooseOpenFile(this, getProgramName() + " - Select the file to open", currentDirectory, file, getDefaultFormat(), "FileOpen")) {
				CursorUtil.resetCursor(this);
				return null;
			}
			file = fc.getFile();
		}
		paint(getGraphics());

		//	Check if already open and attempt reloading it
		fileTest = file.getName();
		final File fileRef = file;

		boolean	found = false;
		ChildWindow result = null;
		{
			JInternalFrame[] frames = desktopPane.getAllFrames();

			// Matches use File.equals, which compares the path as given. The same file reached by
			// a different path is not detected as already open.
			for (int i = 0; i < frames.length; i++) {
				ChildWindow frame = (ChildWindow) frames[i];
				File synthFile = frame.getSynth().getFile();
				if (synthFile != null) {
					if (synthFile.equals(fileRef)) {
						found = true;
						result = frame;
//						exit for loop here
						i = frames.length;
					}// END if
				}// END if
			}// END for
		}
		// Declining the reload leaves the open frame untouched and returns null.
		if (found == true) {
			fileTest = "The file \"" + fileTest + "\" is already open. Reload from file?";
			int n = JOptionPane.showConfirmDialog(this, fileTest, getProgramName(), JOptionPane.YES_NO_OPTION);
			if (n != JOptionPane.YES_OPTION) {
				CursorUtil.resetCursor(this);
				return null;
			}
			File fileR = file;
			result = null;
			{

				JInternalFrame[] frames = desktopPane.getAllFrames();

				for (int i = 0; i < frames.length; i++) {
					ChildWindow frame = (ChildWindow) frames[i];
					File synthFile = frame.getSynth().getFile();
					if (synthFile != null) {
						if (synthFile.equals(fileR)) {
							result = frame;
//							exit for loop here
							i = frames.length;
						}// END if
					}// END if
				}// END for
			}
			ChildWindow frame = result;
			// The existing frame reloads its contents in place. No new frame is added, so the
			// taskbar badge is not updated on this path.
			frame.loadFile(this, file);
			paint(getGraphics());
			// Insert at top of list
			fileHistory.addEntry(file.getAbsolutePath());
			CursorUtil.resetCursor(this);
			refreshActiveFrame();
			return frame;
		}

		// The next chooser starts in this file's folder. Only files that reach frame creation
		// update currentDirectory.
		currentDirectory = file.getParentFile();
		// Create the document frame
		ChildWindow frame = createDocumentFrame(file, readOnly, create, userDialog, templateFile);
		if (frame != null) {
			frame.addInternalFrameListener(new InternalFrameStateListener(this));
			desktopPane.add(frame);
			updateTaskbarBadge();
			// WE are a listener
			frame.addListener(this);
			try {
				frame.setMaximum(true);
			} catch (PropertyVetoException ex) {
				AppLog.logError("Application Error", ex);
			}

			// Insert at top of list
			fileHistory.addEntry(file.getAbsolutePath());
			frame.toFront();
			onFrameActivated(frame);
			// If selection is vetoed, the frame stays on the desktop and in the history, but the
			// caller receives null.
			try {
				frame.setSelected(true);
				CursorUtil.resetCursor(this);
				return frame;
			} catch (PropertyVetoException ex) {
				AppLog.logError("Application Error", ex);
			}
		}
		CursorUtil.resetCursor(this);
		return null;
	}// END openFile method

	/**
	 * Saves the currently active frame to disk.
	 *
	 * <p>Displays a file chooser if {@code saveAs} is set or if the frame requires it,
	 * otherwise saves to the current file.</p>
	 *
	 * @param saveAs true to show save-as dialog, false to save to current file
	 */
	public final void saveFrame(boolean saveAs) {
		ChildWindow frame;
		// With no selected frame, the method does nothing.
		if ((frame = (ChildWindow) desktopPane.getSelectedFrame()) != null) {
			// The save dialog starts in the document's own folder, or in currentDirectory for a
			// document that has no file yet.
			File cnct = (frame.getSynth().getFile() != null) ? frame.getSynth().getFile().getParentFile() : currentDirectory;
			File file = frame.getSynth().getFile();
			FileType fileType = frame.getSynth().getSettings();
			// The chooser is shown for Save As and also whenever the frame reports isModified.
			// Otherwise the current file and settings are reused unchanged.
			if (saveAs || frame.isModified()) {
				FileChooserDialog fc = createFileChooser();
				if (!fc.chooseSaveFile(frame, programName + " - Select the file to save to", cnct, file, fileType, "FileSave")) {
					return;
				}
				file = fc.getFile();
				fileType = fc.getExtension();
			}
			FileType fileTypeRef = fileType;
			File fileRef = file;

			BaseFrame self1 = this;
			// Attempt to save the file
			FileActionCommand fileActionCommand = new FileActionCommand(self1, self1, fileRef, fileTypeRef);
			// The actual write is handed to FileActionCommand. This method returns once start() is
			// called.
			fileActionCommand.start();
		}
	} // END method saveFrame()

	/**
	 * Opens the primary document window.
	 *
	 * @param readOnly true to open in read-only mode
	 * @param create true to create the file if it doesn't exist
	 * @param userDialog true to always show the file dialog
	 * @param templateFile true to open as a template
	 * @return the created primary ChildWindow
	 */
	public final ChildWindow openPrimary(boolean readOnly, boolean create, boolean userDialog, boolean templateFile) {
		ChildWindow frame = primaryFrame = createNewFrame(readOnly, create, userDialog, templateFile);
		frame.addInternalFrameListener(new InternalFrameStateListener(this));
		desktopPane.add(frame);
		updateTaskbarBadge();
		// WE are a listener
		frame.addListener(this);
		try {
			// Selection comes before maximising. A veto on selection skips setMaximum, and the
			// frame is left at its default size.
			frame.setSelected(true);
			frame.setMaximum(true);
		} catch (PropertyVetoException ex) {
			AppLog.logError("Application Error", ex);
		}
		frame.toFront();
		onFrameActivated(frame);
		return frame;
	} // END method openPrimary()

	/**
	 * Closes the primary document window.
	 */
	public final void closePrimary() {
		if (primaryFrame != null) {
			// Hide and remove come before the badge update so the count already excludes this
			// frame. Nulling the field makes a repeated close do nothing.
			primaryFrame.setVisible(false);
			desktopPane.remove(primaryFrame);
			updateTaskbarBadge();
			primaryFrame.dispose();
			primaryFrame = null;
		}
	} // END method closePrimary()

	/**
	 * Closes the secondary document window.
	 */
	public final void closeSecondary() {
		if (secondaryFrame != null) {
			// Same order as closePrimary: remove, update the badge, dispose, then clear the field.
			secondaryFrame.setVisible(false);
			desktopPane.remove(secondaryFrame);
			updateTaskbarBadge();
			secondaryFrame.dispose();
			secondaryFrame = null;
		}
	} // END method closeSecondary()

	/**
	 * Opens the secondary document window for dual-window editing.
	 *
	 * @param readOnly true to open in read-only mode
	 * @param create true to create the file if it doesn't exist
	 * @param userDialog true to always show the file dialog
	 * @param templateFile true to open as a template
	 * @return the created secondary ChildWindow
	 */
	public final ChildWindow openSecondary(boolean readOnly, boolean create, boolean userDialog, boolean templateFile) {
		ChildWindow frame = secondaryFrame = createSecondaryFrame();
		frame.addInternalFrameListener(new InternalFrameStateListener(this));
		desktopPane.add(frame);
		updateTaskbarBadge();
		// WE are a listener
		frame.addListener(this);
		try {
			frame.setSelected(true);
			frame.setMaximum(true);
		} catch (PropertyVetoException ex) {
			AppLog.logError("Application Error", ex);
		}
		frame.toFront();
		onFrameActivated(frame);
		return frame;
	} // END method openSecondary()

	public final ChildWindow openAuxiliary(boolean readOnly, boolean create, boolean userDialog, boolean templateFile) {
		ChildWindow frame = auxiliaryFrame = createAuxiliaryFrame();
		frame.addInternalFrameListener(new InternalFrameStateListener(this));
		desktopPane.add(frame);
		updateTaskbarBadge();
		// WE are a listener
		frame.addListener(this);
		try {
			frame.setSelected(true);
			frame.setMaximum(true);
		} catch (PropertyVetoException ex) {
			AppLog.logError("Application Error", ex);
		}
		frame.toFront();
		onFrameActivated(frame);
		CursorUtil.resetCursor(this);
		return frame;
	} // END method openAuxiliary()

	public final void updateUndoRedoControls() {
		menuBar.updateUndoRedo();
		toolBar.updateUndoRedoState();
	}

	/**
	 * Returns true if any open document has unsaved changes.
	 */
	public abstract boolean hasUnsavedChanges();

	/**
	* Initialize synth MIDI
	*/
	public abstract void initMidi();

	//		STATE CHANGE HANDLER -- the source frame has been activated
	@Override
	public void stateChanged(ChangeEvent e) {
		// The source is assumed to be a ChildWindow, since this frame registers itself through
		// addListener only on ChildWindow instances.
		onFrameActivated((ChildWindow) e.getSource());
	}

	//		Show the License Agreement
	public final void showLicense() {
		HelpDialog ld = new HelpDialog(this, getProgramName() + " License Agreement");
		ld.setVisible(true);
	}

	//		Show or hide the Status Bar
	public final void toggleStatusBar() {
		statusBar.setVisible(!statusBar.isVisible());
		// The setting follows the bar's actual visibility after the toggle, so it is saved with
		// the new state.
		SynthSettings.viewStatusBar = statusBar.isVisible();
		validate();
	}

	/**
	 * Updates menu and toolbar state for the currently selected frame.
	 */
	protected final void refreshActiveFrame() {
		// getSelectedFrame returns null when no frame is selected, and onFrameActivated accepts
		// null for that case.
		onFrameActivated((ChildWindow) desktopPane.getSelectedFrame());
	}

	/**
	 * Notifies that a frame has been activated.
	 * @param frame the frame that was activated, or null if none
	 */
	protected abstract void onFrameActivated(ChildWindow frame);

	/**	CLIENT UPDATE HANDLER		**/
	public abstract void onUpdate();

	/**
	 * Handle If file dropped into a running app or used to start an app --- File is currently filename
	 */
	private void handleOpenFiles(OpenFilesEvent e) {
		AppLog.error("Handle Open Files. Trace 1");
		try {
			// While the constructor is still running, the event is kept in pendingOpenFilesEvent.
			// The constructor passes it back to this method after starting is cleared, and that
			// second call takes the else branch.
			if (starting) {
				AppLog.error("Handle Open Files. Trace 2");

				// While starting, save the event so it can be handled once the frame is ready.
				pendingOpenFilesEvent = e;

				AppLog.error("Handle Open Files. Trace 3");

				if (e != null) {
					List<File> files = e.getFiles();
					if (files != null) {
						AppLog.error("Handle Open Files. File Count is " + files.size());

						for (File file : files) {
							AppLog.error("Handle Open Files. Trace 4");
							AppLog.error("  -- Open File "+file.getName());
							openEntry(file.getPath());
						}
					} else {
						AppLog.error("Handle Open Files. Event files list is NULL");
					}
				}
			} else {
				AppLog.error("Handle Open Files. Trace 3");

				if (e != null) {
					List<File> files = e.getFiles();
					if (files != null) {
						AppLog.error("Handle Open Files. File Count is " + files.size());

						for (File file : files) {
							AppLog.error("Handle Open Files. Trace 4");
							AppLog.error("  -- Open File "+file.getName());
							openEntry(file.getPath());
						}
					} else {
						AppLog.error("Handle Open Files. Event files list is NULL");
					}
				} else {
					AppLog.error("Handle Open Files. Event is NULL");
				}
			}
		} catch (Exception ex) {
			AppLog.logError("Handle Open Files.", ex);
		}
	} // END method handleOpenFiles

	/**	Method to update number of open windows on the OSx Taskbar.
	 */
	public final void updateTaskbarBadge() {
		if (isMacOs) {
			int openDocs = desktopPane.getComponentCount();

			if (Taskbar.isTaskbarSupported()) {
				if (openDocs > 0) {
					// The badge shows the desktop pane's child count; for example, three children
					// show "3". Passing null clears the badge when the count is zero.
					Taskbar.getTaskbar().setIconBadge(String.valueOf(openDocs));
				} else {
					Taskbar.getTaskbar().setIconBadge(null);
				}
			}
		}
	} // END	method updateTaskbarBadge

	public static String getUserHome() {
		return System.getProperty("user.home");
	}

	public static String getBaseDirectory() {
		return baseDirectory;
	}

	public static String getProgramNameStatic() {
		return programName;
	}

	public boolean canClose() {
		return true;
	}

	/**	Returns if multiple simultaneous dialogue windows are supported		*/
	public static boolean supportsMultipleDocs() {
		return true;
	}

	public Vector getDocumentList() {
		Vector temp = new Vector();
		// Copies the registry entries 0 to count-1 into a new Vector. Adding to or removing from
		// the result does not change the registry.
		for (int i = 0; i < DocumentRegistry.count; i++) {
			temp.add(DocumentRegistry.get(i));
		}
		return temp;
	}

	/**
	 * Enable Synth again...
	 */
	public static boolean enableSynth() {
		// Always returns true.
		SynthSettings.synthEnabled = true;
		return true;
	}
}
