/*
 * Displays one image from a remote JSON feed in a full-screen ImageView. onCreate builds the view
 * and reads the wanted index from the launching intent. It then queues a single Volley GET whose
 * listener parses the body with Gson into Imageitem and hands the URL at that index to Picasso. A
 * parse or load failure and a network error both end in the same toast.
 */
package com.telbenex.bulletbike.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.telbenex.bulletbike.Model.Imageitem;
import com.telbenex.bulletbike.R;

/**
 * Shows one idea image, the feed entry at the "imgpos" extra.
 */
public class IdeasImageActivity extends Activity {
    ImageView imageView;
    int imgpos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        setContentView(imageView);
        // Defaults to 0 when the extra is absent, so the first entry is shown.
        imgpos = getIntent().getIntExtra("imgpos", 0);

        StringRequest request = new StringRequest(Request.Method.GET, getString(R.string.baseideaurl) + getString(R.string.baseideaend), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Imageitem images = new Gson().fromJson(s, Imageitem.class);
                    // An index past the end of data throws inside the try and ends in the same
                    // toast as a bad response. The placeholder shows until Picasso finishes
                    // loading.
                    Picasso.with(IdeasImageActivity.this).load(images.data.get(imgpos)).placeholder(R.drawable.ic_loading).into(imageView);
                } catch (Exception ex) {
                    Toast.makeText(IdeasImageActivity.this, "There was an error. Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(IdeasImageActivity.this, "There was an error. Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
            }
        });
        // Volley delivers both listeners on the main thread, which is why they can set the image
        // and show toasts directly.
        Volley.newRequestQueue(this).add(request);
    }
}
