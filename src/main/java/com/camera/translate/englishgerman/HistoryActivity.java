/*
 * Shows the saved translation history from the History table, newest first, with ad marker rows
 * mixed into the list, and lets the user open, delete one, or delete all entries. loadData copies
 * the database rows into mList, builds AdapterHis over that same list, and requests a native ad
 * when the list has three or more items. If the native ad fails, a banner is added instead. Every
 * delete goes through SqLiteQuerys, then clears mList and calls loadData again, so the list is
 * always rebuilt from the database rather than edited in place. mList is shared: the adapter reads
 * the outer list directly by position.
 */
package com.camera.translate.englishgerman;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camera.translate.englishgerman.history.SqLiteQuerys;
import com.camera.translate.englishgerman.history.ViewAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends ListActivity {
    private ListView mListView;
    /**
     * Opened fresh for each database operation and set back to null once closed, so it is non-null
     * only during a read or delete.
     */
    private SqLiteQuerys dataHelper = null;
    private Cursor cursor;
    /**
     * Set when the context menu is built and read when its item is chosen, so a delete always uses
     * the time of the row last long-pressed or opened through its option button.
     */
    private CharSequence txtDate ;
    private static final int DELETE_ID = Menu.FIRST;
    TextView txtNone;
    AdapterHis adapter;
    /**
     * Holds ViewBody rows for history records and ViewAds markers for ad slots in display order;
     * AdapterHis wraps this same list instance.
     */
    private ArrayList<Object> mList = new ArrayList<>();
    /**
     * Stays null until a native ad fails to load; it then holds the fallback banner so a later
     * failure can replace it.
     */
    private AdView mAdView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        // Bar colouring needs API 21 or later, so older devices keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.bar_menu));
            window.setNavigationBarColor(getResources().getColor(R.color.bar_menu));
        }
        mListView = findViewById(android.R.id.list);
        // Needed for both a long press on a row and the option button in each row, which calls
        // showContextMenuForChild.
        registerForContextMenu(mListView);
        txtNone = findViewById(R.id.txtNone);
        // Runs before the footer is added, so the adapter is already set when addFooterView is
        // called.
        loadData();

        // Any failure in inflating or adding the footer is swallowed, so the screen still opens
        // without it.
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View footerView = inflater.inflate(R.layout.footer, null, false);
            mListView.addFooterView(footerView);
        } catch (Exception e) {
        }
        findViewById(R.id.imgMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(HistoryActivity.this)
                        .setMessage(HistoryActivity.this.getResources().getString(R.string.string_text_alert1))
                        .setPositiveButton(HistoryActivity.this.getResources().getString(R.string.string_text_del_all), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The database is emptied first. The list is then cleared and the
                                // adapter refreshed so its cached count drops to zero. loadData
                                // then appends to the emptied list; without the clear, old rows
                                // would appear twice.
                                DeleteAllRow();
                                dialog.cancel();
                                if (mList != null) {
                                    mList.clear();
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                loadData();
                            }
                        })
                        .setNegativeButton(HistoryActivity.this.getResources().getString(R.string.string_text_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            }
        });

    }
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The shared counter only advances once it has been started elsewhere; at zero it stays
        // zero.
        if (OcrCaptureActivity.countAd > 0) {
            OcrCaptureActivity.countAd++;
        }
        try {
            // Footer and ad rows may lack these TextViews. The resulting exception is caught below
            // and logged, so tapping them opens nothing.
            TextView tvSource = v.findViewById(R.id.tvSource);
            TextView tvDist = v.findViewById(R.id.tvDist);
            if(tvSource.getText().toString().trim().length() >= 8) {
                    Intent intent = new Intent(HistoryActivity.this, DetailHistoryResult.class);
                    // Source and translated text are read from the row's views, not from mList,
                    // and trimmed before being passed on.
                    intent.putExtra("source", tvSource.getText().toString().trim());
                    intent.putExtra("dist", tvDist.getText().toString().trim());
                    startActivity(intent);
            }else{
                Intent intent = new Intent(HistoryActivity.this, DetailHistoryResult.class);
                intent.putExtra("source", tvSource.getText().toString().trim());
                intent.putExtra("dist", tvDist.getText().toString().trim());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SELECT", "Not SELECT SQL: " + e);
        }
    }

    private void loadData(){
        try {
            dataHelper = new SqLiteQuerys(getApplicationContext());
            // The newest record comes first because rows are ordered by the Times column,
            // descending.
            cursor = dataHelper.SELECTSQL("SELECT * FROM History ORDER BY Times DESC");
            Log.i("SELECT", "Not SELECT SQL: " + cursor.getCount());
            // Counts records, not list items, starting at 1, and decides where ad markers go.
            int count = 1;
            while(cursor.moveToNext()) {
                ViewBody viewBody = new ViewBody();
                // An ad marker is placed before the 2nd record and before records 11, 22, 33 and
                // so on. For example, 12 records give r1, ad, r2 to r10, ad, r11, r12: 14 items in
                // all.
                if (count == 2 || count % 11 == 0){
                    ViewAds viewAds = new ViewAds();
                    mList.add(viewAds);
                }
                viewBody.tvModelSource = cursor.getString(cursor.getColumnIndex("Source"));
                viewBody.tvModelDist = cursor.getString(cursor.getColumnIndex("Dist"));
                viewBody.tvModelTime = cursor.getString(cursor.getColumnIndex("Times"));
                mList.add(viewBody);
                count++;
            }
            // The empty-history text shows only when no record was read. An empty table also gets
            // no ad marker, because the loop never runs.
            if (mList != null) {
                if (mList.size() > 0) {
                    txtNone.setVisibility(View.GONE);
                } else {
                    txtNone.setVisibility(View.VISIBLE);
                }
            }
            // A new adapter is created on each load, wrapping the same mList, so its cached size
            // matches the list just built.
            adapter = new AdapterHis(getApplicationContext(), 0, mList);
            mListView.setAdapter(adapter);

            // The cursor and database are closed after the copy, because every row now lives in
            // mList.
            cursor.close();
            dataHelper.CloseBD();
            dataHelper = null;

            if (mList != null) {
                // The size counts ad markers too. Two records already give r1, ad, r2, which is
                // three items, so an ad is requested; a single record is not enough.
                if (mList.size() >= 3) {
                    loadAdNative(true, true);
                }
            }

        } catch (Exception e) {
            // Any failure while reading leaves mList holding whatever rows were added before the
            // exception.
            Log.i("SELECT", "Not SELECT SQL");
        }
    }

    @Override
    public void onDestroy(){
        // mList is cleared and nulled so the null checks in the delete handlers and loadData see
        // it as gone.
        super.onDestroy();
        if (mList != null) {
            Log.i("Tag", "mList: Clear");
            mList.clear();
            mList = null;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // For a list row the info carries the row's view, which is searched for its time text
        // below.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The time text of the long-pressed row is kept and later passed to DeleteRow to pick the
        // record. Ad rows and the footer have no time, so they get no menu.
        TextView tvTime = info.targetView.findViewById(R.id.tvTime);
        if (tvTime == null) {
            return;
        }
        txtDate = tvTime.getText();
        menu.setHeaderTitle(getResources().getString(R.string.string_text_option));
        menu.add(Menu.NONE, DELETE_ID, Menu.NONE, getResources().getString(R.string.string_text_del_this));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case DELETE_ID:
                // The row's displayed time text is the key for the delete, so rows sharing the
                // same time value would be deleted together.
                DeleteRow(txtDate.toString());
                if (mList != null) {
                    // Cleared before loadData, because loadData only appends.
                    mList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                loadData();
                return true;
        }
        // Any item other than delete is passed to onOptionsItemSelected.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the database, deletes the record or records matched by the given time text, and closes
     * the database again.
     */
    private void DeleteRow(String txtDate) {
        dataHelper = new SqLiteQuerys(getApplicationContext());
        dataHelper.DELETE_ROW(txtDate);
        dataHelper.CloseBD();
        dataHelper = null;
    }

    /**
     * Removes every record through the helper; the screen's list is rebuilt afterwards by the
     * caller.
     */
    private void DeleteAllRow() {
        dataHelper = new SqLiteQuerys(getApplicationContext());
        dataHelper.DELETE_ALLBIEN();
        dataHelper.CloseBD();
        dataHelper = null;
    }

    /**
     * Binds each asset view of the install ad, fills in the ad's text and images, and registers
     * the ad last with setNativeAd, once all asset views are set.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // A video controller is always returned for the ad, so it can be asked below whether a
        // video asset exists.
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon()
                .getDrawable());
        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
        // Apps can check the VideoController's hasVideoContent property to determine if
        // the NativeAppInstallAd has a video asset.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            // Without video, the first image is shown, so the ad must carry at least one image.
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }
        if (nativeAppInstallAd.getPrice() == null) {
            // INVISIBLE rather than GONE keeps the layout's space when the price is missing; the
            // store and rating views below follow the same rule.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }
        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Binds the content ad's asset views, sets their text and images, and registers the ad once
     * every view is assigned.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        List<NativeAd.Image> images = nativeContentAd.getImages();
        // The main image is set only when the ad carries at least one image; otherwise the view
        // keeps what the layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // Some aren't using a logo and the assets don't include one. Check to see if getLogo()
        // includes an image before using it.
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Builds a loader for the requested ad formats and sends one request. Whichever format loads
     * is drawn into the fl_adplaceholder container, and a failure falls back to a banner.
     */
    private void loadAdNative(boolean showAppInstall, boolean showContent){
        // With neither format requested there is nothing to load, so no request is made.
        if (!showAppInstall && !showContent) {
            Log.d("AdsNative", "At least one ad format must be checked to request an ad.");
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ads));
        if (showAppInstall) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    // The container is looked up when the ad arrives, not when the request is
                    // made; if it is not in the current views, the ad is dropped and only logged.
                    FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                    if (frameLayout == null) {
                        Log.d("Log", "Faileds Content to load native ad: "+ null);
                    } else {
                        NativeAppInstallAdView adView = (NativeAppInstallAdView)getLayoutInflater().inflate(R.layout.ad_app_install_player, null);
                        populateAppInstallAdView(appInstallAd, adView);

                        if (frameLayout != null) {
                            // Earlier ad views are removed first, so each reload shows exactly one
                            // ad.
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }
                    }
                }
            });
        }
        if (showContent) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                    if (frameLayout == null) {
                        Log.d("Log", "Faileds Content to load native ad: "+ null);
                    } else {
                        NativeContentAdView adView = (NativeContentAdView)getLayoutInflater().inflate(R.layout.ad_content_player, null);
                        populateContentAdView(contentAd, adView);
                        if (frameLayout != null) {
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }
                    }
                }
            });
        }

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("AdsNative", "Failed to load native ad: " + errorCode);
                // The fallback banner is added to the homeAds layout, in place of the native ad.
                RelativeLayout mainLayout = findViewById(R.id.homeAds);
                // A reload after a delete replaces the banner of the last load.
                if (mAdView != null) {
                    mainLayout.removeView(mAdView);
                    mAdView.destroy();
                }
                mAdView = new AdView(HistoryActivity.this.getApplicationContext());
                mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
                mAdView.setAdSize(AdSize.SMART_BANNER);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The margins are given in pixels, since layout params take raw values.
                params.bottomMargin = 5;
                params.topMargin = 5;
                mainLayout.addView(mAdView, params);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }).build();

        // One request is sent; the callbacks registered above decide what is drawn.
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Serves two view types from the shared list: history rows, built from ViewBody, and ad slots
     * for ViewAds markers. Its count comes from a cached size that is refreshed only in
     * notifyDataSetChanged.
     */
    public class AdapterHis extends ArrayAdapter<Object> {
        private LayoutInflater mInflater;
        /**
         * Replaced in the constructor by the caller's list, which is mList itself, so getCount and
         * getView read the same items.
         */
        private ArrayList<Object> mListArray = new ArrayList<>();
        private int size = 0;

        private final int VIEW_TYPE_BODY = 0;
        private final int VIEW_TYPE_ADS = 1;


        public AdapterHis(Context context, int resource, ArrayList<Object> items) {
            super(context, resource, items);
            mListArray = items;
            // Snapshot of the item count. After the list changes, notifyDataSetChanged must be
            // called before the adapter reports the new count.
            size = mListArray.size();
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Rows are recycled per view type, so a body row is only ever handed a body view to
            // reuse.
            if(getItemViewType(position) == VIEW_TYPE_BODY) {
                ViewHolder.BodyViewHolder holder;
                if (v == null) {
                    v = mInflater.inflate(R.layout.home_list, parent, false);
                    ViewHolder viewHolder = new ViewHolder();
                    // BodyViewHolder is an inner class of ViewHolder, so an outer instance is
                    // needed to create it.
                    holder = viewHolder.new BodyViewHolder();
                    holder.tvSource = v.findViewById(R.id.tvSource);
                    holder.tvDist = v.findViewById(R.id.tvDist);
                    holder.tvTime = v.findViewById(R.id.tvTime);
                    v.setTag(holder);
                } else {
                    holder = (ViewHolder.BodyViewHolder) v.getTag();
                }
                // Items are read from the outer mList by position; the view type check above
                // ensures the item is a ViewBody.
                holder.tvSource.setText(((ViewBody) mList.get(position)).tvModelSource);
                holder.tvDist.setText(((ViewBody) mList.get(position)).tvModelDist);
                holder.tvTime.setText(((ViewBody) mList.get(position)).tvModelTime);

                LinearLayout linOpt = v.findViewById(R.id.linOpt);
                // Tapping the option area opens the same menu as a long press on the row, so the
                // row's time text is captured for deletion.
                linOpt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListView.showContextMenuForChild(v);
                        Log.i("Tag", "mList: Clear ok");
                    }
                });

            } else {
                // Ad rows are only inflated and never filled here. Ad content is placed later by
                // loadAdNative, which looks up fl_adplaceholder in the activity's views.
                if(v == null) {
                    Log.i("Tag", "mList: Clear ads");
                    v = mInflater.inflate(R.layout.ads_native_advance, parent, false);
                }
            }
            return v;
        }

        @Override
        public int getItemViewType(int position) {
            // ViewAds markers and any other non-ViewBody item count as ad rows.
            if (mList.get(position) instanceof ViewBody) {
                return VIEW_TYPE_BODY;
            }
            return VIEW_TYPE_ADS;
        }

        @Override
        public void notifyDataSetChanged() {
            // Re-reads the list size so getCount matches the list after a clear or a reload.
            size = mListArray.size();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The list only becomes null when onDestroy nulls the outer list, which is a separate
            // reference, so this check covers a null passed to the constructor.
            if(mListArray == null)
                return 0;
            return size;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two values returned by getItemViewType, 0 and 1, for view recycling
            // to work.
            return 2;
        }
    }
}
