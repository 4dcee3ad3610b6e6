/*
 * Holds the external storage root path, ending with a slash.
 */
package garbage;

import android.os.Environment;

public abstract class StoragePaths {
    public static final String STORAGE_ROOT =  Environment.getExternalStorageDirectory().getPath() + "/";
}
