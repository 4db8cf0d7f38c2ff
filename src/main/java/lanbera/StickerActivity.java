/*
 * Shows a four-column grid of sticker images listed from asset folders, one category at a time,
 * and returns the tapped sticker's asset URL to the caller as the "stickerPath" extra with
 * RESULT_OK. onCreate starts a background task that lists seven folders into seven lists, which
 * the adapters share. Each category handler highlights its own button, makes the others
 * transparent and attaches a new adapter over that category's list. Unless the "inApp" preference
 * is set, banner and interstitial ads are loaded. A tap then passes through showInterstitialAd,
 * which either finishes at once or finishes when the interstitial closes. The static adCounter and
 * minAction decide how often the interstitial appears.
 */
package lanbera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.DialogForInApp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.xenstudio.waterfallphoto.collagesmaker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerActivity extends AppCompatActivity {
    /**
     * Asset folders, read by index in the background task: index 0 fills valentineStickerList, and
     * indexes 1 to 6 fill the love, love-text, comic, gift, emoji and quotation lists in that
     * order.
     */
    private String[] stickerPath = {"stickers/type1", "stickers/type2", "stickers/type3",
            "stickers/type4", "stickers/type5", "stickers/type6", "stickers/type7", "stickers/type8", "stickers/type9"};
    /**
     * Category buttons. The handlers below keep exactly one of them in the pressed colour and the
     * other six transparent.
     */
    private View valentineDay, loveSticker, loveText, quote, comic, gift_candy, emoji;
    /**
     * The adapters hold these exact list objects. The lists are filled in place on the UI thread
     * and never reassigned, so a grid attached earlier sees the entries once they arrive.
     */
    private List<String> valentineStickerList = new ArrayList<>();
    private List<String> loveStickerList = new ArrayList<>();
    private List<String> loveTextStickersList = new ArrayList<>();
    private List<String> comicStickersList = new ArrayList<>();
    private List<String> giftCandyStickersList = new ArrayList<>();
    private List<String> emojiStickersList = new ArrayList<>();
    private List<String> quotationStickerList = new ArrayList<>();
    private InterstitialAd mInterstitialAd;
    /**
     * Rebuilt by each sticker tap before showInterstitialAd runs. Both direct finish paths and the
     * interstitial's onAdClosed return it, so it must be set before any ad is shown.
     */
    private Intent returnIntent;
    private DialogForInApp dgForinApp;
    /**
     * Static, so it counts taps across every opening of this screen for as long as the process
     * lives. It is reset to 0 only when an interstitial is shown.
     */
    public static int adCounter = 0;
    /**
     * The number of counted taps needed before an interstitial may show. It starts at 1, so the
     * first tap with a loaded ad shows one, and it is then raised to 2 for later ads.
     */
    public static int minAction = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any Exception or OutOfMemoryError during setup is caught. Steps after the failing one do
        // not run, so the screen closes instead of staying blank.
        try {
            // requestFeature has to come before setContentView, because it throws once content has
            // been added.
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
            getSupportActionBar().hide();
            try {
                // When inflation fails here, the inner catch lets setup go on with no layout.
                // findViewById then returns null, the quote.setBackgroundColor call below throws,
                // and the outer catch closes the screen.
                setContentView(R.layout.sticker_activity);
            } catch (OutOfMemoryError error) {
            } catch (Exception ex) {
            }

            dgForinApp = DialogForInApp.getInstance(getApplicationContext());

            // Ads are set up only when the flag is false or missing. Otherwise mInterstitialAd
            // stays null.
            if (!getPrefForInAPPPurchase("inApp"))
                InitializeAds();

            // The lists start empty; the assets are listed on a background thread and the lists
            // filled on the UI thread. Each adapter keeps a reference to the same list object, not
            // a copy.
            new onAssetFileLoad().execute();

            valentineDay = findViewById(R.id.valentineDay);
            loveSticker = findViewById(R.id.Love);
            loveText = findViewById(R.id.LoveText);
            quote = findViewById(R.id.quote);
            comic = findViewById(R.id.Comic);
            gift_candy = findViewById(R.id.Gift_candy);
            emoji = findViewById(R.id.Emoji);

            // Quotation is the category selected at start, which matches the adapter over
            // quotationStickerList attached below.
            quote.setBackgroundColor(getResources().getColor(R.color.pressed));

            mRecyclerView = findViewById(R.id.recycler);
            mRecyclerView.setHasFixedSize(true);
            // Four stickers per row.
            mLayoutManager = new GridLayoutManager(this, 4);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new MyAdapter(quotationStickerList);
            mRecyclerView.setAdapter(mAdapter);
        } catch (OutOfMemoryError error) {
            finish();
        } catch (Exception ex) {
            finish();
        }

    }

    /**
     * Reads from the private preferences file "inAppPurchase" (mode 0). A missing key counts as
     * false, so ads stay on until the flag is written.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences isInAppPurchased = StickerActivity.this.getSharedPreferences("inAppPurchase", 0);
        return isInAppPurchased.getBoolean(key, false);
    }

    /**
     * Handles the Up button as a back press.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each category handler has the same three steps: it gives its own button the pressed colour,
     * makes the other six transparent, and attaches a new adapter over its category's list.
     * Attaching a new adapter makes the grid rebind from the first item.
     */
    public void Quotation(View view) {
        quote.setBackgroundColor(getResources().getColor(R.color.pressed));
        valentineDay.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        loveText.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        loveSticker.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        comic.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        gift_candy.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        emoji.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        mAdapter = new MyAdapter(quotationStickerList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Same steps as Quotation, showing valentineStickerList.
     */
    public void ValentineDay(View view) {
        valentineDay.setBackgroundColor(getResources().getColor(R.color.pressed));
        loveText.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        loveSticker.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        comic.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        quote.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        gift_candy.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        emoji.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        mAdapter = new MyAdapter(valentineStickerList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Same steps, showing loveStickerList.
     */
    public void Love(View view) {
        valentineDay.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        loveText.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        loveSticker.setBackgroundColor(getResources().getColor(R.color.pressed));
        comic.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        gift_candy.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        quote.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        emoji.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        mAdapter = new MyAdapter(loveStickerList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Same steps, showing loveTextStickersList.
     */
    public void LoveText(View view) {
        loveText.setBackgroundColor(getResources().getColor(R.color.pressed));
        valentineDay.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        loveSticker.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        comic.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        gift_candy.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        emoji.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        quote.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        mAdapter = new MyAdapter(loveTextStickersList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Same steps, showing comicStickersList.
     */
    public void Comic(View view) {
        comic.setBackgroundColor(getResources().getColor(R.color.pressed));
        valentineDay.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        loveText.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        loveSticker.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        gift_candy.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        emoji.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        quote.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        mAdapter = new MyAdapter(comicStickersList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Same steps, showing giftCandyStickersList.
     */
    public void GiftAndCandy(View view) {
        gift_candy.setBackgroundColor(getResources().getColor(R.color.pressed));
        valentineDay.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        loveText.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        loveSticker.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        comic.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        quote.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        emoji.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        mAdapter = new MyAdapter(giftCandyStickersList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Same steps, showing emojiStickersList.
     */
    public void Emoji(View view) {
        emoji.setBackgroundColor(getResources().getColor(R.color.pressed));
        valentineDay.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        loveText.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        loveSticker.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        comic.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        gift_candy.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        quote.setBackgroundColor(getResources().getColor(com.bpva.moreapps_ads.R.color.transparent));
        mAdapter = new MyAdapter(emojiStickersList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private RecyclerView mRecyclerView;
    /**
     * Always the adapter currently attached to the grid, because every category handler replaces
     * it. onPostExecute notifies whichever adapter is held here at that moment.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Lists the folder into a new list and hands it to stickersList on the UI thread, where the
     * grid reads it. Clearing first keeps a rerun from duplicating entries; on IOException the
     * list stays empty. Entries are asset-relative, e.g. "stickers/type1" + "/" + "a.png" gives
     * "stickers/type1/a.png".
     */
    private void populateStickersList(final List<String> stickersList, String folderPath) {
        // Entries are collected in a local list off the UI thread, so the shared list is changed
        // only on the UI thread, where the adapter reads it.
        final List<String> items = new ArrayList<>();
        String[] stickerItems = null;
        try {
            // Returns bare file names with no folder. When list throws, the loop is skipped and
            // items stays empty.
            stickerItems = getAssets().list(folderPath);
            for (String item : stickerItems) {
                items.add(folderPath + File.separator + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A post is needed here because this method is called from doInBackground.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stickersList.clear();
                stickersList.addAll(items);
            }
        });
    }

    /**
     * The banner is requested first and made visible only after it loads. The interstitial is then
     * created and preloaded, and its close listener returns the result and finishes the screen.
     */
    private void InitializeAds() {
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        // Initializes the Mobile Ads SDK with the app ID string resource.
        MobileAds.initialize(this, getResources().getString(R.string.App_ID));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
        requestAd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Returns the intent built by the tap that led to this ad.
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    /**
     * Does nothing while an ad is already loaded or still loading, so repeated calls do not stack
     * requests.
     */
    private void requestAd() {
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }

    /**
     * Example trace: with adCounter 0 and minAction 1, the first tap raises adCounter to 1, and 1
     * >= 1, so a loaded ad is shown, minAction becomes 2 and adCounter goes back to 0. On the next
     * opening a tap gives 1 < 2, so the screen finishes with no ad. The tap after that gives 2 and
     * can show an ad. When no ad is loaded, the count is kept and the screen finishes directly.
     */
    private void showInterstitialAd() {
        adCounter++;
        Log.e("clickCounter", "" + adCounter);
        if (mInterstitialAd.isLoaded() && adCounter >= minAction) {
            mInterstitialAd.show();
            // Tells DialogForInApp each time an interstitial is actually shown.
            DialogForInApp.setCounterForinApp();
            minAction = 2;
            adCounter = 0;
        } else {
            // With no ad shown, the result is returned and the screen closes here. When an ad is
            // shown, onAdClosed does this instead.
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }


    /**
     * An inner class, so it reaches the activity's lists and mAdapter. Only doInBackground runs
     * off the UI thread.
     */
    private class onAssetFileLoad extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // Categories are listed in sequence on one background thread. Each call posts its own
            // fill to the UI thread.
            populateStickersList(valentineStickerList, stickerPath[0]);
            populateStickersList(loveStickerList, stickerPath[1]);
            populateStickersList(loveTextStickersList, stickerPath[2]);
            populateStickersList(comicStickersList, stickerPath[3]);
            populateStickersList(giftCandyStickersList, stickerPath[4]);
            populateStickersList(emojiStickersList, stickerPath[5]);
            populateStickersList(quotationStickerList, stickerPath[6]);

            return null;

        }

        /**
         * Each populateStickersList call posts its fill before doInBackground returns, and this
         * callback is posted to the main thread after that. So all seven lists are already filled
         * when the notify runs.
         */
        @Override
        protected void onPostExecute(Void unused) {
            // The grid was given its list before the lists were filled.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Not static, so a tap can set the activity's returnIntent and call showInterstitialAd.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * The shared category list, read live by getItemCount and onBindViewHolder.
         */
        private List<String> stickersList;


        /**
         * Provide a suitable constructor (depends on the kind of dataSet)
         */
        public MyAdapter(List<String> stickersList) {
            this.stickersList = stickersList;
        }


        // Create new views (invoked by the layout manager)
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // create a new view

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sticker_item, parent, false);

            return new ViewHolder(v);

        }


        // Replace the contents of a view (invoked by the layout manager)

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            final String fullPath = "file:///android_asset/" + stickersList.get(position);
            // The image is decoded at 200 by 200 pixels instead of its full size. Glide is given
            // the application context, so the load follows the application's lifecycle.
            Glide.with(getApplicationContext()).load(fullPath).apply(new RequestOptions().override(200, 200)).into(holder.mStickerItems);

            // A new listener is set on each bind, so a recycled holder always returns the path of
            // the position it now shows.
            holder.mStickerItems.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    returnIntent = new Intent();
                    returnIntent.putExtra("stickerPath", fullPath);
                    try {
                        showInterstitialAd();
                    } catch (Exception ex) {
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }


                }

            });


        }


        // Return the size of your dataSet (invoked by the layout manager)

        @Override

        public int getItemCount() {

            // The size is read live from the shared list, so the count changes once the list is
            // filled and the adapter is notified.
            return stickersList.size();

        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView mStickerItems;

            public ViewHolder(View view) {

                super(view);

                // The ImageView with id img in the sticker_item layout.
                mStickerItems = view.findViewById(R.id.img);


            }

        }

    }


}
