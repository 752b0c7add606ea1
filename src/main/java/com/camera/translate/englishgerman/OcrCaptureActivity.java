/*
 * Runs the camera screen of an OCR translator. A back-camera preview feeds a text recognizer whose
 * blocks are drawn on an overlay, and a confirmed single tap on a block sends that block's text to
 * a translation endpoint and shows the result in a bottom sheet. A typed-search dialog takes the
 * same route: each request runs as an AsyncTask that fetches JSON, reduces it with parseResult and
 * appends a row to the SQLite history, which is trimmed once it passes 120 rows. The static fields
 * sourceLang and distLang, set by the two spinners, carry the language pair to every request. The
 * camera source is built once permission is granted and started from onResume, while ad loading
 * (interstitial, native or banner) runs alongside.
 */
package com.camera.translate.englishgerman;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.camera.translate.englishgerman.history.History;
import com.camera.translate.englishgerman.history.SqLiteQuerys;
import com.camera.translate.englishgerman.ui.camera.CameraSource;
import com.camera.translate.englishgerman.ui.camera.CameraSourcePreview;
import com.camera.translate.englishgerman.ui.camera.GraphicOverlay;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Activity for the Ocr Detecting app.  This app detects text and displays the value with the
 * rear facing camera. During detection overlay graphics are drawn to indicate the position,
 * size, and contents of each TextBlock.
 */
public final class OcrCaptureActivity extends AppCompatActivity{
    private static final String TAG = "OcrCaptureActivity";
    /**
     * Target language code for every translation request, replaced by the second spinner's
     * listener. Because it is static, the tap path and the search dialog both read the same value.
     */
    public static String distLang = "en";
    /**
     * Source language code from the first spinner. Only the tap path sends it as sl; the search
     * dialog always sends "auto". A value of "vi" also makes onTap lowercase the word before
     * sending it.
     */
    public static String sourceLang = "auto";
    public static String tagType = "1";
    public ProgressBar proBarLoading2;
    /**
     * Label for the version menu item. onCreate replaces it with the package's versionName, so
     * this default appears only if that lookup throws.
     */
    public String curVersion = "1.0";
    /**
     * Counts taps on the photo button and decides when the interstitial is shown and when it is
     * reloaded. Because it is static, the count carries on across recreations of the activity
     * within one process.
     */
    public static int countAd;

    // Permission request code for the camera.
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    /**
     * Static and possibly null. createCameraSource sets it, startCameraSource clears it when
     * starting the preview fails, and every user (flash, zoom slider, pinch, onResume) checks it
     * for null first.
     */
    private static CameraSource mCameraSource;
    private static CameraSourcePreview mPreview;
    /**
     * Loaded in onCreate and reloaded from onActivityResult. The photo button shows it only when
     * isLoaded returns true.
     */
    public static InterstitialAd mInterstitial;
    RelativeLayout first;
    /**
     * These fields are reassigned each time a dialog is built, so they point at the views of the
     * most recently opened search or setting dialog. getTransWordSearch writes its output through
     * txtResult and proBarLoading2.
     */
    public Button btnSearch, btnCancel, btnCancelbeep;
    public EditText editSearch;
    public TextView txtResult;

    private GraphicOverlay<OcrGraphic> mGraphicOverlay;

    /**
     * 0 means torch off and 1 means torch on. The value flips on every tap of the flash icon even
     * if the camera rejects the mode, so it follows the icon rather than the hardware.
     */
    private Integer isFlashOn = 0; // flash on off key

    /**
     * Domain suffix for the search and map links, derived in onCreate from the locale's country.
     * It is "com" when that mapping yields null.
     */
    private String domain;
    // helper objects for detecting taps and pinches.
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;

    /**
     * Static so that onTap can write a hint into it when a tap hits no text block.
     */
    public static TextView txtAlert;
    /**
     * Panel shown while the camera permission is missing; a tap on it asks for the permission
     * again. createCameraSource hides it.
     */
    public RelativeLayout recAlert;
    /**
     * Bottom sheet that holds the tapped word and its translation. onTap slides it in and the
     * close button slides it out.
     */
    private LinearLayout btn;

    private AdView mAdView;

    /**
     * Each of InsertData and DeleteRow opens it, uses it and closes it, then sets it back to null,
     * so no database connection lives between calls.
     */
    private SqLiteQuerys dataHelper = null;
    /**
     * Device language code. onCreate rewrites it to match the string resource names, the help
     * asset folders and the help link query.
     */
    String langLocal = Locale.getDefault().getLanguage();

