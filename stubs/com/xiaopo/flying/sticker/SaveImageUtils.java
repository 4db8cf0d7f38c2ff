// Stand-in for the sticker library (com.xiaopo.flying.sticker): saving pictures through MediaStore under the
// app's folder and finding them again.
package com.xiaopo.flying.sticker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SaveImageUtils {
    /** Under external storage; each editor saves into a folder below it. */
    public static final String ImagesDirectory = Environment.DIRECTORY_PICTURES + "/Waterfall Photo Collage";

    static void write(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /**
     * Registers the picture with MediaStore under ImagesDirectory/folder and writes it to the path that
     * MediaStore gives it (from Q on MediaStore sets DATA itself); that path, or null if it cannot be written.
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap, String folder) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, ImagesDirectory + "/" + folder);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            write(bitmap, file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The paths MediaStore holds whose file path matches the LIKE pattern. */
    public static ArrayList<String> fetchGalleryImages(Activity activity, String pathLike) {
        ArrayList<String> paths = new ArrayList<>();
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                column, column[0] + " LIKE ?", new String[]{pathLike}, null)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }
}
