/*
 * Shows a two-column grid of single frames to pick from, built from frames bundled in the app's
 * assets and, when online, frames of one category from a remote JSON listing. Both sources append
 * to mRecyclerViewItemsList, which the adapter is given directly, so later changes only need a
 * notify call; dataSetArrayList holds the same frames without ad rows. When ads aren't purchased,
 * integer placeholders go into the list and are later swapped for banner views that load one after
 * another. A tap then either offers a rewarded video or a download dialog, or hands the frame on,
 * with an interstitial first when one is ready.
 */
package activity;

import adapter.Constants;
import adapter.DataSet;
import adapter.RecyclerViewBannerAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.android.volley.VolleyError;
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
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.MyUtils;

public class SingleFrameTrendingApi extends AppCompatActivity implements
        RecyclerViewBannerAdapter.ItemClickListener, RewardedVideoAdListener {
    /**
     * Static, so once a rewarded video pays out it holds for every later instance in the process;
     * recyclerWithLoadingForBanner passes it to each new adapter.
     */
    public static boolean isRewardedWatched;
    /**
     * Static: when true, a chosen frame is returned through setResult and the activity finishes
     * instead of starting the editor. It is reset to false each time it is acted on and on back
     * press.
     */
    public static boolean openedForResult = false;
    /**
     * Step between banner slots: a placeholder goes at index, then every ITEMS_PER_AD positions of
     * the growing list, which leaves six frames between two banners.
     */
    public static final int ITEMS_PER_AD = 7;
    public static final int NUMBER_OF_ADS = 5;
    /**
     * Fixed banner from the layout; it stays null when ads are purchased, so every use is
     * null-checked.
     */
    private AdView mAdView;
    /**
     * Created only in InitializeAds, that is only when onCreate found no stored purchase.
     */
    private InterstitialAd mInterstitialAd;
    private RecyclerViewBannerAdapter recyclerAdapter;
    private RecyclerView recyclerView;
    private ImageView removeAd;
    private DialogForInApp dgForinApp;
    private RewardedVideoAd rewardedVideoAd;
    private String imagePath;
    private GridLayoutManager gridLayoutManager;
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAdsList = new ArrayList<>();
    /**
     * Rows the adapter shows, as the very same list object: DataSet frames, boxed loadingAd
     * placeholders and AdView banners. Any change here needs a notify call on the main thread.
     */
    private List<Object> mRecyclerViewItemsList = new ArrayList<>();
    /**
     * Frames only, with no ad entries, in the same order as the frames of mRecyclerViewItemsList;
     * onItemClick looks frames up here by URL.
     */
    private List<DataSet> dataSetArrayList = new ArrayList<>();
    /**
     * Boxed into the Object list as the placeholder for a future banner; addBannerAds replaces
     * each one with an AdView.
     */
    private int loadingAd = 1001;
    /**
     * Last intent built by startIntentNow; showInterstitialAd and the interstitial close callback
     * deliver it, so it must be set before either runs.
     */
    private Intent intent;
    private FirebaseAnalytics fbAnalytics;
    private int offset;
    /**
     * First banner slot, shared by the placeholder loop, the loop in addBannerAds and the first
     * loadBannerAd call.
     */
    private int index = 2;

    /**
     * JSON listing; only entries whose asset_category equals Constants.framesSingle_trending are
     * used.
     */
    private String framesUrl = "https://assets-host.example/assets/api/user_api/7";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.frame_recycler_new);

        fbAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("oncreate", "OnCreate of FrameSelectionActivityApi is called");
        fbAnalytics.logEvent("FrameSelectionActivityApi_oncreate", bundle);

        // The purchase flag is read once here; when it is set, no banner, interstitial or rewarded
        // ad is created for this instance, and mAdView, mInterstitialAd and rewardedVideoAd stay
        // null.
        if (!getPrefForInAPPPurchase("inApp")) {
            //initializing adMob
            InitializeAds();
            //initializing rewarded video ad
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();
        }
        setCustomActionBar();

        if (getIntent().getExtras() != null) {
            imagePath = getIntent().getExtras().getString("imagePath");
        }
        recyclerView = findViewById(R.id.recycler_vertical);

        // A connection type of 0 is taken as offline, and then only bundled asset frames are
        // listed. Online, makeJsonStringRequest lists the assets itself before adding remote
        // frames, so the grid is built once either way.
        if (MyUtils.getConnectionType(SingleFrameTrendingApi.this) != 0) {
            makeJsonStringRequest();
        } else {
            recyclerWithLoadingForBanner();
        }
    }


    /**
     * Guarded because the adapter only exists after the asset task's onPostExecute, which may not
     * have run when frames arrive.
     */
    private void notifyFrameInserted(int position) {
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyItemInserted(position);
        }
    }

    /**
     * Rebuilds the grid from scratch: both lists are emptied, asset frames are listed and a fresh
     * adapter is made, then the JSON listing is fetched and its matching frames appended.
     */
    private void makeJsonStringRequest() {
        mRecyclerViewItemsList.clear();
        dataSetArrayList.clear();
        recyclerWithLoadingForBanner();

        StringRequest stringRequest=new StringRequest(Request.Method.GET, framesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", response);
                // Keeps only the text from the first '{' through the last '}', dropping anything
                // the server sends around the JSON object. A body without one, such as an error
                // page, adds nothing.
                if (response.indexOf("{") < 0 || response.lastIndexOf("}") < response.indexOf("{")) {
                    return;
                }
                String jsonResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONArray array = null;
                try {
                    JSONObject json = new JSONObject(jsonResponse);
                    // A body that isn't valid JSON or has no "apps" array leaves array null, and
                    // nothing is added.
                    array = json.getJSONArray("apps");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (array == null) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    // Each entry is parsed on its own, so an entry missing a field is logged and
                    // skipped while the rest are still added.
                    try {
                        DataSet dataSet = new DataSet();
                        JSONObject jsonobject = array.getJSONObject(i);
                        String type = jsonobject.getString("asset_category");
                        if (Constants.framesSingle_trending.equals(type)) {

                            String thumb = jsonobject.getString("asset_thumbnail");
                            String url = jsonobject.getString("asset_featured");
                            Log.e("thumb", "thumb = " + thumb);
                            dataSet.setImageTHUMB(thumb);
                            dataSet.setImageURL(url);
                            mRecyclerViewItemsList.add(dataSet);
                            dataSetArrayList.add(dataSet);
                            // Notified at the end position before the reversal below; the full
                            // refresh after the reversal redraws every row in its final order.
                            notifyFrameInserted(mRecyclerViewItemsList.size() - 1);

                        }

                    } catch (JSONException e) {
                        Log.e(AppController.TAG, "Json parsing error: " + e.getMessage());
                    }

                }
                // Reversed together so the frames keep the same order in both lists. As the asset
                // frames were added first, the API frames end up on top, last listing entry first,
                // followed by the asset frames from the highest number down.
                Collections.reverse(mRecyclerViewItemsList);
                Collections.reverse(dataSetArrayList);
                /*
                 * Insert Ads
                 */
                // Only when banners will fill them: online and ads not purchased.
                boolean bannerAds = MyUtils.getConnectionType(getApplicationContext()) != 0 && !getPrefForInAPPPurchase("inApp");
                if (bannerAds) {
                    // Runs over the list as it grows, so each insert shifts the rest. Example with
                    // 20 frames: placeholders go in at 2 (size 21), 9 (size 22) and 16 (size 23);
                    // 23 is not below 23, so there are three slots with six frames between two of
                    // them.
                    for (int i = index; i < mRecyclerViewItemsList.size(); i += ITEMS_PER_AD) {
                        mRecyclerViewItemsList.add(i, loadingAd);
                    }
                }
                // One full refresh covers both the reversal and the inserted placeholders.
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                }


                /*
                 *Banner Ads
                 */
                if (bannerAds) {
                    // Banners are created 1.5 s after the response and only when online and
                    // ads aren't purchased, the same test that put the placeholders in.
                    new Handler().postDelayed(() -> {
                        addBannerAds();
                        if (recyclerAdapter != null)
                            recyclerAdapter.notifyDataSetChanged();
                    }, 1500);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Queued on AsyncTask's serial executor, behind the asset listing of
        // recyclerWithLoadingForBanner, so the response never meets a list being filled.
        AsyncTask.execute(() -> AppController.getInstance().addToRequestQueue(stringRequest));

    }

    /**
     * Swaps every placeholder for a new large banner view and starts the chain of loads. The slots
     * are recomputed rather than searched for, so the list must have the same length as when the
     * placeholders went in.
     */
    private void addBannerAds() {
        // Loop through the items array and place a new banner ad in every ith position in
        // the items List.
        new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected void onPreExecute() {
                // On the main thread, before execute() returns: the views are built where views
                // must be, and the caller's refresh already sees them.
                // Must use the same start and step as the placeholder loop in
                // makeJsonStringRequest, or loadBannerAd finds a non-AdView at the expected
                // position and throws ClassCastException.
                for (int i = index; i < mRecyclerViewItemsList.size(); i += ITEMS_PER_AD) {
                    final AdView adView = new AdView(SingleFrameTrendingApi.this);
                    adView.setAdSize(AdSize.LARGE_BANNER);
                    adView.setAdUnitId(getResources().getString(R.string.Large_Banner_ID));
                    mRecyclerViewItemsList.set(i, adView);
                }
            }

            // No work is done here; the task only makes onPostExecute start the first load on a
            // later main-thread turn, after the caller's notifyDataSetChanged call.
            @Override
            protected Integer doInBackground(Integer... params) {
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                loadBannerAd(index);
            }
        }.execute();

    }


    // Sets the ad listener for each banner ad.
    private void loadBannerAd(final int index) {

        // Banners load one at a time: this loads the banner at index and, only after it has
        // loaded, moves on to index + ITEMS_PER_AD, stopping past the end of the list. Example
        // with slots 2, 9 and 16 in a list of 23: loads go 2, 9, 16, then 23 returns here. A
        // banner that never loads gets no onAdLoaded call, so no later banner is requested.
        if (index >= mRecyclerViewItemsList.size()) {
            return;
        }

        Object item = mRecyclerViewItemsList.get(index);
        // Any other item at a computed slot means the list no longer matches the slot arithmetic;
        // the exception then ends the chain.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad"
                    + " ad.");
        }

        final AdView adView = (AdView) item;

        // Sets the ad listener to the ad's loading lifecycle event.
        // When an ad finishes loading, the ad listener's onAdLoaded() method is called.
        // The next banner ad in the items list is retrieved and loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The next ad in the items list.
                int nextAdIndex = index + ITEMS_PER_AD;
                loadBannerAd(nextAdIndex);
                // Rebinds just this row once its banner has loaded.
                recyclerAdapter.notifyItemChanged(index);

            }

        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sets up a two-column grid and builds the adapter after the bundled asset frames have been
     * appended off the main thread. Each call makes a new layout manager and a new adapter over
     * the same shared list, replacing any earlier ones on the RecyclerView.
     */
    private void recyclerWithLoadingForBanner() {

        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 is a frame thumbnail; every other type spans the full row
                switch (recyclerAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    default:
                        return 2;
                }
            }
        });
        new AsyncTask<Integer, Void, Integer>() {

            // Runs on a worker thread and appends straight to the shared lists; the adapter built
            // in onPostExecute then starts with them filled.
            @Override
            protected Integer doInBackground(Integer... params) {

                //singleframes thumb
                addThumbsToRecycler();


                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(true);
                int freeFrames = 7;
                // Seven is passed as the free-frame count along with the static rewarded flag, so
                // a reward earned earlier in the process carries over to this new adapter.
                recyclerAdapter = new RecyclerViewBannerAdapter(getApplicationContext(), Constants.FrameType[0], freeFrames, "SingleFrameTrendingApi", isRewardedWatched, mRecyclerViewItemsList);

                recyclerAdapter.setClickListener(SingleFrameTrendingApi.this);
                recyclerView.setAdapter(recyclerAdapter);


            }
        }.execute();
    }

    /**
     * Builds frame entries from the bundled thumbnail folder. Names come from position, not from
     * the listing: each entry whose text from its first dot equals Constants.WEBP yields its
     * 1-based place in the listing plus that extension, and the full image is expected under the
     * same name in the frames folder. Example: three matching files give 1, 2 and 3 with the
     * extension.
     */
    private void addThumbsToRecycler() {

        //singleframes
        List<String> fileList = new ArrayList<>();
        String thumbfolder = Constants.thumbsingletrendframeAssetFolder;
        String assetsfolderPath = "file:///android_asset/" + Constants.singletrendframeAssetFolder;
        String thumbFolderPath = "file:///android_asset/" + Constants.thumbsingletrendframeAssetFolder;
        String[] all = new String[0];

        try {

            // An IOException can only come from this listing, before anything is added, so on
            // failure both lists are left as they were.
            all = getAssets().list(thumbfolder);
            for (int i = 1; i <= all.length; i++) {
                // Takes everything from the first dot, so a name with several dots keeps every
                // part after the first and is compared whole.
                String name = all[i - 1].substring(all[i - 1].indexOf("."));

                if (name.equals(Constants.WEBP)) {
                    String item = i + Constants.WEBP;
                    fileList.add(item);
                }
            }

            for (String fileName : fileList) {
                String newPathThumb = thumbFolderPath + File.separator + fileName;
                String newPath = assetsfolderPath + File.separator + fileName;


                DataSet obj_frame = new DataSet();
                obj_frame.setImageURL(newPath);
                obj_frame.setImageTHUMB(newPathThumb);
                mRecyclerViewItemsList.add(obj_frame);
                dataSetArrayList.add(obj_frame);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the default title with an inflated custom view holding the title and the remove-ads
     * button. It also sets dgForinApp, which onResume reads, so it must run before the first
     * resume.
     */
    private void setCustomActionBar() {

        // get the reference of Actionbar
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater mInflater = getLayoutInflater();

        View mCustomView = mInflater.inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);
        mTitleTextView.setText("Trending Single Frames");
        try {
            // A missing or unreadable font is ignored and the default typeface stays.
            mTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));
        } catch (Exception ignored) {
        }
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(mCustomView, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        removeAd = mCustomView.findViewById(R.id.removeAD);
        // Hidden at once for a stored purchase; onResume also hides it once the in-app helper
        // reports the ads product.
        if (getPrefForInAPPPurchase("inApp")) {
            removeAd.setVisibility(View.GONE);
        }
        dgForinApp = DialogForInApp.getInstance(getApplicationContext());
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dgForinApp.showinAppPurchaseRealdialog(SingleFrameTrendingApi.this, DialogForInApp.SKU_ITEM_Ads);
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * After a one-second delay, resumes the banner and, if DialogForInApp now reports the ads
     * product as bought, hides the banner and the remove-ads button. The banner's listener is
     * detached so a later onAdLoaded can't make it visible again.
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
     * Called only when ads aren't purchased. The fixed banner becomes visible only after its first
     * ad loads.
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


        //initializing interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
        requestAd();

        // Closing the interstitial always asks for the next one first, then continues to the frame
        // the user picked using the intent saved by startIntentNow.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();
                if (openedForResult) {
                    openedForResult = false;
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Skips a new request while one is loaded or in flight, so repeated calls start at most one
     * load.
     */
    private void requestAd() {
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }

    /**
     * Delivers the stored intent, with an interstitial first when possible. Only a loaded ad
     * defers delivery to onAdClosed; every other case delivers at once. The purchase check comes
     * first because mInterstitialAd exists only when onCreate found no purchase.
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
                // No ad is ready: one is requested for next time and the user goes on without
                // waiting.
                if (openedForResult) {
                    openedForResult = false;
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    startActivity(intent);
                }
            }

        } else {
            if (openedForResult) {
                openedForResult = false;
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

        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * The billing helper sees the result first; only results it doesn't handle reach super. A
     * NullPointerException, such as from a null DialogForInApp.bp, is swallowed, and super is then
     * skipped too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (!DialogForInApp.bp.handleActivityResult(requestCode,
                    resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putString("onBackPressed", "onBackPressed of FrameSelectionActivityApi is called");
        fbAnalytics.logEvent("FrameSelectionActivityApi_BackPress", bundle);
        // Cleared so leaving this screen doesn't leave the static flag set for the next instance.
        openedForResult = false;
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // An IllegalStateException from back handling is ignored, and the home tap still
            // counts as handled.
            try {
                onBackPressed();
            } catch (IllegalStateException ignored) {
            }
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    private String resourceIdToUri(int resourceId) {
        return Uri.parse("android.resource://" + this.getPackageName() + "/" + resourceId).toString();
    }

    @Override
    protected void onDestroy() {
        // Each banner in the list is destroyed along with the fixed one, and the listener is
        // removed from the shared rewarded instance so it no longer calls back into this activity.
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

    @Override
    public void onItemClick(int position, String imageUrl, boolean isCached, boolean isRewarded) {
        // Adapter positions count ad rows too, so they can't index dataSetArrayList; the frame is
        // found by URL instead. An unmatched URL falls back to index 0, the first frame.
        int pos = getDrawablePosition(imageUrl);
        DataSet dataSet = dataSetArrayList.get(pos);
        // A false isRewarded means the frame is locked, so the rewarded video is offered. An
        // unlocked frame opens directly if cached, otherwise through the download dialog.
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

    /**
     * Both branches store the DataSet under "imagePath" with the same activity name and differ
     * only in target: an explicit intent for the editor, or a bare intent returned as this
     * activity's result. showInterstitialAd then delivers it.
     */
    private void startIntentNow(DataSet dataSet) {
        Bundle bundle = new Bundle();
        bundle.putString("frame", "Frame Image No  Clicked From SingleFrameSelection Activity");
        fbAnalytics.logEvent("SingleFrameSelection_itemClick", bundle);

        if (!openedForResult) {
            intent = new Intent(SingleFrameTrendingApi.this, WaterfallSingleFramesEditActivity.class);
            intent.putExtra("activity", Constants.activityName[1]);
            intent.putExtra("imagePath", dataSet);

            showInterstitialAd();


        } else {
            intent = new Intent();
            intent.putExtra("activity", Constants.activityName[1]);
            intent.putExtra("imagePath", dataSet);


            showInterstitialAd();


        }
    }

    /**
     * Offers to download a frame that isn't cached. The dialog can't be dismissed by back or an
     * outside tap, only by its cancel button or by starting to edit after the download.
     */
    private void showDialog(DataSet dataSet, int position) {

        final Dialog dialog = new Dialog(SingleFrameTrendingApi.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        // requestWindowFeature has to come before setContentView, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.not_cached_dialog);

        ImageView cancelDialogBt = dialog.findViewById(R.id.mCancel);
        Button downloadDialogBt = dialog.findViewById(R.id.mDownload);

        cancelDialogBt.setOnClickListener(view -> {
        });
        downloadDialogBt.setOnClickListener(view -> {
            preloadImage(dataSet, dialog, position);
        });
        cancelDialogBt.setOnClickListener(view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
        });
        // Not shown while the activity is finishing, so no dialog is attached to a window that is
        // going away.
        if (!isFinishing()) {
            dialog.show();
        }

        ImageView previewOfImageDG = dialog.findViewById(R.id.img_NotCached);
        // The thumbnail serves as the preview until the full image has loaded.
        Glide.with(SingleFrameTrendingApi.this).load(dataSet.getImageTHUMB())
                .into(previewOfImageDG);


    }

    /**
     * Fetches the full frame image through Glide at 480x800 without a visible target. On success
     * the preview switches to the full image, the button's listener is replaced so the next tap
     * starts editing, and the tapped grid row is rebound.
     */
    private void preloadImage(DataSet dataSet, Dialog dialog, int position) {
        ProgressBar progressBar = dialog.findViewById(R.id.progress3);
        Button downloadDialogBt = dialog.findViewById(R.id.mDownload);
        ImageView previewOfImageDG = dialog.findViewById(R.id.img_NotCached);
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(SingleFrameTrendingApi.this).load(dataSet.getImageURL())
                .apply(new RequestOptions().override(480, 800))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The spinner stops and Download stays, so a tap tries again.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
                        // Returning false leaves Glide's own failure handling in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        previewOfImageDG.setImageDrawable(resource);

                        progressBar.setVisibility(View.GONE);
                        downloadDialogBt.setText("Start Editing");
                        downloadDialogBt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFinishing()) {
                                    dialog.cancel();
                                }
                                startIntentNow(dataSet);

                            }
                        });
                        // position is the adapter position from the click, so this rebinds the
                        // tapped row.
                        recyclerAdapter.notifyItemChanged(position);
                        return false;
                    }
                })
                .preload();
    }

    /**
     * Offers a rewarded video for a locked frame. Dismissing the dialog makes the fixed banner
     * visible again, when there is one.
     */
    private void showDialogForRewardedVideo() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rewarded_collage);
        ImageView cancelDialogBt = dialog.findViewById(R.id.close_dg);
        Button submitDialogBt = dialog.findViewById(R.id.watch_video);

        mAnimationView = dialog.findViewById(R.id.ad_img);
        mAnimationView.setAnimation("8193-unlocked.json");

        // if you set the playAnimation() to false from the XML,
        // then you need to call this method to start the animation
        mAnimationView.playAnimation();

        dialog.setOnDismissListener(dismissedDialog -> {
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        cancelDialogBt.setOnClickListener(view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
        });
        submitDialogBt.setOnClickListener(view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
            // Called after cancel so the video plays with the dialog gone; with no loaded video a
            // toast appears and the frame stays locked.
            showRewardedVideo();
        });

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Animation view of the most recently opened rewarded dialog.
     */
    protected LottieAnimationView mAnimationView;

    /**
     * Linear search by full-size image URL that returns the first match, so two frames sharing a
     * URL both map to the earlier one; an unmatched URL returns 0.
     */
    private int getDrawablePosition(String imageUrl) {
        for (int i = 0; i < dataSetArrayList.size(); i++) {
            if (dataSetArrayList.get(i).getImageURL().equals(imageUrl)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Reads the purchase flags file in private mode (0); a flag never written counts as not
     * bought, so ads are on by default.
     */
    private boolean getPrefForInAPPPurchase(String type) {

        SharedPreferences mPrefs = getSharedPreferences("inAppPurchase", 0);

        return mPrefs.getBoolean(type, false);
    }

    /**
     * Requested once, from onCreate when ads aren't purchased; the close and failure callbacks
     * below don't request another.
     */
    private void loadRewardedVideoAd() {

        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.rewardedVideo),
                    new AdRequest.Builder().build());
        }
    }

    private void showRewardedVideo() {

        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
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
     * Unlocks for the whole process through the static flag and for the current adapter directly,
     * then redraws every row.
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
     * Only logs the error code; a later tap on a locked frame then gets the not-loaded toast from
     * showRewardedVideo.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.e("onRewardedVideoAdFailed", "adfailed code = " + i);
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
