/*
 * Shows a two-column grid of single photo frames and hands the chosen frame either to the editor
 * or back to the caller. Bundled asset frames are listed first, frames from a remote JSON feed are
 * appended, and then full-width banner ads are mixed in. One list, mRecyclerViewItemsList, is
 * shared with the adapter and holds frame DataSets, Integer placeholders and AdViews. A second
 * list holds the same DataSets without ads, so a tapped URL can be mapped back to its frame. A tap
 * either offers a rewarded video, offers a download dialog for an uncached frame, or opens the
 * frame through showInterstitialAd, which delivers the stored intent at once or after the
 * interstitial closes. Ads are set up only while the inApp preference is false.
 */
package activity;

import adapter.Constants;
import adapter.DataSet;
import adapter.RecyclerViewBannerAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app_controller.AppController;

import classes.DialogForInApp;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.xenstudio.waterfallphoto.collagesmaker.R;

import lanbera.WaterfallSingleFramesEditActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.MyUtils;

/**
 * Acts as the adapter's click listener and as the rewarded video listener; of the rewarded
 * callbacks, only onRewarded and the load-failure log do anything.
 */
public class SingleFrameApi extends AppCompatActivity implements RecyclerViewBannerAdapter.ItemClickListener, RewardedVideoAdListener {


    private RecyclerViewBannerAdapter recyclerAdapter;
    private RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    private AdView mAdView;

    private List<UnifiedNativeAd> mNativeAdsList = new ArrayList<>();
    /**
     * Backs the adapter, so its indices are adapter positions. Holds three kinds of entries: frame
     * DataSets, the Integer loadingAd placeholder, and AdView banners that replace the
     * placeholders.
     */
    private List<Object> mRecyclerViewItemsList = new ArrayList<>();
    /**
     * Same DataSet objects as mRecyclerViewItemsList but frames only, in insertion order. Once ads
     * are inserted its indices no longer match adapter positions, so lookups go by image URL
     * through getDrawablePosition.
     */
    private List<DataSet> dataSetArrayList = new ArrayList<>();
    /**
     * Boxed into the item list as a placeholder where a banner will go, until addBannerAds
     * replaces it.
     */
    private int loadingAd = 1001;
    public static final int NUMBER_OF_ADS = 5;
    /**
     * Step between banner slots; the placeholder loop, the banner loop and the chained
     * loadBannerAd all advance by this.
     */
    public static final int ITEMS_PER_AD = 7;
    /**
     * Static, so it is shared by every instance and outlives the activity. When true, a chosen
     * frame is returned with setResult and finish instead of opening the editor. It is cleared
     * after each delivery and on back press.
     */
    public static boolean openedForResult = false;
    private InterstitialAd mInterstitialAd;
    private ImageView removeAd;
    private DialogForInApp dgForinApp;
    private String imagePath;
    /**
     * Pending destination built by startIntentNow and delivered later by showInterstitialAd or the
     * interstitial's onAdClosed, so it must be set before either runs.
     */
    private Intent intent;
    /**
     * Static, so once a rewarded video pays out, frames stay unlocked for later instances in the
     * same process; its value is passed to the adapter when the adapter is created.
     */
    public static boolean isRewardedWatched = false;
    private FirebaseAnalytics fbAnalytics;
    private AdLoader adLoader;
    protected LottieAnimationView mAnimationView;
    /**
     * First banner slot in the item list; together with ITEMS_PER_AD it gives slots 2, 9, 16 and
     * so on.
     */
    private int index = 2;


