/*
 * Lists saved single-frame images in a one-column grid, or shows an empty-state view whose button
 * opens DoubleFrameCategorySelection. onCreateView reads file paths from an external storage
 * folder into images, reverses them, and hands that same list to MyCreationAdapter_landscape,
 * whose taps come back to onItemClickSavedImage. Unless the "inApp" preference is true, an
 * interstitial ad is loaded and opening a saved image goes through it. The field intent holds the
 * pending screen, which starts either when the ad closes or at once when no ad is ready.
 */
package activity;

import adapter.Constants;
import adapter.MyCreationAdapter_landscape;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.xenstudio.waterfallphoto.collagesmaker.R;
import com.xiaopo.flying.sticker.SaveImageUtils;

import lanbera.ShareActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Waterfall_MyWork extends Fragment implements MyCreationAdapter_landscape.ItemClickListener {
    private RecyclerView recyclerView;
    private RelativeLayout noPIcsRL;
    private ArrayList<String> images;
    private MyCreationAdapter_landscape myCreationAdapter;
    private ImageView edt;
    /**
     * Pending navigation target shared by the click handlers and the ad listener. It must be
     * assigned before showInterstitialAd runs, because both onAdClosed and the no-ad fallback
     * start whatever it holds at that moment.
     */
    private Intent intent;
    private InterstitialAd mInterstitialAd;
    private File[] listFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.creation_layout, container, false);
        images = new ArrayList<>();

        noPIcsRL = view.findViewById(R.id.rlnoview);
        edt = view.findViewById(R.id.edt);

        recyclerView = view.findViewById(R.id.rv_savedimages);
        // The purchase flag defaults to false, so ads are set up unless the flag was stored as
        // true.
        boolean inApp = getPrefForInAPPPurchase("inApp");
        if(!inApp) {
            // Ad setup is posted to run 50 ms later rather than inline in onCreateView, and is
            // skipped when the fragment has left its activity by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        InitializeAds();
                    }
                }
            }, 50);


        }

        // Must fill images before the emptiness check below, which picks between the list views
        // and the empty-state views.
        getFromSdcard();

        if (images.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noPIcsRL.setVisibility(View.VISIBLE);
            edt.setVisibility(View.VISIBLE);
            edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(getActivity(), DoubleFrameCategorySelection.class);
                    startActivity(intent);
                }
            });

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noPIcsRL.setVisibility(View.GONE);
            edt.setVisibility(View.GONE);
        }

        // Reverses the order that listFiles returned. This happens before the adapter is built, so
        // a position passed to onItemClickSavedImage indexes the same reversed list the adapter
        // shows.
        Collections.reverse(images);
        // The adapter keeps this list object itself rather than a copy, so images.get(position) in
        // the click handler reads the entry that was tapped.
        myCreationAdapter = new MyCreationAdapter_landscape(getContext(), images);
        myCreationAdapter.setClickListener(this);
        // Span count 1, vertical and not reversed, gives a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(myCreationAdapter);
        recyclerView.setHasFixedSize(true);
        myCreationAdapter.notifyDataSetChanged();

        return view;
    }

    /**
     * Reads the flag from the private preferences file "inAppPurchase"; a missing key yields
     * false.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences preferences = getActivity().getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    /**
     * Runs only after the isAdded check in the posted Runnable, because getActivity and
     * getResources need the host activity.
     */
    private void InitializeAds() {
        MobileAds.initialize(getActivity(), getResources().getString(R.string.App_ID));
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
        requestAd();
        // Closing an ad continues to the screen stored in intent and then preloads the next ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(intent);
                requestAd();
            }

        });
    }

    /**
     * Skips a new request while an ad is loaded or still loading, so repeated calls from the close
     * and fallback paths don't stack requests.
     */
    private void requestAd() {
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("clickCounter", "AdRequested");
        }
    }

    /**
     * When no ad is ready the user is not held up: the stored intent starts at once and another
     * load is attempted.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startActivity(intent);
            requestAd();

        }
    }


    /**
     * Reads the folder only when both storage permissions are granted; otherwise it asks for the
     * write permission with request code 110, and the host activity receives the result.
     */
    private void checkPermissions() {
        if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            getFromSdcard();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    110);

        }

    }

    /**
     * Appends rather than replaces, adding every entry of the folder to images. The folder is
     * SaveImageUtils.ImagesDirectory/SingleFrame from Android Q on, and Waterfall Photo
     * Collage/SingleFrame before it. Both sit under the external storage directory, e.g.
     * <storage>/Waterfall Photo Collage/SingleFrame on older versions.
     */
    public void getFromSdcard() {
        String rootFolder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rootFolder = SaveImageUtils.ImagesDirectory + "/" + Constants.FrameType[0];
        } else {
            rootFolder = "Waterfall Photo Collage/" + Constants.FrameType[0];
        }

        // The leading slash in the child name does not make it absolute; File(File, String) joins
        // it under the external storage directory.
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "/" + rootFolder);
        // A missing folder, or a plain file at that path, leaves images unchanged, and the caller
        // then shows the empty state. listFiles can still return null on an I/O error, hence the
        // second check.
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
     * pathLike is wrapped in % wildcards, the SQL LIKE form for "contains", so any stored path
     * containing Waterfall Photo Collage/SingleFrame matches. The results are appended to images.
     */
    public void getMediaStoreImages() {
        String pathLike = "%Waterfall Photo Collage/" + Constants.FrameType[0] + "%";
        images.addAll(SaveImageUtils.fetchGalleryImages(getActivity(), pathLike));
    }

    /**
     * Stores the share intent, with the tapped path and the "MyCreationsActivity" tag, before any
     * ad is shown, because both ad paths start whatever intent holds.
     */
    @Override
    public void onItemClickSavedImage(View view, int position) {
        intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("uri", images.get(position));
        intent.putExtra("activity", "MyCreationsActivity");
        // When ads were never set up because the purchase flag is true, mInterstitialAd is null
        // and this call throws. The catch then opens the share screen directly.
        try {
            showInterstitialAd();
        } catch (Exception e) {
            startActivity(intent);
        }

    }

}
