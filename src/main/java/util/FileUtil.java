package util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * Creates an empty, uniquely named PNG file in that folder of external storage; null when the
     * folder or the file can't be made.
     */
    public static File getNewFile(Context context, String folder) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try {
            for (long t = System.currentTimeMillis(); ; t++) {
                File file = new File(dir, "IMG_" + t + ".png");
                if (file.createNewFile()) {
                    return file;
                }
            }
        } catch (IOException e) {
            return null;
        }
    }
}
