/*
 * The application's main window: a BaseFrame subclass whose overrides tell the shared framework
 * how to build document frames, which features to enable, and which fixed names, paths and limits
 * to show. The constructor loads global settings first; a failure is logged and startup continues.
 * Files are checked through PatchFile before becoming KronosDocumentFrame windows. Frame
 * activation copies the selected window's file, model details and table titles into the status
 * bar.
 */
package fenroTec;

import common.AppLog;
import common.BaseFrame;
import common.ChildWindow;
import common.FileType;
import common.LicenseManager;
import common.TipsDialog;
import common.synth.SynthSettings;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

import fenroTec.resources.GlobalSettings;
import fenroTec.table.KronosDocumentFrame;
import fenroTec.table.KronosFileChooser;
import fenroTec.table.NewFileDialog;
import fenroTec.table.PreferencesDialog;

public class FenroTec extends BaseFrame
{ 
  private static KronosSynthModel activeData = null;
 
  @Override
  public final KronosFileChooser createFileChooser()
  {
    return new KronosFileChooser();
  }
  
  /**
   * Any exception while building the frame is logged rather than propagated, so a failed startup
   * ends main quietly.
   */
  public static void main(String[] args)
  {
    try
    {
      new FenroTec();
    }
    catch (Exception ex)
    {
      AppLog.logError("Unhandled Exception", ex);
    }
  }

  public FenroTec()
  {
    super("kronos.factory - Korg Kronos Librarian", "kronos.factory");

    // Settings are read only after the base frame is built. If reading fails, the error is logged
    // and the program runs with whatever GlobalSettings already holds.
    try
    {
    	GlobalSettings.load(SynthSettings.globalSettingsFile);
    }
    catch (Exception ex)
    {
      AppLog.logError("Error Reading Global Settings", ex);
    }
  }
  
  @Override
  protected final KronosDocumentFrame createDesktop()
  {
    NewFileDialog nf = new NewFileDialog();
    nf.show(this);
    // Repaints this frame from its current Graphics before the document frame is created.
    paint(this.getGraphics());
    // A cancelled dialog yields null, meaning no desktop document. Otherwise a PCG-type frame with
    // no file is built from the chosen items and the SynthSettings default views.
    if (!nf.isCancelled())
      return new KronosDocumentFrame(this, null, FileType.KRONOS_PCG, nf.getSelectedItems(), undoSupport,
          desktopPane, helpSet, helpBroker, SynthSettings.defaultViewNoSplit, SynthSettings.defaultViewHorizontalSplit, SynthSettings.defaultFirstPaneTreeView, SynthSettings.defaultSecondPaneTreeView);
    return null;
  }

  /**
   * Only files that PatchFile.isKorgFile accepts become frames. Any other file gets an error
   * dialog, with its own message when isPcgFile matches, and then an IOException that the catch
   * logs. So every rejected file, and any I/O failure during the checks, returns null.
   */
  @Override
  public final KronosDocumentFrame createDocumentFrame(File f, boolean showTable, boolean showTree, boolean showSplit, boolean showSecondary)
  {
    try
    {
      if (!(fenroTec.patch.PatchFile.isKorgFile(f)))
      {
          if (fenroTec.patch.PatchFile.isPcgFile(f))
          {
            JOptionPane.showMessageDialog(this, f.getName() + 
            		": Is an OASYS PCG File, which are not currently supported.\n "
            		+ "These may be supported in a later release", "kronos.factory", JOptionPane.ERROR_MESSAGE);
            throw new IOException("OASYS file type");
          }
          else
          {
	          JOptionPane.showMessageDialog(this, f.getName() + ": "
	        		  + "Is not a supported File", "kronos.factory", JOptionPane.ERROR_MESSAGE);
	          throw new IOException("Unrecognised file type");
          }
      }
      else
      	return new KronosDocumentFrame(this, f, FileType.KRONOS_PCG, null, undoSupport,
            desktopPane, helpSet, helpBroker, showTable, showTree, showSplit, showSecondary);
    }
    catch (IOException x)
    {
      AppLog.logError("Application Error", x);
    }
    return null;
  }

