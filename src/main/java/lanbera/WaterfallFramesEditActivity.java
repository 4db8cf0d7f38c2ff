/*
 * Builds a two-photo collage over a frame image and saves the result. The user picks a photo for
 * each slot, filters a slot from the thumbnail list, swaps the slots, and adds text or image
 * stickers. The user can also pick another frame, then saves what the StickerView draws and moves
 * on to ShareActivity, after an interstitial ad when one is due. Photos, text, stickers and frames
 * come back through onActivityResult, keyed by request codes 100, 3, 4 and 5. The static slot
 * flags tie the steps together: taps and double taps set them, and later callbacks read them to
 * choose a slot. onCreate needs the "activity" and "imagePath" extras in the launching intent.
 */
package lanbera;

import activity.DoubleFrameApi;
import activity.DoubleFrameTrendingApi;
import activity.MainActivity;

import adapter.Constants;
import adapter.DataSet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.fb_events;

import collage_views.MultiTouchListener;

import com.brouding.simpledialog.SimpleDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.devs.sketchimage.SketchImage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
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
 * ProcessingImageFilter is a non-static inner AsyncTask and so holds a reference to this activity;
 * the suppression silences the lint warning this raises.
 */
@SuppressLint("StaticFieldLeak")
public class WaterfallFramesEditActivity extends AppCompatActivity implements View.OnClickListener, OnDoubleTapListener, FilterThumbnailCallback {
    /**
     * Text and image stickers are added to this view, and its rendered bitmap is what saveBitmap
     * writes out.
     */
    private StickerView stickerView;
    /**
     * The two photo slots; each one gets a MultiTouchListener when its first photo arrives, and
     * that listener reports double taps back through onDoubleTapListner.
     */
    private ImageView collageViewOne, collageViewTwo;
    /**
     * Placeholders tapped to pick a slot's first photo; a slot's placeholder is hidden as soon as
     * the slot receives an image.
     */
    private ImageView add_colg1, add_colg2;
    /**
     * Hidden in onCreate when the watermark purchase preference is set.
     */
    private ImageView logo;
    /**
     * Toolbar buttons, all handled by onClick; effectsLayout's alpha also shows whether the filter
     * panel is open.
     */
    private ImageView frameLayout, saveLayout, textLayout, stickerLayout, flipLayout, effectsLayout;
    /**
     * Lists the filter thumbnails built in bindDataToAdapter, stacked vertically.
     */
    private RecyclerView recyclerView;
    /**
     * The filter panel that slideUp shows and hides; it is set to GONE when a frame picker opens.
     */
    private LinearLayout card_viewLayout;
    /**
     * The frame image is set as this view's background, both at start and when a new frame comes
     * back.
     */
    private ImageView frame_imageView;
    /**
     * These flags are static, so they are shared by every instance of this activity; onCreate
     * clears them for each new editor. isClicked* choose which slot the next picked image goes into.
     * iscolone/iscoltwo choose which slot a filter applies to. isImage*Selected turn true once a
     * slot holds an image, and they gate swapping and saving.
     */
    public static boolean isClickedcollageViewOne, isClickedcollageViewTwo, iscolone, iscoltwo, isImageOneSelected, isImageTwoSelected;
    private TextSticker textSticker;
    /**
     * Built only when the "inApp" preference is false; showInterstitialAd checks that preference
     * first, so it never touches this field when the ad was never set up.
     */
    private InterstitialAd mInterstitialAd;
    private DataSet dataSet;
    /**
     * One timestamp shared by most buttons, so a tap within 1000 ms of any other debounced tap is
     * ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Flips on each swap, so it is true after an odd number of swaps.
     */
    private boolean isPressed = false;
    private boolean swipe = false;
    /**
     * Reused for every launch; the ad close listener starts whatever it holds, and saveBitmap sets
     * it to ShareActivity just before showing the ad.
     */
    private Intent intent;
    /**
     * shownBit1/shownBit2 hold what each slot displays, filtered or not; swapBit and tempBit1 are
     * only scratch space for the swap.
     */
    private Bitmap shownBit1, shownBit2, swapBit, tempBit1;
    /**
     * Request codes for the text, sticker and frame screens; they must stay distinct from each
     * other and from the picker's 100.
     */
    private int textReturn = 3;
    private int stickerReturn = 4;
    private int frameReturn = 5;
    /**
     * Compared against Constants.activityName[2] and [3] to decide which frame picker the frames
     * button opens.
     */
    private String checkframeType;
    public static File compressedImage;
    private File actual_image;
    /**
     * This is false only after a successful save, letting back exit without the warning. Every
     * later edit (photo, filter, swap, text, sticker, frame) sets it true again, and onCreate and
     * onDestroy reset it because the field is static and would otherwise carry over to the next
     * editor (a saved one may still be open below).
     */
    private static boolean isShowWarningDialogue = true;
    SketchImage sketchImage;
    /**
     * The latest filter result for each slot.
     */
    private Bitmap filterBit1, filterBit2;
    /**
     * The unfiltered picture in each slot; every filter starts from these, so filters never stack.
     */
    private Bitmap originalBit1, originalBit2;
    private SlideUp slideUp;
    /**
     * Alpha values for the effects button: 0.5 while the panel is open, 1.0 otherwise.
     */
    public float pressedState = 0.5f;
    public float unPressedState = 1.0f;
    private static int imagePosition;

