package common.synth;

import common.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

/**
 * The program settings.  Every setting is a static field; load() reads them
 * from the properties file named by the main frame and save() writes them
 * back to the same file.  Each setting is stored under its field name.
 */
public final class SynthSettings
{
    /** The directory used when no directory is given. */
    public static final String DEFAULT_DIRECTORY = System.getProperty("user.home");

    /** The path shown by an empty path panel. */
    public static final String DEFAULT_PATH = System.getProperty("user.home");

    /** The file the settings are loaded from and saved to. */
    private static String settingsPath;

    // Main window and help window geometry
    public static int windowX = 0;
    public static int windowY = 0;
    public static int windowWidth = 1024;
    public static int windowHeight = 768;
    public static int windowState = 0;
    public static int helpX = 100;
    public static int helpY = 100;
    public static int helpWidth = 800;
    public static int helpHeight = 600;

    // Synthesizer and library window geometry
    public static int primaryFrameX = 0;
    public static int primaryFrameY = 0;
    public static int primaryFrameWidth = 640;
    public static int primaryFrameHeight = 480;
    public static int auxiliaryFrameX = 0;
    public static int auxiliaryFrameY = 0;
    public static int auxiliaryFrameWidth = 640;
    public static int auxiliaryFrameHeight = 480;

    // Start up
    public static String startupDirectory = DEFAULT_DIRECTORY;
    public static String globalSettingsFile = "";
    public static boolean loadLastFileOnStartup = false;
    public static boolean showTipsAtStartup = true;
    public static int tipIndex = 0;

    // Main window look
    public static boolean viewToolBar = true;
    public static boolean viewStatusBar = true;
    public static boolean viewBackdropInChildWindow = false;

    // Default view of a document window
    public static boolean defaultViewNoSplit = false;
    public static boolean defaultViewHorizontalSplit = true;
    public static boolean defaultFirstPaneTreeView = true;
    public static boolean defaultSecondPaneTreeView = false;

    // Default view of a library window
    public static boolean libraryViewNoSplit = false;
    public static boolean libraryViewHorizontalSplit = true;
    public static boolean libraryFirstPaneTreeView = true;
    public static boolean librarySecondPaneTreeView = false;

    // Program preferences
    public static boolean updateProgramsAfterWaveSequenceMove = true;
    public static boolean updateProgramsAfterDrumKitMove = true;
    public static boolean updateProgramsAfterDrumPatternMove = true;
    public static boolean updateProgramsAfterKarmaEffectMove = true;
    public static boolean copyWaveSequencesWithProgram = true;
    public static boolean copyDrumKitsWithProgram = true;
    public static boolean copyDrumPatternWithProgram = true;
    public static boolean copyKarmaEffectWithProgram = true;

    // Combi preferences
    public static boolean updateCombisAfterProgramMove = true;
    public static boolean updateCombisAfterDrumPatternMove = true;
    public static boolean updateCombisAfterKarmaEffectMove = true;
    public static boolean copyProgramsWithCombi = true;
    public static boolean copyDrumPatternWithCombi = true;
    public static boolean copyKarmaEffectWithCombi = true;

    // Set list preferences
    public static boolean updateSetListsAfterProgramMove = true;
    public static boolean updateSetListsAfterCombiMove = true;
    public static boolean updateSetListsAfterSongMove = true;
    public static boolean copyProgramsWithSetList = true;
    public static boolean copyCombisWithSetList = true;
    public static boolean copySongsWithSetList = true;

    // Misc preferences
    public static boolean checkForDuplicates = false;
    public static boolean warnIfDestinationReferenced = true;
    /** Sample load option: 0 = no, 1 = yes, 2 = confirm. */
    public static int sampleLoadOption = 2;
    /** KARMA load option: 0 = no, 1 = yes, 2 = confirm. */
    public static int karmaLoadOption = 2;

    // Library preferences
    public static int existingObjectAddAction = 0;
    public static int sameNameObjectAddAction = 0;
    public static boolean copyReferencedObjectsToLibrary = true;
    public static boolean promptForAuthorOnAdd = false;
    public static boolean ratingFilterMode = true;
    public static boolean commentFilterMode = true;
    public static boolean authorFilterMode = true;
    public static boolean sourceFilterMode = true;

    // MIDI
    public static boolean synthEnabled = false;
    public static boolean midiEnabled = true;
    public static boolean listViewEnabled = true;
    public static boolean secondaryKeyboardEnabled = false;
    public static String primaryInputPort = "";
    public static String primaryOutputPort = "";
    public static String secondaryInputPort = "";
    public static String bothInputPort = "";
    public static String primaryFallbackInputPort = "";
    public static String primaryFallbackOutputPort = "";
    public static String primaryKeyboardInputPort = "";
    public static String secondaryFallbackInputPort = "";
    public static String secondaryFallbackOutputPort = "";
    public static String secondaryBothInputPort = "";

    private SynthSettings()
    {
    }

    /**
     * Load the settings from the given file.  The file is remembered for
     * save(), also when it cannot be read.
     * @param path the settings file.
     * @throws IOException if the file cannot be read.
     */
    public static void load(String path) throws IOException
    {
        settingsPath = path;
        Properties props = new Properties();
        InputStream in = new FileInputStream(path);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        Field[] fields = SynthSettings.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            if (!isSetting(f)) {
                continue;
            }
            String value = props.getProperty(f.getName());
            if (value == null) {
                continue;
            }
            try {
                if (f.getType() == Boolean.TYPE) {
                    f.setBoolean(null, Boolean.parseBoolean(value.trim()));
                } else if (f.getType() == Integer.TYPE) {
                    f.setInt(null, Integer.parseInt(value.trim()));
                } else {
                    f.set(null, value);
                }
            } catch (NumberFormatException | IllegalAccessException e) {
                AppLog.logError("Bad setting " + f.getName() + "=" + value, e);
            }
        }
    }

    /**
     * Save the settings to the file given to load().
     */
    public static void save()
    {
        if (settingsPath == null) {
            return;
        }
        Properties props = new Properties();
        Field[] fields = SynthSettings.class.getDeclaredFields();
        try {
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                if (isSetting(f) && f.get(null) != null) {
                    props.setProperty(f.getName(), String.valueOf(f.get(null)));
                }
            }
            File file = new File(settingsPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                props.store(out, "Program Settings");
            } finally {
                out.close();
            }
        } catch (IOException | IllegalAccessException e) {
            AppLog.logError("Error Saving Settings", e);
        }
    }

    /**
     * Return true if the field is a stored setting.
     */
    private static boolean isSetting(Field f)
    {
        int mod = f.getModifiers();
        return Modifier.isStatic(mod) && Modifier.isPublic(mod) && !Modifier.isFinal(mod);
    }
}
