/*
 * Shows a two-column grid of water-reflection frames. Bundled asset thumbnails are listed off the
 * main thread, then a remote JSON listing adds frames of the Constants.Wave_frames category, and
 * banner ads are spliced in when the user is online and has not bought ad removal.
 * mRecyclerViewItemsList is the list the adapter renders, mixing frames, placeholders and banners,
 * while dataSetArrayList holds only frames for lookup by URL. A tap asks for a rewarded video,
 * opens a download dialog, or builds an intent that an interstitial ad gates before returning a
 * result or opening WaterReflection.
 */
package activity;

import adapter.Constants;
import adapter.DataSet;
import adapter.RecyclerViewBannerAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.MyUtils;

public class WaterReflectionFrameApi extends AppCompatActivity implements RecyclerViewBannerAdapter.ItemClickListener, RewardedVideoAdListener {

    /**
     * Static, so callers set it before this activity starts; when true the chosen frame goes back
     * through setResult and the activity finishes, and every such return and each back press
     * clears it.
     */
    public static boolean openedForResult;
    public static final int NUMBER_OF_ADS = 5;
    /**
     * Stride between banner slots; the placeholder loop, addBannerAds and the loadBannerAd chain
     * all step by it, so the three must agree.
     */
    public static final int ITEMS_PER_AD = 7;
    /**
     * Set by startIntentNow and consumed later, either at once in showInterstitialAd or in the
     * interstitial's onAdClosed, so it must be built before any interstitial is shown.
     */
    private Intent intent;
    private RecyclerView recyclerView;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAdsList = new ArrayList<>();
    /**
     * Holds DataSet frames, Integer placeholders equal to loadingAd, and AdView banners; the
     * adapter is given this same list, so edits here show only after a notify call.
     */
    private List<Object> mRecyclerViewItemsList = new ArrayList<>();
    /**
     * Frames only, in the order added, so once ads are inserted its positions no longer match
     * adapter positions; getDrawablePosition maps between them by URL.
     */
    private List<DataSet> dataSetArrayList = new ArrayList<>();
    private RecyclerViewBannerAdapter recyclerAdapter;
    /**
     * Autoboxed into the items list as the placeholder for each banner slot until addBannerAds
     * overwrites it.
     */
    private int loadingAd = 1001;
    /**
     * First banner slot in the items list; the placeholder loop and addBannerAds both start here.
     */
    private int index = 2, offset;
    private DialogForInApp dgForinApp;
    private ImageView removeAd;
    private String imagePath;
    private FirebaseAnalytics fbAnalytics;
    private String framesUrl = "https://frames.example/assets/api/user_api/7";
    GridLayoutManager gridLayoutManager;

