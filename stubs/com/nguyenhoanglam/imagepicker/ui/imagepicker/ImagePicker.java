// Stand-in for the ImagePicker library's builder (com.nguyenhoanglam.imagepicker): only what the app calls.
// The picker always picks one gallery image (the app asks for single mode, max 1, no camera).
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class ImagePicker {

    static final String EXTRA_TOOLBAR_COLOR = "ImagePickerToolbarColor";
    static final String EXTRA_FOLDER_TITLE = "ImagePickerFolderTitle";
    public static final String EXTRA_IMAGES = "ImagePickerImages";

    private final Activity activity;
    private final Fragment fragment;
    private String toolbarColor;
    private String folderTitle;
    private int requestCode;

    private ImagePicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity, null);
    }

    public static ImagePicker with(Fragment fragment) {
        return new ImagePicker(null, fragment);
    }

    public ImagePicker setToolbarColor(String color) {
        toolbarColor = color;
        return this;
    }

    /**
     * In this stub the folder-mode, camera-only, multiple-mode, show-camera, max-size and
     * done-button setters ignore their argument, unlike the library, which applies these options
     * to its picker.
     */
    public ImagePicker setFolderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker setCameraOnly(boolean cameraOnly) {
        return this;
    }

    public ImagePicker setMultipleMode(boolean multipleMode) {
        return this;
    }

    public ImagePicker setFolderTitle(String title) {
        folderTitle = title;
        return this;
    }

    public ImagePicker setShowCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker setMaxSize(int maxSize) {
        return this;
    }

    public ImagePicker setAlwaysShowDoneButton(boolean show) {
        return this;
    }

    public ImagePicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Context context = activity != null ? activity : fragment.requireContext();
        Intent intent = new Intent(context, ImagePickerActivity.class)
                .putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor)
                .putExtra(EXTRA_FOLDER_TITLE, folderTitle);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
