/*
 * Shows a saved image passed in by path and offers sharing, deleting and leaving, with a rating
 * prompt gated by a stored counter. onCreate builds the custom action bar first, then the layout,
 * the optional banner ad and the share button listeners, and finally loads the image from the
 * "uri" extra with Glide. The share buttons pass a one-second click guard and then call
 * shareImage, which targets one app package, or shareCompat, which opens a general chooser. Back,
 * Up and the action bar home icon all go through Rate_us_function, which either shows the rating
 * dialog or moves on through callBack.
 */
package lanbera;

import activity.MainActivity;
import activity.MyWorks;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import classes.DialogForInApp;
import classes.SharedPrefs;

import com.brouding.simpledialog.SimpleDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.willy.ratingbar.BaseRatingBar;
import com.xenstudio.waterfallphoto.collagesmaker.R;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener
{
    private ImageView removeAd;
    private ImageView imageView;
    private Bitmap sbitmap;
    private ImageView sub2;
    private ImageView submit;
    private ImageView deletebtn_img;
    private ImageView homebtn_img;
    private ImageView whatsapp;
    private ImageView facebook;
    private ImageView twitter;
    private ImageView more;
    private String isCreation;

    private Bitmap rbitmap;
    private Bitmap wavebitmap;
    private DialogForInApp dgForinApp;
    private  String imagePath;
    private  static  final  String SHARED_PROVIDER_AUTHORITY = "com.xenstudio.waterfallphoto.collagesmaker.myfileprovider";

    private LinearLayout rateus_dg;
    /**
     * Working copy of the persisted rating counter; it is reloaded from SharedPrefs and
     * incremented on each Rate_us_function call.
     */
    private int rateus_counter;
    private long mLastClickTime = 0;
    public static boolean deletedyes = false;
    /**
     * Prefix of the store page link; the app's package name is appended to it for sharing and
     * rating.
     */
    private String URLshare = "https://play.google.com/store/apps/details?id=";

    private boolean stop = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState);
        // Must run before the visibility check further down, because this call is what assigns
        // deletebtn_img from the action bar view.
        setCustomActionBar();
        dgForinApp = DialogForInApp.getInstance(getApplicationContext());

        try {
            // An OutOfMemoryError while inflating is swallowed; findViewById then finds nothing,
            // which the null checks on the listeners allow for.
            setContentView( R.layout.share_activity);
        }
        catch (OutOfMemoryError error)
        {
        }
        imageView = findViewById( R.id.savedImg);
        facebook = findViewById( R.id.facebookLayout);
        whatsapp = findViewById( R.id.whtsappLayout);
        twitter = findViewById( R.id.twitterLayout);
        more = findViewById( R.id.moreLayout);
        homebtn_img = findViewById( R.id.homebtn_img);

        try {
            // The banner is requested only while the "inApp" flag is false, which is also the
            // value when nothing is stored; onAdLoaded is what makes it visible.
            if (!getPrefForInAPPPurchase("inApp")) {
                final AdView mAdView = findViewById(R.id.adView);
                mAdView.loadAd(new AdRequest.Builder().build());

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (InflateException ex){
            // An inflate failure ends the activity; any other runtime error just skips the ad.
            finish();
        } catch (RuntimeException e){

        }
        try {
            if (facebook != null) {
                facebook.setOnClickListener(this);
            }
        }catch (NullPointerException e){

        }

        try {
            if (whatsapp != null) {
                whatsapp.setOnClickListener(this);
            }
        }catch (NullPointerException e){

        }
        try {
            if (twitter != null) {
                twitter.setOnClickListener(this);
            }
        }catch (NullPointerException e){

        }

        try {
            if (more != null) {
                more.setOnClickListener(this);
            }
        }catch (NullPointerException e){

        }

        try {
            if (homebtn_img != null) {
                homebtn_img.setOnClickListener(this);
            }
        }catch (NullPointerException e){

        }
        // Both values come from the launching intent's extras: imagePath feeds Glide, sharing and
        // delete, and isCreation decides the delete button state.
        imagePath =  getIntent().getExtras().getString( "uri");
        isCreation = getIntent().getExtras().getString( "activity");
        // Below Q, the delete button is hidden when opened with "MyWorkActivity" and shown
        // otherwise; on Q and later the layout's own visibility is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (isCreation.equals("MyWorkActivity")) {
                deletebtn_img.setVisibility(View.GONE);
            } else {
                deletebtn_img.setVisibility(View.VISIBLE);
            }
        }

        Log.e("imagePath",""+imagePath);
        Glide.with(getApplicationContext()).load(imagePath).into(imageView);
    }

    private void setCustomActionBar()
    {

        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);
        mTitleTextView.setText(R.string.savenshare);
        try {
            mTitleTextView.setTypeface(Typeface.createFromAsset(this.getAssets(),"fonts/arial.ttf"));
        }catch (Exception ex){

        }
        // Hides the default title and shows the custom view with an Up arrow, whose press reaches
        // onSupportNavigateUp.
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView,layoutParams);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // removeAd shows the home drawable and runs the rating flow with key "homebtn_img", which
        // leads to MainActivity whenever the dialog is not shown.
        removeAd = mCustomView.findViewById(R.id.removeAD);
        deletebtn_img = mCustomView.findViewById(R.id.deletebtn_img);
        removeAd.setImageResource(R.drawable.home);
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rate_us_function("homebtn_img");
            }
        });
        deletebtn_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ignores any click within 1000 ms of the last accepted one. If a click is accepted at
        // 5000, one at 5600 is dropped, and one at 6100 passes and becomes the new reference.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // The three app buttons share through shareImage with a fixed package, and the more button
        // uses the general chooser.
        switch (v.getId()){
            case R.id.facebookLayout:
                shareImage("com.facebook.katana");

                break;
            case R.id.whtsappLayout:
                shareImage("com.whatsapp");
                break;
            case R.id.twitterLayout:
                shareImage("com.twitter.android");
                break;
            case R.id.moreLayout:
                shareCompat();

                break;
            // This id opens the watermark purchase dialog unless the "inAppWaterMark" flag is
            // already true, in which case a toast reports the purchase.
            case R.id.homebtn_img:
                if (!getPrefForInAPPPurchaseWatermark("inAppWaterMark")){
                    dgForinApp.showinAppPurchaseRealdialog(ShareActivity.this,DialogForInApp.SKU_ITEM_WaterMark);
                } else {
                    Toast.makeText(this,"you have already purchased !",Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
    private boolean getPrefForInAPPPurchaseWatermark(String key) {
        // Uses its own preferences file, separate from the one getPrefForInAPPPurchase reads; an
        // unset key reads as false.
        SharedPreferences preferences = getSharedPreferences("inAppWaterMarkPurchase", MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    private void shareImage(String packageName)
    {
        // getUriForFile throws IllegalArgumentException when the path lies outside the provider's
        // configured roots, and that case ends the share silently.
        try
        {

            File savedImage = new File(imagePath);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The text extra carries this app's store link alongside the image.
            sendIntent.putExtra(Intent.EXTRA_TEXT, URLshare+getPackageName());
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+imagePath));

            // On N and later a FileProvider content URI is used, as a file URI throws there.
            // SHARED_PROVIDER_AUTHORITY must match the provider declared in the manifest.
            Uri savedImageURI = savedImage != null?
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile( this, SHARED_PROVIDER_AUTHORITY, savedImage) :
                            Uri.parse("file://"+imagePath) : null;
            sendIntent.putExtra(Intent.EXTRA_STREAM, savedImageURI);
            sendIntent.setType("image/*");
            // Limiting the intent to one package makes resolveActivity return null when that app
            // is absent, which leads to the toast.
            sendIntent.setPackage(packageName); //package name of the app

            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(sendIntent, "Choose Your choice"));
            } else {
                Toast.makeText(getApplicationContext(), "Not Installed", Toast.LENGTH_SHORT).show();
            }

        } catch (IllegalArgumentException e)
        {
        }
    }


    public void shareCompat() {

        // On N and later the stream is a content URI with a read grant; earlier versions send a
        // plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent shareIntent;

            Uri savedImageURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile( this, SHARED_PROVIDER_AUTHORITY, new File(imagePath)) :
                    Uri.parse("file://"+imagePath);
            shareIntent = ShareCompat.IntentBuilder.from(ShareActivity.this)
                    .setType("image/*")
                    .setText(URLshare + this.getPackageName())
                    .addStream(savedImageURI).createChooserIntent();
            // Lets the receiving app read the content URI; setFlags replaces any flags already set
            // on the chooser intent.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // When nothing resolves, nothing happens; unlike shareImage, no toast is shown.
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(shareIntent);
            }
        }else {
            Intent sendIntent = new Intent();

            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, URLshare+getPackageName());
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+imagePath));
            sendIntent.setType("image/*");

            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(sendIntent, "Choose Your choice"));
            }
        }
    }

    private void showDialog(){
        // Confirm runs delete_image with the current path or shows a toast when it is null, and
        // cancel only dismisses. For each button text, the later builder call is the one shown.
        new SimpleDialog.Builder(this)
                .setTitle(getString(R.string.alert))
                .setContent(getString(R.string.deleteimage), 3)
                .setBtnConfirmText("Check!")
                .setBtnConfirmTextColor("#de413e")
                .setBtnCancelText(getString(R.string.cancel))
                .setBtnCancelTextColor("#de413e")
                .setCancelable(true)
                .setBtnConfirmText(getString(R.string.delete))
                .onConfirm(
                        new SimpleDialog.BtnCallback() {
                            @Override
                            public void onClick(SimpleDialog dialog,SimpleDialog.BtnAction action) {
                                if(imagePath!=null){
                                    delete_image( imagePath);
                                }else{
                                    Toast.makeText(getApplicationContext(),"Empty",Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                ).setBtnCancelText("Cancel", false)
                .onCancel(
                        new SimpleDialog.BtnCallback() {
                            @Override
                            public void onClick(SimpleDialog dialog,SimpleDialog.BtnAction action) {
                                dialog.dismiss();
                            }

                        }

                ).show();
    }
    /**
     * The rescan broadcast and the move to MyWorks happen only when the file existed and delete
     * returned true; otherwise nothing visible happens.
     */
    public void delete_image(String path) {
        File file = new File( path);
        if( file.exists() ) {
            if( file.delete() ) {
                // Asks the media scanner to rescan the now missing path, so gallery listings drop
                // it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));

                Intent intent = new Intent( this, MyWorks.class);
                // CLEAR_TOP reuses an existing MyWorks in the task and closes the activities above
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity( intent);
                finish();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so it also meets the rating flow instead of leaving
        // directly.
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed()
    {

        // super.onBackPressed is not called, so the activity finishes only through callBack, when
        // Rate_us_function does not show its dialog.
        Rate_us_function("onBackPressed");

    }

    /**
     * Any key other than "onBackPressed" goes to MainActivity with CLEAR_TOP; both paths finish
     * this activity.
     */
    private void callBack(String key){
        if(key.equals("onBackPressed")){
            finish();
        } else {
            Intent intent = new Intent(ShareActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Builds the dialog and its listeners on every call, even when the dialog ends up not shown,
     * and saves the incremented counter before deciding.
     */
    public void Rate_us_function(String key){
        final Dialog dialog = new Dialog( this);
        // The title feature is requested before setContentView, which Dialog requires.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside( false);
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
        dialog.setContentView( R.layout.rateus_dg);

        ImageView banner_ad_image = dialog.findViewById(R.id.banner_ad_image);

        ImageView image = dialog.findViewById(R.id.thumbImage);
        AnimationDrawable frameAnimation = (AnimationDrawable) image.getBackground();
        frameAnimation.start();
        rateus_dg = dialog.findViewById(R.id.rateus_dg);
        submit = dialog.findViewById(R.id.submit);
        final BaseRatingBar ratingBar_default = dialog.findViewById(R.id.simpleRatingBar);

        // Counter trace: a stored 5 becomes 6, is saved, and the dialog shows; a stored 6 becomes
        // 7 and goes straight to callBack.
        rateus_counter = SharedPrefs.getInt(this,SharedPrefs.rate_us_counter);
        rateus_counter = rateus_counter +1;
        SharedPrefs.save(this,SharedPrefs.rate_us_counter,rateus_counter);

        // The rating dialog only appears on the 1st, 6th, 16th, 31st and 51st call;
        // after the 51st the counter falls back to 31.
        if(rateus_counter == 1){
            // isFinishing keeps the dialog off a closing activity. When the dialog is shown,
            // callBack is skipped, so the pending back or home move waits for a later call.
            if(!isFinishing()) {
                dialog.show();
            }
        }else if(rateus_counter == 6){
            if(!isFinishing()) {
                dialog.show();
            }
        } else if(rateus_counter == 16){
            if(!isFinishing()) {
                dialog.show();
            }
        }else if(rateus_counter == 31){
            if(!isFinishing()) {
                dialog.show();
            }
        } else if(rateus_counter == 51){
            if(!isFinishing()) {
                dialog.show();
            }
            // After the reset, the next showing is again at 51, twenty calls later, and so on.
            rateus_counter = 31;
            SharedPrefs.save(this,SharedPrefs.rate_us_counter,rateus_counter);
        }else {
            callBack(key);
        }
        banner_ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Handler handler = new Handler();
        // Animates the stars as a hint: ticks 1 to 5 set 1 to 5 stars, and tick 6 clears them and
        // restarts the count. With one step every 200 ms, a full cycle takes 1.2 s.
        final Runnable runnable = new Runnable() {
            int tick = 0;
            @Override
            public void run() {
                tick++;
                if (tick < 6) {
                    ratingBar_default.setRating(tick);
                }
                if (tick == 6) {
                    ratingBar_default.setRating(0f);
                    tick = 0;
                }
                // stop is an activity field. Once set by a rating, later dialogs in this activity
                // do not animate. The stars stop too once the dialog is gone or was never shown.
                if (!stop && dialog.isShowing() && !isDestroyed()) {
                    handler.postDelayed(this, 200);
                }
            }
        };
        if (!stop) {
            handler.postDelayed(runnable, 100);
        }
        // The rating listener is installed on the first touch and set again on each later touch
        // event; returning false lets the bar still handle the touch and change its rating.
        ratingBar_default.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ratingBar_default.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(BaseRatingBar baseRatingBar, float rating, boolean fromUser) {
                        // The first rating change stops the animation for this activity and only
                        // then gives submit its action, so submit does nothing before a rating is
                        // made.
                        handler.removeCallbacks(runnable);
                        stop = true;
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Submit opens the store page for this package with ACTION_VIEW,
                                // whatever rating was chosen.
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                        .setData(Uri.parse(URLshare + getPackageName()));
                                startActivity(goToMarket);

                            }
                        });
                    }
                });
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * An unset "inApp" key reads as false, so ads are requested until a purchase flag is stored.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences preferences = getSharedPreferences("inAppPurchase", MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }
}
