/*
 * Shared static names for the frame editor: asset folder paths for frames, thumbnails and
 * left/right masks, display titles, the .webp extension and frame-type names. Waterfall_MyWork
 * uses FrameType[0] as the subfolder it reads saved single-frame images from.
 */
package adapter;

/**
 * Every field is public, static and not final, so a reassignment anywhere changes the value for
 * every later reader.
 */
public class Constants {
    public static String FolderName = "Waterfall Photo Frames";

    public static String[] activityName = new String[]{
            "SingleFrameApi",
            "SingleFrameTrendingApi",
            "DoubleFrameApi",
            "DoubleFrameTrendingApi",
            "WaterReflectionApi"
    };

    public static String framesAssetFolder2 = "frames";
    public static String frameAssetFolder = "framev";

    //Frames List assetsfolders
    public static String singleframeAssetFolder = "singleframes";
    public static String thumbsingleframeAssetFolder = "singleframethumbs";
    public static String singletrendframeAssetFolder = "singleframestrending";
    public static String thumbsingletrendframeAssetFolder = "singleframestrendingthumb";
    public static String reflectionwaterwaveasset = "reflectionwave";
    public static String reflectionwaterwaveassetthumb = "reflectionwavethumbs";
    public static String doubleframeAssetFolder = "doubleframes";
    public static String thumbdoubleframeAssetFolder = "doubleframesthumb";
    /**
     * These mask values contain a slash, so each names a per-side subfolder inside
     * maskdoubleframes (and inside trendmask for the trending pair below).
     */
    public static String rightmaskdoubleframeAssetFolder = "maskdoubleframes/rightmask";
    public static String leftmaskdoubleframeAssetFolder = "maskdoubleframes/leftmask";
    public static String trenddoubleframeAssetFolder = "doubleframestrending";
    public static String trendthumbdoubleframeAssetFolder = "doubleframestrendingthumbs";
    public static String righttrendmaskdoubleframeAssetFolder = "trendmask/rightmask";
    public static String lefttrendmaskdoubleframeAssetFolder = "trendmask/leftmask";
    //Frames List FrameTitle
    public static String framesSingle_wtrfal = "Single Waterfall Frame";
    public static String framesSingle_trending = "Trending Waterfall Frame";
    public static String Wave_frames = "Reflection Wave";
    public static String double_frames = "Double Frame";
    public static String trenddouble_frames = "Trending Double Frame";

    public static String WEBP = ".webp";

    /**
     * Index 0, SingleFrame, is the subfolder name that Waterfall_MyWork joins onto its storage
     * root when listing saved images, so reordering this array changes which folder it reads.
     */
    public static String[] FrameType = new String[]{
            "SingleFrame",
            "DoubleFrame",
            "TripleFrame",
            "Greetings"
    };
}
