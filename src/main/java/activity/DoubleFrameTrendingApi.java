package activity;

import adapter.Constants;

/**
 * The trending double frames: DoubleFrameApi's list over the trending assets and remote category,
 * with its own result-mode flag.
 */
public class DoubleFrameTrendingApi extends DoubleFrameApi {
    public static boolean openedForResult = false;

    {
        frameCategory = Constants.trenddouble_frames;
        folder = Constants.trenddoubleframeAssetFolder;
        thumbFolder = Constants.trendthumbdoubleframeAssetFolder;
        titleText = "Trending Double Frames";
        listName = Constants.activityName[3];
    }

    @Override
    protected boolean forResult() {
        return openedForResult;
    }

    @Override
    protected void setForResult(boolean value) {
        openedForResult = value;
    }
}
