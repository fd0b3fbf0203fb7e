/*
 * Answers category-name lookups for programs, combis and extras from one shared GlobalSettings2
 * object. load replaces that object with the global settings of a PCG file, but only when the file
 * has them. When no file has supplied settings, getSettings builds a default object on the first
 * lookup and keeps it for later ones. Every public lookup hands its arguments straight to the
 * shared object.
 */
package fenroTec.resources;

import java.io.File;
import java.util.Vector;

import fenroTec.KronosSynthModel;
import common.FileType;
import fenroTec.patch.PatchFile;

/**
 * The category names used when a file has no global settings:
 * those of the PCG file chosen in the preferences, loaded at
 * start, else those of the default global data.
 */
public final class GlobalSettings
{
    /**
     * Stays null until load finds global settings in a file or the first lookup builds the
     * default; one object serves every caller.
     */
    private static GlobalSettings2 settings = null;

    //==========================================
    //
    // Loads the global settings of the given PCG file;
    // without a file the default global data is kept.
    //
    public static void load(final String path) throws Exception
    {
        // A null or empty path returns at once and leaves the settings as they were, so lookups
        // fall back to the default built in getSettings.
        if ((path == null) || (path.length() == 0))
        {
            return;
        }

        final File file = new File(path);
        // The whole file is read into a model of its own; any exception from reading reaches the
        // caller before settings is touched.
        final KronosSynthModel model = new KronosSynthModel(file, FileType.KRONOS_PCG);
        new PatchFile(model).load(file, model);

        // A file without global settings leaves the current settings, default or earlier loaded,
        // unchanged.
        if (model.hasGlobalSettings())
        {
            settings = model.getGlobalSettings();
        }
    }

    //==========================================
    //
    private static GlobalSettings2 getSettings()
    {
        // The default is made only once, so a later successful load replaces it.
        if (settings == null)
        {
            settings = new GlobalSettings2(null, 2);
        }
        return settings;
    }

    //==========================================
    //
    public static String getProgramCategory(final int labelNum)
    {
        // labelNum is passed on unchecked, and the shared object handles any label number that is
        // out of range.
        return getSettings().getProgramCategory(labelNum);
    }

    public static Vector getProgramCategories()
    {
        return getSettings().getProgramCategories();
    }

    public static String getProgramSubCategory(final int labelNum, final int subLabelNum)
    {
        return getSettings().getProgramSubCategory(labelNum, subLabelNum);
    }

    public static Vector getProgramSubCategories(final int labelNum)
    {
        return getSettings().getProgramSubCategories(labelNum);
    }

    //==========================================
    //
    public static String getCombiCategory(final int labelNum)
    {
        return getSettings().getCombiCategory(labelNum);
    }

    public static Vector getCombiCategories()
    {
        return getSettings().getCombiCategories();
    }

    public static String getCombiSubCategory(final int labelNum, final int subLabelNum)
    {
        return getSettings().getCombiSubCategory(labelNum, subLabelNum);
    }

    public static Vector getCombiSubCategories(final int labelNum)
    {
        return getSettings().getCombiSubCategories(labelNum);
    }

    //==========================================
    //
    public static Vector getExtraCategories()
    {
        return getSettings().getExtraCategories();
    }

    public static Vector getExtraSubCategories(final int labelNum)
    {
        return getSettings().getExtraSubCategories(labelNum);
    }
}
