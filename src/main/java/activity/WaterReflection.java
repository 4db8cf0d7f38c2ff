/*
 * Edits a photo taken from MainActivity.mBitmapGalleryORCamera, showing it in two image views at
 * once, the main image and its reflection. A filter strip in a slide-up panel reprocesses the
 * source photo off the UI thread. Separate screens return text, stickers and a wave frame through
 * onActivityResult. Saving renders the sticker view to a file and opens ShareActivity, either
 * directly or when an interstitial ad closes. The static isShowWarningDialogue flag tracks unsaved
 * changes for the back warning. The shared intent field must hold the share intent before
 * showInterstitialAd runs, because the ad-closed listener starts whatever that field holds.
 */
package activity;

import adapter.DataSet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.DialogForInApp;
import classes.fb_events;

import com.brouding.simpledialog.SimpleDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.xenstudio.waterfallphoto.collagesmaker.R;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.SaveImageUtils;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import filter.FilterThumbnailCallback;
import filter.ThumbnailItem;
import filter.ThumbnailsAdapter;
import filter.ThumbnailsManager;

import lanbera.ShareActivity;
import lanbera.StickerActivity;
import lanbera.TextActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import util.FileUtil;

/**
 * Handles clicks for the five toolbar buttons and receives filter taps from the thumbnail adapter.
 */
public class WaterReflection extends AppCompatActivity implements View.OnClickListener, FilterThumbnailCallback {
    /**
     * Alpha for the effect button while the filter panel is open; unPressedState restores full
     * opacity when the panel closes.
     */
    public float pressedState = 0.5f;
    public float unPressedState = 1f;
    /**
     * Static, so the value is shared by every instance. It is set to true on create, on destroy and
     * after a text, sticker, wave or filter change, and to false after saving. Back warns only while
     * it is true.
     */
    private static boolean isShowWarningDialogue = true;

    /**
     * Request codes 3, 4 and 5 (text, sticker, frame) tell onActivityResult which screen has
     * returned.
     */
    private int textReturn = 3;

    private ImageView mainImage, invertimage, wave, text, effect, save, sticker;
    private LinearLayout card_viewLayout;
    private SlideUp slideUp;
    private Bitmap home_bit;
    private Bitmap temp_bit;
    private RecyclerView recyclerView;
    /**
     * Time of the last accepted click, from elapsedRealtime, used by the one-second guard in
     * onClick.
     */
    private long mLastClickTime = 0;
    private static int imagePosition;
    private StickerView stickerView;
    private ImageView riple;
    private TextSticker textSticker;
    private ImageView logo;
    private int stickerReturn = 4;
    private int frameReturn = 5;

    /**
     * Created only in InitializeAds, which runs only while the inApp purchase flag is false.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private DialogForInApp dgForinApp;

    /**
     * Reused for every screen this activity starts. After a save it holds the ShareActivity intent
     * that the ad-closed listener starts.
     */
    private Intent intent;

    private DataSet dataSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is set up before the layout is inflated. If inflation fails with
        // OutOfMemoryError or InflateException, the activity finishes and returns, so none of the
        // view lookups below run.
        super.onCreate(savedInstanceState);
        setCustomActionBar();
        try {
            setContentView(R.layout.water_reflection_layout);
        } catch (OutOfMemoryError | InflateException e) {
            finish();
            return;
        }
        // The flag is static and a save elsewhere may have left it false, so each new screen
        // starts out warning.
        isShowWarningDialogue = true;

