package activity;

import com.xenstudio.waterfallphoto.collagesmaker.R;

/**
 * Choice between the plain and the trending double-frame lists.
 */
public class DoubleFrameCategorySelection extends FrameCategorySelection {
    {
        title = R.string.double_frames;
        plainList = DoubleFrameApi.class;
        trendingList = DoubleFrameTrendingApi.class;
    }
}