  /**
   * Builds an empty KRONOS_SYNTHESIZER frame with no file and no selected items; createDesktop
   * uses the PCG type instead.
   */
  @Override
  protected final KronosDocumentFrame createNewFrame(boolean showTable, boolean showTree, boolean showSplit, boolean showSecondary)
  {
    return new KronosDocumentFrame(this, null, FileType.KRONOS_SYNTHESIZER, null, undoSupport,
        desktopPane, helpSet, helpBroker, showTable, showTree, showSplit, showSecondary);
  }
    
  @Override
  protected final ChildWindow createAuxiliaryFrame()
  {
  	return null;
  }

  /**
   * Opens preferences at the given tab and returns true unless the dialog was cancelled. The
   * result is read as soon as setVisible returns, so it reflects the user's choice only if the
   * dialog is modal.
   */
  @Override
  public final boolean isActionAllowed(int tab)
  {
      PreferencesDialog prefs = new PreferencesDialog(this);
      prefs.selectTab(tab);
      prefs.setVisible(true);
      if (!prefs.isCancelled())
      {
        return true;
      }
      return false;
  }
  
  /**
   * Save confirmation follows LicenseManager.isLicenseActive, so it is asked for only while a
   * license is active.
   */
  @Override
  protected final boolean requiresSaveConfirmation()
  {
    return LicenseManager.isLicenseActive();
  }

  @Override
  protected final boolean hasOpenDocuments()
  {
    return false;
  }

  @Override
  protected final boolean isPrintEnabled()
  {
    return false;
  }

  @Override
  protected final boolean isEditEnabled()
  {
    return false;
  }

  @Override
  protected final boolean isFileSaveEnabled()
  {
    return false;
  }

  @Override
  public final void initMenus(BaseFrame host)
  {
  	JOptionPane.showMessageDialog(host, "Export functions are not yet implemented", "kronos.factory", JOptionPane.INFORMATION_MESSAGE);
  }

  @Override
  public final void initDesktop(BaseFrame host)
  {
  	JOptionPane.showMessageDialog(host, "Export functions are not yet implemented", "kronos.factory", JOptionPane.INFORMATION_MESSAGE);
  }

  @Override
  public final void initToolBar(BaseFrame host)
  {
  	JOptionPane.showMessageDialog(host, "Export functions are not yet implemented", "kronos.factory", JOptionPane.INFORMATION_MESSAGE);
  }

  @Override
  public final void initStatusBar(BaseFrame host)
  {
  	JOptionPane.showMessageDialog(host, "Export functions are not yet implemented", "kronos.factory", JOptionPane.INFORMATION_MESSAGE);
  }

  @Override
  public final void initListeners(BaseFrame host)
  {
  	JOptionPane.showMessageDialog(host, "Export functions are not yet implemented", "kronos.factory", JOptionPane.INFORMATION_MESSAGE);
  }