    @SuppressLint({"MissingPermission", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_frame_layout);
        // The static flags would otherwise keep the slot state of an earlier editor.
        isClickedcollageViewOne = isClickedcollageViewTwo = iscolone = iscoltwo = isImageOneSelected = isImageTwoSelected = false;
        isShowWarningDialogue = true;
        // Ads are set up only when the "inApp" preference is false; the 100 ms delayed post runs
        // on the main thread after onCreate has returned.
        if (!getPrefForInAPPPurchase("inApp")) {
            @SuppressLint("HandlerLeak") Handler adsHandler = new Handler();
            adsHandler.postDelayed(new Runnable() {
                public void run() {
                    InitializeAds();
                }
            }, 100);
        }
        // Must run before any listener is set, since every view field is null until here.
        initializations();
        if (getPrefForInAPPPurchaseWatermark("inAppWaterMark")) {
            logo.setVisibility(View.GONE);
        }
        saveLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        effectsLayout.setOnClickListener(this);
        stickerLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        flipLayout.setOnClickListener(this);
        card_viewLayout.setOnClickListener(this);
        collageViewOne.setOnClickListener(this);
        collageViewTwo.setOnClickListener(this);
        add_colg1.setOnClickListener(this);
        add_colg2.setOnClickListener(this);
        // The panel must exist before any click handler calls show or hide on it.
        slideUp = new SlideUpBuilder(card_viewLayout).build();
        // The native library is loaded here, before the posted thumbnail work and any filter run.
        System.loadLibrary("NativeImageProcessor");
        LinearLayoutManager layoutManager = new LinearLayoutManager(WaterfallFramesEditActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Thumbnail building is posted, so it runs on the main thread after onCreate returns.
        bindDataToAdapter();
        // getExtras() must be non-null and carry both keys, or the editor fails to start.
        checkframeType = getIntent().getExtras().getString("activity");
        dataSet = getIntent().getExtras().getParcelable("imagePath");
        setFramesType(dataSet);
        setStickerViewIcons();
        // Both slots begin empty, with their pick placeholders showing.
        add_colg1.setVisibility(View.VISIBLE);
        add_colg2.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used to bind the Data to Adapter to Load the Imagers and their Filtered Images to view in image
     */
    private void bindDataToAdapter() {
        // The application context is kept, so the posted work does not depend on the activity's
        // own resources.
        final Context context = this.getApplication();
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A single 640x640 sample, scaled from a drawable, is shared by every thumbnail;
                // only the filter differs between items.
                Bitmap thumbImage = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.april_effect), 640, 640, false);
                // ThumbnailsManager is used only through static calls, so it is cleared first to
                // keep an earlier run's thumbnails from repeating.
                ThumbnailsManager.clearThumbs();

                List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());

                for (Filter filter : filters) {
                    ThumbnailItem thumb = new ThumbnailItem();
                    thumb.image = thumbImage;
                    thumb.filter = filter;
                    ThumbnailsManager.addThumb(thumb);
                }

