/*
 * Lists the images saved in the reflection-frames folder as a two-column grid, and offers a way to
 * start a new edit when that folder is empty. onCreateView fills the images list through
 * getFromSdcard, reverses it and hands it to MyCreationAdapter_landscape, whose taps come back
 * through onItemClickSavedImage. Both ways off this screen go through the shared intent field. A
 * grid tap sets it to ShareActivity and shows an interstitial, and the ad's onAdClosed starts that
 * activity. The empty-state button sets it to WaterReflection, and onActivityResult starts it once
 * the picked photo has been compressed and decoded into static fields of MainActivity.
 */
package activity;

import adapter.MyCreationAdapter_landscape;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.DialogForInApp;
import classes.SharedPrefs;
import classes.fb_events;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.xenstudio.waterfallphoto.collagesmaker.R;
import com.xiaopo.flying.sticker.SaveImageUtils;

import lanbera.ShareActivity;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import util.FileUtils_;

public class Reflection_MyWork extends Fragment implements MyCreationAdapter_landscape.ItemClickListener {

    /**
     * Stays null when a purchase is recorded, because InitializeAds is then never scheduled. Every
     * grid tap then reaches the catch in onItemClickSavedImage.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Created in onCreateView only when no purchase is recorded. createAndLoadRewardedAd replaces
     * it after each showing, because a RewardedAd that has been shown cannot be shown again.
     */
    private RewardedAd rewardedAd;
    /**
     * Copy of SharedPrefs.watchreward, read again on every tap of the empty-state button, so an
     * earlier reward still counts.
     */
    private Boolean reward;
    private MyCreationAdapter_landscape myCreationAdapter;
    private RecyclerView recyclerView;
    /**
     * Absolute paths of saved files, in grid order, which is the reverse of the directory listing.
     * Adapter positions index straight into this list.
     */
    private ArrayList<String> images;
    private RelativeLayout noPIcsRL;
    private ImageView edt;
    private File[] listFile;
    /**
     * Activity to open next, shared by the grid-tap path and the picker path. onAdClosed and the
     * Glide callback each start whatever was stored here last.
     */
    private Intent intent;
    private ImageView watchvideo, close;
    /**
     * File resolved from the picked image's URI; it is the input the compressor reads.
     */
    private File actual_image;
    /**
     * At most one progress dialog is tracked. showDiaglog closes any earlier one before it creates
     * a new one.
     */
    private ProgressDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.creation_layout, container, false);
        images = new ArrayList<>();
        noPIcsRL = view.findViewById(R.id.rlnoview);
        edt = view.findViewById(R.id.edt);
        recyclerView = view.findViewById(R.id.rv_savedimages);

        // Runs before the emptiness check below, so that check sees the files already on disk.
        getFromSdcard();
        // A recorded purchase skips all ad setup, leaving rewardedAd and mInterstitialAd null.
        if (!getPrefForInAPPPurchase("inApp")) {
            rewardedAd = new RewardedAd(getActivity(),
                    getResources().getString(R.string.rewardedVideo));
            // InitializeAds runs 50 ms later on this thread's looper, so mInterstitialAd is null
            // until then. A tap in that window makes showInterstitialAd throw, and
            // onItemClickSavedImage falls back to starting the activity directly. A fragment
            // that has left its activity in that window sets up no ads.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        InitializeAds();
                    }
                }
            }, 50);
        }
        if (!getPrefForInAPPPurchase("inApp")) {
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {

                }

                @Override
                public void onRewardedAdFailedToLoad(LoadAdError adError) {
                    super.onRewardedAdFailedToLoad(adError);
                }
            };
            // The only load started when the view is created; later rewarded loads come from
            // createAndLoadRewardedAd after an ad closes.
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        }

        // Empty folder: the grid is hidden, and the button that starts a new reflection edit is
        // shown and wired.
        if (images.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noPIcsRL.setVisibility(View.VISIBLE);
            edt.setVisibility(View.VISIBLE);


            edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    reward = SharedPrefs.getBoolean(getActivity(), SharedPrefs.watchreward);


                    // Unlocked by purchase or a watched rewarded video; otherwise offer the video dialog
                    if (getPrefForInAPPPurchase("inApp") || reward) {
                        // The picker answers later through onActivityResult, so intent, which is
                        // assigned on the next line, is already set when that result reads it.
                        getImagePicker();
                        intent = new Intent(getActivity(), WaterReflection.class);
                    } else {
                        try {
                            // Builds the offer dialog. Any failure while building it falls to the
                            // outer catch, so the tap then simply does nothing.
                            Dialog dialog = new Dialog(getActivity());
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.offerpanel);

                            // If the layout lacks either view, the NullPointerException skips
                            // wiring the buttons, but the dialog is still shown below.
                            try {
                                watchvideo = dialog.findViewById(R.id.video);
                                close = dialog.findViewById(R.id.close);
                                watchvideo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        fb_events.firebase_events("watchvideo_mywork_activity");
                                        // With no ad loaded yet, the user only gets a toast and
                                        // can tap again once the load from onCreateView finishes.
                                        if (rewardedAd.isLoaded()) {
                                            RewardedAdCallback adCallback = new RewardedAdCallback() {
                                                @Override
                                                public void onRewardedAdOpened() {
                                                    // Ad opened.
                                                }

                                                @Override
                                                public void onRewardedAdClosed() {
                                                    // Loads a fresh ad into the field, so the next offer
                                                    // has something to show; the returned object is not
                                                    // needed here.
                                                    createAndLoadRewardedAd();
                                                }

                                                // Saving watchreward as true makes later taps of the
                                                // empty-state button open the picker instead of this
                                                // offer.
                                                @Override
                                                public void onUserEarnedReward(@NonNull RewardItem reward) {
                                                    // User earned reward.
                                                    SharedPrefs.savePref(getActivity(), SharedPrefs.watchreward, true);
                                                    Splash.app = 2;
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onRewardedAdFailedToShow(AdError adError) {
                                                    // Ad failed to display
                                                }
                                            };
                                            rewardedAd.show(getActivity(), adCallback);
                                        } else {
                                            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                                            Toast.makeText(getActivity(), "The rewarded ad wasn't loaded yet", Toast.LENGTH_SHORT).show();
                                        }
                                        // Runs as soon as show is called or the toast appears, so
                                        // the offer closes whether or not the ad plays. The
                                        // dismiss in onUserEarnedReward then finds it already
                                        // closed.
                                        dialog.dismiss();

                                    }
                                });
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            } catch (NullPointerException e) {
                            }
                            try {
                                // BadTokenException is caught for the case where the host
                                // activity's window is gone by the time the dialog shows.
                                dialog.show();

                            } catch (WindowManager.BadTokenException e) {
                            } catch (NullPointerException e) {
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noPIcsRL.setVisibility(View.GONE);
            edt.setVisibility(View.GONE);
        }
        // Reversal happens after the visibility choice, which does not depend on order. For
        // example, files listed as a, b, c appear in the grid as c, b, a.
        Collections.reverse(images);
        myCreationAdapter = new MyCreationAdapter_landscape(getContext(), images);
        myCreationAdapter.setClickListener(this);
        // Two columns that scroll vertically. Each row holds two saved images.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(myCreationAdapter);
        recyclerView.setHasFixedSize(true);
        myCreationAdapter.notifyDataSetChanged();


        return view;
    }

    /**
     * Reads the "inAppPurchase" preferences file. A missing key counts as false, so ads stay on
     * until a purchase is stored. getActivity() must be non-null, so the fragment has to be
     * attached.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences stamps = getActivity().getSharedPreferences("inAppPurchase", Activity.MODE_PRIVATE);
        return stamps.getBoolean(key, false);
    }


    /**
     * Replaces the rewardedAd field and starts its load at once. The returned object is the same
     * one now held in the field.
     */
    public RewardedAd createAndLoadRewardedAd() {
        rewardedAd = new RewardedAd(getActivity(),
                getResources().getString(R.string.rewardedVideo));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Ad failed to load.
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    /**
     * The first request goes out before the listener is set; only onAdClosed is handled, so
     * nothing is missed. Each close starts the current intent and asks for the next ad.
     */
    private void InitializeAds() {
        MobileAds.initialize(getActivity(), getResources().getString(R.string.App_ID));
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
        requestAd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(intent);
                requestAd();
            }
        });
    }

    private void requestAd() {
        // Skips a new request while one is loaded or in flight, so repeated taps do not stack
        // loads.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }

    private void showInterstitialAd() {
        // A loaded ad defers navigation to onAdClosed. Otherwise the activity opens at once and a
        // load is requested for the next tap. A null mInterstitialAd throws on this line.
        if (mInterstitialAd.isLoaded()) {
            DialogForInApp.setCounterForinApp();
            mInterstitialAd.show();
        } else {
            startActivity(intent);
            requestAd();
        }
    }

    /**
     * Checks both storage permissions but requests only write access, with request code 110. The
     * list is reloaded at once only when both are already granted.
     */
    private void checkPermissions() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            getFromSdcard();

        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110
            );
        }
    }

    public void getFromSdcard() {
        // On Android 10 and later the folder sits under SaveImageUtils.ImagesDirectory. Earlier
        // versions use external storage root + "/Waterfall Photo Collage/ReflectionFrames".
        String appFolder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? SaveImageUtils.ImagesDirectory + "/ReflectionFrames" : "Waterfall Photo Collage/ReflectionFrames");
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "/" + appFolder);
        // A missing folder leaves images unchanged, which leads onCreateView to the empty state.
        if (file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles returns null on an I/O error, and this guard keeps the loop from throwing
            // then.
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    // Appends every entry as found, with no filtering by type, and keeps whatever
                    // was already in the list.
                    images.add(listFile[i].getAbsolutePath());
                    Log.e("images", "" + images.get(i));
                }
            }
        }
    }

    public void getMediaStoreImages() {
        // Appends the matches from SaveImageUtils.fetchGalleryImages to images without clearing or
        // reversing the list.
        String path = "%Waterfall Photo Collage/ReflectionFrames%";
        images.addAll(SaveImageUtils.fetchGalleryImages(getActivity(), path));
    }

    @Override
    public void onItemClickSavedImage(View view, int position) {
        // position indexes the reversed list, so it matches the cell the adapter drew.
        intent = new Intent(getActivity(), ShareActivity.class);
        // The "uri" extra carries a plain absolute path string, not a Uri.
        intent.putExtra("uri", images.get(position));
        intent.putExtra("activity", "MyCreationsActivity");
        // The catch covers a null mInterstitialAd, whether a purchase is recorded or ads have not
        // been set up yet, and then opens the share screen directly.
        try {
            showInterstitialAd();

        } catch (Exception e) {
            startActivity(intent);
        }
    }

    private void getImagePicker() {

        // Single-image picker whose request code 100 is matched in onActivityResult below.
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted; any non-null data with request code 100 or 101 goes ahead.
        if (data != null) {
            if (requestCode == 100 || requestCode == 101) {
                // Given the two checks above, this condition is true whenever it is reached.
                if ((requestCode == 101 && data != null) || requestCode == 100) {

                    // This local list of picked Image objects shadows the field that holds saved
                    // paths.
                    ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
                    MainActivity.isImagepickFromGallery = true;

                    try {
                        showDiaglog();
                        // A null or empty picker list throws here and lands in the outer catch,
                        // which closes the progress dialog and shows the error toast.
                        String finalImagePath = images.get(0).getPath();
                        MainActivity.imguri = null;
                        MainActivity.imguri = Uri.fromFile(new File(finalImagePath));


                        // actual_image is the file that the compressor below reads.
                        actual_image = FileUtils_.from(getContext(), MainActivity.imguri);


                        try {
                            MainActivity.compressedImage = null;
                            // Output is at most 640x480, WEBP at quality 50, written to the public
                            // Pictures directory under a name of its own, so a photo picked from
                            // there is not overwritten. An IOException goes on to the outer catch.
                            MainActivity.compressedImage = new Compressor(getActivity())
                                    .setMaxWidth(640)
                                    .setMaxHeight(480)
                                    .setQuality(50)
                                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                    .setDestinationDirectoryPath(
                                            Environment.getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .compressToFile(actual_image, "compressed_" + actual_image.getName());

                        } catch (
                                IOException e) {
                            e.printStackTrace();
                            throw e;
                        }

                        // The progress dialog stays up until the decoded bitmap is stored and the
                        // next activity has been started.
                        Glide.with(getActivity()).asBitmap().load(MainActivity.compressedImage).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap mBitmapGalleryORCamera, Transition<? super Bitmap> transition) {
                                MainActivity.mBitmapGalleryORCamera = null;
                                MainActivity.mBitmapGalleryORCamera = mBitmapGalleryORCamera;
                                if (intent != null) {
                                    startActivity(intent);
                                    dismissDialog();
                                } else {
                                    showError("Something went wrong.Try again!");
                                    // With no target set, the host activity is closed instead of
                                    // being left on a screen that cannot move on.
                                    getActivity().finish();

                                }

                            }
                        });

                    } catch (Exception e) {
                        // Closes the progress dialog first, so a failed pick leaves no spinner
                        // open.
                        dismissDialog();
                        showError("Something went wrong.Try again!");

                    }
                }
            }
        }
        // Always passed on to the superclass, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Closing any earlier dialog first keeps mDialog pointing at the only visible one.
     */
    private void showDiaglog() {
        dismissDialog();
        mDialog = new ProgressDialog(getActivity(), R.style.Custom);
        mDialog.show();
    }

    private void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clearing the field makes repeated calls do nothing.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }


}
