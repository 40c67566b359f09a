package co.melsato.skincare.Utils.OTA.SUOTA;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The folder that downloaded firmware files go to ("WayUpdate" on external storage, where
 * FirmwareUpdateDlg and WayHomeFirmwareDialog save them) and from which the services read them.
 */
public class FileManager {

    public static final String FILES_FOLDER = "WayUpdate";

    public static File getFilesDirectory() {
        return new File(Environment.getExternalStorageDirectory(), FILES_FOLDER);
    }

    public static boolean createFileDirectories(Context context) {
        File directory = getFilesDirectory();
        return directory.isDirectory() || directory.mkdirs();
    }
}