                // The processed list feeds the adapter, and the adapter reports taps back through
                // onFilterThumbnailClick.
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);

                ThumbnailsAdapter adapter = new ThumbnailsAdapter(getApplicationContext(), thumbs, WaterfallFramesEditActivity.this);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Picks the target slot by iscolone first, then iscoltwo. Position 0 restores that slot's
     * originalBit straight away, with no background work; any higher position runs
     * ProcessingImageFilter. With no slot selected, it only shows a toast. Example: tapping
     * position 3 while slot two is selected filters originalBit2 in the background.
     */
    @Override
    public void onFilterThumbnailClick(Filter filter, int position) {
        isShowWarningDialogue = true;
        if (WaterfallFramesEditActivity.iscolone) {
            if (position <= 0) {
                filterBit1 = originalBit1;
                shownBit1 = originalBit1;
                Glide.with(getApplicationContext()).load(filterBit1).into(collageViewOne);
            } else {
                new ProcessingImageFilter().execute(filter);
            }
        } else if (WaterfallFramesEditActivity.iscoltwo) {
            if (position <= 0) {
                filterBit2 = originalBit2;
                shownBit2 = originalBit2;
                Glide.with(getApplicationContext()).load(filterBit2).into(collageViewTwo);
            } else {
                new ProcessingImageFilter().execute(filter);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Select Image Fom Gallery", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The target slot is the one selected when the filter was tapped, so a slot switch while the
     * filter runs leaves the result in the slot tapped.
     */
    class ProcessingImageFilter extends AsyncTask<Filter, Void, Bitmap> {
        Filter filter;
        boolean colone = iscolone, coltwo = iscoltwo;

        @Override
        protected Bitmap doInBackground(Filter... filters) {
            // Only the first filter passed to execute is used.
            filter = filters[0];
            try {
                if (colone) {
                    filterBit1 = originalBit1;
                    // The filter works on a mutable RGB_565 copy, so originalBit stays untouched.
                    // Example: applying filter A and then filter B shows B on the original
                    // picture, not B on top of A.
                    filterBit1 = Bitmap.createBitmap(filterBit1.copy(Bitmap.Config.RGB_565, true));
                    return filter.processFilter(filterBit1);
                } else if (coltwo) {
                    filterBit2 = originalBit2;
                    filterBit2 = Bitmap.createBitmap(filterBit2.copy(Bitmap.Config.RGB_565, true));
                    return filter.processFilter(filterBit2);
                }
            } catch (RuntimeException |
                    OutOfMemoryError ignored) {
                // A filter error or running out of memory returns null, and the editor stays.
            }
            return null;
        }

        /**
         * Runs on the main thread. It stores the result as both filterBit and shownBit, so a later
         * swap moves the filtered picture, and then hands it to Glide to set on the slot.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null result means the filter failed.
            if (bitmap != null) {
                try {
                    if (colone) {
                        filterBit1 = bitmap;
                        shownBit1 = bitmap;
                        Glide.with(getApplicationContext()).load(filterBit1).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                collageViewOne.setImageDrawable(resource);
                            }
                        });
                    } else if (coltwo) {
                        filterBit2 = bitmap;
                        shownBit2 = bitmap;
                        Glide.with(getApplicationContext()).load(filterBit2).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                collageViewTwo.setImageDrawable(resource);
                            }
                        });
                    }
                } catch (OutOfMemoryError |
                        IllegalArgumentException e) {
                    Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Must run after setContentView, since findViewById searches the layout set there.
     */
    public void initializations() {
        saveLayout = findViewById(R.id.savelayout);
        textLayout = findViewById(R.id.textlayout);
        effectsLayout = findViewById(R.id.effectslayout);
        stickerLayout = findViewById(R.id.stickerslayout);
        frameLayout = findViewById(R.id.frameslayout);
        flipLayout = findViewById(R.id.swipelayout);
        frame_imageView = findViewById(R.id.frame);
        stickerView = findViewById(R.id.overlay_img);
        recyclerView = findViewById(R.id.recycler_horizontal);
        card_viewLayout = findViewById(R.id.card_viewLayout);
        collageViewOne = findViewById(R.id.collegviewOne);
        collageViewTwo = findViewById(R.id.collegviewTwo);
        add_colg1 = findViewById(R.id.add_colg1);
        add_colg2 = findViewById(R.id.add_colg2);
        logo = findViewById(R.id.logo);
    }


    /**
     * Reads from the "inAppPurchase" preferences file; a missing key reads as false, meaning not
     * purchased.
     */
    private boolean getPrefForInAPPPurchase(String namePref) {
        SharedPreferences preferences = getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return preferences.getBoolean(namePref, false);
    }

    /**
     * Reads from the separate "inAppWaterMarkPurchase" file; a missing key reads as false, so the
     * logo stays visible.
     */
    private boolean getPrefForInAPPPurchaseWatermark(String namePref) {
        SharedPreferences preferences = getSharedPreferences("inAppWaterMarkPurchase", Context.MODE_PRIVATE);
        return preferences.getBoolean(namePref, false);
    }

    /**
     * Loads the first ad at once. When an ad closes, the listener requests the next one and then
     * starts the pending intent, so the user's navigation continues after the ad.
     */
    private void InitializeAds() {
        MobileAds.initialize(this, this.getResources().getString(R.string.App_ID));
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        // Defined in res/values/strings.xml

        mInterstitialAd.setAdUnitId(this.getResources().getString(R.string.Interstitial_ID));
        requestAd();

        //set adListener to the InterstitialAd
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                //reload the ad
                requestAd();
                //now change the activity
                startActivity(intent);
            }
        });
    }

    //method to request a new ad
    private void requestAd() {
        // Skips the request while an ad is loaded or still loading, so repeated calls never stack
        // requests.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }

    /**
     * Each path ends by starting intent. With the purchase it starts at once; with a loaded ad it
     * starts from onAdClosed; otherwise it requests an ad and starts at once.
     */
    private void showInterstitialAd() {
        if (!getPrefForInAPPPurchase("inApp")) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                //ad not loaded yet: request a new ad and continue
                requestAd();
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * Glide loads the frame URL on its own thread and sets it as the frame's background when
     * ready; only exceptions thrown while setting up the request reach the catch, which closes the
     * editor.
     */
    private void setFramesType(DataSet dataSet) {
        this.dataSet = dataSet;
        try {
            Glide.with(this).load(dataSet.getImageURL()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    frame_imageView.setBackground(resource);
                }
            });
        } catch (Exception ignored) {
            finish();
            Log.e("TAG", "setFramesType: ");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every return from another screen forces landscape again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Code 100 is the image picker's result; it allows one image, so only the first path is
        // read.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            isShowWarningDialogue = true;
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            try {
                String imagePath = images.get(0).getPath();
                File file = new File(imagePath);
                Uri uri = Uri.fromFile(file);
                // Decoding is asynchronous; the slot is chosen when the bitmap arrives, by
                // whichever isClicked flag is set at that moment.
                Glide.with(getApplicationContext()).asBitmap().load(uri).apply(new RequestOptions().onlyRetrieveFromCache(false).encodeQuality(70)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (isClickedcollageViewOne) {
                            add_colg1.setVisibility(View.GONE);
                            collageViewOne.setVisibility(View.VISIBLE);
                            // Passing this activity as the listener is what routes double taps on
                            // the slot back to onDoubleTapListner.
                            collageViewOne.setOnTouchListener(new MultiTouchListener(getApplicationContext(), WaterfallFramesEditActivity.this, collageViewOne));
                            add_colg1.setVisibility(View.INVISIBLE);
                            collageViewOne.setImageBitmap(resource);
                            isImageOneSelected = true;
                            // A freshly filled slot also becomes the filter target.
                            iscolone = true;
                            iscoltwo = false;
                            // shownBit and originalBit both take the new picture, so any earlier
                            // filter on this slot is dropped.
                            shownBit1 = resource;
                            originalBit1 = resource;
                            sketchImage = new SketchImage.Builder(WaterfallFramesEditActivity.this, shownBit1).build();
                        } else if (isClickedcollageViewTwo) {
                            add_colg2.setVisibility(View.GONE);
                            collageViewTwo.setVisibility(View.VISIBLE);
                            collageViewTwo.setOnTouchListener(new MultiTouchListener(getApplicationContext(), WaterfallFramesEditActivity.this, collageViewTwo));
                            add_colg2.setVisibility(View.INVISIBLE);
                            collageViewTwo.setImageBitmap(resource);
                            iscoltwo = true;
                            iscolone = false;
                            isImageTwoSelected = true;
                            shownBit2 = resource;
                            originalBit2 = resource;
                            sketchImage = new SketchImage.Builder(WaterfallFramesEditActivity.this, shownBit2).build();
                        }
                    }
                });

            } catch (Exception e) {
                // Covers failures such as a missing or empty picker list, since get(0) throws
                // before any load starts.
                Toast.makeText(getApplicationContext(), e.toString() + ",Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
        // The text and its styling are read straight from TextActivity's static editText, so that
        // field must still hold the edited view. Any failure shows a toast instead of adding a
        // sticker. Adding text counts as an unsaved change, as do the photo, sticker and frame
        // results.
        if (requestCode == textReturn && resultCode == Activity.RESULT_OK) {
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
        // The sticker file named by the "stickerPath" extra loads asynchronously and is added as a
        // DrawableSticker when ready.
        if (requestCode == stickerReturn && resultCode == RESULT_OK) {
            isShowWarningDialogue = true;
            String stickerPath = data.getExtras().getString("stickerPath");
            Glide.with(WaterfallFramesEditActivity.this)
                    .load(stickerPath)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            stickerView.addSticker(new DrawableSticker(resource));
                        }
                    });

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The new type and DataSet replace the old ones, so the next tap on the frames button
        // opens the picker that matches.
        if (requestCode == frameReturn && resultCode == RESULT_OK) {
            isShowWarningDialogue = true;
            checkframeType = data.getExtras().getString("activity");
            dataSet = data.getExtras().getParcelable("imagePath");
            Glide.with(getApplicationContext()).asDrawable().load(dataSet.getImageURL()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    frame_imageView.setBackground(resource);
                }
            });
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        // Runs after all request codes are handled, whichever one matched.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Opens a single-image gallery picker in folder mode, with no camera, under request code 100.
     * The slot it fills is fixed by the isClicked flags set before the call.
     */
    private void getImagePicker() {
        ImagePicker.with(WaterfallFramesEditActivity.this)               //  Initialize ImagePicker with activity or fragment context
                .setToolbarColor("#81539c")         //  Toolbar color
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


    /**
     * Method to Set capabilities of the Icons Present on the Stickers
     **/
    private void setStickerViewIcons() {
        // Three corner icons: delete at top left, zoom at bottom right, and horizontal flip at top
        // right.
        Drawable bitmapDelete = ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp);
        BitmapStickerIcon delete = new BitmapStickerIcon(bitmapDelete, BitmapStickerIcon.LEFT_TOP);
        delete.setIconEvent(new DeleteIconEvent());
        Drawable bitmapScale = ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp);
        BitmapStickerIcon zoom = new BitmapStickerIcon(bitmapScale, BitmapStickerIcon.RIGHT_BOTOM);
        zoom.setIconEvent(new ZoomIconEvent());

        Drawable bitmapFlip = ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp);
        BitmapStickerIcon flip = new BitmapStickerIcon(bitmapFlip, BitmapStickerIcon.RIGHT_TOP);
        flip.setIconEvent(new FlipHorizontallyEvent());
        stickerView.setIcons(Arrays.asList(delete, zoom, flip));
        stickerView.setBackgroundColor(Color.WHITE);
        // Unlocked so stickers can still be moved and edited; the background is white.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * On confirm, both the pick flags and the filter flags point at the tapped slot, and then the
     * picker opens. Any other view id leaves the flags as onDoubleTapListner set them. The frame
     * background is reloaded as well. Cancel only dismisses the dialog.
     */
    private void replaceDialog(final View view) {
        new SimpleDialog.Builder(this)
                .setTitle(getString(R.string.alert))
                .setContent(getString(R.string.replacement), 3)
                .setBtnConfirmText(getString(R.string.check))
                .setBtnConfirmTextColor("#de413e")
                .setBtnCancelText(getString(R.string.cancel))
                .setBtnCancelTextColor("#de413e")
                .setCancelable(true)
                .setBtnConfirmText("Replace")
                .onConfirm(new SimpleDialog.BtnCallback() {
                    @Override
                    public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction action) {
                        switch (view.getId()) {
                            case R.id.collegviewOne: {
                                isClickedcollageViewOne = true;
                                isClickedcollageViewTwo = false;
                                iscolone = true;
                                iscoltwo = false;
                                break;
                            }
                            case R.id.collegviewTwo: {
                                isClickedcollageViewTwo = true;
                                isClickedcollageViewOne = false;
                                iscolone = false;
                                iscoltwo = true;
                                break;
                            }
                        }
                        if (isClickedcollageViewOne) {
                            getImagePicker();
                        } else if (isClickedcollageViewTwo) {
                            getImagePicker();
                        }
                        setFramesType(dataSet);
                    }

                })
                .setBtnCancelText("Cancel", false)
                .onCancel(new SimpleDialog.BtnCallback() {
                    @Override
                    public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction action) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Called by a slot's MultiTouchListener; marks that slot as the next pick target and then asks
     * whether to replace its photo.
     */
    @Override
    public void onDoubleTapListner(View v) {
        switch (v.getId()) {
            case R.id.collegviewOne: {
                isClickedcollageViewOne = true;
                isClickedcollageViewTwo = false;
                break;
            }
            case R.id.collegviewTwo: {
                isClickedcollageViewTwo = true;
                isClickedcollageViewOne = false;
                break;
            }
        }
        replaceDialog(v);
    }

    /**
     * On Android Q and later, the rendered view goes to the gallery through SaveImageUtils. Before
     * Q, it is written to a new file under "Waterfall Photo Collage/" plus Constants.FrameType[0].
     * Either route gives a path, or null on failure.
     */
    private void saveBitmap() {
        String imagePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imagePath = SaveImageUtils.saveImageToGallery(getApplicationContext(), stickerView.createBitmap(), Constants.FrameType[0]);
        } else {
            File newFile = FileUtil.getNewFile(this, "Waterfall Photo Collage/" + Constants.FrameType[0]);
            if (newFile != null) {
                stickerView.save(newFile);
                imagePath = newFile.getAbsolutePath();
            } else {
                imagePath = null;
            }
        }
        // With no picture written, nothing is saved and the editor stays as it is.
        if (imagePath == null) {
            Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
            return;
        }
        // ShareActivity gets the saved path as "uri" and "MyWorkActivity" as its "activity" extra.
        intent = new Intent(this, ShareActivity.class);
        intent.putExtra("uri", imagePath);
        intent.putExtra("activity", "MyWorkActivity");
        Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();
        // Cleared before the ad, so a back press after returning here exits without the unsaved
        // warning.
        isShowWarningDialogue = false;
        showInterstitialAd();
    }

    /**
     * Most buttons share the 1000 ms debounce; swap and effects do not. Example: text tapped at
     * 5000 ms and stickers at 5600 ms gives 600 < 1000, so the sticker tap is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textlayout:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                fb_events.firebase_events("Text_collage");
                intent = new Intent(this, TextActivity.class);

                slideUp.hide();
                buttonStateUnPressedLinear(effectsLayout);
                startActivityForResult(intent, textReturn);
                break;
            case R.id.frameslayout:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                fb_events.firebase_events("Frames_collage");
                // Only these two frame types open a picker; any other value just hides the panel.
                // openedForResult is set before the picker starts and cleared on save or on a
                // confirmed exit.
                if (checkframeType.equals(Constants.activityName[2])) {
                    DoubleFrameApi.openedForResult = true;
                    intent = new Intent(this, DoubleFrameApi.class);
                    card_viewLayout.setVisibility(View.GONE);
                    startActivityForResult(intent, frameReturn);
                } else if (checkframeType.equals(Constants.activityName[3])) {
                    DoubleFrameTrendingApi.openedForResult = true;
                    intent = new Intent(this, DoubleFrameTrendingApi.class);
                    card_viewLayout.setVisibility(View.GONE);
                    startActivityForResult(intent, frameReturn);
                }
                slideUp.hide();
                buttonStateUnPressedLinear(effectsLayout);
                break;
            case R.id.swipelayout:
                fb_events.firebase_events("Swipe_collage");
                buttonStateUnPressedLinear(effectsLayout);
                // Needs both slots filled. Both branches swap shownBit and originalBit together,
                // so each slot keeps its own original: resetting a slot to filter 0 afterwards
                // restores the picture that is now in it. Two swaps return the starting order.
                if (isImageOneSelected && isImageTwoSelected) {
                    isShowWarningDialogue = true;
                    isPressed = !isPressed;
                    if (isPressed) {
                        swapBit = shownBit1;
                        shownBit1 = shownBit2;
                        shownBit2 = swapBit;
                        tempBit1 = originalBit1;
                        originalBit1 = originalBit2;
                        originalBit2 = tempBit1;
                        swipe = true;
                    } else {
                        swapBit = shownBit1;
                        shownBit1 = shownBit2;
                        shownBit2 = swapBit;
                        tempBit1 = originalBit1;
                        originalBit1 = originalBit2;
                        originalBit2 = tempBit1;
                        swipe = false;
                    }
                    // The views receive shownBit1/shownBit2, which hold what each slot shows, filtered
                    // or not.
                    collageViewOne.setImageBitmap(shownBit1);
                    collageViewTwo.setImageBitmap(shownBit2);
                }
                break;
            case R.id.stickerslayout:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                fb_events.firebase_events("Stickers_collage");

                intent = new Intent(this, StickerActivity.class);

                slideUp.hide();
                buttonStateUnPressedLinear(effectsLayout);
                startActivityForResult(intent, stickerReturn);
                break;
            case R.id.add_colg1:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                isClickedcollageViewOne = true;
                isClickedcollageViewTwo = false;
                getImagePicker();
                break;
            // Tapping a filled slot only selects it as the filter target.
            case R.id.collegviewOne:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                iscolone = true;
                iscoltwo = false;
                break;
            case R.id.collegviewTwo:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                iscolone = false;
                iscoltwo = true;
                break;

            // Toggles the filter panel; the button dims to 0.5 alpha while the panel is open.
            case R.id.effectslayout:
                if (slideUp.isVisible()) {
                    slideUp.hide();
                    buttonStateUnPressedLinear(effectsLayout);
                } else {
                    slideUp.show();
                    buttonStatePressedLinear(effectsLayout);
                }
                break;

            case R.id.add_colg2:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                isClickedcollageViewTwo = true;
                isClickedcollageViewOne = false;
                getImagePicker();
                break;
            case R.id.savelayout:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                fb_events.firebase_events("Save_collage");
                slideUp.hide();
                buttonStateUnPressedLinear(effectsLayout);
                // The frame pickers' openedForResult flags are cleared before saving, whether or
                // not the save goes ahead.
                DoubleFrameApi.openedForResult = false;
                DoubleFrameTrendingApi.openedForResult = false;
                // Saving needs both slots filled.
                if (isImageTwoSelected && isImageOneSelected) {
                    saveBitmap();
                } else {
                    Toast.makeText(this, "please select the image from gallery", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Shows the warning while edits are unsaved; after a save, back leaves at once.
     */
    @Override
    public void onBackPressed() {
        if (isShowWarningDialogue) {
            showDialogOnBackpress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        isShowWarningDialogue = true;
        super.onDestroy();
    }

    /**
     * Yes clears both frame pickers' openedForResult flags and closes the editor; No only
     * dismisses the dialog.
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
                        DoubleFrameApi.openedForResult = false;
                        DoubleFrameTrendingApi.openedForResult = false;
                        finish();
                    }
                })
                .setBtnCancelText("No", false)
                .onCancel(new SimpleDialog.BtnCallback() {
                    @Override
                    public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction action) {
                        dialog.dismiss();
                    }
                }).show();
    }


    public void buttonStatePressedLinear(ImageView layout) {
        layout.setAlpha(pressedState);
    }

    public void buttonStateUnPressedLinear(ImageView layout) {
        layout.setAlpha(unPressedState);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Together with the calls in onActivityResult, this puts the editor back in landscape whenever
     * it resumes in portrait.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


}
