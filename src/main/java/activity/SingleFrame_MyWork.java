/*
 * Lists the images saved in the single-frame folder as a two-column grid. When the folder is
 * empty, it offers a button that opens FrameCategorySelection. A grid tap stores a ShareActivity
 * intent in the shared intent field and tries to show an interstitial, whose onAdClosed starts
 * that intent. onActivityResult compresses a picked photo into static fields of MainActivity and
 * then starts whatever intent was last stored. Ad setup happens only when the "inApp" purchase
 * preference is false.
 */
package activity;

import adapter.MyCreationAdapter_landscape;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.xenstudio.waterfallphoto.collagesmaker.R;
import com.xiaopo.flying.sticker.SaveImageUtils;

import lanbera.ShareActivity;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import util.FileUtils_;

public class SingleFrame_MyWork extends Fragment implements MyCreationAdapter_landscape.ItemClickListener {

    /**
     * Stays null when a purchase is recorded. The catch in onItemClickSavedImage then opens the
     * share screen directly.
     */
    private InterstitialAd mInterstitialAd;
    private MyCreationAdapter_landscape myCreationAdapter;
    private RecyclerView recyclerView;
    private ArrayList<String> images;
    private RelativeLayout noPIcsRL;
    private ImageView edt;
    private File[] listFile;
    /**
     * Set only by grid taps; onAdClosed and the Glide callback in onActivityResult both start it.
     */
    private Intent intent;
    private File actual_image;
    private ProgressDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.creation_layout, container, false);

        images = new ArrayList<>();
        noPIcsRL = view.findViewById(R.id.rlnoview);
        edt = view.findViewById(R.id.edt);
        recyclerView = view.findViewById(R.id.rv_savedimages);
        // Ads are set up at once here, before the grid is filled, and only when no purchase is
        // recorded.
        if (!getPrefForInAPPPurchase("inApp"))
        {
            InitializeAds();
        }
        getFromSdcard();
        // Reverses the listing order, so the last listed file takes grid position 0.
        Collections.reverse(images);
        myCreationAdapter = new MyCreationAdapter_landscape(getContext(), images);
        myCreationAdapter.setClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(myCreationAdapter);
        recyclerView.setHasFixedSize(true);
        myCreationAdapter.notifyDataSetChanged();
        // The empty state is chosen after the adapter has been attached, from the already-filled
        // list.
        if (images.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noPIcsRL.setVisibility(View.VISIBLE);
            edt.setVisibility(View.VISIBLE);

            edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts a fresh edit by choosing a frame category; no ad or reward check
                    // stands in the way.
                    startActivity(new Intent(getActivity(), FrameCategorySelection.class));
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noPIcsRL.setVisibility(View.GONE);
            edt.setVisibility(View.GONE);
        }


        return view;
    }
    /**
     * A missing key counts as false, so ads stay on until a purchase is stored. The fragment must
     * be attached for getActivity() to work.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences stamps = getActivity().getSharedPreferences("inAppPurchase", Activity.MODE_PRIVATE);
        return stamps.getBoolean(key, false);
    }
    /**
     * onAdClosed opens the stored intent and requests the next interstitial.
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

    /**
     * Skips a request while an ad is loaded or already loading.
     */
    private void requestAd() {
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }

    /**
     * A loaded ad defers navigation to onAdClosed. Otherwise the share screen opens now, and a
     * load is requested for next time.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd.isLoaded()) {
            DialogForInApp.setCounterForinApp();
            mInterstitialAd.show();
        } else {
            startActivity(intent);
            requestAd();
        }
    }

    /**
     * Checks read and write access but requests only write, with code 110. Both must already be
     * granted for the list to reload here.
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
        // Android 10 and later use SaveImageUtils.ImagesDirectory + "/SingleFrames". Older
        // versions use "Waterfall Photo Collage/SingleFrames" under the external storage root.
        String appFolder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? SaveImageUtils.ImagesDirectory + "/SingleFrames" : "Waterfall Photo Collage/SingleFrames");
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "/" + appFolder);
        // A missing folder or a null listing leaves images empty, which shows the empty state.
        if (file.isDirectory()) {
            listFile = file.listFiles();
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    images.add(listFile[i].getAbsolutePath());
                    Log.e("images", "" + images.get(i));
                }
            }
        }
    }

    /**
     * Appends the SaveImageUtils.fetchGalleryImages matches to images without clearing or
     * reversing the list.
     */
    public void getMediaStoreImages() {
        String path = "%Waterfall Photo Collage/SingleFrames%";
        images.addAll(SaveImageUtils.fetchGalleryImages(getActivity(), path));
    }

    @Override
    public void onItemClickSavedImage(View view, int position) {
        // position indexes the reversed list, and the "uri" extra is the raw absolute path.
        intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("uri", images.get(position));
        intent.putExtra("activity", "MyCreationsActivity");
        // The catch also covers a null mInterstitialAd and then opens the share screen directly.
        try {
            showInterstitialAd();

        } catch (Exception e) {
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any non-null data with request code 100 or 101 is handled.
        if (data != null) {
            if (requestCode == 100 || requestCode == 101) {
                if ((requestCode == 101 && data != null) || requestCode == 100) {

                    // Local list of picked Image objects, shadowing the field of saved paths.
                    ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
                    MainActivity.isImagepickFromGallery = true;

                    try {
                        showDiaglog();
                        // A null or empty picker list throws here and reaches the outer catch.
                        String finalImagePath = images.get(0).getPath();
                        MainActivity.imguri = null;
                        MainActivity.imguri = Uri.fromFile(new File(finalImagePath));


                        actual_image = FileUtils_.from(getContext(), MainActivity.imguri);


                        try {
                            MainActivity.compressedImage = null;
                            // Output is at most 640x480, WEBP at quality 50, written to the public
                            // Pictures directory.
                            MainActivity.compressedImage = new Compressor(getActivity())
                                    .setMaxWidth(640)
                                    .setMaxHeight(480)
                                    .setQuality(50)
                                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                    .setDestinationDirectoryPath(
                                            Environment.getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .compressToFile(actual_image);

                        } catch (
                                IOException e) {
                            // The IOException is only printed, so compressedImage stays null and
                            // the Glide load below still runs.
                            e.printStackTrace();
                        }

                        // The progress dialog closes only after the bitmap is stored and the
                        // activity has been started.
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
                                    // With no intent stored, the host activity is finished.
                                    getActivity().finish();

                                }

                            }
                        });

                    } catch (Exception e) {
                        // Only a toast is shown here; the progress dialog opened by showDiaglog is
                        // not closed in this branch.
                        showError("Something went wrong.Try again!");

                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes any earlier dialog so that mDialog tracks the visible one.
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
     * Clearing the field makes later calls do nothing.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }


}
