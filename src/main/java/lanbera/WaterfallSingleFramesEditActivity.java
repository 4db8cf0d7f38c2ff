/*
 * Builds a single-photo frame editor: the frame picture chosen on an earlier screen becomes the
 * background of mainImage, and the user picks one gallery photo into add_colg1, where it can be
 * moved with touch gestures. Filters, text stickers and image stickers are layered on top through
 * a horizontal thumbnail strip, a sliding panel and sub-screens. Those screens report back through
 * onActivityResult, keyed by request code. On save, the StickerView content is rendered to a file
 * and the share screen is opened, either directly or when an interstitial ad closes. home_bit and
 * temp_bit carry the picked photo between the picker, the filter strip and the background filter
 * task, and the intent field carries the next screen from saveBitmap to the ad callbacks.
 */
package lanbera;

import activity.SingleFrameApi;
import activity.SingleFrameTrendingApi;

import adapter.Constants;
import adapter.DataSet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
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

import collage_views.MultiTouchListener;

import com.brouding.simpledialog.SimpleDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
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

import interfaces.OnDoubleTapListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.FileUtil;

/**
 * The activity is its own click listener, its own double-tap callback for the moved photo and its
 * own filter-thumbnail callback, so every user action lands in one of its methods.
 */
public class WaterfallSingleFramesEditActivity extends AppCompatActivity implements View.OnClickListener, OnDoubleTapListener, FilterThumbnailCallback {
    private ImageView effect, text, sticker, riple, save, add_colg2, add_colg1, mainImage, logo;
    private DataSet dataSet;
    boolean sliderVisible = true;
    /**
     * Alpha values for the effect button: 0.5 while the effects panel is open, 1.0 otherwise.
     */
    public float pressedState = 0.5f;
    public float unPressedState = 1.0f;
    private InterstitialAd mInterstitialAd;
    /**
     * Shared by every screen launch. After a save it must hold the share-screen intent, because
     * showInterstitialAd and onAdClosed start whatever this field holds at that moment.
     */
    private Intent intent;
    private StickerView stickerView;
    private TextSticker textSticker;
    private File actual_image;
    public static File compressedImage;
    private AdView mAdView;
    private ProgressDialog mDialog;
    /**
     * home_bit keeps the photo exactly as picked, and filters never replace it. temp_bit is the
     * bitmap the next filter run starts from. Both stay null until a photo arrives, and the
     * effects panel will not open while home_bit is null.
     */
    private Bitmap home_bit, temp_bit;
    private SlideUp slideUp;
    /**
     * Static, so the value outlives this activity instance. Saving sets it false, and adding text
     * or destroying the activity sets it true again.
     */
    private static boolean isShowWarningDialogue = true;
    private String checkframeType;
    private static int imagePosition;
    private RecyclerView recyclerView;
    private LinearLayout card_viewLayout;
    private DialogForInApp dgForinApp;

    /**
     * Request codes for the text, sticker and frame screens. The image picker uses 100, so all
     * four differ and onActivityResult can tell the results apart.
     */
    private int textReturn = 3, stickerReturn = 4, frameReturn = 5;
    /**
     * One timestamp shared by several buttons, so a tap on any debounced button also blocks the
     * others for the next second.
     */
    private long mLastClickTime = 0;

    /**
     * Set only once a picked photo has been placed in add_colg1. Saving is refused while it is
     * false.
     */
    private boolean imagecheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView; it only touches the support action bar, which exists as soon
        // as the activity is created.
        setCustomActionBar();
        setContentView(R.layout.single_frame_layout);
        dgForinApp = DialogForInApp.getInstance(getApplicationContext());
        mainImage = findViewById(R.id.image);
        add_colg1 = findViewById(R.id.add_colg1);
        add_colg2 = findViewById(R.id.add_colg2);
        text = findViewById(R.id.textLayout);
        effect = findViewById(R.id.effectLayout);
        sticker = findViewById(R.id.stickerLayout);
        save = findViewById(R.id.saveLayout);
        card_viewLayout = findViewById(R.id.card_viewLayout);
        recyclerView = findViewById(R.id.recycler_horizontal);
        riple = findViewById(R.id.ripleLayout);
        stickerView = findViewById(R.id.overlay_img);
        logo = findViewById(R.id.logo);
        add_colg2.setVisibility(View.VISIBLE);