  @Override
  public final void initLayout(BaseFrame host)
  {
  	JOptionPane.showMessageDialog(host, "Export functions are not yet implemented", "kronos.factory", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Only the frame currently selected in the desktop pane updates the status bar, and model
   * details appear only when its synth is a KronosSynthModel. A table title fills the left or
   * right slot unless that pane is a tree view or the window is unsplit; a single space then
   * blanks the slot. Menus and toolbar refresh for any non-null frame, and null clears the status
   * bar.
   */
  @Override
  protected final void onFrameActivated(ChildWindow f)
  {
        if (f != null)
        {
            if (desktopPane.getSelectedFrame() == f)
            {
            	if (f.getSynth() instanceof KronosSynthModel)
            	{
	                KronosSynthModel data = (KronosSynthModel) f.getSynth();
	                statusBar.setFileName(f.getFileName(true));
	                statusBar.setDescription(data.getVersionDescription());
	                statusBar.setSettings(data.getSettings());
            	}

                if (!f.isTreeView1())
                	statusBar.setLeftInfo(f.getTable1().getTitle().getText().toString());
                else
                	statusBar.setLeftInfo(" ");

            	if (f.isSplit() && !f.isTreeView2())
            		statusBar.setRightInfo(f.getTable2().getTitle().getText().toString());
                else
                	statusBar.setRightInfo(" ");
            }
            menuBar.updateMenuState();
            toolBar.updateState();
        }
        else
          statusBar.clear();
  }
  
  @Override
  protected final ChildWindow createSecondaryFrame()
  {
		return null;
  }

  @Override
  public final String getRegistrationName()
  {  	
  	return "1510476511297";
  }

  @Override
  public final String getVendorUrl()
  {
    return "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00044c991f9203c8317401315ecce87d24e62aacdd05e5329a0db4fcb77bG028181009286581cc03359393251d63a461b2d88541e24d6ac449a2ad75ae8bca36088fb8811c5d43276c36e19e06d61e73778640e1c7b4d271e66461072e996ba2776ead22a87779a92a730809c01c4fffdb1739de31a5e7abfe8271f729e7c388ae3c603RSA4102413SHA512withRSAfde3048cd9c2a33eee71a5410727f0b4feb1dd3b546f73a2494c5cb353fb1a070203010001";
  }  
   
   
  /**
   * Reads program categories from the selected desktop frame's model. It requires a selected frame
   * whose synth is a KronosSynthModel; anything else fails at the cast or dereference.
   */
  @Override
  @SuppressWarnings("rawtypes")
  public final java.util.Vector getDocumentList()
  {
    KronosSynthModel data = (KronosSynthModel) ((ChildWindow) desktopPane.getSelectedFrame()).getSynth();

    return data.getProgramCategories();
  } 

  @Override
  public final boolean canClose()
  {
  	return false;
  }
  
  @Override
  public final void onUpdate()	
  {
	}
  
  /**
   * This value and the two like it come from the names of Swing's shared copy, cut and paste
   * actions, not from literals.
   */
  @Override
  public final String getAppKey()
  {
  	  return (String) TransferHandler.getCopyAction().getValue(Action.NAME);
  }
  
  @Override
  public final String getFileExtension()
  {
   return (String) TransferHandler.getCutAction().getValue(Action.NAME);
  }
  
  @Override
  public final FileType getDefaultFormat()
  {
    return FileType.KRONOS_ALL;
  }

  @Override
  public final FileType getDefaultTemplate()
  {
    return FileType.KRONOS_SYNTHESIZER;
  }

  @Override
  public final String getCopyrightText()
  {
  	return "kronos.factory: the Korg Kronos Librarian\nBuild 1.2.03 - (C) 2017-2026 Sam Example\n";
  }
  
  @Override
  public final String getProgramName()
  {
    return "kronos.factory";
  }
  
  @Override
  public final String getVersion()
  {
    return "Build 1.2.03 - (C) 2017-2026 Sam Example";
  }

  @Override
  public final String getHelpSetPath()
  {
    return "help/kronos.hs";
  }

  @Override
  public final String getHelpId()
  {
    return "Kronos";
  }

  @Override
  public final int getMaxDocuments()
  {
    return 7;
  }
  
  @Override
  public final String getDocumentSuffix()
  {
    return (String) TransferHandler.getPasteAction().getValue(Action.NAME);
  }
    
  @Override
  public final String getMenuTitle()
  {
    return "** No Secondary Synth";
  }

  @Override
  public final String getPdfName()
  {
    return "Kronos";
  }

  @Override
  public final boolean hasUnsavedChanges()
  {
    return true;
  }

  /**
   * Shows the tips dialog seeded from SynthSettings, then stores its final tip index and
   * show-at-startup choice so the next display continues from them.
   */
  @Override
  public final void initMidi()
  {
    TipsDialog dlg = new TipsDialog(this, "kronos.factory Tips and Tricks", SynthSettings.showTipsAtStartup, SynthSettings.tipIndex);
    dlg.setVisible(true);
    SynthSettings.tipIndex = dlg.getTipIndex();
    SynthSettings.showTipsAtStartup = dlg.isShowTipsAtStartup();
  }
}
