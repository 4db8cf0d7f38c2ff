package activity;

import adapter.Constants;

/**
 * The trending double frames: DoubleFrameApi's list over the trending assets and remote category,
 * with its own result-mode flag.
 */
public class DoubleFrameTrendingApi extends DoubleFrameApi {
    public static boolean startActivityForResult1 = false;

    {
        frameCategory = Constants.trenddouble_frames;
        folder = Constants.trenddoubleframeAssetFolder;
        thumbFolder = Constants.trendthumbdoubleframeAssetFolder;
        titleText = "Trending Double Frames";
        listName = Constants.activityName[3];
    }

    @Override
    protected boolean forResult() {
        return startActivityForResult1;
    }

    @Override
    protected void setForResult(boolean value) {
        startActivityForResult1 = value;
    }
}