    private RewardedVideoAd rewardedVideoAd;
    /**
     * Static, so once a reward is earned it stays true for later instances in the same process and
     * each new adapter starts with it.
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

        // Ads are set up only when the "inApp" preference is false; otherwise mAdView,
        // mInterstitialAd and rewardedVideoAd stay null, and the ad paths below check that same
        // preference first.
        if (!getPrefForInAPPPurchase("inApp")) {
            InitializeAds();
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedVideoAd.setRewardedVideoAdListener(this);

            loadRewardedVideoAd();
        }


        setCustomActionBar();

        if (getIntent().getExtras() != null) {

            imagePath = getIntent().getExtras().getString("imagePath");
        }

        recyclerView = findViewById(R.id.recycler_vertical);
        // The asset scan is queued before the JSON request, so bundled frames come first in the
        // list and remote frames are appended after them.
        recyclerWithLoadingForBanner();

        makeJsonStringRequest();
    }


    /**
     * While the adapter is still null nothing is notified; the adapter built later reads the whole
     * list anyway.
     */
    private void notifyFrameInserted(int i) {
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyItemInserted(i);
        }
    }

    /**
     * Fetches the frame listing with Volley; the listener runs on the main thread, appends
     * matching frames to both lists, then inserts placeholders and schedules banners. A failed
     * request leaves only the bundled frames.
     */
    private void makeJsonStringRequest() {

        StringRequest req = new StringRequest(Request.Method.GET, framesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", response);


                // Only the outermost braces and what lies between them are kept, so text around
                // the JSON object is dropped. A body without them, such as an error page, adds
                // nothing.
                if (response.indexOf("{") < 0 || response.lastIndexOf("}") < response.indexOf("{")) {
                    return;
                }
                String jsonResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONArray apps = null;
                try {

                    JSONObject json = new JSONObject(jsonResponse);
                    apps = json.getJSONArray("apps");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // A parse failure leaves apps null, so no remote frames are added. Placeholders are
                // still inserted into whatever the list already holds.
                for (int i = 0; apps != null && i < apps.length(); i++) {
                    try {
                        DataSet dataSet = new DataSet();

                        JSONObject jsonObject = apps.getJSONObject(i);
                        // getString throws when a key is missing; the catch below logs it, skips
                        // that entry and the loop goes on.
                        String type = jsonObject.getString("asset_category");

                        // Only entries whose category equals Constants.Wave_frames become frames;
                        // any other category is skipped without a log. Calling equals on the
                        // constant keeps a null type from throwing.
                        if (Constants.Wave_frames.equals(type)) {
                            String thumb = jsonObject.getString("asset_thumbnail");
                            String url = jsonObject.getString("asset_featured");
                            Log.e("thumb", "thumb = " + thumb);

                            dataSet.setImageTHUMB(thumb);
                            dataSet.setImageURL(url);


                            // The same DataSet object goes into both lists, so a later change to
                            // it shows in either.
                            mRecyclerViewItemsList.add(dataSet);
                            dataSetArrayList.add(dataSet);

                            // The frame was just appended, so its adapter position is the last
                            // index, size minus one.
                            notifyFrameInserted(mRecyclerViewItemsList.size() - 1);
                        }

                    } catch (JSONException e) {
                        Log.e(AppController.TAG, "Json parsing error: " + e.getMessage());
                    }
                }

                // A placeholder goes in at position index and then every ITEMS_PER_AD slots,
                // counting over the list as it grows with each insert. With 10 frames, inserts
                // land at 2 and 9, giving size 12 and six frames between the two placeholders.
                // Only when banners will fill them: online and ads not purchased.
                boolean bannerAds = MyUtils.checkConnection(getApplicationContext()) && !getPrefForInAPPPurchase("inApp");
                if (bannerAds) {
                    for (int i = index; i < mRecyclerViewItemsList.size(); i = i + ITEMS_PER_AD) {
                        mRecyclerViewItemsList.add(i, loadingAd);
                    }
                }
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                }


                // Banner slots are filled only when online and ads are not purchased, the same
                // test that put the placeholders in. The 1500 ms delay runs on the main thread
                // before the swap and refresh.
                if (bannerAds) {
                    new Handler().postDelayed(() -> {
                        addBannerAds();
                        if (recyclerAdapter != null) {
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }, 1500);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        // Adding request to request queue: on AsyncTask's serial executor, behind the asset
        // listing of recyclerWithLoadingForBanner, so the response never meets a list being filled.
        AsyncTask.execute(() -> AppController.getInstance().addToRequestQueue(req));


    }

    /**
     * Replaces the loading placeholders with banner ad views and starts loading them.
     */
    private void addBannerAds() {

        // doInBackground does nothing; the task exists so onPreExecute swaps in the views at once
        // and onPostExecute, posted back to the main thread afterwards, starts loading them after
        // the caller's refresh.
        new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected void onPreExecute() {
                // On the main thread, before execute() returns: the views are built where views
                // must be, and the caller's refresh already sees them.
                // This walks the same stride from the same start as the placeholder loop, so every
                // position it overwrites holds a placeholder. Changing index or ITEMS_PER_AD
                // between the two loops would overwrite frames instead.
                for (int i = index; i < mRecyclerViewItemsList.size(); i += ITEMS_PER_AD) {
                    final AdView adView = new AdView(WaterReflectionFrameApi.this);
                    adView.setAdSize(AdSize.LARGE_BANNER);
                    adView.setAdUnitId(getResources().getString(R.string.Large_Banner_ID));
                    mRecyclerViewItemsList.set(i, adView);

                }
            }

            @Override
            protected Integer doInBackground(Integer... voids) {
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // Starts the load chain at the first slot; each loaded banner then starts the next
                // one.
                loadBannerAd(index);
            }
        }.execute();


    }

    /**
     * Loads the banner ad at the given index of the items list.
     */
    private void loadBannerAd(final int index) {

        // Ends the chain once the stride passes the list end: with size 12 and index 2 the calls
        // go to 2, then 9, then 16, which returns here.
        if (index >= mRecyclerViewItemsList.size()) {
            return;
        }

        // A non-banner at a stride position means the placeholder loop and this walk disagree; the
        // exception reports that instead of casting a frame.
        Object item = mRecyclerViewItemsList.get(index);
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad" + " ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            // Only a successful load moves the chain on, so when one banner fails to load the
            // slots after it are never requested.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + ITEMS_PER_AD);
                // Redraws just this slot so the adapter shows the banner now that it has content.
                recyclerAdapter.notifyItemChanged(index);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }


    private void recyclerWithLoadingForBanner() {
        // Two columns; the span lookup below lets some items take a whole row.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items whose view type is not 0 span both columns and type 0 takes one. The
                // lookup reads recyclerAdapter, which exists by the time this manager is attached
                // in onPostExecute.
                return (recyclerAdapter.getItemViewType(position) != 0) ? 2 : 1;
            }
        });
        new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... voids) {
                // Runs on a background thread and fills the items list before any adapter exists,
                // so no notify is needed here.
                addThumbsToRecycler();
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // The layout manager is attached only here, after the adapter is about to exist,
                // so the span lookup never runs against a null adapter.
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(true);
                // The adapter only exists after the asset scan finishes, so earlier callers must
                // null-check recyclerAdapter. It starts with the current static reward flag.
                recyclerAdapter = new RecyclerViewBannerAdapter(getApplicationContext(), Constants.FrameType[0], 6, "", isRewardedWatched, mRecyclerViewItemsList);
                recyclerAdapter.setClickListener(WaterReflectionFrameApi.this);
                recyclerView.setAdapter(recyclerAdapter);
            }
        }.execute();

    }

    /**
     * Clears both lists, then lists the thumbnail asset folder and turns each matching file into a
     * frame whose thumbnail and full image share one name.
     */
    private void addThumbsToRecycler() {

        List<String> nameList = new ArrayList<>();
        mRecyclerViewItemsList.clear();
        dataSetArrayList.clear();

        String assetPathThumbNail = Constants.reflectionwaterwaveassetthumb;
        String assetPath = "file:///android_asset/" + Constants.reflectionwaterwaveasset;
        String assetPathThumb = "file:///android_asset/" + Constants.reflectionwaterwaveassetthumb;


        String[] assetImages = new String[0];

        try {
            assetImages = this.getAssets().list(assetPathThumbNail);

            // Names are rebuilt from the 1-based counter, not from the listed names: if the first
            // and third listed files match Constants.WEBP, the frames are named 1 and 3 followed
            // by Constants.WEBP, whatever the files are called.
            for (int i = 1; i <= assetImages.length; i++) {
                // The extension is taken from the first dot on, so a name like x.y.webp yields
                // .y.webp and does not match.
                String extension = assetImages[i - 1].substring(assetImages[i - 1].indexOf("."));
                if (extension.equals(Constants.WEBP))
                    nameList.add(i + Constants.WEBP);
            }

            for (String name : nameList) {
                String mThumb = assetPathThumb + File.separator + name;
                String mOriginal = assetPath + File.separator + name;

                DataSet dataSet = new DataSet();

                dataSet.setImageURL(mOriginal);
                dataSet.setImageTHUMB(mThumb);

                mRecyclerViewItemsList.add(dataSet);
                dataSetArrayList.add(dataSet);
            }
        } catch (IOException e) {
            // An IOException from list leaves both lists empty, since nothing is added before the
            // names are built.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the action bar title with an inflated custom view and wires its remove-ad button to
     * the purchase dialog.
     */
    private void setCustomActionBar() {
        ActionBar mActionBar = getSupportActionBar();

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.actionbar_layout, null);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);

        mTitleTextView.setText("Water Patterns");

        // apply a font
        try {
            // If the font asset cannot be loaded, the title keeps its default typeface.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
            mTitleTextView.setTypeface(tf);
        } catch (Exception ignored) {
        }


        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView, layoutParams);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);


        removeAd = mCustomView.findViewById(R.id.removeAD);

        // Users who have bought ad removal never see the button.
        if (getPrefForInAPPPurchase("inApp")) {
            removeAd.setVisibility(View.GONE);
        }


        // onResume reads dgForinApp in its delayed check, so it must be set here, which onCreate
        // does before the activity resumes.
        dgForinApp = DialogForInApp.getInstance(getApplicationContext());

        removeAd.setOnClickListener(view -> dgForinApp.showinAppPurchaseRealdialog(this, DialogForInApp.SKU_ITEM_Ads));


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onResume() {
        // Posted with a 1000 ms delay, so it runs after super.onResume. It resumes the banner and,
        // once the purchase check reports the ad-free product, hides the banner, drops its
        // listener and hides the remove-ad button.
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
     * Loads the bottom banner, which becomes visible only once an ad has loaded, and prepares the
     * interstitial whose close handler carries out the pending navigation.
     */
    private void InitializeAds() {
        //AdView
        mAdView = findViewById(R.id.adView);
        AdRequest adMob_request = new AdRequest.Builder().build();
        mAdView.loadAd(adMob_request);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        // Initializing Admob App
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
                // The next interstitial is requested first, then the navigation that
                // showInterstitialAd put off until the ad closed is carried out with intent.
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
     * Request an ad
     */
    private void requestAd() {
        // Skips the request while an ad is already loaded or loading, so repeated calls never
        // stack loads.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("clickCounter", "AdRequested");
        }
    }

    /**
     * Every path ends in the same navigation: purchased users go straight on, a loaded ad defers
     * it to onAdClosed, and an unloaded ad requests one and navigates now. The in-app counter
     * advances only when an ad is actually shown.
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

    @Override
    protected void onPause() {
        fbAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle_exit = new Bundle();
        bundle_exit.putString("onPause", "onPause of FrameSelectionActivityApi is called");
        fbAnalytics.logEvent("FrameSelectionActivityApi_onPause", bundle_exit);


        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // When the billing handler does not claim the result it goes to super. A
            // NullPointerException inside the try, such as a null DialogForInApp.bp, is swallowed,
            // and then super is not called either.
            if (!DialogForInApp.bp.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        } catch (NullPointerException ignored) {
        }

    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putString("onBackPressed", "onBackPressed of FrameSelectionActivityApi is called");
        fbAnalytics.logEvent("FrameSelectionActivityApi_BackPress", bundle);

        // Cleared so a later instance, which shares this static flag, starts in normal navigation
        // mode.
        openedForResult = false;

        super.onBackPressed();

    }


    // this event will enable the back
    // function to the button on press
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // An IllegalStateException thrown during back handling is dropped, and the up tap
            // still counts as handled.
            try {
                onBackPressed();
            } catch (IllegalStateException ignored) {
            }
            return true;
        } else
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
        // Banners in the items list are destroyed along with the bottom one, since the grid holds
        // its own AdView instances.
        for (Object item : mRecyclerViewItemsList) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
        if (rewardedVideoAd != null) {
            // Dropping the listener keeps rewarded-video callbacks from reaching this destroyed
            // activity.
            rewardedVideoAd.setRewardedVideoAdListener(null);
        }
        super.onDestroy();
    }


    @Override
    public void onItemClick(int position, String imageUrl, boolean preloaded, boolean unlocked) {
        // getDrawablePosition returns 0 when no URL matches, so an unknown URL selects the first
        // frame. An empty list makes get throw.
        int pos = getDrawablePosition(imageUrl);
        // position is the adapter position, which counts ads; pos indexes the frames-only list, so
        // the two differ once banners are inserted.
        DataSet dataSet = dataSetArrayList.get(pos);

        // A locked frame always prompts for the rewarded video, whether or not it is already
        // cached.
        if (!unlocked) {
            showDialogForRewardedVideo();

        } else if (preloaded) {
            startIntentNow(dataSet);
        } else {
            showDialog(dataSet, position);
        }
    }

    private void startIntentNow(DataSet dataSet) {
        Bundle bundle = new Bundle();
        bundle.putString("frame", "Frame Image No  Clicked From SingleFrameSelection Activity");
        fbAnalytics.logEvent("SingleFrameSelection_itemClick", bundle);

        // When openedForResult is set, the frame goes back to the caller as a result;
        // otherwise it opens WaterReflection. Either way the DataSet travels as an extra, so it
        // must stay Serializable or Parcelable.
        if (!openedForResult) {
            intent = new Intent(this, WaterReflection.class);
            intent.putExtra("activity", Constants.activityName[4]);
            intent.putExtra("imagePath", dataSet);

            // Navigation happens inside showInterstitialAd, or after the ad closes if one is
            // shown.
            showInterstitialAd();
        } else {
            intent = new Intent();
            intent.putExtra("activity", Constants.activityName[4]);
            intent.putExtra("imagePath", dataSet);

            showInterstitialAd();
        }
    }

    private void showDialog(DataSet dataSet, int pos) {
        Dialog dialog = new Dialog(this);

        // The transparent window background lets the layout's own shape show, and setCancelable
        // false means only the buttons close the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        // requestWindowFeature must come before setContentView; the platform throws if content has
        // already been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.not_cached_dialog);
        ImageView cancel = dialog.findViewById(R.id.mCancel);
        Button download = dialog.findViewById(R.id.mDownload);

        cancel.setOnClickListener(v -> {


        });
        download.setOnClickListener(v -> {
            // Download starts the full-image preload in this same dialog, passing the adapter
            // position on for the later redraw.
            preloadImage(dataSet, dialog, pos);
        });

        // A view keeps one click listener, so this one replaces the empty listener set above; a
        // tap closes the dialog unless the activity is finishing.
        cancel.setOnClickListener(v -> {

            if (!isFinishing()) {
                dialog.cancel();
            }
        });

        if (!isFinishing()) {
            dialog.show();
        }

        // The thumbnail is loaded after show; if the activity was finishing and the dialog never
        // showed, the load still targets its view.
        ImageView imageDG = dialog.findViewById(R.id.img_NotCached);
        Glide.with(this)
                .load(dataSet.getImageTHUMB())
                .into(imageDG);

    }

    /**
     * Preloads the full image at 480 by 800 so Glide caches it; on success the dialog shows it and
     * Download becomes Start Editing, which leads to startIntentNow.
     */
    private void preloadImage(DataSet dataSet, Dialog dialog, int pos) {

        ProgressBar progressBar = dialog.findViewById(R.id.progress3);
        ImageView previewImageDG = dialog.findViewById(R.id.img_NotCached);
        Button download = dialog.findViewById(R.id.mDownload);


        progressBar.setVisibility(View.VISIBLE);
        Glide.with(this).load(dataSet.getImageURL())
                .apply(new RequestOptions().override(480, 800))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The spinner stops and Download stays, so a tap tries again.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        previewImageDG.setImageDrawable(resource);
                        progressBar.setVisibility(View.GONE);
                        download.setText("Start Editing");
                        download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFinishing()) {
                                    dialog.cancel();
                                }

                                startIntentNow(dataSet);
                            }
                        });

                        // Redraws the tapped grid cell at its adapter position so it can reflect
                        // the newly cached image.
                        recyclerAdapter.notifyItemChanged(pos);
                        return false;
                    }
                })
                .preload();

    }

    /**
     * Shows a non-cancelable prompt with a looping asset animation; Watch Video closes it and
     * shows the ad, or a toast if none is loaded.
     */
    private void showDialogForRewardedVideo() {
        Dialog dialog = new Dialog(this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_rewarded_collage);

        ImageView mClose = dialog.findViewById(R.id.close_dg);
        Button watchVideo = dialog.findViewById(R.id.watch_video);
        mAnimationView = dialog.findViewById(R.id.ad_img);
        mAnimationView.setAnimation("8193-unlocked.json");
        mAnimationView.playAnimation();

        // cancel also dismisses, so both buttons end here and show the bottom banner again when it
        // exists.
        dialog.setOnDismissListener(dialogInterface -> {
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        mClose.setOnClickListener(view -> {

            if (!isFinishing()) {
                dialog.cancel();
            }
        });
        watchVideo.setOnClickListener(view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
            showRewardedVideo();
        });

        if (!isFinishing()) {
            dialog.show();
        }

    }

    /**
     * The first frame whose full-image URL equals imageUrl wins.
     */
    private int getDrawablePosition(String imageUrl) {
        // Stays 0 when nothing matches or the list is empty, so an unmatched URL maps to the first
        // frame.
        int pos = 0;

        for (int i = 0; i < dataSetArrayList.size(); i++) {

            if (dataSetArrayList.get(i).getImageURL().equals(imageUrl)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private boolean getPrefForInAPPPurchase(String KEY) {
        SharedPreferences prefs = getSharedPreferences("inAppPurchase", MODE_PRIVATE);
        // Defaults to false, so a fresh install with no stored purchase shows ads.
        return prefs.getBoolean(KEY, false);

    }

    /**
     * Loads a rewarded video ad.
     */
    private void loadRewardedVideoAd() {
        // Skips the request when an ad is already loaded, so a ready video is not replaced.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.rewardedVideo),
                    new AdRequest.Builder().build());
        }
    }

    /**
     * Shows a rewarded video ad if one is loaded, otherwise displays a toast indicating that the ad
     * is not ready yet.
     */
    private void showRewardedVideo() {
        // The null check covers purchased users, for whom rewardedVideoAd is never created.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            Toast.makeText(
                    getApplicationContext(), "Ad Not Loaded", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    //    RewardedVideo___________________________________________________
    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Reward the user.

        isRewardedWatched = true;
        // The static flag is set first, then pushed to the adapter and the whole grid is redrawn
        // so every locked frame updates at once.
        recyclerAdapter.refreshRewardedCheck(isRewardedWatched);
        recyclerAdapter.notifyDataSetChanged();
        Toast.makeText(getApplicationContext(), "Frames Unlocked Successfully!", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Only the error code is logged; nothing here retries, so until another load succeeds
        // showRewardedVideo shows its toast.
        Log.e("onRewardedVideoAdFailed", "adfailed code = " + errorCode);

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
}