        slideUp = new SlideUpBuilder(card_viewLayout).build();
        // Ads are set up only when the purchase flag is absent or false. The 100 ms delay lets
        // layout inflation finish, and any exception is dropped so a failing ad setup cannot stop
        // the editor.
        if (!getPrefForInAPPPurchase("inApp")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        InitializeAds();
                    } catch (Exception e) {
                    }
                }
            }, 100);

        }
        // A bought watermark removal hides the logo overlay for the whole session, since the flag
        // is only read here.
        if (getPrefForInAPPPurchaseWatermark("inAppWaterMark")) {
            logo.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(WaterfallSingleFramesEditActivity.this, RecyclerView.HORIZONTAL, false));
        // The caller must supply both extras: "activity" picks which frame list the frames button
        // opens later, and "imagePath" is the DataSet whose image URL becomes the frame.
        checkframeType = getIntent().getExtras().getString("activity");
        dataSet = getIntent().getExtras().getParcelable("imagePath");
        setFramesType(dataSet);

        setStickerViewIcons();
        text.setOnClickListener(WaterfallSingleFramesEditActivity.this);
        effect.setOnClickListener(WaterfallSingleFramesEditActivity.this);
        sticker.setOnClickListener(WaterfallSingleFramesEditActivity.this);
        riple.setOnClickListener(WaterfallSingleFramesEditActivity.this);
        save.setOnClickListener(WaterfallSingleFramesEditActivity.this);
        add_colg2.setOnClickListener(WaterfallSingleFramesEditActivity.this);
        add_colg1.setOnClickListener(WaterfallSingleFramesEditActivity.this);
        // The native image-processing library is loaded before any thumbnail or filter work,
        // because the photofilters filters process pixels through it.
        System.loadLibrary("NativeImageProcessor");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        bindDataToAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(WaterfallSingleFramesEditActivity.this, RecyclerView.HORIZONTAL, false));

    }

    /**
     * Posts the work to a Handler created on the main thread, so it runs after onCreate returns
     * but still on the UI thread, where recyclerView.setAdapter must be called.
     */
    private void bindDataToAdapter() {
        final Context context = this.getApplication();
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                // Every thumbnail shares one sample picture scaled to 640 by 640 without
                // smoothing. Only the filter differs between items.
                Bitmap thumbImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.april_effect);
                thumbImage = Bitmap.createScaledBitmap(thumbImage, 640, 640, false);
                // ThumbnailsManager holds its list statically; clearing it first keeps a second
                // visit from doubling the strip.
                ThumbnailsManager.clearThumbs();
                List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());
                for (Filter filter : filters) {
                    ThumbnailItem thumb = new ThumbnailItem();
                    thumb.image = thumbImage;
                    thumb.filter = filter;
                    ThumbnailsManager.addThumb(thumb);
                }
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);
                // Passing this activity as the FilterThumbnailCallback routes thumbnail taps to
                // onFilterThumbnailClick with the tapped position.
                ThumbnailsAdapter adapter = new ThumbnailsAdapter(getApplicationContext(), thumbs, WaterfallSingleFramesEditActivity.this);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        };
        handler.post(r);
    }


    @Override
    public void onFilterThumbnailClick(Filter filter, final int position) {
        // Position 0 restores the unfiltered photo kept in home_bit. Any higher position runs the
        // filter on a background task.
        if (position > 0) {
            new ProcessingImageFilter().execute(filter);

        } else {
            // Resetting temp_bit to the original means the next filter starts from the unfiltered
            // photo rather than from a previous filter result.
            temp_bit = home_bit;
            Glide.with(getApplicationContext()).load(temp_bit).into(add_colg1);

        }
    }


    private void setCustomActionBar() {
        ImageView remove_ad;
        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        final TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);
        mTitleTextView.setText("Editor");
        try {
            // A missing or unreadable font asset leaves the default typeface in place instead of
            // failing the screen.
            mTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));
        } catch (Exception e) {

        }
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView, layoutParams);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        remove_ad = mCustomView.findViewById(R.id.removeAD);
        remove_ad.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        showDialogOnBackpress();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through the same confirm-before-leaving dialog as the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private boolean getPrefForInAPPPurchaseWatermark(String inAppPurchasePrefName) {
        // Watermark purchase state lives in its own preferences file, separate from
        // "inAppPurchase", and reads false when never written.
        SharedPreferences prefs = getSharedPreferences("inAppWaterMarkPurchase", Context.MODE_PRIVATE);
        return prefs.getBoolean(inAppPurchasePrefName, false);
    }

    public void buttonStatePressedLinear(ImageView imageView) {
        imageView.setAlpha(pressedState);
    }

    public void buttonStateUnPressedLinear(ImageView imageView) {
        imageView.setAlpha(unPressedState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_colg2:
                // Debounce: with a last accepted tap at elapsed time 5000 ms, a tap at 5600 is
                // dropped (600 < 1000) and a tap at 6100 is accepted and becomes the new mark.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                getImagePicker();
                break;
            case R.id.effectLayout:
                fb_events.firebase_events("singleframe_activity_effects");
                // Toggles the filter panel; the effect button is not debounced. Opening needs a
                // picked photo, because filters work from temp_bit.
                if (slideUp.isVisible()) {
                    slideUp.hide();
                    buttonStateUnPressedLinear(effect);
                } else {
                    if (home_bit != null) {
                        slideUp.show();
                        buttonStatePressedLinear(effect);
                    } else {
                        Toast.makeText(this, "first please select the image from gallery!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.ripleLayout:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                fb_events.firebase_events("singleframe_activity_frames");
                buttonStateUnPressedLinear(effect);
                // Opens the frame list that matches the kind the editor was started from. A value
                // matching neither entry of Constants.activityName opens nothing but still hides
                // the panel.
                if (checkframeType.equals(Constants.activityName[0])) {
                    // The static openedForResult flag is raised before launch; saving and
                    // confirmed leaving lower it again.
                    SingleFrameApi.openedForResult = true;
                    intent = new Intent(WaterfallSingleFramesEditActivity.this, SingleFrameApi.class);
                    card_viewLayout.setVisibility(View.GONE);
                    startActivityForResult(intent, frameReturn);
                } else if (checkframeType.equals(Constants.activityName[1])) {
                    SingleFrameTrendingApi.openedForResult = true;
                    intent = new Intent(WaterfallSingleFramesEditActivity.this, SingleFrameTrendingApi.class);
                    card_viewLayout.setVisibility(View.GONE);
                    startActivityForResult(intent, frameReturn);
                }
                slideUp.hide();
                break;
            case R.id.saveLayout:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                fb_events.firebase_events("singleframe_activity_save");
                buttonStateUnPressedLinear(effect);
                // Frame screens are no longer waiting on this editor once the user saves, so both
                // static flags are cleared before writing.
                SingleFrameApi.openedForResult = false;
                SingleFrameTrendingApi.openedForResult = false;
                slideUp.hide();
                // imagecheck is true only after a photo was picked. An error or OutOfMemoryError
                // while saving asks to try again.
                if (imagecheck) {
                    try {
                      saveBitmap();
                    } catch (OutOfMemoryError | Exception e) {
                        Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(WaterfallSingleFramesEditActivity.this, "please select the image from gallery first", Toast.LENGTH_SHORT).show();
                break;
            case R.id.stickerLayout:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                fb_events.firebase_events("singleframe_activity_stickers");
                intent = new Intent(WaterfallSingleFramesEditActivity.this, StickerActivity.class);
                slideUp.hide();
                buttonStateUnPressedLinear(effect);
                startActivityForResult(intent, stickerReturn);
                break;
            case R.id.textLayout:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                fb_events.firebase_events("Reflection_Text_collage");
                intent = new Intent(WaterfallSingleFramesEditActivity.this, TextActivity.class);
                slideUp.hide();
                buttonStateUnPressedLinear(effect);
                startActivityForResult(intent, textReturn);
                break;
        }

    }

    private void showDialogOnBackpress() {

        // Confirming closes the editor and clears both frame-screen flags; cancelling only
        // dismisses the dialog.
        new SimpleDialog.Builder(WaterfallSingleFramesEditActivity.this)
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
                    public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction btnAction) {
                        finish();
                        SingleFrameApi.openedForResult = false;
                        SingleFrameTrendingApi.openedForResult = false;
                    }
                })
                .setBtnCancelText("No", false)
                .onCancel(new SimpleDialog.BtnCallback() {
                    @Override
                    public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction btnAction) {
                        dialog.dismiss();
                    }
                }).show();

    }


    private void getImagePicker() {
        // Single-selection picker limited to one image, without camera capture. Request code 100
        // is the one onActivityResult checks for the picked photo.
        ImagePicker.with(this)
                .setToolbarColor("#81539c")
                .setFolderMode(true)
                .setCameraOnly(false)
                .setMultipleMode(false)
                .setFolderTitle("Albums")
                .setShowCamera(false)
                .setMaxSize(1)
                .setAlwaysShowDoneButton(true)
                .setRequestCode(100)
                .start();
    }

    private void saveBitmap() {
        String imagePath = null;
        // API 29 and above save through SaveImageUtils; older versions write a new file in the app
        // folder. If no picture is written, imagePath stays null and nothing is saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Renders the StickerView, with the frame, photo and stickers it holds, into one
            // bitmap and stores it under the "SingleFrames" name.
            imagePath = SaveImageUtils.saveImageToGallery(getApplicationContext(), stickerView.createBitmap(), "SingleFrames");
        } else {
            // FileUtil may return null, for example when no file can be created, which leaves
            // imagePath null and leads to the retry toast below.
            File createFile = FileUtil.getNewFile(WaterfallSingleFramesEditActivity.this, "Waterfall Photo Collage/SingleFrames");
            if (createFile != null) {
                stickerView.save(createFile);
                imagePath = createFile.getAbsolutePath();
            }
        }
        if (imagePath == null) {
            Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
            return;
        }
        // The share screen receives the saved path under "uri", and "MyWorkActivity" as its source
        // tag.
        intent = new Intent(WaterfallSingleFramesEditActivity.this, ShareActivity.class);
        intent.putExtra("uri", imagePath);
        intent.putExtra("activity", "MyWorkActivity");
        Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();
        isShowWarningDialogue = false;
        // Does not start the share screen itself; showInterstitialAd or the ad's close callback
        // starts the intent built above.
        showInterstitialAd();

    }

    private boolean getPrefForInAPPPurchase(String inAppPurchasePrefName) {
        SharedPreferences prefs = getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return prefs.getBoolean(inAppPurchasePrefName, false);
    }

    private void InitializeAds() {
        mAdView = findViewById(R.id.adView);
        // The banner stays hidden in the layout until a load succeeds, so a failed request never
        // shows an empty ad slot.
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        MobileAds.initialize(this, getResources().getString(R.string.App_ID));
        // The interstitial is only created on this path, which runs solely for users without the
        // purchase flag; showInterstitialAd checks the same flag before touching it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
        requestAd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // After the ad closes, a new ad is requested for the next save and the pending
                // intent, the share screen, is started.
                requestAd();
                startActivity(intent);

            }
        });
    }

    private void requestAd() {
        // Skips the request when an ad is already loaded or loading, so repeated saves do not
        // stack requests.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("clickCounter", "AdRequested");
        }
    }

    private void showInterstitialAd() {
        // Purchased users go straight to the share screen. Others see the ad if one is ready;
        // otherwise another is requested and the share screen opens at once.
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

    private void setStickerViewIcons() {
        // Three corner icons for each sticker: delete at top left, scale at bottom right and
        // horizontal flip at top right.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        // Keeps stickers constrained within the StickerView while they are moved, and leaves them
        // editable since the view is unlocked.
        stickerView.setConstrained(true);

    }

    public void showDiaglog() {
        // Any earlier dialog is closed first, so at most one progress dialog is held in mDialog.
        dismissDialog();
        mDialog = new ProgressDialog(this, R.style.Custom);
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void setFramesType(DataSet dataSet) {
        // Stores the set as the current frame, then loads its image URL asynchronously as
        // mainImage's background. Load failures reported by Glide are not caught here; only
        // exceptions thrown while starting the request are logged.
        this.dataSet = dataSet;
        try {
            Glide.with(this)
                    .load(this.dataSet.getImageURL())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            mainImage.setBackground(resource);
                        }
                    });
        } catch (Exception e) {
            Log.e("TAG", "setFramesType: ");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 comes from getImagePicker. Cancelled or empty results fall through to the other
        // checks without changing the photo.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            try {
                // The picker was limited to one image, so index 0 is the only entry. A missing
                // list or path raises an exception that is shown in the toast below.
                String filePath = images.get(0).getPath();
                Uri uri = Uri.fromFile(new File(filePath));
                // On API 29 and above the Glide load is followed by a synchronous
                // decode that sets the view's bitmap directly. Below 29 all state is set inside
                // the Glide callback, so it changes only once the bitmap has arrived.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    RequestOptions requestOptions = new RequestOptions().onlyRetrieveFromCache(false);
                    Glide.with(this)
                            .load(uri)
                            .apply(requestOptions.encodeQuality(70))
                            .into(add_colg1);
                    // Attaches gesture handling to the photo and passes this activity as the
                    // double-tap callback. The "add photo" button is hidden once a photo is in
                    // place.
                    add_colg1.setOnTouchListener(new MultiTouchListener(getApplicationContext(), WaterfallSingleFramesEditActivity.this, add_colg1));
                    add_colg2.setVisibility(View.GONE);
                    // Decodes the file at full resolution on the main thread. This bitmap, not
                    // Glide's result, becomes home_bit and the filter base.
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    add_colg1.setImageBitmap(bitmap);
                    home_bit = bitmap;
                    temp_bit = home_bit;
                    imagecheck = true;
                    // Reloads the current frame background after the photo changes.
                    setFramesType(dataSet);

                } else {
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(uri)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    add_colg1.setOnTouchListener(new MultiTouchListener(getApplicationContext(), WaterfallSingleFramesEditActivity.this, add_colg1));
                                    add_colg2.setVisibility(View.GONE);
                                    add_colg1.setImageBitmap(bitmap);
                                    home_bit = bitmap;
                                    temp_bit = home_bit;
                                    imagecheck = true;
                                    setFramesType(dataSet);
                                }
                            });
                }


            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.toString() + ",Please Try Again", Toast.LENGTH_SHORT).show();
            }

        }
        // Text comes from the static TextActivity.editText, so that field must still refer to the
        // text screen's editor when this result arrives. Colour, shadow and typeface are copied
        // from it, and resizeText fits the sticker to its text before it is added.
        if (requestCode == textReturn && resultCode == RESULT_OK) {
            isShowWarningDialogue = true;
            try {
                textSticker = new TextSticker(WaterfallSingleFramesEditActivity.this);
                textSticker.setText(TextActivity.editText.getText().toString().trim());
                textSticker.setTextColor(TextActivity.editText.getCurrentTextColor());
                textSticker.setShadowLayer(TextActivity.editText.getShadowRadius(),
                        TextActivity.editText.getShadowDx(),
                        TextActivity.editText.getShadowDy(), TextActivity.editText.getShadowColor());
                textSticker.setTypeface(TextActivity.editText.getTypeface());
                textSticker.resizeText();
                stickerView.addSticker(textSticker);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Failed To Draw TextSticker,Please try again", Toast.LENGTH_SHORT).show();
            }

        }
        if (requestCode == stickerReturn && resultCode == RESULT_OK) {
            // The sticker screen returns a path under "stickerPath". Glide loads it
            // asynchronously, so the sticker appears only once the drawable is ready.
            String stickerPath = data.getExtras().getString("stickerPath");
            Glide.with(WaterfallSingleFramesEditActivity.this).load(stickerPath).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    stickerView.addSticker(new DrawableSticker(resource), 1);
                }
            });

        }
        if (requestCode == frameReturn && resultCode == RESULT_OK) {
            // A new frame choice replaces both the frame kind and the DataSet, so a later frames
            // tap and a photo replacement use the new values.
            checkframeType = data.getExtras().getString("activity");
            dataSet = data.getExtras().getParcelable("imagePath");
            Glide.with(getApplicationContext()).asDrawable().load(dataSet.getImageURL()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    mainImage.setBackground(resource);
                }
            });

        }
        super.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    public void onDoubleTapListner(View v) {
        // A double tap on the placed photo asks whether to replace it.
        replaceDialog(v);
    }
    /**
     * Runs one filter off the main thread and shows the result in add_colg1. Each run starts from
     * temp_bit, which is home_bit after a reset.
     */
    class ProcessingImageFilter extends AsyncTask<Filter, Void, Bitmap> {
        private Filter filter;

        protected Bitmap doInBackground(Filter... params) {
            filter = params[0];
            // Copies the base as RGB_565, a mutable bitmap without alpha at 2 bytes per pixel, so
            // the filter never writes into home_bit. The copy then becomes temp_bit for the next
            // run.
            Bitmap b = Bitmap.createBitmap(temp_bit.copy(Bitmap.Config.RGB_565, true));
            temp_bit = b;
            return filter.processFilter(b);
        }

        protected void onPostExecute(Bitmap result) {

            super.onPostExecute(result);
            // A null result leads to the retry toast. Otherwise the bitmap goes to the view
            // through Glide, and memory or argument errors there are dropped, so the previous
            // image stays.
            if (result != null) {
                try {
                    Glide.with(getApplicationContext())
                            .load(result)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    add_colg1.setImageDrawable(resource);
                                }
                            });
                } catch (OutOfMemoryError | IllegalArgumentException exception) {

                }

            } else {
                Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void replaceDialog(View view) {
        new SimpleDialog.Builder(WaterfallSingleFramesEditActivity.this)
                .setTitle("Alert !")
                .setContent("Do you want to Replace this image?", 3)
                .setBtnConfirmText("Check!")
                .setBtnConfirmTextColor("#de413e")
                .setBtnCancelText("Cancel")
                .setBtnCancelTextColor("#de413e")
                .setCancelable(true)
                .setBtnConfirmText("Replace")
                .onConfirm(new SimpleDialog.BtnCallback() {
                    @Override
                    public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction btnAction) {
                        // Starts the picker, whose result replaces the photo through
                        // onActivityResult, and reloads the current frame background.
                        getImagePicker();
                        setFramesType(dataSet);
                    }
                })
                .setBtnCancelText("Cancel", false)
                .onCancel(new SimpleDialog.BtnCallback() {
                    @Override
                    public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction btnAction) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {

        // Resets the static warning flag before leaving so the next editor starts with it set, and
        // releases the banner ad if ads were set up.
        isShowWarningDialogue = true;
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {

        // mAdView is null for purchased users because InitializeAds never ran, so pause and resume
        // only reach the banner when it exists.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }


}
