/*
 * Adapts the shared librarian application base class to one synthesizer's PCG files. The
 * constructor loads global settings from the preferences path, and the base class then calls the
 * overridden hooks to build documents, panels and dialogs and to learn which features and names
 * apply. Documents come from three routes: the new-document dialog, a file opened after format
 * detection, or a synthesizer-backed document. Each route builds a KronosDocument with the shared
 * resources and options, the desktop and the app config. frameSelected keeps the status bar,
 * toolbar and menu bar in step with the active document frame.
 */
package fenroTec;

import common.DocumentFrame;
import common.ErrorReporter;
import common.FileType;
import common.LibrarianApp;
import common.MidiSupport;
import common.TipsDialog;
import common.synth.Preferences;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

import fenroTec.gui.KronosDocument;
import fenroTec.gui.KronosMainPanel;
import fenroTec.gui.KronosNewDialog;
import fenroTec.gui.KronosPreferencesDialog;
import fenroTec.io.formats.KronosFileDetector;
import fenroTec.pcg.global.KronosSettings;

public class FenroTec extends LibrarianApp
{
	private static KronosProgram program = null;

	/**
	 * Entry point; any exception thrown while constructing the application is caught and handed to
	 * ErrorReporter under an "Unhandled Exception" title.
	 */
	public static void main(String[] args)
	{
		try
		{
			new FenroTec();
		}
		catch (Exception e)
		{ 
			ErrorReporter.report("Unhandled Exception", e); 
		}
	}

	public FenroTec()
	{
		super("kronos.factory - Korg Kronos Librarian", "kronos.factory");
		// The super call has already run when settings load, and a failure to read them is
		// reported without aborting construction, so the application still starts.
		try
		{
			KronosSettings.load(Preferences.settingsPath);
		}
		catch (Exception ex)
		{
			ErrorReporter.report("Error Reading Global Settings", ex);
		}
	}
	
	@Override
	public final String getAppName()
	{
		return "kronos.factory";
	}
	
	@Override
	public final String getProductId()
	{
		return "1510476511297";
	}
	
	@Override
	public final String getPublicKey()
	{
		return "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00044c991f9203c8317401315ecce87d24e62aacdd05e5329a0db4fcb77bG028181009286581cc03359393251d63a461b2d88541e24d6ac449a2ad75ae8bca36088fb8811c5d43276c36e19e06d61e73778640e1c7b4d271e66461072e996ba2776ead22a87779a92a730809c01c4fffdb1739de31a5e7abfe8271f729e7c388ae3c603RSA4102413SHA512withRSAfde3048cd9c2a33eee71a5410727f0b4feb1dd3b546f73a2494c5cb353fb1a070203010001";
	}
	
	@Override
	public final String getVersion()
	{
		return "Build 1.2.02 - (C) 2017-2023 Alex Sample";
	}
	
	@Override
	public final String getAboutText()
	{
		return getAppName() + ": the Korg Kronos Librarian\n" + getVersion() + "\n";
	}

	/**
	 * The cut, copy and paste names are read from Swing's standard TransferHandler actions, so the
	 * labels match the built-in clipboard actions.
	 */
	@Override
	public final String getCopyName()
	{
		return (String)TransferHandler.getCopyAction().getValue("Name");
	}

	@Override
	public final String getCutName()
	{
		return (String)TransferHandler.getCutAction().getValue("Name");
	}

	@Override
	public final String getPasteName()
	{
		return (String)TransferHandler.getPasteAction().getValue("Name");
	}

	@Override
	public final boolean isTrial() 
	{ 
		return false; 
	}

	@Override
	protected final DocumentFrame createLibraryFrame()
	{
		return null;
	}
	
	@Override
	protected final DocumentFrame createSecondaryFrame()
	{
		return null;
	}

