package activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.xenstudio.waterfallphoto.collagesmaker.R;

import java.io.File;

/**
 * Home screen: asks for storage permission and leads to single frames, double frames and my works.
 * Its statics carry the picked photo from the My Works fragments to the reflection editor.
 */
public class MainActivity extends StoragePermission implements View.OnClickListener {
    public static Uri imguri;
    public static File compressedImage;
    public static Bitmap mBitmapGalleryORCamera;
    public static boolean isImagepickFromGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_single_frames).setOnClickListener(this);
        findViewById(R.id.btn_double_frames).setOnClickListener(this);
        findViewById(R.id.btn_my_works).setOnClickListener(this);
        if (!permission(this)) {
            RequestPermission_Dialog(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        startActivity(new Intent(this, id == R.id.btn_single_frames ? FrameCategorySelection.class
                : id == R.id.btn_double_frames ? DoubleFrameCategorySelection.class : MyWorks.class));
    }
}
