/*
 * Shows a text entry field above a two-tab pager of color and font editors, and closes with
 * RESULT_OK once the user confirms non-empty text. The text is not put in the result; the field is
 * exposed through the static editText. Unless the "inApp" preference is set, ads are set up 100 ms
 * after creation. A confirm tap then shows a loaded interstitial and finishes when it closes, or
 * finishes at once when none is loaded.
 */
package lanbera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.xenstudio.waterfallphoto.collagesmaker.R;

public class TextActivity extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;

    public static int shadowColor_last;
    /**
     * Static and reassigned in each onCreate, so it refers to the EditText of the most recently
     * created instance. The editors read it for their result; it is cleared when that instance is
     * destroyed.
     */
    public static EditText editText;
    public ImageView done_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_layout);

        if (!getPrefForInAPPPurchase("inApp")) {
            // Ad setup is delayed by 100 ms on the main thread. Until it runs, mInterstitialAd is
            // null, so a confirm tap in that window throws inside showInterstitialAd and the
            // listener's catch closes the screen without a result.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InitializeAds();
                }
            }, 100);
        }

        getSupportActionBar().hide();
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(this, getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        editText = findViewById(R.id.typetxt_edt);
        done_text = findViewById(R.id.done_textEd);


        done_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is refused, so text made only of spaces counts as
                // input.
                if (editText.getText().toString().equals(""))
                    Toast.makeText(TextActivity.this, R.string.entertext, Toast.LENGTH_SHORT).show();
                else
                    try {
                        showInterstitialAd();
                    } catch (Exception ex) {
                        // Finishes without setResult, so the caller receives RESULT_CANCELED.
                        finish();
                    }
            }
        });
    }

    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences isInAppPurchased = getSharedPreferences("inAppPurchase", 0);
        return isInAppPurchased.getBoolean(key, false);
    }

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
        MobileAds.initialize(TextActivity.this, getResources().getString(R.string.App_ID));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
        requestAd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                setTextImageview();
            }
        });
    }

    private void requestAd() {
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }

    private void showInterstitialAd() {
        // Reads the purchase flag again on each tap. When it is set, the interstitial is skipped
        // and the text step runs directly.
        if (!getPrefForInAPPPurchase("inApp")) {
            if (mInterstitialAd.isLoaded())
                mInterstitialAd.show();
            else
                setTextImageview();
        } else
            setTextImageview();
    }

    /**
     * Checks for empty text again. Empty text shows a toast and finishes with no result, which the
     * caller sees as cancelled. The OK result carries an empty intent with no extras.
     */
    private void setTextImageview() {
        if (editText.getText().toString().equals("")) {
            Toast.makeText(TextActivity.this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount returns 2, so only positions 0 (colors) and 1 (fonts) are requested, and
            // the final branch is a fallback.
            if (position == 0) {
                return new ColorFragment();
            } else if (position == 1) {
                return new FontFragment();
            } else
                return new ColorFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Colors";

                case 1:
                    return "Fonts";
            }
            return null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only while it still points at this instance's field, so destroying
        // an older screen does not wipe the field of a newer one.
        if (editText == findViewById(R.id.typetxt_edt))
            editText = null;
        super.onDestroy();
    }


}