    /**
     * Initializes the UI and creates the detector pipeline.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ocr_capture);
        setTitle(getResources().getString(R.string.string_title_hone));
        final Activity activity = this;
        // The flag lasts while this window is visible, so the display stays on during scanning
        // without touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The status and navigation bar colours can only be set from Lollipop onward; older
        // versions keep the theme's colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bar_menu));
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        String admobAppId = getString(R.string.id_app_ads);
        // The interstitial request starts at launch so an ad may already be loaded by the first
        // tap on the photo button.
        MobileAds.initialize(this, admobAppId);
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_show));
        mInterstitial.loadAd(new AdRequest.Builder().build());

        first = findViewById(R.id.recFirst);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        Log.i(TAG, "SCREEN WIDTH: " + screenWidth);
        Log.i(TAG, "SCREEN HEIGHT: " + screenHeight);
        // Chooses the bottom ad by pixel width. A width of 540 or more (for example 720) tries a
        // native content ad, and loadAdNative falls back to a fixed banner if that fails. Narrower
        // screens get a smart banner straight away. Both paths use the same placeholder frame.
        if(screenWidth >= 540){
            loadAdNative(true);
        } else {
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
            mAdView.setAdSize(AdSize.SMART_BANNER);
            FrameLayout fl = findViewById(R.id.adv_adplaceholder);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            fl.addView(mAdView, params);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Plain substring replaces, applied in order: hyphens are removed, "fil" becomes "tl",
        // "zh" becomes "zhCN" and any "in" becomes "id". For example "zh" ends as "zhCN", and the
        // later "in" rule finds nothing in it.
        langLocal = langLocal.replace("-", "");
        langLocal = langLocal.replace("fil", "tl");//Filipines
        langLocal = langLocal.replace("zh", "zhCN");//Chinese
        langLocal = langLocal.replace("in", "id");

        // Offline at launch only produces this alert. The screen still works, and onTap checks
        // connectivity again before each translation.
        if(!isOnline()){
            final DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            };

            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.string_text_alert))
                    .setMessage(R.string.no_internet)
                    .setPositiveButton(R.string.ok, ok)
                    .show();
        }

        recAlert = findViewById(R.id.recAlert);
        mPreview = findViewById(R.id.preview);
        mGraphicOverlay = findViewById(R.id.graphicOverlay);


        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // With permission already granted, the source is built here and onResume starts it.
        // Otherwise it is built later in onRequestPermissionsResult.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            requestCameraPermission();
        }

        final ImageView flash = findViewById(R.id.flash);
        flash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Exceptions from setFlashMode are swallowed, so the icon and isFlashOn change
                // even when the torch does not.
                if (isFlashOn == 0) {
                    try{
                        if(mCameraSource!=null) {
                            mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        }
                    }catch(Exception e){

                    }
                    isFlashOn = 1;
                    flash.setImageResource(R.drawable.flashoff);
                } else {
                    try {
                        if(mCameraSource!=null) {
                            mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        }
                    }catch(Exception e){

                    }
                    isFlashOn = 0;
                    flash.setImageResource(R.drawable.flashon);
                }
            }
        });

        final ImageView imgChiaSe = findViewById(R.id.imgChiaSe);
        imgChiaSe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Shares a plain-text message with the store link through the system chooser;
                    // any failure is ignored.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT,
                            getResources().getString(R.string.title_activity_main) +
                                    "\n http://play.google.com/store/apps/details?id=com.camera.translate.englishgerman");
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            getResources().getString(R.string.ocr_header) +
                                    "\n http://play.google.com/store/apps/details?id=com.camera.translate.englishgerman");
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.ocr_header)));
                } catch (Exception e) {

                }
            }
        });

        final ImageView imgPhoto = findViewById(R.id.imgShare);

        //imgHelp

        final ImageView imgHelp = findViewById(R.id.imgHelp);


        final TextView txtHistory = findViewById(R.id.txtBookmark);
        txtHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Slides the tapped view up from one view height below its place back to its
                    // position, as a press effect. The height is read at tap time.
                    ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                    animation.start();

                    Intent dr = new Intent(getApplicationContext(), HistoryActivity.class);
                    // Uses request code 99, the same code the photo screen uses, so the
                    // interstitial reload check in onActivityResult runs after either screen
                    // returns.
                    startActivityForResult(dr, 99);

                } catch (Exception e) {
                    Log.i(TAG, "NOT COMMENT");
                }
            }
        });


        final TextView txtTranslate = findViewById(R.id.txtShare);
        txtTranslate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    ShowSearch();
                } catch (Exception e) {

                }
            }
        });

        final TextView txtSetting = findViewById(R.id.txtSetting);
        txtSetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                    animation.start();

                    setting();
                } catch (Exception e) {
                    Log.i(TAG, "NOT COMMENT");
                }
            }
        });



        imgHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The help page URL carries the rewritten langLocal as its lang parameter and
                    // is passed to the Help activity as the "url" extra.
                    String url = "http://ocrapp.example/apps/help_eu/?lang=" + langLocal;
                    Intent setting = new Intent(getApplicationContext(), Help.class);
                    setting.putExtra("url", url);
                    startActivity(setting);
                } catch (Exception e) {
                    Log.i(TAG, "NOT COMMENT");
                }
            }
        });

        final TextView txtHelp = findViewById(R.id.txtbtnHelp);
        txtHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    String url = "http://ocrapp.example/apps/help_eu/?lang=" + langLocal;
                    Intent setting = new Intent(getApplicationContext(), Help.class);
                    setting.putExtra("url", url);
                    startActivity(setting);
                } catch (Exception e) {
                    Log.i(TAG, "NOT COMMENT");
                }
            }
        });

        imgPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Log.i(TAG, "NOT COMMENT: " + countAd);
                    // countAd rises on every tap, after this check. The ad shows when it has
                    // loaded and the counter is a multiple of 3, zero included. Otherwise
                    // PhotoImage opens at once.
                    if (mInterstitial.isLoaded() && (countAd == 0 || countAd % 3 == 0)) {
                        // The listener is attached after show. When the ad closes, or reports a
                        // failed load, it opens PhotoImage, so in this branch the photo screen
                        // opens only once the ad is gone.
                        mInterstitial.show(); //Hiển thị quảng cáo
                        mInterstitial.setAdListener(new AdListener() { //khi quảng cáo đóng lại, hoặc load quảng cáo lỗi
                            @Override
                            public void onAdClosed() {

                                try {
                                    Intent a = new Intent(getApplicationContext(), PhotoImage.class);
                                    startActivityForResult(a, 99);
                                } catch (Exception e) {
                                    Log.e("Error: ", e.getMessage());
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                Intent a = new Intent(getApplicationContext(), PhotoImage.class);
                                startActivityForResult(a, 99);
                            }
                        });
                    } else {
                        Intent a = new Intent(getApplicationContext(), PhotoImage.class);
                        startActivityForResult(a, 99);
                    }
                    countAd++;
                } catch (Exception e) {
                }
            }
        });

        tagType = "1";

        PackageManager m = getPackageManager();
        String s = getPackageName();
        try {
            PackageInfo p = m.getPackageInfo(s, 0);
            // Replaces the default "1.0" with the installed versionName; a failed lookup leaves
            // the default.
            curVersion = p.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Both detectors receive their events from onTouchEvent: taps go to onTap and pinches go
        // to the camera zoom.
        gestureDetector = new GestureDetector(this, new CaptureGestureListener());
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());


        // Permits all operations on this thread, so StrictMode raises no disk or network penalty
        // here.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        //Spinner Language Start On Main
        Spinner spinner = findViewById(R.id.startLang);
        String[] langs = getResources().getStringArray(R.array.lang);
        // The selected position indexes R.array.lang_codes directly, so R.array.lang and
        // R.array.lang_codes must have the same length and order.
        ArrayAdapter<String> adapterCountries = new ArrayAdapter<>(this, R.layout.spinner_item, langs);
        spinner.setAdapter(adapterCountries);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] language_codes = getResources().getStringArray(R.array.lang_codes);
                String language_code_selected = language_codes[position];
                Log.d("Code", "LangCode: 01:  " + language_code_selected);
                sourceLang = language_code_selected;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //Auto chọn ngôn ngữ máy mặc định
        int lang = getResId(langLocal, R.string.class);
        if(lang == -1){
            lang = R.string.en;
        }
        String[] langs2 = getResources().getStringArray(R.array.langtrans);
        List<String> list =new ArrayList<String>();
        list.add(getResources().getString(lang));
        final Spinner spinner2 = findViewById(R.id.transLang);

        for(int i = 0; i < langs2.length; i++) {
            list.add(langs2[i]);
        }

        ArrayAdapter<String> adapterCountries2 = new ArrayAdapter<>(this, R.layout.spinner_item_two, list);
        spinner2.setAdapter(adapterCountries2);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] language_codes = getResources().getStringArray(R.array.langtrans_codes);

                List<String> list =new ArrayList<String>();
                if(getResId(langLocal, R.string.class) == -1 ){
                    list.add("en");
                } else {
                    list.add(langLocal);
                }
                for(int i = 0; i < language_codes.length; i++) {
                    list.add(language_codes[i]);
                }
                String language_code_selected = list.toArray(new String[list.size()])[position];
                Log.d("Code", "LangCode: "+ language_code_selected);
                distLang = language_code_selected;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        FullCountry fullCountry = new FullCountry();

        String countryState = getLangCountry();
        // The country of the first locale is mapped to a domain suffix by FullCountry. A null
        // result falls back to "com" below.
        domain = fullCountry.Country(countryState);

        //Tìm kiếm trên google
        if(domain == null){
            domain = "com";
        }

        final TextView txtTitle = findViewById(R.id.title1);

        ImageView gMap = findViewById(R.id.gMap);
        gMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animation.start();
                // The six buttons beside title1 act on the recognized source text, and the six
                // ending in 2 act on the translation in title. Each one builds a Google URL from
                // domain and the trimmed, URL-encoded text: maps search, or web search with
                // tbm=isch for images, tbm=shop for shopping and tbm=bks for books. A missing
                // browser is ignored.
                String url = "https://www.google."+domain+"/maps/search/"+URLEncoder.encode(txtTitle.getText().toString().trim());
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        ImageView gProduct = findViewById(R.id.gProduct);
        gProduct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animation.start();

                String url = "https://www.google."+domain+"/search?q="+URLEncoder.encode(txtTitle.getText().toString().trim())+"&tbm=isch";
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        ImageView gSearch = findViewById(R.id.gSearch);
        gSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animation.start();

                String url = "https://www.google."+domain+"/search?q="+URLEncoder.encode(txtTitle.getText().toString().trim());
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        ImageView gShop = findViewById(R.id.gShop);
        gShop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animation.start();

                String url = "https://www.google."+domain+"/search?q="+URLEncoder.encode(txtTitle.getText().toString().trim())+"&tbm=shop";
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        ImageView gBook = findViewById(R.id.gBook);
        gBook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animation.start();

                String url = "https://www.google."+domain+"/search?q="+URLEncoder.encode(txtTitle.getText().toString().trim())+"&tbm=bks";
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        ImageView gCopy = findViewById(R.id.gCopy);
        gCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animation.start();
                try{
                    // Copies the trimmed source text and confirms with a toast; errors from the
                    // clipboard service are swallowed.
                    ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(txtTitle.getText().toString().trim());
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.string_text_net_copy),
                            Toast.LENGTH_SHORT).show();
                }catch (Exception e){

                }
            }
        });

        final TextView txtTitle2 = findViewById(R.id.title);

        ImageView gMap2 = findViewById(R.id.gMap2);
        gMap2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animation.start();
                String url = "https://www.google."+domain+"/maps/search/"+URLEncoder.encode(txtTitle2.getText().toString().trim());
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        ImageView gProduct2 = findViewById(R.id.gProduct2);
        gProduct2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animation.start();
                String url = "https://www.google."+domain+"/search?q="+URLEncoder.encode(txtTitle2.getText().toString().trim())+"&tbm=isch";
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        ImageView gSearch2 = findViewById(R.id.gSearch2);
        gSearch2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animation.start();
                String url = "https://www.google."+domain+"/search?q="+URLEncoder.encode(txtTitle2.getText().toString().trim());
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        ImageView gShop2 = findViewById(R.id.gShop2);
        gShop2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animation.start();
                String url = "https://www.google."+domain+"/search?q="+URLEncoder.encode(txtTitle2.getText().toString().trim())+"&tbm=shop";
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        ImageView gBook2 = findViewById(R.id.gBook2);
        gBook2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animation.start();
                String url = "https://www.google."+domain+"/search?q="+URLEncoder.encode(txtTitle2.getText().toString().trim())+"&tbm=bks";
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        //gCopy2
        ImageView gCopy2 = findViewById(R.id.gCopy2);
        gCopy2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animation.start();
                try{
                    ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Same as the copy button above, but copies the translated text from title.
                    clipboard.setText(txtTitle2.getText().toString().trim());
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.string_text_net_copy),
                            Toast.LENGTH_SHORT).show();
                }catch (Exception e){

                }
            }
        });


        txtAlert = findViewById(R.id.txtAlert);
        btn = findViewById(R.id.bottom_sheet);

        final ImageView btnClose = findViewById(R.id.btnClose);
        // Clears any running animation in favour of the slide-out and hides the sheet. onTap shows
        // it again on the next hit.
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_bottom);
                btn.setAnimation(a);
                btn.setVisibility(View.GONE);
            }
        });

        final TextView txtHelp2 = findViewById(R.id.txtHelp);
        txtHelp2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the bundled help page in a dialog, using the activity captured at the
                // start of onCreate as the dialog's context.
                BoxHelp(activity);
            }
        });

        // For every locale except Vietnamese, the auto-card preference is forced to false on each
        // launch, whatever the user stored before.
        if(!langLocal.equals("vi")) {
            //Check preferences_auto_card
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("preferences_auto_card", false);
            editor.commit();
        }

        Log.i(TAG, "NOT COMMENT: "+ langLocal);
    }

    /**
     * Reads a static int field by name from the given class through reflection, such as R.string.
     * For example, "de" returns the value of the field R.string.de if it exists. Any failure,
     * including a missing field, prints the stack trace and returns -1.
     */
    public static int getResId(String resName, Class<?> c) {

        try {
            Field idField = c.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Android N and later expose a locale list, and the first entry is used; earlier versions read
     * the single configuration locale. The result is the country code, which may be empty.
     */
    private String getLangCountry() {
        String ensureCountryState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ensureCountryState = getResources().getConfiguration().getLocales().get(0).getCountry();
        } else{
            ensureCountryState = getResources().getConfiguration().locale.getCountry();
        }
        return ensureCountryState;
    }

    /**
     * Builds a new search dialog on each call and rebinds the shared view fields to it, so an
     * earlier dialog's buttons write into this one's views.
     */
    private void ShowSearch(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.search, null);
        alertDialogBuilder.setView(dialogView);

        btnSearch= dialogView.findViewById(R.id.btnSearch);
        btnCancel= dialogView.findViewById(R.id.btnCancel);
        editSearch = dialogView.findViewById(R.id.editTexSearch);
        txtResult= dialogView.findViewById(R.id.txtResult);
        proBarLoading2 = dialogView.findViewById(R.id.proBarLoading2);

        final ImageView sCopy = dialogView.findViewById(R.id.sCopy);
        sCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animation.start();
                try{
                    ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(txtResult.getText().toString().trim());
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.string_text_net_copy),
                            Toast.LENGTH_SHORT).show();
                }catch (Exception e){

                }
            }
        });

        final AlertDialog dialogSite = alertDialogBuilder.create();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSite.dismiss();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String word = editSearch.getText().toString();
                        // Only text longer than two characters is sent. For example, "ab" is
                        // ignored and "abc" starts a request with sl=auto and the current
                        // distLang.
                        if(!word.isEmpty()){
                            if(word.length() > 2) {
                                callUrlAndParseResult2(sourceLang, distLang, word);
                            }
                        }

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        dialogSite.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // The version item's title is the localized label followed by a space and curVersion, for
        // example "Version 2.3".
        MenuItem item = menu.findItem(R.id.action_version);
        String titleVersion = getResources().getString(R.string.string_version) + ' ' +
                curVersion;
        item.setTitle(titleVersion);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_translate:
                ShowSearch();
                return true;
            case R.id.action_settings:
                setting();
                return true;
            case R.id.action_about:
                try{
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://ocrapp.example/privacy-policy/policy_eu/"));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            case R.id.reviews:
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.camera.translate.englishgerman"));

                    startActivity(browserIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,

                            Uri.parse("http://play.google.com/store/apps/details?id=com.camera.translate.englishgerman"));

                    startActivity(browserIntent);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads help from the assets folder html-<langLocal>/help.html, for example html-de/help.html,
     * and uses the English page when that file is missing. Any failure while building the dialog
     * is swallowed, so no help appears.
     */
    public void BoxHelp(Activity activity) {
        try {
            // default to English if the help page for the locale does not exist
            String langPackage= "html-"+langLocal+"/help.html";
            if (!(assetExists(getApplicationContext(), langPackage))) {
                langPackage = "html-en/help.html";
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.help, null);
            alertDialogBuilder.setView(dialogView);
            WebView webView = dialogView.findViewById(R.id.webView);
            webView.loadUrl("file:///android_asset/"+langPackage);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.clearCache(true);

            final AlertDialog dialogExit = alertDialogBuilder.create();
            dialogExit.setCancelable(true);
            dialogExit.show();

        } catch (Exception e) {

        }
    }

    //check asset exists
    public static boolean assetExists(Context context, String filePath) {
        try {
            InputStream stream = context.getAssets().open(filePath);
            stream.close();
            return true;
        } catch (FileNotFoundException e) {
            Log.w("IOUtilities", "assetExists failed: " + e.toString());
            return false;
        } catch (IOException e) {
            Log.w("IOUtilities", "assetExists failed: " + e.toString());
            return false;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //==============================================================================================
    // Camera Source Preview
    //==============================================================================================

    /**
     * Restarts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the preview if a camera source exists and rebuilds the zoom slider with progress
        // reset to 0. It runs after every pause, so the zoom position shown returns to the start
        // each time.
        startCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only stops the preview; the source is kept for the next onResume.
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    /**
     * Releases the resources associated with the camera source, the associated detectors, and the
     * rest of the processing pipeline.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreview != null) {
            // Releases the preview and what it holds when the activity is destroyed.
            mPreview.release();
        }
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code goes to the superclass. An empty result array is a cancelled
        // request and is handled as a denial below.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Log.d(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - initialize the camera source");
            // Only builds the source here; startCameraSource runs from onResume.
            createCameraSource();
            return;
        }

        Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        // On denial, the dialog's OK button shows recAlert and makes a tap on it ask again with
        // the same request code, so a later grant comes back through this method.
        final Activity thisActivity = this;
        final String[] permissions2 = new String[]{Manifest.permission.CAMERA};
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                recAlert.setVisibility(View.VISIBLE);
                recAlert.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            ActivityCompat.requestPermissions
                                    (thisActivity, permissions2, RC_HANDLE_CAMERA_PERM);
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        };


        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.string_text_alert))
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    /**
     * Handles the requesting of the camera permission.  If a rationale should be shown,
     * the alert panel is displayed and tapping it sends the request.
     */
    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        // When the system advises no rationale, the permission is asked for directly. Otherwise
        // recAlert is shown and the request waits for a tap on it.
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        } else {
            recAlert.setVisibility(View.VISIBLE);
        }
        final Activity thisActivity = this;

        recAlert.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    ActivityCompat.requestPermissions
                            (thisActivity, permissions, RC_HANDLE_CAMERA_PERM);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Opens a dialog with two checkboxes mirroring the beep and vibrate preferences, both true
     * when never set. Each click commits the new value at once, so there is no separate save step;
     * the cancel button only dismisses the dialog.
     */
    public void setting(){

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = settings.edit();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.setting, null);
        alertDialogBuilder.setView(dialogView);

        btnCancelbeep= dialogView.findViewById(R.id.btnCancel2);
        final CheckBox beep= dialogView.findViewById(R.id.beep);
        final CheckBox ring= dialogView.findViewById(R.id.ring);

        Boolean playBeep = settings.getBoolean("preferences_play_beep", true);
        Boolean vibrate = settings.getBoolean("preferences_vibrate", true);

        beep.setChecked(playBeep);
        ring.setChecked(vibrate);

        Log.w(TAG, "Detector dependencies are not yet available1: " + playBeep);
        Log.w(TAG, "Detector dependencies are not yet available2: " + vibrate);


        beep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(beep.isChecked()){
                    editor.putBoolean("preferences_play_beep", true);
                } else {
                    editor.putBoolean("preferences_play_beep", false);
                }
                editor.commit();
            }
        });

        ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ring.isChecked()){
                    editor.putBoolean("preferences_vibrate", true);
                } else {
                    editor.putBoolean("preferences_vibrate", false);
                }
                editor.commit();
            }
        });

        final AlertDialog dialogSite = alertDialogBuilder.create();

        btnCancelbeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSite.dismiss();
            }
        });

        dialogSite.show();

    }

    /**
     * Creates the text recognizer and the camera source.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource() {
        // Hides the permission panel, since this runs only once permission is held.
        recAlert.setVisibility(View.GONE);

        Context context = getApplicationContext();
        TextRecognizer textRecognizer = new TextRecognizer.Builder(context).build();
        // Detected blocks flow from the recognizer to OcrDetectorProcessor, which receives the
        // overlay and this activity; tap lookup later reads the graphics from that same overlay.
        textRecognizer.setProcessor(new OcrDetectorProcessor(mGraphicOverlay, OcrCaptureActivity.this, this));
        // When the detector is not operational, the `first` panel is shown, and a low-storage
        // warning is added if the device reports that state. The camera source is still built, so
        // the preview runs with no detections until the detector becomes available.
        if (!textRecognizer.isOperational()) {
            // Note: The first time that an app using a Vision API is installed on a
            // device, GMS will download a native libraries to the device in order to do detection.
            // Usually this completes before the app is run for the first time.  But if that
            // download has not yet completed, then the above call will not detect any text,
            // barcodes, or faces.
            //
            // Check for low storage.  If there is low storage, the native library will not be
            // downloaded, so detection will not become operational.
            first.setVisibility(View.VISIBLE);
            Log.w(TAG, "Detector dependencies are not yet available.");
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver returns the sticky low-storage broadcast if one is
            // current, so a non-null result means storage is low right now.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {

                final DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                };

                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.string_text_alert))
                        .setMessage(R.string.low_storage_error)
                        .setPositiveButton(R.string.ok, ok)
                        .show();
                Log.w(TAG, getString(R.string.low_storage_error));
            }
        } else {
            first.setVisibility(View.GONE);
        }

        // Back camera, about two frames a second and continuous picture focus. A low frame rate
        // limits how often the recognizer runs.
        mCameraSource =
                new CameraSource.Builder(getApplicationContext(), textRecognizer)
                        .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                        .setRequestedFps(2.0f)
                        .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                        .build();
    }

    /**
     * Starts or restarts the camera source, if it exists.  If the camera source doesn't exist yet
     * (e.g., because onResume was called before the camera source was created), this will be called
     * again when the camera source is created.
     */
    private void startCameraSource() throws SecurityException {
        //Thực hiện thu phóng bắt đầu tại đây
        if (mCameraSource != null) {
            // If starting fails with an IOException, the source is released and set to null;
            // nothing rebuilds it until createCameraSource runs again.
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }

        SeekBar seekbar = findViewById(R.id.seekbar);
        seekbar.setProgress(0);
        seekbar.incrementProgressBy(0);
        // The slider runs from 0 to 99 and each change passes the raw progress to setZoomCamera; a
        // null source ignores it.
        seekbar.setMax(99);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (mCameraSource == null) {
                    return;
                }
                Log.e(TAG, "Unable to start camera source: " + mCameraSource.getMaxZoom() );

                mCameraSource.setZoomCamera(progress);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the photo and history screens return with code 99. Because countAd grows after each
        // photo tap, a reload happens when the count is a multiple of 3. For example: the tap at 0
        // shows the ad, the count becomes 1 and no reload follows; taps at 1 and 2 open the screen
        // directly; returning with the count at 3 reloads the ad for the next tap.
        if (requestCode == 99) {
            try {
                if (countAd % 3 == 0) {
                    mInterstitial.loadAd(new AdRequest.Builder().build());
                }
                Log.d(TAG, "text data1 no text detected requestCode: "+ 99);
            } catch (Exception ex) {
                System.out.println("Home Excpetion = " + ex);
            }

        }

    }

    void Showtoast(String value) {
        Toast.makeText(getApplicationContext(), value, Toast.LENGTH_SHORT).show();
    }

    /**
     * Set by the first back press and cleared five seconds later; a second press while it is true
     * finishes the activity.
     */
    private Boolean exit = false;

    @Override
    public void onBackPressed() {
        if (exit) {
            finish(); // finish activity
        } else {
            // First press: shows the hint toast and arms the flag. The Handler posts to the main
            // thread, so the reset cannot race with the next press.
            Showtoast(getResources().getString(R.string.string_text_back));
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 5 * 1000);

        }
    }

    /**
     * True when the active network is connected or connecting; false when there is no active
     * network.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // Both detectors are called before the results are combined, because a short-circuit ||
        // would skip gestureDetector whenever the scale detector handled the event.
        boolean b = scaleGestureDetector.onTouchEvent(e);

        boolean c = gestureDetector.onTouchEvent(e);

        return b || c || super.onTouchEvent(e);
    }

    /**
     * Translates the tapped TextBlock, if any.
     *
     * @param rawX - the raw position of the tap
     * @param rawY - the raw position of the tap.
     * @return true if the tap was on a TextBlock
     */
    private boolean onTap(float rawX, float rawY) {
        // Maps the raw screen point to a drawn block on the overlay. A hit on a block with text
        // opens the sheet, beeps or vibrates according to the preferences and, when online, starts
        // a translation; a miss writes a hint into txtAlert.
        OcrGraphic graphic = mGraphicOverlay.getGraphicAtLocation(rawX, rawY);
        TextBlock text = null;
        if (graphic != null) {
            text = graphic.getTextBlock();
            if (text != null && text.getValue() != null) {
                Log.d(TAG, "Got unexpected permission result: " + text.getValue().replaceAll("[^A-Za-z0-9()\\[\\]]", ""));
                try {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    btn.setAnimation(a);
                    btn.setVisibility(View.VISIBLE);

                    String word = text.getValue().trim();

                    // Vietnamese source text is lowercased before it is sent and shown; other
                    // languages keep their case.
                    if (sourceLang.equals("vi")) {
                        word = word.toLowerCase();
                    }
                    BeepManager beepManager = new BeepManager(this);
                    beepManager.updatePrefs();
                    beepManager.playBeepSoundAndVibrate();
                    //BoxTranstale
                    final LinearLayout boxTranslate = findViewById(R.id.boxTranstale);
                    // Offline, the translation box is hidden and no request is sent, but the
                    // source word is still shown in title1.
                    if(isOnline()) {
                        boxTranslate.setVisibility(View.VISIBLE);
                        callUrlAndParseResult(sourceLang, distLang, word);
                    } else {
                        boxTranslate.setVisibility(View.GONE);
                    }
                    final TextView txtTitle = findViewById(R.id.title1);
                    txtTitle.setText(word);


                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    Log.i(TAG, "NOT COMMENT 0: "+ e);
                }
            } else {
                Log.d(TAG, "text data is null");
            }
        } else {
            Log.d(TAG, "no text detected");
            txtAlert.setText(getResources().getString(R.string.string_txt_alert2));
        }
        // True whenever a block was found, even if its value was null and nothing was shown.
        return text != null;
    }

    private class CaptureGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Uses the confirmed single tap, which fires only after the double-tap window has
            // passed, so a double tap does not trigger translation.
            return onTap(e.getRawX(), e.getRawY()) || super.onSingleTapConfirmed(e);
        }

    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Zoom is applied once, when the pinch ends, with the accumulated factor.
         */
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (mCameraSource != null) {
                mCameraSource.doZoom(detector.getScaleFactor());
            }
        }

        public boolean onScale(ScaleGestureDetector detector) {
            // Returning false keeps the detector accumulating, so the factor read in onScaleEnd
            // covers the whole pinch from its start rather than the last step.
            return false;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

    }

    private void callUrlAndParseResult(String source, String dist, String wordSearch) throws Exception {
            // Builds a GET URL with the endpoint from translateUrl, source and target codes, dt=t
            // and the UTF-8 encoded word. The target gets "zhCN" changed to "zh-CN" and any "in"
            // changed to "id"; for example "zhCN" is sent as tl=zh-CN. The task is created on the
            // calling thread, which runs its onPreExecute.
            String urlToCall = translateUrl()+"?client=gtx&sl="+source+"&tl="+dist.replace("zhCN", "zh-CN").replace("in", "id")+"&dt=t&q="+ URLEncoder.encode(wordSearch,"UTF-8");
            new getTransWord().execute(urlToCall);
            Log.d(TAG, "no text detected: " + urlToCall);

    }

    /** The translate service's endpoint: the preferences_translate_url setting, else the online one. */
    private String translateUrl() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("preferences_translate_url", "https://translate.googleapis.com/translate_a/single");
    }

    private void callUrlAndParseResult2(String source, String dist, String wordSearch) throws Exception {
        // Same URL form as the tap path, but always with sl=auto, so the source parameter is not
        // placed in the URL.
        String urlToCall = translateUrl()+"?client=gtx&sl=auto&tl="+dist.replace("zhCN", "zh-CN").replace("in", "id")+"&dt=t&q="+ URLEncoder.encode(wordSearch,"UTF-8");
        new getTransWordSearch().execute(urlToCall);
        Log.d(TAG, "no text detected: " + wordSearch);

    }


    //==============================================================================================
    // Internal call to separate thread
    //==============================================================================================
    public class getTransWordSearch extends AsyncTask<String, Void, String> {

        /**
         * Body of a 200 response, filled on the background thread and read in onPostExecute. It
         * stays null when the request fails or the status is not 200.
         */
        String server_response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the "translating" text, then schedules a check six seconds later that replaces
            // it with the network message only if no result has arrived by then.
            txtResult.setText(getResources().getString(R.string.string_txt_transting));
            proBarLoading2.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(txtResult.getText().toString().trim()
                            .equals(getResources().getString(R.string.string_txt_transting))){
                        txtResult.setText(getResources().getString(R.string.string_text_net_connect));
                    }
                }
            }, 6000);

        }

        /**
         * Connects with a 12 second connect timeout and reads the body only on HTTP 200. It always
         * returns null; the result travels in server_response instead.
         */
        @Override
        protected String doInBackground(String... urls) {

            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(urls[0]);

                urlConnection = (HttpURLConnection) url
                        .openConnection();

                urlConnection.setConnectTimeout(12000);
                urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0");

                int responseCode = urlConnection.getResponseCode();

                if(responseCode == HttpURLConnection.HTTP_OK){
                    server_response = readStream(urlConnection.getInputStream());
                    Log.v("CatalogClient", server_response);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try{
                Log.e("Response", "wORD VALUE: " + server_response);

                // If server_response is null, the trim throws and the catch only logs, leaving the
                // progress bar visible and the six-second timer to show the network message. On
                // success the typed query and its translation are saved to history.
                String word = parseResult(server_response.trim());
                txtResult.setText(word);
                proBarLoading2.setVisibility(View.GONE);
                InsertData(editSearch.getText().toString().trim(), word, getApplicationContext());
                Log.d(TAG, "no text detected: " + word );
            }catch (Exception e){
                Log.e("Response", "wORD VALUE: " + "OK: " + e);
            }
        }
    }

    public class getTransWord extends AsyncTask<String, Void, String> {

        String server_response;

        /**
         * These lookups run when the task is constructed, which happens on the main thread inside
         * callUrlAndParseResult, so the views exist before onPreExecute uses them.
         */
        ImageView arrowLang = findViewById(R.id.arrowLang);
        ProgressBar proBarLoading = findViewById(R.id.proBarLoading);
        ProgressBar proBarLoading3 = findViewById(R.id.proBarLoading3);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Puts the "translating" text into the translation view and swaps the direction arrow
            // for the two spinners. The same six-second fallback applies as in the search task.
            final TextView title = findViewById(R.id.title);
            title.setText(getResources().getString(R.string.string_txt_transting));
            arrowLang.setVisibility(View.GONE);
            proBarLoading.setVisibility(View.VISIBLE);
            proBarLoading3.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(title.getText().toString().trim()
                            .equals(getResources().getString(R.string.string_txt_transting))){
                        title.setText(getResources().getString(R.string.string_text_net_connect));
                    }
                    Log.v("CatalogClient","OKEA: "+ title.getText());
                }
            }, 6000);
        }

        @Override
        protected String doInBackground(String... urls) {

            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(urls[0]);

                urlConnection = (HttpURLConnection) url
                        .openConnection();

                urlConnection.setConnectTimeout(12000);
                urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0");

                int responseCode = urlConnection.getResponseCode();

                if(responseCode == HttpURLConnection.HTTP_OK){
                    server_response = readStream(urlConnection.getInputStream());
                    Log.v("CatalogClient e", server_response);
                }

            } catch (MalformedURLException e) {
                Log.e("Response", "wORD VALUE 1: " + e);
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("Response", "wORD VALUE 2: " + e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try{

                Log.e("Response", "wORD VALUE: " + server_response);

                // A null or unparsable body skips everything below, so the arrow stays hidden and
                // both progress bars keep spinning.
                String word = parseResult(server_response.trim());
                final TextView txtTitle = findViewById(R.id.title);
                txtTitle.setText(word);

                arrowLang.setVisibility(View.VISIBLE);
                proBarLoading.setVisibility(View.GONE);
                proBarLoading3.setVisibility(View.GONE);

                final TextView txtTitle1 = findViewById(R.id.title1);
                // Saves the source word shown in title1 together with its translation.
                InsertData(txtTitle1.getText().toString().trim(), word, getApplicationContext());
            }catch (Exception e){
                Log.d(TAG, "no text detected 3: "  + e);
            }
        }
    }

    /**
     * Reads the stream as UTF-8 and joins the lines with no separator, so line breaks inside the
     * body are dropped. If a read fails part-way, whatever was read so far is returned.
     */
    private String readStream(InputStream is) {
        StringBuffer sb = null;
        BufferedReader br = null;
        try {
            sb = new StringBuffer();
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String temp;
            while ((temp = br.readLine()) != null)
                sb.append(temp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * Expects a nested array whose first element lists the translated pieces. Each piece's first
     * entry is appended after a space, and spaces around newlines are removed. For example, pieces
     * "Hallo" and "Welt" build " Hallo Welt", which is returned trimmed as "Hallo Welt".
     */
    private static String parseResult(String inputJson) throws Exception {
        try {
            String resultString = "";
            // the first element holds the translated sentences
            inputJson = new JSONArray(inputJson).getString(0);
            JSONArray jsonArray = new JSONArray(inputJson);

            String[] items = new String[jsonArray.length()];
            // The replaces run after each append, so a piece ending in a newline joins the next
            // piece without a space.
            for (int i=0;i<items.length;i++){
                JSONArray jsonArr = new JSONArray(jsonArray.getString(i));
                resultString = (resultString + " "+jsonArr.get(0).toString()).replace(" \n","\n").replace("\n ","\n");
            }

            return resultString.trim();
        } catch (Exception e) {
            // The fallback parses inputJson as it stands at that point and returns the first entry
            // of the first element of its first element, trimmed. It throws to the caller if that
            // shape is absent.
            JSONArray jsonData = new JSONArray(inputJson);
            JSONArray sentences = (JSONArray) jsonData.get(0);
            JSONArray firstSentence = (JSONArray) sentences.get(0);
            return firstSentence.get(0).toString().trim();
        }

    }

    //==============================================================================================
    //Lưu dữ liệu vào máy
    //==============================================================================================
    private void InsertData(String resource, String dist, Context mContext ) {

        // Stores the source text, the translation, the current time as MM/dd/yyyy HH:mm:ss and an
        // active flag of 1. When the table then holds more than 120 rows, the row whose Times
        // sorts first is removed; for example, the 121st insert triggers one deletion.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date resultdate = new Date();
        dataHelper = new SqLiteQuerys(mContext);

        History history = new History();
        history.setSource(resource);
        history.setDist(dist);
        history.setTimes(sdf.format(resultdate));
        history.setActive(1);

        dataHelper.INSERT_BIEN(history);
        dataHelper.CloseBD();
        dataHelper = null;
        if (checkFull(mContext) > 120) {
            DeleteRow(selectDateTime(mContext), mContext);
        }
    }

    /**
     * Passes the Times string to DELETE_ROW with a fresh helper, then closes it.
     */
    private void DeleteRow(String dateTime, Context mContext) {
        dataHelper = new SqLiteQuerys(mContext);
        dataHelper.DELETE_ROW(dateTime);
        dataHelper.CloseBD();
        dataHelper = null;
    }

    /**
     * Counts every row in History. A failed query counts as 0, which prevents any trimming.
     */
    private int checkFull(Context mContext) {
        SqLiteQuerys history = new SqLiteQuerys(mContext);
        Cursor cursor = null;
        try {
            cursor = history.SELECTSQL("SELECT * FROM History");

            return cursor.getCount();
        } catch (Exception ex) {
            Log.i("SELECT", "Not SELECT SQL");
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            history.CloseBD();
        }
    }

    /**
     * Returns the Times value of the row that sorts first by ascending Times, compared as text. An
     * empty table or any failure gives null, which is then passed to DeleteRow.
     */
    private String selectDateTime(Context mContext) {
        SqLiteQuerys history = new SqLiteQuerys(mContext);
        Cursor cursor = null;
        try {
            cursor = history.SELECTSQL("SELECT * FROM History ORDER BY Times ASC");
            cursor.moveToNext();
            return cursor.getString(cursor.getColumnIndex("Times"));

        } catch (Exception ex) {
            Log.i("SELECT", "Not SELECT QLTOP:");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            history.CloseBD();
        }
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        // Binds the layout's headline, image, body and call-to-action views to the ad view before
        // filling them with text.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

        //Title
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        //Body
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Sets only the first image, and only when the ad supplies at least one.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // This method call assigns NativeContentAdView's native ad view to
        // NativeContentAd instance.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Loads a native content ad into the ad placeholder, falling back to a banner if it fails.
     */
    private void loadAdNative(boolean showContent) {
        // Only content ads are requested. With showContent false nothing loads, and the
        // placeholder stays empty.
        if (!showContent) {
            Log.d("AdsNative", "At least one ad format must be checked to request an ad.");
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                getResources().getString(R.string.native_ads));

        if (showContent) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    FrameLayout frameLayout =
                            findViewById(R.id.adv_adplaceholder);

                    // The loaded ad is inflated from ad_content_banner and replaces whatever the
                    // placeholder held; without the placeholder the ad is dropped after logging.
                    if(frameLayout == null){
                        Log.d("Log", "Faileds Content to load native ad: "+ null );
                    } else {
                        NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                                .inflate(R.layout.ad_content_banner, null);

                        populateContentAdView(ad, adView);
                        if (frameLayout != null) {
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }
                    }
                }
            });
        }

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed native load adds a standard-size banner to the same placeholder and
                // requests it; the banner's own failure is ignored.
                Log.d("AdsNative", "Failed to load native ad: " + errorCode);

                mAdView = new AdView(getApplicationContext());
                mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
                mAdView.setAdSize(AdSize.BANNER);
                FrameLayout fl = findViewById(R.id.adv_adplaceholder);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                fl.addView(mAdView, params);

                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                });
            }
        }).build();

        // Load the Native ads.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


}
