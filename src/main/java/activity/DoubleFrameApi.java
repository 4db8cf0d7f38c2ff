/*
 * Shows a one-column list of double-frame images and lets the user pick one, then either opens the
 * frame editor or returns the pick as an activity result. onCreate starts ads only when the
 * "inApp" preference is false. It fills mRecyclerViewItemsList from bundled assets on a background
 * task, then appends frames from a JSON server response and slots banner ads between them. A tap
 * goes through onItemClick, which may require a rewarded video or a download first, and then
 * startIntentNow. That stores the pending intent for the interstitial flow, which navigates once
 * an ad closes or is skipped.
 */
package activity;

import adapter.Constants;
import adapter.DataSet;
import adapter.RecyclerViewBannerAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

import lanbera.WaterfallFramesEditActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.MyUtils;

/**
 * Serves as the adapter's click target and as the listener of the single rewarded video instance.
 */
public class DoubleFrameApi extends AppCompatActivity implements RecyclerViewBannerAdapter.ItemClickListener, RewardedVideoAdListener {
    /**
     * Taken from the launching intent's extras; stays null when there are none.
     */
    private String imagePath;
    private RecyclerView recyclerView;
    private ImageView removeAd;
    private RecyclerViewBannerAdapter recyclerAdapter;
    private InterstitialAd mInterstitialAd;
    /**
     * Position of the first banner slot. The placeholder loop, addBannerAds and the first
     * loadBannerAd call all start here.
     */
    private int index = 2;
    /**
     * Pending navigation target built by startIntentNow, consumed later in onAdClosed or directly
     * in showInterstitialAd.
     */
    private Intent intent;
    private DialogForInApp dgForinApp;
    /**
     * Static, so it is shared by every instance in the process. It is cleared after a result is
     * returned and on back press, so a later open starts the editor by default.
     */
    public static boolean openedForResult = false;
    /**
     * Category filter for server entries, asset folders for full images and thumbnails, action bar
     * title and the "activity" extra sent onward.
     */
    protected String frameCategory = Constants.double_frames, folder = Constants.doubleframeAssetFolder,
            thumbFolder = Constants.thumbdoubleframeAssetFolder, titleText = "Double Frames", listName = Constants.activityName[2];
    private FirebaseAnalytics fbAnalytics;
    /**
     * ITEMS_PER_AD is the stride between banner slots in the item list.
     */
    public static final int NUMBER_OF_ADS = 5, ITEMS_PER_AD = 7;
    private List<UnifiedNativeAd> mNativeAdsList = new ArrayList<>();
    /**
     * Mixed list the adapter draws: DataSet frames, Integer loadingAd placeholders and AdView
     * banners, so indexes here are adapter positions.
     */
    private List<Object> mRecyclerViewItemsList = new ArrayList<>();
    private AdLoader adLoader;
    private int offset;
    GridLayoutManager gridLayoutManager;
    /**
     * Frames only, in the same order, with no ad entries. onItemClick looks frames up here by URL,
     * so once ads are inserted its indexes differ from adapter positions.
     */
    private List<DataSet> dataSetArrayList = new ArrayList<>();
    /**
     * Boxed into an Integer when added, marking a slot held for a banner until addBannerAds
     * replaces it.
     */
    private int loadingAd = 1001;

