/*
 * Works out fixed storage path strings and cache timeout constants once, when the class is first
 * loaded. The static block needs AppContext.getContext() to already return a context, or class
 * initialization fails.
 */
package app.storage;

import android.os.Environment;

import app.context.AppContext;

import java.io.File;
import java.util.concurrent.TimeUnit;

public abstract class StoragePaths {

    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();

    public static final String APP_DATA_PATH;

    /**
     * Ten minutes converted to milliseconds, which is 600000.
     */
    public static final long CACHE_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(10);

    /**
     * The same ten minutes in seconds, which is 600.
     */
    public static final long CACHE_TIMEOUT_SECONDS = TimeUnit.MINUTES.toSeconds(10);

    public static final String ANDROID_DATA_PATH;

    public static final String USER_DATA_PATH;

    static {
        // Initialize storage paths
        String dataPath = Environment.getDataDirectory().getPath();
        // With a data directory of "/data", this gives "/data/user/0/".
        USER_DATA_PATH = dataPath + "/user/0/";
        ANDROID_DATA_PATH = EXTERNAL_STORAGE_PATH + "/Android/data/";
        // The last part is the package name, so the path ends in ".../Android/data/<package>". It
        // is built from the absolute path and has no trailing separator, unlike ANDROID_DATA_PATH.
        APP_DATA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "Android" + File.separator + "data" +
                File.separator + AppContext.getContext().getPackageName();
    }
}
