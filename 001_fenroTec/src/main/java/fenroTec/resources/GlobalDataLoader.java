/*
 * Loads the default global data images from classpath resources on first request and caches each
 * in a static array, one per data version, each with a fixed length. Each getter allocates its
 * buffer, fills it through loadResource, and returns that same array on every later call. Callers
 * therefore share one array and must copy it before changing it.
 */
package fenroTec.resources;

import java.io.InputStream;

import common.AppLog;

/*
 * Lazily loads the default global data blocks
 * from the classpath resources.
 */
public final class GlobalDataLoader
{
    /*
     * There are three different versions of the global data:
     * 24618, 24620 and 24708 bytes long.
     */
    
    /*
     * Version 0 data, 24618 bytes, loaded from 
     * 'initialiseData/GLOBAL-V0.BIN'.
     */
    private static byte[] dataV0 = null;
    
    /*
     * Version 1 data, 24620 bytes, loaded from 
     * 'initialiseData/GLOBAL-V1.BIN'.
     */
    private static byte[] dataV1 = null;
    
    /*
     * Version 2 data, 24708 bytes, loaded from 
     * 'initialiseData/GLOBAL-V2.BIN'.
     */
    private static byte[] dataV2 = null;

    //==================================================================================
    //
    public static byte[] getDataV0()
    {
        if (dataV0 == null)
        {
            // The array is cached before loading, so if the load fails later calls return it
            // without retrying, and any unread bytes stay zero.
            dataV0 = new byte[24618];
            loadResource(dataV0, "initialiseData/GLOBAL-V0.BIN");
        }
        return dataV0;
    }
    
    //==================================================================================
    //
    public static byte[] getDataV1()
    {
        if (dataV1 == null)
        {
            dataV1 = new byte[24620];
            loadResource(dataV1, "initialiseData/GLOBAL-V1.BIN");
        }
        return dataV1;
    }
    
    //==================================================================================
    //
    public static byte[] getDataV2()
    {
        if (dataV2 == null)
        {
            dataV2 = new byte[24708];
            loadResource(dataV2, "initialiseData/GLOBAL-V2.BIN");
        }
        return dataV2;
    }
    
    private static void loadResource(final byte[] destinationBuffer, 
                                     final String resourcePath)
    {
        try
        {
            // getSystemResourceAsStream uses the system class loader and returns null when the
            // resource is missing. The null then fails on the first read, and the catch below logs
            // it.
            final InputStream versionStream = 
            ClassLoader.getSystemResourceAsStream(resourcePath);
            int offset = 0;
            int count;
            // read may return fewer bytes than asked for, so the loop continues until the buffer
            // is full or read returns -1 at end of stream. A shorter resource leaves the rest of
            // the buffer zero.
            while (offset < destinationBuffer.length
                   && (count = versionStream.read(destinationBuffer, offset,
                                                  destinationBuffer.length - offset)) > 0)
            {
                offset += count;
            }
            versionStream.close();
        }
        catch (Exception exc)
        {
            // Errors are logged rather than thrown, so the getter still returns the partly filled
            // or all-zero buffer.
            AppLog.logError("Error Accessing Resource", exc);
        }
    }
}