    private AdView mAdView;
    private String framesUrl = "https://frames.example/assets/api/user_api/7";
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Static, so an unlock from a watched video carries over to later instances in the same
     * process. The adapter receives its value when it is built.
     */
    public static boolean isRewardedWatched;
    protected LottieAnimationView mAnimationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_recycler_new);
        fbAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("oncreate", "OnCreate of FrameSelectionActivityApi is called");
        fbAnalytics.logEvent("FrameSelectionActivityApi_oncreate", bundle);
        // When the purchase flag is true, mAdView, mInterstitialAd and rewardedVideoAd are never
        // created and stay null.
        if (!getPrefForInAPPPurchase("inApp")) {
            InitializeAds();
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(DoubleFrameApi.this);
            rewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();
        }
        setCustomActionBar();
        if (getIntent().getExtras() != null) {
            imagePath = getIntent().getExtras().getString("imagePath");
        }
        recyclerView = findViewById(R.id.recycler_vertical);
        // The asset list is built on a background task; the network request is queued behind it,
        // so the server's frames are added after the bundled ones.
        recyclerWithLoadingForBanner();
        makeJsonStringRequest();
    }

    protected boolean forResult() {
        return openedForResult;
    }

    protected void setForResult(boolean value) {
        openedForResult = value;
    }

    private void notifyFrameInserted(int position) {
            // recyclerAdapter is only set in the asset task's onPostExecute, so it may still be null
            // when the network response arrives.
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyItemInserted(position);
            }
    }


    /**
     * Fetches the frame catalogue with Volley and merges matching entries into both lists on the
     * main thread. The error listener is empty, so a failed request leaves only the bundled
     * frames.
     */
    private void makeJsonStringRequest() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, framesUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        // Anything before the first '{' or after the last '}' is dropped, so only
                        // the outer JSON object is parsed. A body without one, such as an error
                        // page, leaves the list as the assets built it.
                        int first = response.indexOf("{");
                        int last = response.lastIndexOf("}");
                        if (first < 0 || last < first) {
                            return;
                        }
                        String jsonResponse =
                                response.substring(first, last + 1);
                        // A malformed object or a missing "apps" array leaves array null, and the
                        // method returns before touching either list.
                        JSONObject obj = null;
                        JSONArray array = null;
                        try {
                            obj = new JSONObject(jsonResponse);
                            array = obj.getJSONArray("apps");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (array == null) {
                            return;
                        }
                        // A bad entry is logged and skipped; the loop continues with the next one.
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                DataSet dataSet = new DataSet();
                                JSONObject jsonObject = array.getJSONObject(i);
                                String category = jsonObject.getString("asset_category");
                                // Only entries whose asset_category equals frameCategory (Constants.double_frames here)
                                // are shown. Other entries touch neither list.
                                if (frameCategory.equals(category)) {
                                    String imageNameTHUMB = jsonObject.getString("asset_thumbnail");
                                    String imageURL = jsonObject.getString("asset_featured");
                                    Log.e("thumb", "thumb = " + imageNameTHUMB);

                                    dataSet.setImageTHUMB(imageNameTHUMB);
                                    dataSet.setImageURL(imageURL);
                                    mRecyclerViewItemsList.add(dataSet);
                                    dataSetArrayList.add(dataSet);
                                    // The frame was just appended, so its position is the last
                                    // index.
                                    notifyFrameInserted(mRecyclerViewItemsList.size() - 1);
                                }
                            } catch (JSONException e) {
                                Log.e(AppController.TAG, "Json parsing error: " + e.getMessage());
                            }
                        }


                        // Reserve a placeholder slot for a banner ad every ITEMS_PER_AD items, only
                        // when banners will fill them (online, ads not purchased).
                        boolean bannerAds = MyUtils.checkConnection(getApplicationContext()) && !getPrefForInAPPPurchase("inApp");
                        if (bannerAds) {
                            // Each insert grows the list, so the bound moves too. With 10 frames:
                            // insert at 2 (size 11), then at 9 (size 12), then 16 ≥ 12 stops.
                            // Slots 2 and 9 hold placeholders with six frames between them, and
                            // asset and server frames are spaced alike.
                            for (int i = index; i < mRecyclerViewItemsList.size(); i += ITEMS_PER_AD) {
                                mRecyclerViewItemsList.add(i,loadingAd);
                            }
                        }
                        if (recyclerAdapter != null) {
                            recyclerAdapter.notifyDataSetChanged();
                        }
                        if (bannerAds) {
                            // After 1500 ms the placeholders are swapped for banners and the
                            // adapter is refreshed. The banner loading chain starts afterwards
                            // from the task's onPostExecute.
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
     * doInBackground does no work, so the task only splits the job: AdViews are built in
     * onPreExecute, and loadBannerAd is deferred to onPostExecute on a later main-thread turn.
     */
    private void addBannerAds() {
        // Loop through the items array and place a new banner ad in every ith position in
        // the items List.
        new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                // On the main thread, before execute() returns: the views are built where views
                // must be, and the caller's refresh already sees them.
                // Uses the same start and stride as the placeholder loop in onResponse, so each
                // set() lands on a loadingAd slot. If the list changed size in between, set()
                // would overwrite a frame instead.
                for (int i = index; i < mRecyclerViewItemsList.size(); i += ITEMS_PER_AD) {
                    final AdView adView = new AdView(DoubleFrameApi.this);
                    adView.setAdSize(AdSize.LARGE_BANNER);
                    adView.setAdUnitId(getResources().getString(R.string.Large_Banner_ID));
                    mRecyclerViewItemsList.set(i, adView);
                }
            }

            @Override
            protected Integer doInBackground(Integer... integers) {
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // Starts the chain at the first slot; each banner that loads triggers the next
                // one.
                loadBannerAd(index);
            }
        }.execute();
    }


    /**
     * Sets up and loads the banner ads.
     */
    private void loadBannerAd(final int index) {

        // Ends the chain once the next slot is past the end. With slots 2 and 9 and size 12, the
        // call for 16 returns here.
        if (index >= mRecyclerViewItemsList.size()) {
            return;
        }

        Object item = mRecyclerViewItemsList.get(index);
        // A slot holding anything but an AdView, such as a DataSet or a placeholder Integer,
        // throws ClassCastException instead of being skipped.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad"
                    + " ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + ITEMS_PER_AD);
                // Redraws this slot so the loaded banner appears. Only onAdLoaded continues the
                // chain, so a banner that fails to load leaves the later slots unrequested.
                recyclerAdapter.notifyItemChanged(index);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds the asset list off the main thread, then creates and attaches the adapter on the main
     * thread. recyclerAdapter stays null until onPostExecute runs.
     */
    private void recyclerWithLoadingForBanner() {
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, RecyclerView.VERTICAL, false);
        new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... integers) {
                addThumbsToRecycler();
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(true);
                // The rewarded flag passed here is its value at creation. Later unlocks reach the
                // adapter through refreshRewardedCheck in onRewarded.
                recyclerAdapter = new RecyclerViewBannerAdapter(getApplicationContext(), Constants.FrameType[0], 6, "", isRewardedWatched, mRecyclerViewItemsList);
                recyclerAdapter.setClickListener(DoubleFrameApi.this);
                recyclerView.setAdapter(recyclerAdapter);
            }
        }.execute();

    }

    /**
     * Clears both lists, then adds one DataSet per matching thumbnail. The thumbnail and the full
     * image share a file name in their two asset folders.
     */
    private void addThumbsToRecycler() {
        String[] myData;
        List<String> listData = new ArrayList<String>();
        mRecyclerViewItemsList.clear();
        dataSetArrayList.clear();
        String thumbFolderName = thumbFolder;
        String folderName = "file:///android_asset/" + folder;
        String thumbFolderPath = "file:///android_asset/" + thumbFolder;
        try {
            myData = getAssets().list(thumbFolderName);
            // Names come from the 1-based position in the listing, not from the listed names. If
            // the first and third entries pass the extension check and the second does not, the
            // frames are 1 and 3 followed by Constants.WEBP.
            for (int i = 1; i <= myData.length; i++) {
                // The extension is everything from the first dot, so a name like x.y.webp yields
                // .y.webp and fails an exact match.
                String extension = myData[i - 1].substring(myData[i - 1].indexOf("."));
                if (extension.equals(Constants.WEBP)) {
                    listData.add(i + Constants.WEBP);
                }
            }
            for (String data : listData) {
                String thumbfileName = thumbFolderPath + File.separator + data;
                String fileName = folderName + File.separator + data;
                DataSet dataSet = new DataSet();
                dataSet.setImageURL(fileName);
                dataSet.setImageTHUMB(thumbfileName);
                mRecyclerViewItemsList.add(dataSet);
                dataSetArrayList.add(dataSet);

            }
        } catch (IOException e) {
            // A failed asset listing leaves both lists empty, since they were cleared above.
            e.printStackTrace();
        }
    }





    /**
     * Replaces the action bar title with a centred custom view and wires the remove-ads button to
     * the purchase dialog. The button is hidden when the purchase flag is already set.
     */
    private void setCustomActionBar() {

        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);
        mTitleTextView.setText(titleText);
        // If the font asset cannot be loaded, the default typeface stays.
        try {
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
            mTitleTextView.setTypeface(font);
        } catch (Exception e) {
        }
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView, layoutParams);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);


        removeAd = mCustomView.findViewById(R.id.removeAD);
        if (getPrefForInAPPPurchase("inApp")) {
            removeAd.setVisibility(View.GONE);
        }

        dgForinApp = DialogForInApp.getInstance(getApplicationContext());
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dgForinApp.showinAppPurchaseRealdialog(DoubleFrameApi.this, DialogForInApp.SKU_ITEM_Ads);
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onResume() {
        // After 1000 ms, re-checks the ads purchase through DialogForInApp. When it is owned, the
        // banner is hidden and its listener removed, so onAdLoaded cannot make it visible again.
        // The remove-ads button is hidden too.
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
     * Loads the bottom banner, which becomes visible only after it loads. Also initialises the ads
     * SDK and prepares the interstitial whose close listener completes navigation.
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
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestAd();
                // Navigation waits for the ad to close: the pending intent is either returned as
                // the result or started.
                if (forResult()) {
                    setForResult(false);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    private void requestAd() {
        // Skips the request while an ad is loaded or in flight, so repeated calls do not stack
        // requests.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("clickCounter", "AdRequested");
        }

    }

    /**
     * Three outcomes share one navigation step. With a loaded ad, the step runs later in
     * onAdClosed. With no ad ready, a new one is requested and the step runs now. With ads
     * purchased, it runs now without touching mInterstitialAd.
     */
    private void showInterstitialAd() {
        if (!getPrefForInAPPPurchase("inApp")) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

                Bundle bundle = new Bundle();
                bundle.putString("InterstitialAd", "InterstitialAd of FrameSelectionActivityApi is called");
                fbAnalytics.logEvent("FrameSelectionActivityApi_Ad", bundle);
                DialogForInApp.setCounterForinApp();
            } else {
                requestAd();
                if (forResult()) {
                    setForResult(false);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    startActivity(intent);
                }
            }
        } else {
            if (forResult()) {
                setForResult(false);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onPause() {
        fbAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("onPause", "onPause of FrameSelectionActivityApi is called");
        fbAnalytics.logEvent("FrameSelectionActivityApi_onPause", bundle);
        // Null when ads were purchased at creation.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees the result first; only results it does not handle reach the
        // superclass. Any NullPointerException here is ignored, and the result is then dropped.
        try {
            if (!DialogForInApp.bp.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putString("onBackPressed", "onBackPressed of FrameSelectionActivityApi is called");
        fbAnalytics.logEvent("FrameSelectionActivityApi_BackPress", bundle);
        // Cleared so a later launch of this screen does not finish with a result.
        setForResult(false);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                // An IllegalStateException from back navigation is ignored; the home press still
                // counts as handled.
                this.onBackPressed();
            } catch (IllegalStateException e) {
            }
            return true;

        }
        return super.onOptionsItemSelected(item);
    }



    private String resourceIdToUri(int resourceId) {
        return Uri.parse("android.resource://" + getPackageName() + "/" + resourceId).toString();
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Banners built by addBannerAds live in the item list, so they are destroyed here along
        // with the bottom banner.
        for (Object item : mRecyclerViewItemsList) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
        if (rewardedVideoAd != null) {
            // Detaching the listener stops rewarded callbacks from reaching this activity after it
            // is gone.
            rewardedVideoAd.setRewardedVideoAdListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, String imageUrl, boolean isCached, boolean isRewarded) {
        // position is the adapter position, used only to redraw the row after a download. The
        // frame itself is found by URL in dataSetArrayList.
        final int pos = getDrawablePosition(imageUrl);
        DataSet dataSet = dataSetArrayList.get(pos);
        // The locked check comes first, so a frame that is both locked and uncached shows the
        // rewarded dialog, not the download one.
        if (!isRewarded){
            showDialogForRewardedVideo();
        } else if (isCached) {
            startIntentNow(dataSet);
        } else {
            showDialog(dataSet, position);
        }
    }

    private void startIntentNow(DataSet dataSet) {
        Bundle bundle = new Bundle();
        bundle.putString("frame", "Frame Image No  Clicked From SingleFrameSelection Activity");
        fbAnalytics.logEvent("SingleFrameSelection_itemClick", bundle);
        // Both branches put the same extras and differ only in the target: an explicit intent to
        // WaterfallFramesEditActivity, or an empty intent later passed to setResult.
        if (!forResult()) {
            intent = new Intent(this, WaterfallFramesEditActivity.class);
            intent.putExtra("activity", listName);
            intent.putExtra("imagePath", dataSet);
            showInterstitialAd();
        } else {
            intent = new Intent();
            intent.putExtra("activity", listName);
            intent.putExtra("imagePath", dataSet);
            showInterstitialAd();
        }
    }

    /**
     * Non-cancelable download prompt showing the frame's thumbnail. Download calls preloadImage,
     * and the close icon cancels.
     */
    private void showDialog(final DataSet dataSet, final int pos) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.not_cached_dialog);
        ImageView mCancel = dialog.findViewById(R.id.mCancel);
        final Button mDownload = dialog.findViewById(R.id.mDownload);
        mCancel.setOnClickListener(view -> {

        });
        mDownload.setOnClickListener(v -> {
            preloadImage(dataSet, dialog, pos);
        });
        // Replaces the empty listener set above, so closing now cancels the dialog.
        mCancel.setOnClickListener(view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
        });
        // Not shown once the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }


        final ImageView img_NotCached = dialog.findViewById(R.id.img_NotCached);
        // The thumbnail loads after show() into the same view that preloadImage later fills with
        // the full image.
        Glide.with(this).load(dataSet.getImageTHUMB()).into(img_NotCached);
    }

    /**
     * Downloads the full image into Glide's cache at 480 x 800 without a target view. On success
     * the preview is swapped, and the button turns into Start Editing, which closes the dialog and
     * calls startIntentNow.
     */
    private void preloadImage(DataSet dataSet, final Dialog dialog, int pos) {
        ProgressBar progress3 = dialog.findViewById(R.id.progress3);
        final ImageView previewImageDG = dialog.findViewById(R.id.img_NotCached);
        final Button download = dialog.findViewById(R.id.mDownload);
        progress3.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(dataSet.getImageURL())
                .apply(new RequestOptions().override(480, 800))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The spinner stops and Download stays, so a tap tries again.
                        progress3.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
                        // Returning false leaves Glide's own failure handling in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        previewImageDG.setImageDrawable(resource);
                        progress3.setVisibility(View.GONE);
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
                        // pos is the adapter position from onItemClick, so the row redrawn is the
                        // one that was tapped.
                        recyclerAdapter.notifyItemChanged(pos);
                        return false;
                    }
                }).preload();
    }
    
    
    
    /**
     * Offers to unlock frames by watching a video. Watch closes the dialog and shows the rewarded
     * ad if one is loaded.
     */
    private void showDialogForRewardedVideo() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rewarded_collage);
        ImageView mCancel = dialog.findViewById(R.id.close_dg);
        Button watch_video = dialog.findViewById(R.id.watch_video);
        mAnimationView = dialog.findViewById(R.id.ad_img);
        mAnimationView.setAnimation("8193-unlocked.json");
        mAnimationView.playAnimation();
        // cancel() also fires this listener, so either button shows the bottom banner again when
        // it exists.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
            }

        });
        mCancel.setOnClickListener( view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
        });

        watch_video.setOnClickListener( view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
            showRewardedVideo();
        });
        if (!isFinishing()){
            dialog.show();
        }

    }
    /**
     * Linear search by full-image URL. The first match wins, so duplicate URLs resolve to the
     * earliest frame, and no match returns 0, the first frame.
     */
    private int getDrawablePosition(String url) {
        for (int i = 0; i < dataSetArrayList.size(); i++) {
            if (dataSetArrayList.get(i).getImageURL().equals(url)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reads a boolean from the "inAppPurchase" preferences file, false when unset. Every caller
     * passes "inApp", and true turns ads off.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences myPrefs = getSharedPreferences("inAppPurchase", MODE_PRIVATE);
        return myPrefs.getBoolean(key, false);
    }

    private void loadRewardedVideoAd() {
        // Requests only when no ad is loaded. Within this file it is called only from onCreate.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.rewardedVideo),
                    new AdRequest.Builder().build());
        }
    }
    private void showRewardedVideo() {
        // rewardedVideoAd is null when ads were purchased at creation, so the toast also shows in
        // that case.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            Toast.makeText(getApplicationContext(), "Ad Not Loaded", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Sets the static flag, hands it to the adapter and redraws every row so the adapter can
        // apply it.
        isRewardedWatched  =true;
        recyclerAdapter.refreshRewardedCheck(isRewardedWatched);
        recyclerAdapter.notifyDataSetChanged();
        Toast.makeText(getApplicationContext(),"Frames Unlocked Successfully!", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Only logged; nothing here retries the load.
        Log.e("onRewardedVideoAdFailed", "adfailed code = "+errorCode);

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
    public void onRewardedVideoCompleted() {

    }
}
