/*
 * Shows a paged grid of images whose URLs come from one JSON feed, six per page. It counts image
 * taps and page changes to decide when to show full-screen ads. Each load fetches the whole list
 * through a single Volley queue and Gson parses it into Imageitem. The response handler then
 * recomputes pageOffset and the next and previous buttons' enabled state before setting a new
 * ImageAdapter on the grid. The adapter reads pageSize, pageOffset and totalItems from the
 * activity each time it draws, so those fields must be set before setAdapter. The view count
 * persists in the "myprefs" file, and on M and later images load only after storage permission is
 * granted.
 */
package com.telbenex.bulletbike.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import co.ceryle.fitgridview.FitGridView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdView;
import com.telbenex.bulletbike.Model.Imageitem;
import com.telbenex.bulletbike.R;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.tedpermission.PermissionListener;
import com.squareup.picasso.Picasso;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.gun0912.tedpermission.TedPermission;
import com.android.volley.toolbox.Volley;

public class IdeasActivity extends AppCompatActivity {

    /**
     * Adapter over the full URL list that exposes only the slice for the current page, using the
     * outer activity's paging fields rather than its own.
     */
    public class ImageAdapter extends BaseAdapter
    {
        private Context context;
        private List<String> items ;

        public ImageAdapter(Context context,List<String> items)
        {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Items on the current page: the full pageSize, or the remainder on the last page.
            // With 14 items on page 3 the offset is 12, and 6 > 2, so it returns 2.
            return pageSize > totalItems - pageOffset ? totalItems - pageOffset : pageSize ;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a URL; URLs are read from items directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        public class ViewHolder {
            ImageView image;

        }
        @SuppressLint("InlinedApi") @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Each call inflates a fresh row with its own holder, so the view passed in is not
            // used.
            ViewHolder holder = new ViewHolder();

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView;

            rowView = inflater.inflate(R.layout.grido_item1, null);

            // Maps the page-relative position to the full list, so position 0 on page 2 reads
            // index 6.
            String imageUrl = items.get(pageOffset+position);
            Log.e("Json res","response item:"+items.get(position));
            holder.image = (ImageView) rowView.findViewById(R.id.imgTattoos);
            // Picasso fits the download to the view's size and shows ic_loading until it arrives.
            Picasso.with(context).load(imageUrl).fit().placeholder(R.drawable.ic_loading).into(holder.image);

            // Absolute index in the full list, from the offset of the page this adapter shows.
            final int absolutePosition = pageOffset + position;


            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Each tap counts as one view toward the interstitial threshold before the
                    // full image opens.
                    ideasViewed++;
                    saveProgress();

                    Intent intent = new Intent(IdeasActivity.this, IdeasImageActivity.class);
                    // Passes the index into the full list, not the page position, so it names the
                    // same item across the whole feed.
                    intent.putExtra("imgpos", absolutePosition);
                    Log.e("Position","Position is:"+absolutePosition);
                    startActivity(intent);
                }
            });
            return rowView;
        }




    }
    ArrayList<Imageitem> imageItems;

    int startPage = 1;
    /**
     * One-based page number; loadImages turns it into pageOffset.
     */
    public int currentPage = 1;
    /**
     * Images per page; changing it changes both the offset math and the page count.
     */
    public int pageSize = 6;
    public int pageOffset = 0;
    /**
     * Size of the last parsed list; it keeps its old value when a response fails to parse.
     */
    public int totalItems = 0;
    public ImageView prevButton;
    public ImageView nextButton;

    FitGridView gridView;
    private AdView adView;
    private RequestQueue requestQueue;

    private IdeasActivity.ImageAdapter adapter;
    private static LayoutInflater inflater = null;

    /**
     * Starts at 2, so the banner is first hidden and reshown after 3 page changes, then after
     * every 5 once the counter resets to 0.
     */
    private int clickCounter = 2;
    InterstitialAd interstitialAd = null;

    /**
     * Count of image taps and page changes, persisted under "ideas" so it survives restarts;
     * saveProgress resets it at 10.
     */
    private int ideasViewed;
    SharedPreferences prefs; // used for saving shared preferences
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ideas);
        getSupportActionBar().hide();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs=getSharedPreferences("myprefs", MODE_PRIVATE);
        // Restores the count saved in earlier sessions, or 0 on first run.
        ideasViewed =prefs.getInt("ideas", 0);
        Log.e("get","Shared data is :"+ ideasViewed);
        adView = (AdView) findViewById(R.id.adView);
        checkConnection();


        // The first interstitial is requested here; later ones are requested by the listener that
        // loadInterstitial installs.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());


        nextButton = (ImageView) findViewById(R.id.next);
        prevButton = (ImageView) findViewById(R.id.prev);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There is no bound check here, unlike prev; once a response arrives, the button
                // is disabled on the last page.
                clickCounter++;
                ideasViewed++;
                saveProgress();
                currentPage=currentPage+1;
                loadImages();
                // Every fifth counted click, when online, hides the banner and shows it again two
                // seconds later.
                if (clickCounter == 5) {

                    if(isOnline()) {
                        adView.setVisibility(View.GONE);
                        showBannerDelayed();
                    }
                    clickCounter = 0;
                }


            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Page 1 has no previous page, so the click is ignored and nothing is counted.
                if (currentPage <= 1) {
                    return;
                }
                clickCounter++;
                ideasViewed++;
                saveProgress();
                currentPage=currentPage-1;
                loadImages();
                if (clickCounter == 5) {
                    if(isOnline()) {
                        adView.setVisibility(View.GONE);
                        showBannerDelayed();
                    }
                    clickCounter = 0;
                }
            }
        });

        imageItems=new ArrayList<>();
        //MAkes conections for images
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M)
        {
            // On M and later, images load only after the storage permissions are granted; after a
            // denial the grid stays empty.
            requestPermissions();
        }
        else{
            loadImages();
        }


        // Assigned after loadImages is queued; Volley posts the response to the main thread, so
        // onResponse runs only after onCreate returns and finds gridView set.
        gridView = (FitGridView) findViewById(R.id.cgridView);

    }

    /**
     * When online, it requests a banner and reveals it after the delay. When offline, it hides the
     * banner and offers the system settings, with cancel closing this screen.
     */
    private void checkConnection() {
        if (isOnline()) {

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            showBannerDelayed();
        } else {

            adView.setVisibility(View.GONE);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.noconnection)
                    .setMessage(R.string.conmsg)
                    .setPositiveButton(R.string.netset, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Opens the system settings screen; returning from it does not run
                            // checkConnection again.
                            startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            finish();

                        }
                    })
                    .show();

        }
    }

    public void showInterstitial() {
        // Shows the ad only if it has loaded; otherwise this chance is dropped and only a debug
        // line is logged.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Writes the count after every increment. At exactly 10 it shows the interstitial, clears
     * every key in "myprefs" including "ideas", resets the count to 0 and installs the reload
     * listener.
     */
    public void saveProgress(){
        SharedPreferences.Editor editor= prefs.edit();
        editor.putInt("ideas", ideasViewed);
        editor.apply();




        // Example: a saved 8 plus two counted actions reaches 10 and shows the ad, and the next
        // action saves 1.
        if(ideasViewed ==10 ) {
            showInterstitial();
            // Reassigns prefs to the same "myprefs" file; the clear below still goes through the
            // editor made above, which targets that file too.
            prefs= getApplicationContext().getSharedPreferences("myprefs", MODE_PRIVATE);
            editor.clear();
            editor.apply();
            ideasViewed =0;
            loadInterstitial();

        }
    }


    /**
     * Installs a listener that requests a fresh interstitial each time one is closed, so later
     * thresholds have an ad to show.
     */
    public void loadInterstitial() {

        // Prepare the Interstitial Ad Listener

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });}




    private void showBannerDelayed(){
        // The no-argument Handler is bound to the calling thread's looper, here the UI thread, so
        // the banner is made visible there after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                adView.setVisibility(View.VISIBLE);
            }
        }, 2000);
    }
    public void requestPermissions() {

        PermissionListener listener = new PermissionListener() {

            @Override
            public void onPermissionGranted() {
                loadImages();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(IdeasActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        // TedPermission asks for both storage permissions, shows the denied message on refusal,
        // and reports the outcome to the listener.
        new TedPermission(this)
                .setPermissionListener(listener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();

    }
        //method to load images in gridview
    public void loadImages() {

        // GET request to the base URL joined with its end path;
        // the whole list is refetched on every page change.
        StringRequest request = new StringRequest(Request.Method.GET, getResources().getString(R.string.baseideaurl)+getResources().getString(R.string.baseideaend), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // Gson maps the JSON key "data" to Imageitem.data; if the key is missing, data
                    // is null and the size call below throws into the catch.
                    Imageitem images = new Gson().fromJson(s, Imageitem.class);

                    adapter = new ImageAdapter(getApplicationContext(),images.data);
                    totalItems = images.data.size();


                } catch (Exception ex) {
                    Toast.makeText(IdeasActivity.this, "There was an error. Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();

                }

                // Converts the one-based page to a zero-based start index: page 3 with size 6
                // gives 12.
                pageOffset = pageSize * currentPage - pageSize;

                // Ceiling of totalItems / pageSize, at least 1: 14 items give 3 pages, 12 give 2,
                // and 0 give 1.
                int pageCount = totalItems <= pageSize ? 1 : totalItems % pageSize == 0 ? totalItems / pageSize : (totalItems / pageSize) + 1;

                // Disables next on the last page or any page past it.
                if (currentPage >= pageCount) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
                if (currentPage <= 1) {
                    prevButton.setEnabled(false);
                } else {
                    prevButton.setEnabled(true);
                }

                // Set last, so the adapter sees the offset and total computed above when the grid
                // draws.
                gridView.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(IdeasActivity.this, "There was an error. Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
            }
        });

        // One request queue serves every load of this screen and stops with it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request); //Request send using Volley
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (requestQueue != null) {
            // Stops the queue loadImages created, if one was created.
            requestQueue.stop();
        }
        super.onDestroy();
    }


    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True for an active network, including one still connecting; a null from
        // getActiveNetworkInfo means no default network and gives false.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        // Broadcasts the "ACTION_CLOSE" action before finishing, as the main screen does on back.
        sendBroadcast(new Intent("ACTION_CLOSE"));
        finish();
    }

}
