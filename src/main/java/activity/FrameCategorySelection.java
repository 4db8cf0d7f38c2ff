/*
 * Shows two buttons that each start one list activity with a plain intent. Subclasses pick other
 * lists and another title by reassigning these protected fields in an instance initializer, which
 * runs before onCreate reads them.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xenstudio.waterfallphoto.collagesmaker.R;

/**
 * Choice between the plain and the trending single-frame lists.
 */
public class FrameCategorySelection extends AppCompatActivity {
    protected int title = R.string.single_frames;
    protected Class<?> plainList = SingleFrameApi.class, trendingList = SingleFrameTrendingApi.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_category);
        setTitle(title);
        // The class is read when the button is tapped, and the intent carries no extras.
        findViewById(R.id.btn_frames).setOnClickListener(v -> startActivity(new Intent(this, plainList)));
        findViewById(R.id.btn_trending_frames).setOnClickListener(v -> startActivity(new Intent(this, trendingList)));
    }
}
