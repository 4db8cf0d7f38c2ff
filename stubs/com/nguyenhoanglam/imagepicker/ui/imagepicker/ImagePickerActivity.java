// Stand-in for the ImagePicker library's picker screen (com.nguyenhoanglam.imagepicker): a grid of the
// pictures under Pictures and DCIM in shared storage; a tap returns that one image.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ImagePickerActivity extends AppCompatActivity {

    private static final int COLUMNS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String color = getIntent().getStringExtra(ImagePicker.EXTRA_TOOLBAR_COLOR);
        String title = getIntent().getStringExtra(ImagePicker.EXTRA_FOLDER_TITLE);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            if (color != null) bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
            if (title != null) bar.setTitle(title);
        }

        // This stub finds pictures by walking the Pictures and DCIM folders on disk, unlike the
        // library, which reads the list from the MediaStore, so a picture is shown here only if
        // its file sits under one of these folders.
        File root = Environment.getExternalStorageDirectory();
        ArrayList<File> files = new ArrayList<>();
        collect(new File(root, Environment.DIRECTORY_PICTURES), files);
        collect(new File(root, Environment.DIRECTORY_DCIM), files);
        if (files.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("No images found");
            empty.setGravity(Gravity.CENTER);
            setContentView(empty);
            return;
        }
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(getContext());
                    view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                view.setImageBitmap(thumbnail(getItem(position).getPath(), size));
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Image> images = new ArrayList<>();
            images.add(new Image(files.get(position).getAbsolutePath()));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_IMAGES, images));
            finish();
        });
        setContentView(grid);
    }

    private static void collect(File dir, ArrayList<File> out) {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                collect(f, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp")) {
                out.add(f);
            }
        }
    }

    private static android.graphics.Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= size
                && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