	@Override
	protected final KronosDocument newDocument()
	{
		// After open returns, the frame repaints itself before the cancel check; a cancelled
		// dialog makes this method return null, which callers treat as no new document.
		KronosNewDialog d = new KronosNewDialog();
		d.open(this);
		paint(getGraphics());
		if (!d.isCancelled())
		{
			// A new document has no backing file and takes the dialog's selection; its four
			// trailing flags come from the saved Preferences, whereas openDocument takes them as
			// arguments.
			return new KronosDocument
			(
				this,
				null,
				FileType.KRONOS_PCG,
				d.getSelection(),
				appConfig, 
				desktop,
				LibrarianApp.sharedResources,
				LibrarianApp.sharedOptions,
				Preferences.nibble,
				Preferences.playMove,
				Preferences.splitRange,
				Preferences.patchChannel
			);
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public final KronosDocument openDocument(File f, boolean _nibble, boolean _playmove, boolean _splitrange, boolean _patchch)
	{
		KronosDocument newDoc = null;
		try
		{
			// A file that fails the supported-PCG check gets one of two messages: a specific one
			// when isOasysPcg recognises it, otherwise a generic unsupported-file message.
			if (KronosFileDetector.isKronosPcg(f))
			{
				newDoc = new KronosDocument
				(
					this,
					f,
					FileType.KRONOS_PCG,
					null,
					appConfig,
					desktop,
					LibrarianApp.sharedResources,
					LibrarianApp.sharedOptions,
					_nibble,
					_playmove,
					_splitrange,
					_patchch
				);
			}
			else
			{
				if (KronosFileDetector.isOasysPcg(f))
				{
					String message = f.getName() + ": Is an OASYS PCG File, which are not currently supported.\n These may be supported in a later release";
					JOptionPane.showMessageDialog
					(
							this,
							message,
							"kronos.factory",
							JOptionPane.ERROR_MESSAGE
					);
					// Throwing after the message dialog sends both rejected cases into the catch
					// below, so the user sees the message, then the error report, and the method
					// returns null.
					throw new IOException("OASYS file type");
				}
				else
				{
					String message = f.getName() + ": Is not a supported File";
					JOptionPane.showMessageDialog
					(
						this,
						message,
						"kronos.factory",
						JOptionPane.ERROR_MESSAGE
					);
					throw new IOException("Unrecognised file type");
				}
			}
		}
		catch (IOException e)
		{
			ErrorReporter.report("Application Error", e);
		}
		// newDoc is still null whenever an IOException reached the catch, so callers must check
		// for null.
		return newDoc;
	}

	@Override
	protected final KronosDocument newSynthesizerDocument(boolean nibble, boolean playmove, boolean splitrange, boolean patchch)
	{
		// Synthesizer documents use the synthesizer file type with no file and no dialog
		// selection; the flags come straight from the caller.
		return new KronosDocument
		(
			this,
			null,
			FileType.KRONOS_SYNTHESIZER,
			null,
			appConfig,
			desktop,
			LibrarianApp.sharedResources,
			LibrarianApp.sharedOptions,
			nibble,
			playmove,
			splitrange,
			patchch
		);
	}
	
	@Override
	public final boolean showPreferences(int testeng)
	{
		// testeng chooses the tab shown first; the cancel state is read right after setVisible
		// returns, so true means the dialog was closed without cancelling.
		KronosPreferencesDialog pd = new KronosPreferencesDialog(this);
		pd.selectTab(testeng);
		pd.setVisible(true);
		if (!pd.isCancelled())
		{
			return true;
		}
		return false;
	}

	@Override
	protected final boolean isMidiAvailable()
	{
		return MidiSupport.isAvailable();
	}
	
	@Override
	protected final boolean supportsSongs()
	{
		return false;
	}

	@Override
	protected final boolean supportsSamples()
	{
		return false;
	}

	@Override
	protected final boolean supportsWaveSequences()
	{
		return false;
	}

	@Override
	protected final boolean supportsDrumKits()
	{
		return false;
	}
	
	@Override
	public final void exportText(LibrarianApp app)
	{
		JOptionPane.showMessageDialog
		(
			app,
			"Export functions are not yet implemented",
			"kronos.factory",
			JOptionPane.INFORMATION_MESSAGE
		);
	}
	
	@Override
	public final void exportCsv(LibrarianApp app)
	{
		JOptionPane.showMessageDialog
		(
			app,
			"Export functions are not yet implemented",
			"kronos.factory",
			JOptionPane.INFORMATION_MESSAGE
		);
	}
	
	@Override
	public final void exportHtml(LibrarianApp app)
	{
		JOptionPane.showMessageDialog
		(
			app,
			"Export functions are not yet implemented",
			"kronos.factory",
			JOptionPane.INFORMATION_MESSAGE
		);
	}
	
	@Override
	public final void exportXml(LibrarianApp app)
	{
		JOptionPane.showMessageDialog
		(
			app,
			"Export functions are not yet implemented",
			"kronos.factory",
			JOptionPane.INFORMATION_MESSAGE
		);
	}
	
	@Override
	public final void exportPdf(LibrarianApp app)
	{
		JOptionPane.showMessageDialog
		(
			app,
			"Export functions are not yet implemented",
			"kronos.factory",
			JOptionPane.INFORMATION_MESSAGE
		);
	}
	
	@Override
	public final void exportSysex(LibrarianApp app)
	{
		JOptionPane.showMessageDialog
		(
			app,
			"Export functions are not yet implemented",
			"kronos.factory",
			JOptionPane.INFORMATION_MESSAGE
		);
	}
	
	@Override
	public final KronosMainPanel createMainPanel()
	{
		return new KronosMainPanel();
	}

	@Override
	public final String getHelpSet()
	{
		return "help/kronos.hs";
	}

	@Override
	public final FileType getAllFileType()
	{
		return FileType.KRONOS_ALL;
	}

	@Override
	public final FileType getSynthesizerFileType()
	{
		return FileType.EX_SYNTHESIZER;
	}

	@Override
	public final void cleanUp()
	{
	}

	@Override
	public final int getProductCode()
	{
		return 7;
	}

	@Override
	public final String getShortName()
	{
		return "Kronos";
	}

	@Override
	public final String getSecondarySynthName()
	{
		return "** No Secondary Synth";
	}

	@Override
	public final boolean hasTips()
	{
		return true;
	}

	@Override
	public final void showTips()
	{
		// The dialog is seeded with the stored tip index and startup flag, and both are written
		// back afterwards so the next showing resumes from the last tip viewed.
		TipsDialog dialog = new TipsDialog(this, "kronos.factory Tips and Tricks", Preferences.tipIndex, Preferences.showTipsOnStartup);
		dialog.setVisible(true);
		Preferences.showTipsOnStartup = dialog.isShowOnStartup();
		Preferences.tipIndex = dialog.getTipIndex();
	}

	@Override
	public final String getSynthName()
	{
		return "Kronos";
	}

	@Override
	public final Vector getSelectedBlocks()
	{
		// Precondition: the desktop must have a selected frame whose data is a KronosProgram,
		// since the frame and its data are cast and dereferenced without checks.
		DocumentFrame currentFrame = (DocumentFrame) desktop.getSelectedFrame();
		KronosProgram data = (KronosProgram)currentFrame.getData();
		return data.getSelectedBlocks();
	}

	@Override
	protected final void frameSelected(DocumentFrame newFrame)
	{
		if (newFrame != null)
		{
			// Status details refresh only when this frame is the desktop's current selection,
			// while the toolbar and menu bar below refresh for any non-null frame.
			if (desktop.getSelectedFrame() == newFrame)
			{
				// Document, format and model are shown only for KronosProgram data; for other data
				// those status fields are left untouched.
				if (newFrame.getData() instanceof KronosProgram)
				{
					KronosProgram pcg = (KronosProgram)newFrame.getData();
					
					statusBar.showDocument(newFrame.getDocumentInfo(true));
					statusBar.showFormat(pcg.getFormat());
					statusBar.showModel(pcg.getModel());
				}
				
				// An offline primary port shows a single space in place of the device description
				// taken from the port's device info.
				if (!newFrame.isPrimaryOffline())
				{
					statusBar.showPrimaryPort(newFrame.getPrimaryPort().getDevice().getDeviceInfo().toString());
				}
				else
				{
					statusBar.showPrimaryPort(" ");
				}
				
				// The secondary port label is filled only when the frame has a secondary port and
				// that port is online; otherwise it is blanked the same way as the primary.
				if (newFrame.hasSecondaryPort() && !newFrame.isSecondaryOffline())
				{
					statusBar.showSecondaryPort(newFrame.getSecondaryPort().getDevice().getDeviceInfo().toString());
				}
				else
				{
					statusBar.showSecondaryPort(" ");
				}
			}
			toolBar.refresh();
			menuBar.update();
		}
		else
		{
			// A null frame means nothing is selected, so the whole status bar is cleared and the
			// toolbar and menu bar are not refreshed.
			statusBar.clear();
		}
	}
}