    /**
     * Feed whose body must contain a JSON object with an apps array; see onResponse.
     */
    private String framesUrl = "https://assets.example/api/user_api/7";
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Order matters here. setCustomActionBar creates dgForinApp, which onResume's delayed task
     * uses. The recycler must be found before recyclerWithLoadingForBanner posts the adapter
     * setup, and the asset listing is queued before the feed request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_recycler_new);
        fbAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("oncreate", "OnCreate of FrameSelectionActivityApi is called");
        fbAnalytics.logEvent("FrameSelectionActivityApi_oncreate", params);

        // With the ad-free purchase recorded, none of mAdView, mInterstitialAd or rewardedVideoAd
        // is created, so the ad paths below check the preference or null first.
        if (!getPrefForInAPPPurchase("inApp")) {
            InitializeAds();
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();
        }


        setCustomActionBar();
        // imagePath comes from the launching intent's extras when present and stays null
        // otherwise.
        if (getIntent().getExtras() != null) {
            imagePath = getIntent().getExtras().getString("imagePath");
        }

        recyclerView = findViewById(R.id.recycler_vertical);
        recyclerWithLoadingForBanner();
        makeJsonStringRequest();
    }

    /**
     * Guards against a response arriving before the adapter exists. The DataSet is already in the
     * list, so the adapter sees it when it is created.
     */
    private void notifyFrameInserted(int i) {
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyItemInserted(i);
        }
    }


    /**
     * Fetches the frame feed with a Volley GET. Frames found in the response are appended after
     * the asset frames, then placeholders and banners are laid over the whole list. Request errors
     * are ignored, which leaves only the asset frames.
     */
    private void makeJsonStringRequest() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                framesUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("onResponse", response);
                        // Keeps only the text from the first '{' through the last '}', dropping
                        // anything around the JSON object; substring's end is exclusive, hence the
                        // +1 (for "ab{x}c" that is 2..5, giving "{x}"). A body without one, such as
                        // an error page, adds nothing.
                        final int first = response.indexOf("{");
                        final int last = response.lastIndexOf("}") + 1;
                        if (first < 0 || last <= first) {
                            return;
                        }
                        response = response.substring(first, last);


                        // A parse failure or a missing apps key leaves jsonArray null, and the
                        // method returns with nothing added.
                        JSONObject object = null;
                        JSONArray jsonArray = null;
                        try {
                            object = new JSONObject(response);
                            jsonArray = object.getJSONArray("apps");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonArray == null) {
                            return;
                        }


                        // Each entry is handled on its own: a missing key or a bad entry is logged
                        // and skipped, so one broken item does not drop the rest.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                DataSet dataSet = new DataSet();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String asset_category = jsonObject.getString("asset_category");


                                // Only entries whose asset_category equals
                                // Constants.framesSingle_wtrfal become frames. The thumbnail is
                                // shown in the grid, and asset_featured is the full image that
                                // preloadImage later downloads.
                                if (Constants.framesSingle_wtrfal.equals(asset_category)) {
                                    String thumb = jsonObject.getString("asset_thumbnail");
                                    String asset_featured = jsonObject.getString("asset_featured");

                                    Log.e("thumb", "thumb = " + thumb);

                                    dataSet.setImageTHUMB(thumb);
                                    dataSet.setImageURL(asset_featured);
                                    mRecyclerViewItemsList.add(dataSet);
                                    dataSetArrayList.add(dataSet);
                                    // No placeholders exist yet during this loop, so the last list
                                    // index is also the adapter position of the new frame.
                                    notifyFrameInserted(mRecyclerViewItemsList.size() - 1);

                                }


                            } catch (JSONException e) {
                                Log.e(AppController.TAG, "Json parsing error: " + e.getMessage());
                            }
                        }

                        // Inserts the loadingAd marker at 2, 9, 16 and so on while the list grows,
                        // so each marker is followed by six frames. With 10 frames, markers go in
                        // at 2 (size 11) and 9 (size 12), then 16 is past the end. Only when
                        // banners will fill them: online and without the ad-free purchase.
                        boolean bannerAds = MyUtils.checkConnection(getApplicationContext()) && !getPrefForInAPPPurchase("inApp");
                        if (bannerAds) {
                            for (int i = index; i < mRecyclerViewItemsList.size(); i += ITEMS_PER_AD) {
                                mRecyclerViewItemsList.add(i, loadingAd);
                            }
                        }
                        // A full refresh, because each inserted placeholder shifts every later
                        // position.
                        if (recyclerAdapter != null) {
                            recyclerAdapter.notifyDataSetChanged();
                        }

                        if (bannerAds) {

                            // After a fixed 1.5 s wait, the placeholders are replaced with AdViews
                            // and the grid is refreshed again.
                            new Handler().postDelayed(() -> {

                                addBannerAds();
                                if (recyclerAdapter != null) {
                                    recyclerAdapter.notifyDataSetChanged();
                                }
                            }, 1500);
                        }


                    }
                }, error -> {

        });
        // Queued on AsyncTask's serial executor, behind the asset listing of
        // recyclerWithLoadingForBanner, so the response never meets a list being filled.
        AsyncTask.execute(() -> AppController.getInstance().addToRequestQueue(stringRequest));
    }

    /**
     * Turns every slot at 2 + 7k into a LARGE_BANNER AdView, then starts the chained load at the
     * first slot.
     */
    private void addBannerAds() {
        // On the main thread, where views are built, so the caller's refresh right after sees the
        // banners. Must use the same start and step as the marker insertion in onResponse, because
        // set() replaces whatever sits at these positions and would overwrite a frame otherwise.
        for (int i = index; i < mRecyclerViewItemsList.size(); i += ITEMS_PER_AD) {
            final AdView adView = new AdView(SingleFrameApi.this);
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Large_Banner_ID));
            mRecyclerViewItemsList.set(i, adView);
        }
        // The load is posted back to the main thread from a background task, so it runs after the
        // caller's notifyDataSetChanged has finished.
        AsyncTask.execute(() -> {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd(index);
                }
            });

        });
    }


    /**
     * Loads one banner and moves on to the slot ITEMS_PER_AD further only when it succeeds. With
     * 20 items the chain visits 2, 9 and 16, then stops at 23 on the size check. The parameter
     * shadows the index field.
     */
    private void loadBannerAd(final int index) {
        if (index >= mRecyclerViewItemsList.size()) {
            return;
        }

        Object item = mRecyclerViewItemsList.get(index);
        // Every index reached is 2 + 7k and was set to an AdView by addBannerAds, so any other
        // type here means the list changed in between.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;


        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The previous banner ad loaded successfully, call this method again for the
                // next banner ad in the items list.
                loadBannerAd(index + ITEMS_PER_AD);
                // Refreshes the loaded banner's row so the adapter redraws it with its AdView.
                recyclerAdapter.notifyItemChanged(index);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Builds a two-column vertical grid. It then lists the bundled frames on a background thread
     * and creates the adapter on the main thread afterwards, so the adapter starts with the asset
     * frames already in the list.
     */
    private void recyclerWithLoadingForBanner() {

        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Called only during layout, which cannot happen before the adapter is set in the
                // same UI task. View type 0 is a frame taking one of the two columns, so two
                // frames share a row while a banner fills one alone.
                int viewType = recyclerAdapter.getItemViewType(position);
                if (viewType != 0) { // Items other than frames (ads) span the whole row
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        AsyncTask.execute(() -> {
            addThumbsToRecycler();

            runOnUiThread(() -> {
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(true);
                // Hands mRecyclerViewItemsList and the current static isRewardedWatched to the
                // adapter; the notify calls elsewhere in this class refresh it after the list
                // changes.
                recyclerAdapter = new RecyclerViewBannerAdapter(getApplicationContext(), Constants.FrameType[0], 6, "", isRewardedWatched, mRecyclerViewItemsList);
                recyclerAdapter.setClickListener(SingleFrameApi.this);
                recyclerView.setAdapter(recyclerAdapter);

            });
        });

    }


    /**
     * Resets both lists, then adds one DataSet per bundled thumbnail, in listing order counted
     * from 1.
     */
    private void addThumbsToRecycler() {

        String[] list;
        List<String> fileList = new ArrayList<>();
        mRecyclerViewItemsList.clear();
        dataSetArrayList.clear();

        String THUMB_ASSETS_PATH = Constants.thumbsingleframeAssetFolder;
        final String FULL_IMG_ASSETS_PATH = "file:///android_asset/" + Constants.singleframeAssetFolder;
        final String THUMB_IMG_ASSETS_PATH = "file:///android_asset/" + Constants.thumbsingleframeAssetFolder;

        try {

            list = getAssets().list(THUMB_ASSETS_PATH); // Get all FileName from Assets as array

            // Names are rebuilt from the 1-based position rather than taken from the listing: if
            // the third listed file has the Constants.WEBP extension, the entry is 3 followed by
            // that extension. Skipped files still advance the count, and the full-size folder must
            // hold the same numbered names.
            for (int i = 1; i <= list.length; i++) {

                final String file = list[i - 1];
                // The extension is everything from the first dot on, so a name with two dots is
                // compared by both parts.
                int pos = file.indexOf(".");
                String type = file.substring(pos);
                if (type.equals(Constants.WEBP)) {
                    fileList.add(i + Constants.WEBP);
                }

            }

            for (String img_fileName : fileList) {

                final String thumbPath = THUMB_IMG_ASSETS_PATH + File.separator + img_fileName;
                final String fullImgPath = FULL_IMG_ASSETS_PATH + File.separator + img_fileName;

                DataSet dataSet = new DataSet();
                dataSet.setImageURL(fullImgPath);
                dataSet.setImageTHUMB(thumbPath);
                mRecyclerViewItemsList.add(dataSet);
                dataSetArrayList.add(dataSet);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // To set our own custom view to the action bar
    @SuppressLint("SetTextI18n")
    private void setCustomActionBar() {

        // No null check here, so the activity theme must provide an action bar.
        ActionBar mActionBar = getSupportActionBar();
        LayoutInflater mInflater = LayoutInflater.from(this);

        @SuppressLint("InflateParams")
        View mCustomView = mInflater.inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);
        mTitleTextView.setText("Single Frames");
        // If the font asset cannot be loaded, the title keeps its default typeface.
        try {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
            mTitleTextView.setTypeface(tf);
        } catch (Exception e) {
        }
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView, params);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        removeAd = mCustomView.findViewById(R.id.removeAD);
        // Hidden once the purchase preference is set; onResume also hides it when DialogForInApp
        // reports the product as owned.
        if (getPrefForInAPPPurchase("inApp")) {

            removeAd.setVisibility(View.GONE);
        }

        dgForinApp = DialogForInApp.getInstance(getApplicationContext());

        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dgForinApp.showinAppPurchaseRealdialog(SingleFrameApi.this, DialogForInApp.SKU_ITEM_Ads);
            }

        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * After a 1 s delay, resumes the banner and, if DialogForInApp reports the ads product as
     * owned, hides the banner and the remove-ads button. dgForinApp is set by then, because
     * onCreate calls setCustomActionBar.
     */
    @Override
    protected void onResume() {
        new Handler().postDelayed(() -> {
            if (mAdView != null) {
                mAdView.resume();
            }

            if (dgForinApp.checkinAppAdsProductID()) {

                if (mAdView != null) {
                    mAdView.setVisibility(View.GONE);
                    mAdView.setAdListener(null);
                }
                removeAd.clearAnimation();
                removeAd.setVisibility(View.GONE);

            }
        }, 1000);

        super.onResume();

    }

    /**
     * Called only without the ad-free purchase. Loads the bottom banner, which becomes visible
     * once loaded, starts the Mobile Ads SDK, and prepares an interstitial.
     */
    private void InitializeAds() {

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
        requestAd();

        // Closing the interstitial is where a tapped frame is actually opened or returned, because
        // showInterstitialAd leaves delivery to this callback when it shows the ad. It also
        // requests the next interstitial.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();
                if (openedForResult) {
                    openedForResult = false;
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Skips the request while an ad is loaded or loading, so repeated calls do not start parallel
     * loads.
     */
    private void requestAd() {


        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("clickCounter", "AdRequested");


        }
    }

    /**
     * Delivers intent in one of three ways. With the purchase set, it delivers now. With an ad
     * loaded, it shows the ad and onAdClosed delivers. Otherwise it requests an ad for next time
     * and delivers now. Only the shown-ad path logs analytics and bumps DialogForInApp's counter.
     */
    private void showInterstitialAd() {

        // The purchase check comes first because mInterstitialAd is not created when the purchase
        // is set.
        if (!getPrefForInAPPPurchase("inApp")) {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                Bundle params = new Bundle();
                params.putString("InterstitialAd", "InterstitialAd of FrameSelectionActivityApi is called");
                fbAnalytics.logEvent("FrameSelectionActivityApi_Ad", params);

                DialogForInApp.setCounterForinApp();

            } else {
                requestAd();
                if (openedForResult) {
                    openedForResult = false;
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    startActivity(intent);
                }
            }
        } else {
            if (openedForResult) {
                openedForResult = false;
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                startActivity(intent);
            }
        }


    }

    /**
     * Pauses the banner while the screen is hidden; the resume happens in onResume's delayed task.
     */
    @Override
    protected void onPause() {
        fbAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("onPause", "onPause of FrameSelectionActivityApi is called");
        fbAnalytics.logEvent("FrameSelectionActivityApi_onPause", params);

        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * The billing helper in DialogForInApp gets each result first, and only results it does not
     * handle reach the superclass. If DialogForInApp.bp is null, the NullPointerException is
     * dropped and the result goes nowhere.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        try {
            if (!DialogForInApp.bp.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Clears the static openedForResult, so a later normal opening does not return its frame as a
     * result.
     */
    @Override
    public void onBackPressed() {
        Bundle params = new Bundle();
        params.putString("onBackPressed", "onBackPressed of FrameSelectionActivityApi is called");
        fbAnalytics.logEvent("FrameSelectionActivityApi_BackPress", params);
        openedForResult = false;
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back, including the reset of openedForResult. An
        // IllegalStateException from it is ignored, and the tap still counts as handled.
        if (item.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            } catch (IllegalStateException ignored) {

            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("unused")
    private String resourceIdToUri(int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + getPackageName() + "/" + resourceId).toString();
    }


    /**
     * Destroys the bottom banner and every banner in the list, and detaches the rewarded listener
     * so the ad instance no longer calls back into this activity.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        for (Object item : mRecyclerViewItemsList) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setRewardedVideoAdListener(null);
        }
        super.onDestroy();
    }

    /**
     * Maps the tapped image URL to its frame, because the adapter position also counts ads. If the
     * adapter's rewarded flag is false, a rewarded video is offered. If it is true and the image
     * is cached, the frame opens at once; otherwise the download dialog opens with the adapter
     * position, so that row can be refreshed later.
     */
    @Override
    public void onItemClick(int position, String imgUrl, boolean isCached, boolean isRewarded) {

        // An unknown URL maps to 0, the first frame.
        int pos = getDrawablePosition(imgUrl);
        DataSet dataSet = dataSetArrayList.get(pos);
        if (!isRewarded) {

            showDialogForRewardedVideo();

        } else {

            if (isCached) {
                startIntentNow(dataSet);

            } else {

                showDialog(dataSet, position);
            }
        }

    }


    private void startIntentNow(DataSet dataSet) {


        Bundle params = new Bundle();
        params.putString("frame", "Frame Image No  Clicked From SingleFrameSelection Activity");
        fbAnalytics.logEvent("SingleFrameSelection_itemClick", params);


        // With openedForResult set, the chosen frame goes back to the caller as a result;
        // otherwise the editor is started. Either way the intent is delivered by
        // showInterstitialAd.
        if (!openedForResult) {

            // The DataSet itself goes in the imagePath extra, so DataSet must be a type an Intent
            // can carry.
            intent = new Intent(SingleFrameApi.this, WaterfallSingleFramesEditActivity.class);
            intent.putExtra("activity", Constants.activityName[0]);
            intent.putExtra("imagePath", dataSet);
            showInterstitialAd();

        } else {
            intent = new Intent();
            intent.putExtra("activity", Constants.activityName[0]);
            intent.putExtra("imagePath", dataSet);
            showInterstitialAd();
        }


    }


    /**
     * Non-cancelable dialog for a frame whose full image is not cached. It shows the thumbnail;
     * Cancel closes it, and Download starts preloadImage, which turns the button into Start
     * Editing on success.
     */
    private void showDialog(final DataSet dataSet, int position) {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.not_cached_dialog);

        ImageView cancel = dialog.findViewById(R.id.mCancel);
        Button download = dialog.findViewById(R.id.mDownload);

        cancel.setOnClickListener(view -> {

        });

        download.setOnClickListener(view -> {
            preloadImage(dataSet, dialog, position);
        });

        cancel.setOnClickListener(view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
        });

        // Not shown while the activity is finishing; the thumbnail request is still made.
        if (!SingleFrameApi.this.isFinishing()) {
            dialog.show();
        }

        final ImageView img_NotCached = dialog.findViewById(R.id.img_NotCached);
        Glide.with(this).load(dataSet.getImageTHUMB()).into(img_NotCached);

    }


    /**
     * Downloads the full image at up to 480x800 with no target view, reporting through the
     * listener. Both callbacks return false, so Glide continues its normal handling.
     */
    private void preloadImage(final DataSet dataSet, final Dialog dialog, final int position) {

        final ProgressBar mProgress = dialog.findViewById(R.id.progress3);
        final ImageView previewImageDG = dialog.findViewById(R.id.img_NotCached);

        final Button download = dialog.findViewById(R.id.mDownload);

        mProgress.setVisibility(View.VISIBLE);

        Glide.with(this).load(dataSet.getImageURL()).apply(new RequestOptions().override(480, 800)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // The spinner stops and Download stays, so a tap tries again.
                mProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                // On success the preview, spinner and button change in place, and the button then
                // closes the dialog and opens the frame through startIntentNow.
                previewImageDG.setImageDrawable(resource);
                mProgress.setVisibility(View.GONE);
                download.setText("Start Editing");
                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isFinishing()) {
                            dialog.cancel();
                        }
                        startIntentNow(dataSet);
                    }
                });

                // Rebinds the tapped row now that its image is loaded; position is the adapter
                // position passed from onItemClick.
                recyclerAdapter.notifyItemChanged(position);

                return false;
            }
        }).preload();
    }


    /**
     * Offers a rewarded video to unlock frames. Close and Watch Video both cancel the dialog, and
     * Watch Video then shows the video or a toast. Cancelling also runs the dismiss listener,
     * which makes the bottom banner visible again.
     */
    private void showDialogForRewardedVideo() {


        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rewarded_collage);


        ImageView close = dialog.findViewById(R.id.close_dg);
        Button rewardedVideo = dialog.findViewById(R.id.watch_video);

        mAnimationView = dialog.findViewById(R.id.ad_img);
        // The animation JSON is read from the app's assets by file name.
        mAnimationView.setAnimation("8193-unlocked.json");
        mAnimationView.playAnimation();


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mAdView != null) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });

        close.setOnClickListener(view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
        });

        rewardedVideo.setOnClickListener(view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
            showRewardedVideo();
        });

        if (!SingleFrameApi.this.isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Linear scan for the first frame with the same full image URL; it returns 0 when nothing
     * matches.
     */
    private int getDrawablePosition(String imgUrl) {
        for (int i = 0; i < dataSetArrayList.size(); i++) {
            if (dataSetArrayList.get(i).getImageURL().equals(imgUrl))
                return i;
        }

        return 0;
    }

    /**
     * Reads a flag from the inAppPurchase preferences. It is false when never written, so ads are
     * on by default.
     */
    private boolean getPrefForInAPPPurchase(String productId) {

        return getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE).getBoolean(productId, false);
    }


    /**
     * Called once from onCreate; skips loading when an ad is already loaded.
     */
    private void loadRewardedVideoAd() {

        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.rewardedVideo), new AdRequest.Builder().build());
        }
    }


    /**
     * rewardedVideoAd is null when the ad-free purchase was set at onCreate, so both failure
     * branches show the same toast.
     */
    private void showRewardedVideo() {

        if (rewardedVideoAd != null) {
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            } else {
                Toast.makeText(getApplicationContext(), "Ad Not Loaded", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Ad Not Loaded", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    /**
     * Unlocks frames for this process through the static flag, then tells the adapter to recheck
     * the flag and redraw every row.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        isRewardedWatched = true;
        recyclerAdapter.refreshRewardedCheck(true);
        recyclerAdapter.notifyDataSetChanged();
        Toast.makeText(getApplicationContext(), "Frames Unlocked Successfully!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Only logs the error code; showRewardedVideo then reports the ad as not loaded.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

        Log.e("onRewardedVideoAdFailed", "adfailed code = " + i);


    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