        dgForinApp = DialogForInApp.getInstance(getApplicationContext());
        // Ads load only without the inApp purchase. They are posted 100 ms later on the main
        // thread, after onCreate has finished.
        if (!getPrefForInAPPPurchase("inApp")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InitializeAds();
                }
            }, 100);
        }

        mainImage = findViewById(R.id.image);
        invertimage = findViewById(R.id.image2);
        wave = findViewById(R.id.wave);
        text = findViewById(R.id.textLayout);
        effect = findViewById(R.id.effectLayout);
        sticker = findViewById(R.id.stickerLayout);
        save = findViewById(R.id.saveLayout);
        card_viewLayout = findViewById(R.id.card_viewLayout);
        recyclerView = findViewById(R.id.recycler_horizontal);
        riple = findViewById(R.id.ripleLayout);
        stickerView = findViewById(R.id.overlay_img);

        logo = findViewById(R.id.logo);
        // Both fields start as the same bitmap. temp_bit is later replaced by filter copies, while
        // home_bit keeps the source that each filter starts from and that resets to no filter.
        home_bit = temp_bit = MainActivity.mBitmapGalleryORCamera;

        mainImage.setImageBitmap(home_bit);
        invertimage.setImageBitmap(home_bit);


        // The panel wraps the filter strip; the effect button shows and hides it.
        slideUp = new SlideUpBuilder(card_viewLayout).build();

        // Buyers of the watermark purchase do not see the logo over the image.
        if (getPrefForInAPPPurchaseWatermark("inAppWaterMark")) {
            logo.setVisibility(View.GONE);
        }

        // Loads the native code the filter library uses. This happens before bindDataToAdapter
        // builds the filter pack and before any filter runs.
        System.loadLibrary("NativeImageProcessor");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        linearLayoutManager.scrollToPosition(0);


        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        bindDataToAdapter();


        // Replaces the manager set above with a new horizontal manager that does not reverse its
        // layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(WaterReflection.this, LinearLayoutManager.HORIZONTAL, false));

        setStickerViewIcons();// to draw stickers


        text.setOnClickListener(this);
        effect.setOnClickListener(this);
        sticker.setOnClickListener(this);
        riple.setOnClickListener(this);
        save.setOnClickListener(this);

    }

    /**
     * Posts the work to the main thread, so it runs after onCreate returns. It builds one
     * thumbnail per filter in the pack, all sharing one preview bitmap, processes them and
     * attaches the resulting adapter with this activity as its callback.
     */
    private void bindDataToAdapter() {
        final Context context = this.getApplication();
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                Bitmap effectBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.april_effect);
                // The preview is forced to 640x640 without bilinear filtering, whatever the
                // source's aspect ratio.
                Bitmap thumbImage = Bitmap.createScaledBitmap(effectBitmap, 640, 640, false);

                ThumbnailItem thumb = null;
                // Cleared before adding, so the processed list holds only this pack's filters.
                ThumbnailsManager.clearThumbs();

                List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());

                for (Filter filter : filters) {
                    thumb = new ThumbnailItem();
                    thumb.image = thumbImage;
                    thumb.filter = filter;
                    ThumbnailsManager.addThumb(thumb);
                }

                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);

                ThumbnailsAdapter adapter = new ThumbnailsAdapter(getApplicationContext(), thumbs, WaterReflection.this);

                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();


            }
        };

        handler.post(r);

    }


    /**
     * Position 0 is the no-filter item: it restores home_bit to both views without processing. Any
     * other position filters a fresh copy of home_bit, so effects never stack. For example,
     * tapping position 3 and then position 5 gives only filter 5 applied to the original photo.
     */
    @Override
    public void onFilterThumbnailClick(Filter filter, int position) {
        isShowWarningDialogue = true;
        if (position > 0) {
            new ProcessingImageFilter().execute(filter);
        } else {
            temp_bit = home_bit;
            Glide.with(getApplicationContext()).load(home_bit).into(mainImage);
            Glide.with(getApplicationContext()).load(home_bit).into(invertimage);

        }
    }


    /**
     * Yes finishes the activity without saving; No just closes the dialog. The dialog can also be
     * dismissed because it is cancelable.
     */
    private void showDialogOnBackpress() {


        new SimpleDialog.Builder(this)
                .setTitle("Warning !")
                .setContent("Are You Sure! You want to cancel without saving?", 3)
                .setBtnConfirmText("Check!")
                .setBtnConfirmTextColor("#de413e")
                .setBtnCancelText("Cancel")
                .setBtnCancelTextColor("#de413e")
                .setCancelable(true)
                .setBtnConfirmText("Yes")
                .onConfirm(new SimpleDialog.BtnCallback() {
                    @Override
                    public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction action) {

                        finish();
                    }
                })
                .setBtnCancelText("No", false)
                .onCancel(new SimpleDialog.BtnCallback() {
                    @Override
                    public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction action) {
                        dialog.dismiss();
                    }
                })
                .show();


    }

    /**
     * Puts a centered custom title view in the action bar and shows the up arrow. If the font
     * asset fails to load, the error is ignored and the default typeface stays. The remove-ads
     * icon in that layout is hidden on this screen.
     */
    private void setCustomActionBar() {
        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);
        mTitleTextView.setText("Water Reflection");

        try {
            mTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));
        } catch (Exception e) {
        }

        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView, params);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        ImageView mImageView = mCustomView.findViewById(R.id.removeAD);
        mImageView.setVisibility(View.GONE);
    }


    /**
     * Clears the frame screen's openedForResult flag first. Back then asks for confirmation while
     * there are unsaved changes, and leaves normally otherwise.
     */
    @Override
    public void onBackPressed() {
        WaterReflectionFrameApi.openedForResult = false;

        if (isShowWarningDialogue) {
            showDialogOnBackpress();
        } else {
            super.onBackPressed();
        }

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Sends the action-bar up arrow through the same warning check as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * Filters a copy of home_bit off the UI thread, so each filter applies to the original photo.
     * The filtered copy becomes temp_bit.
     */
    class ProcessingImageFilter extends AsyncTask<Filter, Void, Bitmap> {
        Filter filter;

        @Override
        protected Bitmap doInBackground(Filter... params) {
            Bitmap output;
            filter = params[0];
            // Copies home_bit as a mutable RGB_565 bitmap, so the filter works on a writable copy
            // and the source stays untouched.
            output = Bitmap.createBitmap(home_bit.copy(Bitmap.Config.RGB_565, true));
            // temp_bit now points at the new copy rather than at home_bit.
            temp_bit = output;
            return filter.processFilter(output);
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // A null result leaves both views as they were and asks the user to try again.
            if (result != null) {
                try {
                    // The same result goes to both the main image and its reflection. An
                    // OutOfMemoryError or IllegalArgumentException while loading is swallowed,
                    // leaving the previous images.
                    Glide.with(getApplicationContext()).load(result).into(new SimpleTarget<Drawable>() {
                        @SuppressLint("UseCompatLoadingForDrawables")
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            mainImage.setImageDrawable(resource);
                        }
                    });

                    Glide.with(getApplicationContext()).load(result).into(new SimpleTarget<Drawable>() {
                        @SuppressLint("UseCompatLoadingForDrawables")
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            invertimage.setImageDrawable(resource);
                        }
                    });


                } catch (OutOfMemoryError | IllegalArgumentException e) {
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void buttonStatePressedLinear(ImageView imageView) {
        imageView.setAlpha(pressedState);

    }

    public void buttonStateUnPressedLinear(ImageView imageView) {
        imageView.setAlpha(unPressedState);

    }

    /**
     * Reads the flag from the inAppWaterMarkPurchase preferences file. It is false when the flag
     * was never stored.
     */
    private boolean getPrefForInAPPPurchaseWatermark(String name) {
        SharedPreferences prefs =
                getSharedPreferences("inAppWaterMarkPurchase", Context.MODE_PRIVATE);
        return prefs.getBoolean(name, false);
    }

    @Override
    public void onClick(View v) {

        // Ignores clicks that come within 1000 ms of the last accepted one. Ignored clicks do not
        // move the timestamp: clicks at 5000, 5600 and 6100 ms give 600 (ignored), then 1100
        // (accepted).
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.effectLayout:
                fb_events.firebase_events("Reflection_activity_effects");

                // The effect button toggles the panel and dims itself while the panel is open.
                if (slideUp.isVisible()) {
                    slideUp.hide();

                    buttonStateUnPressedLinear(effect);
                } else {
                    slideUp.show();
                    buttonStatePressedLinear(effect);
                }
                break;


            case R.id.ripleLayout:
                fb_events.firebase_events("reflection_activity_water_effect");
                // Marks the frame screen as opened for a result before starting it; the choice
                // returns under frameReturn.
                WaterReflectionFrameApi.openedForResult = true;
                intent = new Intent(WaterReflection.this, WaterReflectionFrameApi.class);
                slideUp.hide();
                buttonStateUnPressedLinear(effect);
                startActivityForResult(intent, frameReturn);
                break;
            // Clears the frame flag, closes the panel and resets the effect button before saving.
            case R.id.saveLayout:
                WaterReflectionFrameApi.openedForResult = false;
                fb_events.firebase_events("reflection_activity_save");
                buttonStateUnPressedLinear(effect);
                slideUp.hide();

                saveBitmap();

                break;
            case R.id.stickerLayout:
                fb_events.firebase_events("reflection_activity_stickers");
                // The sticker and text buttons close the panel first and return their choices
                // under stickerReturn and textReturn.
                intent = new Intent(this, StickerActivity.class);
                slideUp.hide();
                buttonStateUnPressedLinear(effect);
                startActivityForResult(intent, stickerReturn);
                break;
            case R.id.textLayout:
                fb_events.firebase_events("Reflection_Text_collage");
                intent = new Intent(this, TextActivity.class);
                slideUp.hide();
                buttonStateUnPressedLinear(effect);
                startActivityForResult(intent, textReturn);

                break;


        }

    }


    /**
     * On Android 10 (Q) and above, it renders the sticker view to a bitmap and writes it to the
     * gallery under ReflectionFrames. Below that, it lets the sticker view save straight to a new
     * file under the app folder. When a path exists, it builds the share intent, marks the work as
     * saved and hands off to showInterstitialAd.
     */
    private void saveBitmap() {

        Bitmap bitmap;
        // The path stays null if no file could be created; then nothing is shared and the user is told.
        String path=null;
        //Getting Sticker view as Bitmap
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            bitmap = stickerView.createBitmap();
            path = SaveImageUtils.saveImageToGallery(getApplicationContext(),bitmap,"ReflectionFrames");
        } else {
            File newFile = FileUtil.getNewFile(this, "Waterfall Photo Collage/ReflectionFrames");
            if (newFile != null) {
                stickerView.save(newFile);
                path = newFile.getAbsolutePath();
            }
        }
        if (path == null) {
            Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
            return;
        }
        // Built before showInterstitialAd, because every path there, including the ad-closed
        // listener, starts this field.
        intent = new Intent(this, ShareActivity.class);
        intent.putExtra("uri", path);
        intent.putExtra("activity", "MyWorkActivity");


        Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();


        // Back now leaves without warning until the next edit sets the flag again.
        isShowWarningDialogue = false;

        showInterstitialAd();


    }

    /**
     * Reads the flag from the inAppPurchase preferences file. It is false when the flag was never
     * stored.
     */
    private boolean getPrefForInAPPPurchase(String name) {
        SharedPreferences prefs =
                getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return prefs.getBoolean(name, false);
    }


    /**
     * Loads the banner and makes it visible only once an ad has loaded. It then creates the
     * interstitial and preloads one ad. When that ad closes, the next ad is requested and the
     * pending intent is started.
     */
    private void InitializeAds() {
        final AdView mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        MobileAds.initialize(this, getResources().getString(R.string.App_ID));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
        requestAd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestAd();

                startActivity(intent);
            }
        });
    }

    private void requestAd() {
        // Skips the request when an ad is already loaded or loading, so repeated calls do not
        // start parallel loads.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("clickCounter", "AdRequested");
        }

    }

    /**
     * Purchasers go straight to the pending intent. Otherwise a loaded ad is shown and the intent
     * starts when it closes. If no ad is ready, a new one is requested and the intent starts at
     * once.
     */
    private void showInterstitialAd() {
        if (!getPrefForInAPPPurchase("inApp")) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

            } else {
                requestAd();
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }


    /**
     * Gives each sticker three corner handles: delete at top left, zoom at bottom right, and
     * horizontal flip at top right. It also sets a white background behind the sticker view.
     */
    private void setStickerViewIcons() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Text comes back through the static TextActivity.editText rather than the result intent.
        // Its text, color, shadow and typeface are copied into a new sticker. Any exception shows
        // a toast and adds nothing.
        if (requestCode == textReturn && resultCode == RESULT_OK) {

            isShowWarningDialogue = true;

            try {
                textSticker = new TextSticker(this);
                textSticker.setText(TextActivity.editText.getText().toString().trim());
                textSticker.setTextColor(TextActivity.editText.getCurrentTextColor());
                textSticker.setShadowLayer(TextActivity.editText.getShadowRadius(), TextActivity.editText.getShadowDx(), TextActivity.editText.getShadowDy(), TextActivity.editText.getShadowColor());
                textSticker.setTypeface(TextActivity.editText.getTypeface());
                textSticker.resizeText();
                stickerView.addSticker(textSticker);

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Failed To Draw TextSticker,Please try again", Toast.LENGTH_SHORT).show();
            }


        }

        if (requestCode == stickerReturn && resultCode == RESULT_OK) {
            isShowWarningDialogue = true;
            // The sticker image path comes from the stickerPath extra. Glide loads it
            // asynchronously and adds the sticker once the drawable is ready.
            final String imagePath = data.getExtras().getString("stickerPath");
            Glide.with(this).load(imagePath).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    stickerView.addSticker(new DrawableSticker(resource), 1);

                }
            });

        }

        if (requestCode == frameReturn && resultCode == RESULT_OK) {
            isShowWarningDialogue = true;
            // The frame choice arrives as a DataSet parcelable under imagePath. Its image URL is
            // loaded as the background of the wave view.
            dataSet = data.getExtras().getParcelable("imagePath");
            Glide.with(getApplicationContext())
                    .asDrawable()
                    .load(dataSet.getImageURL())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            wave.setBackground(resource);


                        }
                    });
        }
        // The base class is called after all three cases have been handled.
        super.onActivityResult(requestCode, resultCode, data);


    }


    @Override
    protected void onDestroy() {

        // Resets the shared flag so the next screen starts out warning.
        isShowWarningDialogue = true;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
