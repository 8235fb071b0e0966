package com.telbenex.bulletbike.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.telbenex.bulletbike.R;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import unnamed.AppConstants;
import unnamed.BrightnessView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import yuku.ambilwarna.AmbilWarnaDialog;
import unnamed.EffectFilter;
import unnamed.FontAdapter;
import com.google.android.gms.ads.InterstitialAd;
import unnamed.GammaFilter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import unnamed.LomoFilter;
import unnamed.MapFilter;
import com.gun0912.tedpermission.TedPermission;
import com.gun0912.tedpermission.PermissionListener;
import unnamed.PhotoProvider;
import unnamed.PixellateFilter;
import unnamed.SketchFilter;
import unnamed.StickerAdapter;
import unnamed.StickerPack;
import unnamed.StickerView;
import unnamed.SwirlFilter;
import unnamed.ToonFilter;

/**
 * The public methods that take a View (sticky, framing, filtering, overlay and editor) all switch
 * on the id of the view passed in, so one handler serves a whole row of buttons; an id with no
 * case does nothing.
 */
public class EditActivity extends Activity {
    /**
     * Layout whose drawing cache is the base bitmap of both saved and shared images; mergeBitmaps
     * sizes its output from this layer.
     */
    RelativeLayout saveLayer;
    /**
     * Holds one StickerView per sticker or text item; tapping its empty area hides every sticker's
     * controls and closes the sticker grid.
     */
    RelativeLayout stickerLayer;
    ImageView filterButton;
    /**
     * Strip of filter thumbnails, shown and hidden by the filter button in editor.
     */
    HorizontalScrollView horizontalScroll;
    /**
     * Strip toggled by the frames button in editor; save, share and hidePanels hide it too.
     */
    HorizontalScrollView overlayScroll;
    /**
     * Replaced whenever a sticker tab is chosen or the sticker grid is set up, so it always
     * matches the grid's current set.
     */
    StickerAdapter stickerAdapter;
    LinearLayout gridLayout;
    /**
     * Counts taps on both the filter and the overlay buttons together, since both cases increment
     * it; at 5 the interstitial is shown and at 6 it is reset to 0.
     */
    int filterClicks = 0;
    /**
     * Same counter scheme as filterClicks, but only for the frames button.
     */
    int frameClicks = 0;
    /**
     * Replaced by each initAd call; any listener set on an earlier instance is lost with it.
     */
    InterstitialAd interstitialAd;
    Dialog textDialog;
    /**
     * Range 0 to 255 after setupOpacitySeek; its progress drives both the overlay view's alpha and
     * the opacity field used at save time.
     */
    private SeekBar opacitySeek;
    /**
     * Shared scratch file: the gallery copy target, the camera output target and the crop input;
     * it is deleted once the cropped result has been decoded.
     */
    File photoFile;
    /**
     * Container for the current BrightnessView; filtering hides it while a filtered image loads so
     * the preview underneath shows.
     */
    RelativeLayout filterLayer;
    /**
     * Shows frameDrawables[frameIndex]; every filter result is loaded into this same view
     * (R.id.image).
     */
    ImageView previewImage;
    /**
     * Sticker grid; its adapter is swapped by sticky and setupStickerGrid, and it always changes
     * visibility together with gridLayout.
     */
    GridView gridView;
    /**
     * Overlay panel, toggled by the overlay button using both its own visibility and
     * overlayPanelOpen.
     */
    LinearLayout overlayLayout;
    /**
     * Brightness panel; editor opens it only from GONE, and most other actions set it back to
     * GONE.
     */
    RelativeLayout brightnessLayer;
    SeekBar brightnessSeek;
    Animation inAnim;
    Animation outAnim;
    Animation windowOutAnim;
    Animation windowInAnim;
    EditText textInput;
    ImageView colorButton;
    /**
     * Each of these three flags is 0 for closed and 1 for open; editor's toggles ignore a tap when
     * a flag holds any other value.
     */
    int filterPanelOpen = 0;
    int framePanelOpen = 0;
    int overlayPanelOpen = 0;
    /**
     * Font asset paths; a FontAdapter position indexes this array and drawText loads the typeface
     * at the same index, so order and count must stay in step with the adapter.
     */
    String[] fontFiles = new String[] {
            "f.ttf", "b.ttf",
            "c.ttf", "n.OTF",
            "o.TTF", "j.TTF",
            "e.TTF", "g.TTF",
            "h.TTF",
            "k.TTF", "m.TTF",
            "d.TTF", "l.TTF",
            "a.ttf", "i.TTF"
    };
    /**
     * Twenty drawables; frameIndex is the "data" extra minus one, so extra 1 picks frame1 at index
     * 0 and extra 20 picks frame20 at index 19.
     */
    Integer[] frameDrawables = new Integer[] {
            R.drawable.frame1,
            R.drawable.frame2,
            R.drawable.frame3,
            R.drawable.frame4,
            R.drawable.frame5,
            R.drawable.frame6,
            R.drawable.frame7,
            R.drawable.frame8,
            R.drawable.frame9,
            R.drawable.frame10,
            R.drawable.frame11,
            R.drawable.frame12,
            R.drawable.frame13,
            R.drawable.frame14,
            R.drawable.frame15,
            R.drawable.frame16,
            R.drawable.frame17,
            R.drawable.frame18,
            R.drawable.frame19,
            R.drawable.frame20
    };
    /**
     * Set once in onCreate and used by every thumbnail and filter load; an extra outside 1 to 20
     * makes the array lookup throw.
     */
    int frameIndex;
    /**
     * Colour for new text stickers; changed only by the colour picker and applied both to the
     * dialog input and to drawText's paint.
     */
    int textColor = Color.WHITE;
    /**
     * Four sticker tab buttons; sticky highlights the tapped one and gives the other three the
     * same second colour.
     */
    ImageView stickyTab1;
    ImageView stickyTab2;
    ImageView stickyTab3;
    ImageView stickyTab4;
    /**
     * Looked up with the same ids as overlayThumb1 to overlayThumb16 in findImageViews, so each
     * button and thumb pair refers to one view.
     */
    ImageView overlayButton1;
    ImageView overlayButton2;
    ImageView overlayButton3;
    ImageView overlayButton4;
    ImageView overlayButton5;
    ImageView overlayButton6;
    ImageView overlayButton7;
    ImageView overlayButton8;
    ImageView overlayButton9;
    ImageView overlayButton10;
    ImageView overlayButton11;
    ImageView overlayButton12;
    ImageView overlayButton13;
    ImageView overlayButton14;
    ImageView overlayButton15;
    ImageView overlayButton16;
    /**
     * overlayThumb0 is bound to oimage, 1 to 16 to ovimage1 to ovimage16 and 17 to 20 to oimage17
     * to oimage20; overlay only changes the colour filters of 1 to 16.
     */
    ImageView overlayThumb0;
    ImageView overlayThumb1;
    ImageView overlayThumb2;
    ImageView overlayThumb3;
    ImageView overlayThumb4;
    ImageView overlayThumb5;
    ImageView overlayThumb6;
    ImageView overlayThumb7;
    ImageView overlayThumb8;
    ImageView overlayThumb9;
    ImageView overlayThumb10;
    ImageView overlayThumb11;
    ImageView overlayThumb12;
    ImageView overlayThumb13;
    ImageView overlayThumb14;
    ImageView overlayThumb15;
    ImageView overlayThumb16;
    ImageView overlayThumb17;
    ImageView overlayThumb18;
    ImageView overlayThumb19;
    ImageView overlayThumb20;
    /**
     * Null until a crop result is decoded; most editor actions check it and show "Choose Image
     * First" while it is null.
     */
    Bitmap sourceBitmap;
    /**
     * Working bitmaps written by saveImage: the overlay with alpha applied, the merged result, and
     * the two drawing caches it was built from.
     */
    Bitmap alphaBitmap;
    Bitmap savedBitmap;
    Bitmap saveLayerCache;
    Bitmap mainImageCache;
    /**
     * Next id given to a new sticker or text view; it starts at 1000 and increases by one for each
     * one added.
     */
    int nextViewId = 1000;
    /**
     * Set to 1 or 2 by the first two sticker tabs; tabs 3 and 4 leave it as it was.
     */
    int stickerTab = 0;
    /**
     * Overlay image view (R.id.omainImg); overlay loads into it and the opacity seek bar sets its
     * alpha.
     */
    ImageView mainImage;
    /**
     * Set to 1 by every overlay choice except the first (ovimage1), which leaves it unchanged.
     */
    int overlayActive = 0;
    /**
     * Created anew for each decoded crop result and driven by the brightness seek bar.
     */
    BrightnessView brightnessView;
    /**
     * Becomes 1 once the filter, frames or overlay panel is used with an image loaded; save, share
     * and hidePanels hide the two scroll strips only in that case.
     */
    int panelUsed = 0;
    /**
     * Alpha from 0 to 255 passed to applyAlpha when saving; the start value 120 matches the seek
     * bar's initial progress set in setupOpacitySeek.
     */
    int opacity = 120;
    /**
     * Frame image view (R.id.framesimage); framing loads the chosen frame into the same id.
     */
    ImageView framePreview;


    /**
     * Binds the views, reads the frame number from the intent, wires the seek bars and sticker
     * layer, chooses photoFile's location and fills all thumbnails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);
        // The ad is created before the views, and onCreate replaces it again at the end with a new
        // InterstitialAd.
        this.initAd();

        // The casts assume the layout declares these ids with matching view types; a mismatch
        // throws ClassCastException here.
        this.saveLayer = (RelativeLayout) findViewById(R.id.savelayout123);
        this.brightnessButton = (ImageView) findViewById(R.id.bbritness);
        this.filterLayer = (RelativeLayout) findViewById(R.id.rlchange3454);
        this.previewImage = (ImageView) findViewById(R.id.image);
        this.mainImage = (ImageView) findViewById(R.id.omainImg);
        this.brightnessLayer = (RelativeLayout) findViewById(R.id.rlbritness);
        this.brightnessSeek = (SeekBar) findViewById(R.id.sk_britness);
        this.opacitySeek = (SeekBar) findViewById(R.id.oseek);
        // Runs right after opacitySeek is found; the seek bar's listener is not set here but on
        // the first overlay tap.
        this.setupOpacitySeek();
        this.stickerLayer = (RelativeLayout) findViewById(R.id.photosortr123);
        frameIndex = getIntent().getIntExtra("data", 1) - 1;
        previewImage.setImageResource(frameDrawables[frameIndex]);

        inAnim = AnimationUtils.loadAnimation(this, R.anim.in);
        outAnim = AnimationUtils.loadAnimation(this, R.anim.out);
        windowOutAnim = AnimationUtils.loadAnimation(this, R.anim.window_out);
        windowInAnim = AnimationUtils.loadAnimation(this, R.anim.window_in);
        this.filterButton = (ImageView) findViewById(R.id.bfilter);
        // Tapping the sticker layer itself, not a sticker, deselects all stickers and closes the
        // sticker grid.
        this.stickerLayer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditActivity.this.clearStickerSelection();
                EditActivity.this.gridView.setVisibility(View.GONE);
                EditActivity.this.gridLayout.setVisibility(View.GONE);
            }
        });
        // Registered in onCreate, but it uses brightnessView, which is created only by a crop
        // result, so the bar is expected to be moved only after an image is loaded.
        this.brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shifts the progress down by 255: progress 255 gives 0, progress 0 gives -255,
                // and anything above 255 gives a positive value.
                EditActivity.this.brightnessView.setBrightProgress(progress - 255);
            }
        });
        // The same mounted-storage check is made again when the camera intent is built, so camera
        // output and the crop input use the same place.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.photoFile = new File(Environment.getExternalStorageDirectory(), "bike_photo.jpg");
        } else {
            this.photoFile = new File(getFilesDir(), "bike_photo.jpg");
        }
        // Binds the thumbnail and tab fields; sticky, overlay and setupStickerGrid use them later,
        // so this must run before any tap.
        this.findImageViews();
        this.framePreview = (ImageView) findViewById(R.id.framesimage);
        this.gridView = (GridView) findViewById(R.id.grids);
        this.gridLayout = (LinearLayout) findViewById(R.id.lgrids);
        this.overlayLayout = (LinearLayout) findViewById(R.id.loverlay);
        this.loadFilterThumbs();
        this.loadOverlayThumbs();
        this.overlayScroll = (HorizontalScrollView) findViewById(R.id.ohorizontal_scroll);
        this.horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scroll);
        this.initAd();
    }

    /**
     * Max 255 matches Paint's alpha range used by applyAlpha, and start 120 matches the opacity
     * field's initial value, so the slider and the saved alpha agree before any drag.
     */
    public void setupOpacitySeek() {
        this.opacitySeek.setMax(255);
        this.opacitySeek.setProgress(120);
    }

    /**
     * Called on every overlay button tap, each time replacing the previous listener with an
     * equivalent one.
     */
    public void setOpacityListener() {
        this.opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Start, stop and change all copy the progress into opacity, so the saved alpha
            // follows the slider even when a touch starts or ends without a change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EditActivity.this.opacity = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                EditActivity.this.opacity = seekBar.getProgress();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // View alpha is progress divided by max: progress 120 of 255 gives about 0.47,
                // while the opacity field keeps the integer 120 for saveImage.
                EditActivity.this.mainImage.setAlpha((float) EditActivity.this.opacitySeek.getProgress() / (float) EditActivity.this.opacitySeek.getMax());
                EditActivity.this.opacity = seekBar.getProgress();
                Log.e("Opac", "oa is :" + opacity);
            }
        });
    }

    /**
     * Caches thumbnail and tab views in fields so the click handlers can change their colour
     * filters and backgrounds without repeated lookups.
     */
    public void findImageViews() {
        filterThumb1 = (ImageView) findViewById(R.id.image1);
        filterThumb2 = (ImageView) findViewById(R.id.image2);
        filterThumb3 = (ImageView) findViewById(R.id.image3);
        filterThumb4 = (ImageView) findViewById(R.id.image4);
        filterThumb5 = (ImageView) findViewById(R.id.image5);
        filterThumb6 = (ImageView) findViewById(R.id.image6);
        filterThumb10 = (ImageView) findViewById(R.id.image10);
        filterThumb11 = (ImageView) findViewById(R.id.image11);

        // overlayThumb0 and overlayThumb17 to 20 use oimage ids, while 1 to 16 use ovimage ids.
        overlayThumb0 = (ImageView) findViewById(R.id.oimage);
        overlayThumb1 = (ImageView) findViewById(R.id.ovimage1);
        overlayThumb2 = (ImageView) findViewById(R.id.ovimage2);
        overlayThumb3 = (ImageView) findViewById(R.id.ovimage3);
        overlayThumb4 = (ImageView) findViewById(R.id.ovimage4);
        overlayThumb5 = (ImageView) findViewById(R.id.ovimage5);
        overlayThumb6 = (ImageView) findViewById(R.id.ovimage6);
        overlayThumb7 = (ImageView) findViewById(R.id.ovimage7);
        overlayThumb8 = (ImageView) findViewById(R.id.ovimage8);
        overlayThumb9 = (ImageView) findViewById(R.id.ovimage9);
        overlayThumb10 = (ImageView) findViewById(R.id.ovimage10);
        overlayThumb11 = (ImageView) findViewById(R.id.ovimage11);
        overlayThumb12 = (ImageView) findViewById(R.id.ovimage12);
        overlayThumb13 = (ImageView) findViewById(R.id.ovimage13);
        overlayThumb14 = (ImageView) findViewById(R.id.ovimage14);
        overlayThumb15 = (ImageView) findViewById(R.id.ovimage15);
        overlayThumb16 = (ImageView) findViewById(R.id.ovimage16);
        overlayThumb17 = (ImageView) findViewById(R.id.oimage17);
        overlayThumb18 = (ImageView) findViewById(R.id.oimage18);
        overlayThumb19 = (ImageView) findViewById(R.id.oimage19);
        overlayThumb20 = (ImageView) findViewById(R.id.oimage20);

        overlayButton1 = (ImageView) findViewById(R.id.ovimage1);
        overlayButton2 = (ImageView) findViewById(R.id.ovimage2);
        overlayButton3 = (ImageView) findViewById(R.id.ovimage3);
        overlayButton4 = (ImageView) findViewById(R.id.ovimage4);
        overlayButton5 = (ImageView) findViewById(R.id.ovimage5);
        overlayButton6 = (ImageView) findViewById(R.id.ovimage6);
        overlayButton7 = (ImageView) findViewById(R.id.ovimage7);
        overlayButton8 = (ImageView) findViewById(R.id.ovimage8);
        overlayButton9 = (ImageView) findViewById(R.id.ovimage9);
        overlayButton10 = (ImageView) findViewById(R.id.ovimage10);
        overlayButton11 = (ImageView) findViewById(R.id.ovimage11);
        overlayButton12 = (ImageView) findViewById(R.id.ovimage12);
        overlayButton13 = (ImageView) findViewById(R.id.ovimage13);
        overlayButton14 = (ImageView) findViewById(R.id.ovimage14);
        overlayButton15 = (ImageView) findViewById(R.id.ovimage15);
        overlayButton16 = (ImageView) findViewById(R.id.ovimage16);

        // The four sticker tab buttons that sticky recolours.
        stickyTab1 = (ImageView) findViewById(R.id.sticky1);
        stickyTab2 = (ImageView) findViewById(R.id.sticky2);
        stickyTab3 = (ImageView) findViewById(R.id.sticky3);
        stickyTab4 = (ImageView) findViewById(R.id.sticky4);
    }

    /**
     * Shows a thumbnail of each filter by loading the selected frame drawable through the same
     * Picasso Transformation that filtering applies for the matching id; fit() scales each load to
     * its target view's size.
     */
    public void loadFilterThumbs() {
        // image1 to image6, image10 and image11 here use the same transforms as the filtering
        // cases for those ids, so each thumbnail previews what its tap will produce.
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new LomoFilter(1)).into((ImageView) this.findViewById(R.id.image1));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new SwirlFilter()).into((ImageView) this.findViewById(R.id.image2));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new SketchFilter(getApplicationContext())).into((ImageView) this.findViewById(R.id.image3));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new MapFilter(getApplicationContext())).into((ImageView) this.findViewById(R.id.image4));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new PixellateFilter(getApplicationContext())).into((ImageView) this.findViewById(R.id.image5));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new GammaFilter(getApplicationContext())).into((ImageView) this.findViewById(R.id.image6));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new ToonFilter(getApplicationContext())).into((ImageView) this.findViewById(R.id.image10));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new EffectFilter(getApplicationContext())).into((ImageView) this.findViewById(R.id.image11));
    }

    /**
     * Fills oimage and oimage1 to 20 with the untransformed frame drawable, then ooimage1 to 20
     * with the ic_frame icons.
     */
    public void loadOverlayThumbs() {
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage1));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage2));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage3));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage4));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage5));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage6));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage7));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage8));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage9));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage10));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage11));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage12));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage13));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage14));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage15));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage16));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage17));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage18));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage19));
        Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().into((ImageView) this.findViewById(R.id.oimage20));

        // The icon for ooimageN is ic_frameN except ooimage15, which uses ic_frame21, and
        // ooimage20, which uses ic_frame22; framing uses the same two substitutions for oimage15
        // and oimage20.
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame1).fit().into((ImageView) this.findViewById(R.id.ooimage1));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame2).fit().into((ImageView) this.findViewById(R.id.ooimage2));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame3).fit().into((ImageView) this.findViewById(R.id.ooimage3));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame4).fit().into((ImageView) this.findViewById(R.id.ooimage4));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame5).fit().into((ImageView) this.findViewById(R.id.ooimage5));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame6).fit().into((ImageView) this.findViewById(R.id.ooimage6));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame7).fit().into((ImageView) this.findViewById(R.id.ooimage7));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame8).fit().into((ImageView) this.findViewById(R.id.ooimage8));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame9).fit().into((ImageView) this.findViewById(R.id.ooimage9));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame10).fit().into((ImageView) this.findViewById(R.id.ooimage10));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame11).fit().into((ImageView) this.findViewById(R.id.ooimage11));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame12).fit().into((ImageView) this.findViewById(R.id.ooimage12));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame13).fit().into((ImageView) this.findViewById(R.id.ooimage13));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame14).fit().into((ImageView) this.findViewById(R.id.ooimage14));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame21).fit().into((ImageView) this.findViewById(R.id.ooimage15));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame16).fit().into((ImageView) this.findViewById(R.id.ooimage16));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame17).fit().into((ImageView) this.findViewById(R.id.ooimage17));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame18).fit().into((ImageView) this.findViewById(R.id.ooimage18));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame19).fit().into((ImageView) this.findViewById(R.id.ooimage19));
        Picasso.with(this.getApplicationContext()).load(R.drawable.ic_frame22).fit().into((ImageView) this.findViewById(R.id.ooimage20));
    }

    /**
     * Switches sticker sets for the first two tabs and highlights the tapped tab; tabs 3 and 4
     * only change colours, so the grid keeps showing the set chosen before.
     */
    public void sticky(View view) {
        switch (view.getId()) {
            case R.id.sticky1:
                // The adapter is cleared before the new one is set, so the grid drops the old
                // set's views before showing the new set.
                gridView.setAdapter(null);
                // setupStickerGrid's item listener reads the drawable from the grid's current
                // adapter, so taps after this add stickers from this set.
                stickerAdapter = new StickerAdapter(this, AppConstants.stickers);
                stickerTab = 1;
                gridView.setAdapter(stickerAdapter);
                // The tapped tab gets one colour and the other three share a second one, so
                // exactly one tab is highlighted after each of the four cases.
                stickyTab1.setBackgroundColor(Color.parseColor("#26a69a"));
                stickyTab2.setBackgroundColor(Color.parseColor("#00695c"));
                stickyTab3.setBackgroundColor(Color.parseColor("#00695c"));
                stickyTab4.setBackgroundColor(Color.parseColor("#00695c"));
                break;
            case R.id.sticky2:
                gridView.setAdapter(null);
                // StickerPack.stickers replaces AppConstants.stickers in the grid.
                stickerAdapter = new StickerAdapter(this, StickerPack.stickers);
                stickerTab = 2;
                gridView.setAdapter(stickerAdapter);
                stickyTab1.setBackgroundColor(Color.parseColor("#00695c"));
                stickyTab2.setBackgroundColor(Color.parseColor("#26a69a"));
                stickyTab3.setBackgroundColor(Color.parseColor("#00695c"));
                stickyTab4.setBackgroundColor(Color.parseColor("#00695c"));
                break;
            // No adapter change here: the grid still shows whichever set was last chosen.
            case R.id.sticky3:
                stickyTab1.setBackgroundColor(Color.parseColor("#00695c"));
                stickyTab2.setBackgroundColor(Color.parseColor("#00695c"));
                stickyTab3.setBackgroundColor(Color.parseColor("#26a69a"));
                stickyTab4.setBackgroundColor(Color.parseColor("#00695c"));
                break;
            case R.id.sticky4:
                stickyTab1.setBackgroundColor(Color.parseColor("#00695c"));
                stickyTab2.setBackgroundColor(Color.parseColor("#00695c"));
                stickyTab3.setBackgroundColor(Color.parseColor("#00695c"));
                stickyTab4.setBackgroundColor(Color.parseColor("#26a69a"));
                break;
        }
    }

    /**
     * Loads the frame chosen by id into R.id.framesimage with a progress dialog shown during the
     * load; oimage loads ic_frame0 and oimageN loads ic_frameN, except oimage15 and oimage20 as
     * noted below.
     */
    public void framing(View view) {
        // Created on every call, but shown only inside a matching case, so an unlisted id leaves
        // it unshown.
        final ProgressDialog diaLo = new ProgressDialog(this);
        diaLo.setMessage("Processing..");
        switch (view.getId()) {
            case R.id.oimage:
                // Shown before the load starts; both Picasso callbacks dismiss it, and an error
                // also shows a retry toast.
                diaLo.show();
                // Each case builds its own Callback so the dialog created for this tap is the one
                // dismissed.
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame0).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage1:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame1).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage10:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame10).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage11:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame11).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage12:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame12).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage13:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame13).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage14:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame14).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage15:
                diaLo.show();
                // oimage15 loads ic_frame21, the same icon loadOverlayThumbs gives ooimage15.
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame21).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage16:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame16).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage17:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame17).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage18:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame18).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage19:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame19).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage2:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame2).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage20:
                diaLo.show();
                // oimage20 loads ic_frame22, matching the icon given to ooimage20.
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame22).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage3:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame3).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage4:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame4).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage5:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame5).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage6:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame6).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage7:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame7).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage8:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame8).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.oimage9:
                diaLo.show();
                Picasso.with(getApplicationContext()).load(R.drawable.ic_frame9).fit().into((ImageView)findViewById(R.id.framesimage), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }

    /**
     * Loads the selected frame drawable through the filter chosen by id into the preview view,
     * with a progress dialog and filterLayer hidden until the load ends.
     */
    public void filtering(View view) {
        // One dialog per tap, dismissed by whichever callback Picasso calls; an id with no case
        // leaves it unshown.
        final ProgressDialog diaLo = new ProgressDialog(this);
        diaLo.setMessage("Processing..");
        switch (view.getId()) {
            case R.id.image1:
                diaLo.show();
                // The filter layer is hidden while the filtered image loads and is shown again
                // when the load ends.
                filterLayer.setVisibility(View.INVISIBLE);
                // Each load starts from frameDrawables[frameIndex], not from the previous result,
                // so filters replace one another instead of stacking.
                Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new LomoFilter(1)).into((ImageView)findViewById(R.id.image), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.image10:
                diaLo.show();
                filterLayer.setVisibility(View.INVISIBLE);
                Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new ToonFilter(getApplicationContext())).into((ImageView)findViewById(R.id.image), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.image11:
                diaLo.show();
                filterLayer.setVisibility(View.INVISIBLE);
                Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new EffectFilter(getApplicationContext())).into((ImageView)findViewById(R.id.image), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.image2:
                diaLo.show();
                filterLayer.setVisibility(View.INVISIBLE);
                Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new SwirlFilter()).into((ImageView)findViewById(R.id.image), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.image3:
                diaLo.show();
                filterLayer.setVisibility(View.INVISIBLE);
                Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new SketchFilter(getApplicationContext())).into((ImageView)findViewById(R.id.image), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.image4:
                diaLo.show();
                filterLayer.setVisibility(View.INVISIBLE);
                Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new MapFilter(getApplicationContext())).into((ImageView)findViewById(R.id.image), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.image5:
                diaLo.show();
                filterLayer.setVisibility(View.INVISIBLE);
                Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new PixellateFilter(getApplicationContext())).into((ImageView)findViewById(R.id.image), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.image6:
                diaLo.show();
                filterLayer.setVisibility(View.INVISIBLE);
                Picasso.with(this.getApplicationContext()).load(frameDrawables[frameIndex]).fit().transform(new GammaFilter(getApplicationContext())).into((ImageView)findViewById(R.id.image), new Callback() {
                    @Override
                    public void onSuccess() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        diaLo.dismiss();
                        filterLayer.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }

    /**
     * Loads the overlay chosen by id into mainImage and tints its thumb to mark it, clearing the
     * colour filter on the other fifteen of thumbs 1 to 16 so only one is marked.
     */
    public void overlay(View view) {
        switch (view.getId()) {
            case R.id.ovimage1:
                // The first choice loads ic_noneimg and marks its thumb with DARKEN rather than
                // MULTIPLY; unlike the other cases it neither sets mainImage visible nor sets
                // overlayActive.
                Picasso.with(this.getApplicationContext()).load(R.drawable.ic_noneimg).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb1.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.DARKEN);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage10:
                // ovimageN loads drawable o(N-1): ovimage10 loads o9, ovimage2 loads o1 and
                // ovimage16 loads o15.
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o9).fit().into((ImageView)findViewById(R.id.omainImg));
                // The chosen thumb is tinted black with MULTIPLY; each later choice clears it
                // again through its own list of setColorFilter(null) calls.
                overlayThumb10.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage11:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o10).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb11.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage12:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o11).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb12.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage13:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o12).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb13.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage14:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o13).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb14.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage15:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o14).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb15.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage16:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o15).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb16.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                break;
            case R.id.ovimage2:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o1).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb2.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb1.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage3:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o2).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb3.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage4:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o3).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb4.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage5:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o4).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb5.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage6:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o5).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb6.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage7:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o6).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb7.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage8:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o7).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb8.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                overlayThumb9.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
            case R.id.ovimage9:
                mainImage.setVisibility(View.VISIBLE);
                overlayActive = 1;
                Picasso.with(this.getApplicationContext()).load(R.drawable.o8).fit().into((ImageView)findViewById(R.id.omainImg));
                overlayThumb9.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                overlayThumb2.setColorFilter(null);
                overlayThumb3.setColorFilter(null);
                overlayThumb4.setColorFilter(null);
                overlayThumb5.setColorFilter(null);
                overlayThumb6.setColorFilter(null);
                overlayThumb7.setColorFilter(null);
                overlayThumb8.setColorFilter(null);
                overlayThumb1.setColorFilter(null);
                overlayThumb10.setColorFilter(null);
                overlayThumb11.setColorFilter(null);
                overlayThumb12.setColorFilter(null);
                overlayThumb13.setColorFilter(null);
                overlayThumb14.setColorFilter(null);
                overlayThumb15.setColorFilter(null);
                overlayThumb16.setColorFilter(null);
                break;
        }
    }

    /**
     * Central toolbar handler: each case hides the other panels, resets the panel flags it owns
     * and toggles or runs one action; most cases need sourceBitmap and show a toast without it.
     */
    public void editor(View view) {
        switch (view.getId()) {
            // Opening needs the panel to be GONE; from VISIBLE or INVISIBLE the tap hides it with
            // GONE.
            case R.id.bbritness:
                // Stickers are deselected before the panel changes so their controls don't stay on
                // screen over it.
                if (this.sourceBitmap != null) {
                    this.clearStickerSelection();
                    // The panel opens only when fully hidden, and any other state
                    // hides it.
                    if (brightnessLayer.getVisibility() == View.GONE) {
                        this.brightnessLayer.setVisibility(View.VISIBLE);
                        this.gridView.setVisibility(View.GONE);
                        this.gridLayout.setVisibility(View.GONE);
                        this.horizontalScroll.setVisibility(View.GONE);
                        this.overlayScroll.setVisibility(View.GONE);
                        this.overlayLayout.setVisibility(View.GONE);
                        this.filterPanelOpen = 0;
                        this.framePanelOpen = 0;
                        return;
                    }
                    // Closing the brightness panel leaves the other panels and flags as they were.
                    this.brightnessLayer.setVisibility(View.GONE);
                    return;
                }
                Toast.makeText(this.getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                return;
            // Camera does not need an image loaded, since it is how one is obtained; it hides all
            // panels and resets both panel flags first.
            case R.id.bcamera:
                this.brightnessLayer.setVisibility(View.GONE);
                this.gridView.setVisibility(View.GONE);
                this.gridLayout.setVisibility(View.GONE);
                this.horizontalScroll.setVisibility(View.GONE);
                this.overlayScroll.setVisibility(View.GONE);
                this.overlayLayout.setVisibility(View.GONE);
                this.filterPanelOpen = 0;
                this.framePanelOpen = 0;
                // TedPermission asks for CAMERA at runtime and calls back with granted or denied;
                // the denied message is shown when the user refuses.
                new TedPermission(this).setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The result returns to onActivityResult with request code 2, which goes
                        // straight to the crop.
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        try {
                                // This picks the same
                                // storage choice made for photoFile in onCreate, so the camera
                                // output and the later crop read agree.
                                intent.putExtra("output", Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(EditActivity.this.photoFile) : PhotoProvider.CONTENT_URI);
                                // The "output" extra asks the camera app to write the photo into
                                // photoFile; case 2 then crops that file without reading the
                                // returned intent.
                                intent.putExtra("return-data", true);
                                // startActivityForResult throws ActivityNotFoundException when no
                                // app handles the capture action, which the catch turns into a
                                // toast.
                                EditActivity.this.startActivityForResult(intent, 2);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(EditActivity.this, "No camera app found", Toast.LENGTH_SHORT).show();
                            }
                    }
                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) {
                        // Lists the refused permissions in the toast.
                        Toast.makeText(EditActivity.this,"Permission Denied\n" + arrayList.toString(), Toast.LENGTH_SHORT).show();
                    }
                }).setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]").setPermissions(new String[]{"android.permission.CAMERA"}).check();
                return;
            // The ad counting and listener setup run before the image check, so taps without an
            // image still count toward the interstitial.
            case R.id.bfilter:
                // Traced from 0: taps 1 to 4 only count, tap 5 calls show(), tap 6 resets to 0,
                // and the next show comes at tap 11; overlay taps add to the same count.
                this.filterClicks = this.filterClicks + 1;
                // The listener loads a fresh ad each time the shown one is closed, so the next
                // show() has an ad to display.
                this.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        EditActivity.this.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                });
                // every fifth tap shows the interstitial, the sixth resets the count
                if (this.filterClicks == 5) {
                    this.interstitialAd.show();
                }
                // Reset happens on the tap after the ad, not on the ad tap itself.
                if (this.filterClicks == 6) {
                    this.filterClicks = 0;
                }
                // Opening a strip also hides the sticker layer and marks panelUsed, so later saves
                // and shares hide the strips.
                if (this.sourceBitmap != null) {
                    this.clearStickerSelection();
                    this.stickerLayer.setVisibility(View.GONE);
                    this.panelUsed = 1;
                    // Opening hides every other panel before showing the filter strip, so only one
                    // panel is up at a time.
                    if (this.filterPanelOpen == 0) {
                        this.gridView.setVisibility(View.GONE);
                        this.gridLayout.setVisibility(View.GONE);
                        this.brightnessLayer.setVisibility(View.GONE);
                        this.overlayScroll.setVisibility(View.GONE);
                        this.overlayLayout.setVisibility(View.GONE);
                        this.horizontalScroll.setVisibility(View.VISIBLE);
                        this.filterPanelOpen = 1;
                        return;
                    } else if (this.filterPanelOpen == 1) {
                        // Closing uses INVISIBLE, which keeps the strip's layout space, while the
                        // open branch hides other panels with GONE.
                        this.horizontalScroll.setVisibility(View.INVISIBLE);
                        this.filterPanelOpen = 0;
                        return;
                    } else {
                        return;
                    }
                }
                Toast.makeText(this.getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                return;
            // Same flow as the filter case, but with frameClicks, framePanelOpen and
            // overlayScroll.
            case R.id.bframes:
                this.frameClicks = this.frameClicks + 1;
                this.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        EditActivity.this.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                });
                // With its own counter, frames taps show the ad on a cycle independent of filter
                // and overlay taps.
                if (this.frameClicks == 5) {
                    this.interstitialAd.show();
                }
                if (this.frameClicks == 6) {
                    this.frameClicks = 0;
                }
                if (this.sourceBitmap != null) {
                    this.clearStickerSelection();
                    this.stickerLayer.setVisibility(View.GONE);
                    this.panelUsed = 1;
                    if (this.framePanelOpen == 0) {
                        this.gridView.setVisibility(View.GONE);
                        this.gridLayout.setVisibility(View.GONE);
                        this.brightnessLayer.setVisibility(View.GONE);
                        this.horizontalScroll.setVisibility(View.GONE);
                        this.overlayLayout.setVisibility(View.GONE);
                        this.overlayScroll.setVisibility(View.VISIBLE);
                        this.framePanelOpen = 1;
                        return;
                    } else if (this.framePanelOpen == 1) {
                        // As with the filter strip, closing leaves overlayScroll INVISIBLE rather
                        // than GONE.
                        this.overlayScroll.setVisibility(View.INVISIBLE);
                        this.framePanelOpen = 0;
                        return;
                    } else {
                        return;
                    }
                }
                Toast.makeText(this.getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                return;
            // Gallery, like camera, needs no loaded image; it clears panels and flags, then asks
            // for storage permissions.
            case R.id.bgallary:
                this.brightnessLayer.setVisibility(View.GONE);
                this.gridView.setVisibility(View.GONE);
                this.gridLayout.setVisibility(View.GONE);
                this.horizontalScroll.setVisibility(View.GONE);
                this.overlayScroll.setVisibility(View.GONE);
                this.overlayLayout.setVisibility(View.GONE);
                this.filterPanelOpen = 0;
                this.framePanelOpen = 0;
                // Read and write storage permissions are both requested; the pick result later
                // reads the chosen image and writes it into photoFile.
                new TedPermission(this).setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent("android.intent.action.PICK");
                        // Any image type is accepted; the result comes back with request code 1.
                        intent.setType("image/*");
                        EditActivity.this.startActivityForResult(intent, 1);
                    }
                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) {
                        Toast.makeText(EditActivity.this, "Permission Denied\n" + arrayList.toString(), Toast.LENGTH_SHORT).show();
                    }
                }).setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]").setPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").check();
                return;
            // Shares filterClicks with the filter case, so filter and overlay taps count toward
            // the same interstitial.
            case R.id.boverlay:
                this.filterClicks = this.filterClicks + 1;
                // Registers the opacity listener here, so dragging the slider has no effect until
                // the overlay button has been tapped once.
                setOpacityListener();
                this.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        EditActivity.this.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
                if (this.filterClicks == 5) {
                    this.interstitialAd.show();
                }
                if (this.filterClicks == 6) {
                    this.filterClicks = 0;
                }
                if (sourceBitmap != null) {
                    this.clearStickerSelection();
                    this.stickerLayer.setVisibility(View.GONE);
                    this.panelUsed = 1;
                    // Opens when the flag says closed or when the layout is already GONE; the
                    // second test covers the filter and frames cases, which hide overlayLayout
                    // without resetting overlayPanelOpen.
                    if (overlayPanelOpen == 0 || overlayLayout.getVisibility() == View.GONE) {
                        this.gridView.setVisibility(View.GONE);
                        this.gridLayout.setVisibility(View.GONE);
                        this.brightnessLayer.setVisibility(View.GONE);
                        this.horizontalScroll.setVisibility(View.GONE);
                        this.overlayScroll.setVisibility(View.GONE);
                        this.overlayLayout.setVisibility(View.VISIBLE);
                        this.overlayPanelOpen = 1;
                        return;
                    } else if (overlayPanelOpen == 1) {
                        // Closing uses GONE, so the next tap takes the first branch through either
                        // condition.
                        this.overlayLayout.setVisibility(View.GONE);
                        this.overlayPanelOpen = 0;
                        return;
                    } else {
                        return;
                    }
                }
                Toast.makeText(this.getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                return;
            // With a loaded ad, saving waits until the ad is closed; without one, it saves at once
            // below.
            case R.id.bsave:
                // isLoaded is false while the load started by initAd is still running, and then
                // the direct save path is taken.
                if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Replaces the ad that was just shown with a new one that starts
                            // loading.
                            EditActivity.this.initAd();
                            EditActivity.this.brightnessLayer.setVisibility(View.GONE);
                            EditActivity.this.gridView.setVisibility(View.GONE);
                            EditActivity.this.gridLayout.setVisibility(View.GONE);
                            // Unlike the direct path below, this one hides the strips only when
                            // panelUsed is 1.
                            if (EditActivity.this.panelUsed == 1) {
                                EditActivity.this.overlayScroll.setVisibility(View.GONE);
                                EditActivity.this.horizontalScroll.setVisibility(View.GONE);
                                EditActivity.this.filterPanelOpen = 0;
                                EditActivity.this.framePanelOpen = 0;
                            }
                            EditActivity.this.clearStickerSelection();
                            if (EditActivity.this.sourceBitmap != null) {
                                EditActivity.this.saveImage();
                            } else {
                                Toast.makeText(EditActivity.this.getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Returns right after show(); the save itself runs later in onAdClosed.
                    this.interstitialAd.show();
                    return;
                }
                // Direct save path: hides every panel and strip, deselects stickers, then saves
                // when an image is loaded.
                this.brightnessLayer.setVisibility(View.GONE);
                this.gridView.setVisibility(View.GONE);
                this.gridLayout.setVisibility(View.GONE);
                this.overlayScroll.setVisibility(View.GONE);
                this.horizontalScroll.setVisibility(View.GONE);
                this.filterPanelOpen = 0;
                this.framePanelOpen = 0;
                this.clearStickerSelection();
                if (this.sourceBitmap != null) {
                    this.saveImage();
                    return;
                } else {
                    Toast.makeText(this.getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Share hides overlayLayout too, and hides the two strips only when panelUsed is 1,
            // before capturing saveLayer.
            case R.id.bshare:
                this.brightnessLayer.setVisibility(View.GONE);
                this.gridView.setVisibility(View.GONE);
                this.gridLayout.setVisibility(View.GONE);
                this.overlayLayout.setVisibility(View.GONE);
                if (this.panelUsed == 1) {
                    this.overlayScroll.setVisibility(View.GONE);
                    this.horizontalScroll.setVisibility(View.GONE);
                    this.filterPanelOpen = 0;
                    this.framePanelOpen = 0;
                }
                this.clearStickerSelection();
                if (this.sourceBitmap != null) {
                    // shareImage captures saveLayer only, without the overlay merge that saveImage
                    // performs.
                    this.shareImage();
                    return;
                } else {
                    Toast.makeText(this.getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Clears the strips and the overlay panel, then toggles the sticker grid using the
            // visibility of both grid views.
            case R.id.bsticker:
                if (this.sourceBitmap != null) {
                    this.clearStickerSelection();
                    this.horizontalScroll.setVisibility(View.GONE);
                    this.overlayScroll.setVisibility(View.GONE);
                    this.overlayLayout.setVisibility(View.GONE);
                    this.filterPanelOpen = 0;
                    this.framePanelOpen = 0;
                    // The grid opens only when both views are gone, otherwise both
                    // are hidden.
                    if (this.gridView.getVisibility() == View.GONE && this.gridLayout.getVisibility() == View.GONE) {
                        // Rebuilding here sets the grid back to AppConstants.stickers on each
                        // opening, whichever tab was chosen before.
                        this.setupStickerGrid();
                        this.gridView.setVisibility(View.VISIBLE);
                        this.gridLayout.setVisibility(View.VISIBLE);
                        this.brightnessLayer.setVisibility(View.GONE);
                        return;
                    }
                    this.gridView.setVisibility(View.GONE);
                    this.gridLayout.setVisibility(View.GONE);
                    return;
                }
                Toast.makeText(this.getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                return;
            // Opens the text dialog and hides every panel; the dialog creates the text sticker
            // when a font is tapped.
            case R.id.btext:
                if (this.sourceBitmap != null) {
                    this.clearStickerSelection();
                    // The dialog is shown before the panels are hidden; it appears in its own
                    // window over the activity either way.
                    this.showTextDialog();
                    this.brightnessLayer.setVisibility(View.GONE);
                    this.gridView.setVisibility(View.GONE);
                    this.gridLayout.setVisibility(View.GONE);
                    this.horizontalScroll.setVisibility(View.GONE);
                    this.overlayScroll.setVisibility(View.GONE);
                    this.overlayLayout.setVisibility(View.GONE);
                    this.filterPanelOpen = 0;
                    this.framePanelOpen = 0;
                    return;
                }
                Toast.makeText(this.getApplicationContext(), "Choose Image First", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    /**
     * Creates a new InterstitialAd bound to this activity, sets the ad unit id from string
     * resources and starts loading at once.
     */
    private void initAd() {
        // Each call replaces the field, so a listener set earlier stays on the old instance and is
        // not carried over.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(this.getString(R.string.interstitial_full_screen));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Hides panels before a capture; unlike editor's cases it leaves the panel flags unchanged.
     */
    public void hidePanels() {
        brightnessLayer.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        gridLayout.setVisibility(View.GONE);
        // Strips are made INVISIBLE only after a panel has been used; before that they are left as
        // they are.
        if (panelUsed == 1) {
            overlayScroll.setVisibility(View.INVISIBLE);
            horizontalScroll.setVisibility(View.INVISIBLE);
        }
        overlayLayout.setVisibility(View.GONE);
    }

    // Draws fg over bg, offset on both axes by half the width difference.
    public static Bitmap mergeBitmaps(Bitmap bg, Bitmap fg) {
        // Output takes bg's size and config, so any part of fg beyond bg's bounds is cut off.
        Bitmap bmp = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), bg.getConfig());
        Canvas canvas = new Canvas(bmp);

        // Integer division happens before the float conversion: bg 1081 wide and fg 1000 wide give
        // 40, not 40.5; a fg wider than bg gives a negative offset.
        float left = (bg.getWidth() - fg.getWidth()) / 2;

        // Background first, then fg on top, so fg's transparent pixels let bg show through.
        canvas.drawBitmap(bg, 0f, 0f, null);
        canvas.drawBitmap(fg, left, left, null);

        return bmp;
    }


    /**
     * Returns a new ARGB_8888 copy of src drawn with paint alpha amount, so each pixel's alpha is
     * scaled by amount/255; amount 120 gives about 0.47.
     */
    public static Bitmap applyAlpha(Bitmap src, int amount) {
        // ARGB_8888 keeps an alpha channel, which the scaled alpha needs whatever src's own config
        // is.
        Bitmap destBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(destBitmap);
        // Clears the canvas to fully transparent before drawing, so untouched pixels stay
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        // Paint alpha 0 to 255 matches opacitySeek's range; 255 copies src unchanged and 0 gives a
        // fully transparent bitmap.
        paint.setAlpha(amount);
        canvas.drawBitmap(src, 0, 0, paint);

        return destBitmap;
    }

    /**
     * Captures mainImage and saveLayer as bitmaps, fades the overlay to opacity, merges it over
     * saveLayer, writes the file and asks the media scanner to index it.
     */
    private void saveImage() {

        // Panels are hidden first so they are not part of saveLayer's drawing cache.
        this.hidePanels();

        try {
            // getDrawingCache needs the cache enabled; both views are enabled here before their
            // caches are read.
            mainImage.setDrawingCacheEnabled(true);
            saveLayer.setDrawingCacheEnabled(true);

            // The overlay view's cache is read before saveLayer's, so alphaBitmap is built before
            // the merge.
            mainImageCache = mainImage.getDrawingCache();

            // opacity is the integer slider value, so the saved overlay gets the alpha last shown
            // on the slider.
            alphaBitmap = applyAlpha(mainImageCache, opacity);

            saveLayerCache = saveLayer.getDrawingCache();
            // saveLayer's cache is the background and the faded overlay goes on top, offset as
            // mergeBitmaps computes.
            savedBitmap = mergeBitmaps(saveLayerCache, alphaBitmap);

            // Files go into a folder named AppConstants.appName under the external storage root,
            // and mkdirs creates it on the first save.
            String extr = Environment.getExternalStorageDirectory().toString();
            File myFile = new File(extr + "/" + AppConstants.appName);
            myFile.mkdirs();

            // The millisecond timestamp gives each save its own name, so the delete below runs
            // only when two saves land in the same millisecond.
            String fname = "Cake " + System.currentTimeMillis() + ".jpg";
            File file = new File(myFile, fname);
            // Deleting then creating means the stream below always writes into a new empty file.
            if (file.exists()) {
                file.delete();
            }
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Any write failure is printed and returns before the success toast and the
                // scanner broadcast.
                FileOutputStream fos = new FileOutputStream(file);
                savedBitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
                fos.close();
                saveLayer.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Toast.makeText(this.getApplicationContext(),"Save Successfully", Toast.LENGTH_LONG).show();
            // The media scanner broadcast asks for the new file to be indexed so gallery apps can
            // list it.
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            localIntent.setData(Uri.fromFile(file));
            this.sendBroadcast(localIntent);
        } catch(OutOfMemoryError e) {

            Toast.makeText(this.getApplicationContext(), "Out Of Memory", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes saveLayer's drawing cache to a fixed file name and opens a share chooser for it
     * through a FileProvider uri.
     */
    private void shareImage() {
        this.brightnessLayer.setVisibility(View.GONE);
        this.gridView.setVisibility(View.GONE);
        this.gridLayout.setVisibility(View.GONE);
        if (this.panelUsed == 1) {
            this.overlayScroll.setVisibility(View.INVISIBLE);
            this.horizontalScroll.setVisibility(View.INVISIBLE);
        }
        // Only saveLayer is captured; mainImage and the opacity value are not used here.
        saveLayer.setDrawingCacheEnabled(true);
        Bitmap b = saveLayer.getDrawingCache();


        String extr = Environment.getExternalStorageDirectory().toString();
        File myFile = new File(extr + "/" + AppConstants.appName);
        myFile.mkdirs();

        // The name never changes, so each share overwrites the file from the previous one.
        String fname = "Cake"+".jpg";
        File file = new File(myFile, fname);
        if (file.exists()) {
            file.delete();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 10, fos);
            fos.close();
            saveLayer.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // FileProvider.getUriForFile needs this authority to match a provider declared in the
        // manifest and the file to lie under a path that provider exposes, otherwise it throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.telbenex.bulletbike.fileprovider", file);
        share.setType("image/*");
        // The text extra goes with the image for apps that read EXTRA_TEXT alongside EXTRA_STREAM.
        share.putExtra(Intent.EXTRA_TEXT, AppConstants.appName + " Create By : " + AppConstants.developerName);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        Intent chooser = Intent.createChooser(share, "Share image using");
        this.startActivity(chooser);
    }

    /**
     * Handles the three steps of loading an image: 1 is a gallery pick, 2 a camera capture and 3
     * the crop result, which finally sets sourceBitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Cancelled pickers, camera or crop leave the current image
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Copies the picked image into photoFile so the crop always reads the same file,
                // whatever the gallery returned.
                case 1:
                    try {
                        // try-with-resources closes both streams even when the copy throws, and
                        // the crop starts only after both are closed.
                        try (InputStream imageIs = this.getContentResolver().openInputStream(imageReturnedIntent.getData());
                             FileOutputStream os = new FileOutputStream(this.photoFile)) {
                            EditActivity.copyStream(imageIs, os);
                        }
                        this.startCrop();
                        return;
                    } catch (Exception e) {
                        // Any failure, such as a null data uri or an unreadable stream, ends here
                        // without starting the crop.
                        return;
                    }
                // The capture intent had asked for output into photoFile, so the crop runs on that
                // file directly.
                case 2:
                    this.startCrop();
                    return;
                // The crop result counts only when it carries an "image-path" extra; without one
                // the current image is kept.
                case 3:
                    String path = imageReturnedIntent.getStringExtra("image-path");
                    if (path != null) {
                        this.gridView.setVisibility(View.GONE);
                        this.gridLayout.setVisibility(View.GONE);
                        // Decodes photoFile, the path handed to the crop in startCrop, rather than
                        // the returned path string.
                        this.sourceBitmap = BitmapFactory.decodeFile(this.photoFile.getPath());
                        // Removing all views first leaves only the newest BrightnessView in
                        // filterLayer.
                        this.filterLayer.removeAllViews();
                        this.brightnessView = new BrightnessView(this, this.sourceBitmap);
                        this.filterLayer.addView(brightnessView);
                        // The decoded bitmap is already in memory, so the scratch file can go; the
                        // next pick or capture writes it again.
                        this.photoFile.delete();
                    }
            }
        }
    }

    /**
     * Opens CropImage on photoFile with the crop options as extras; its result returns as request
     * code 3.
     */
    private void startCrop() {
        Intent intent = new Intent(this, CropImage.class);
        // The crop reads this path, and case 3 later decodes the same file.
        intent.putExtra("image-path", this.photoFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        // Request code 3 is the only one that sets sourceBitmap in onActivityResult.
        this.startActivityForResult(intent, 3);
    }

    /**
     * Copies input to output in 1024-byte chunks until read returns -1; it closes neither stream,
     * so the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // An empty input returns on the first read and writes nothing.
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = input.read(buffer);
            // read returns -1 only at end of stream; a return of 0 just loops again.
            if (bytesRead == -1) {
                return;
            }
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Sets the grid to the AppConstants sticker set and makes each tap add a new StickerView with
     * that drawable to stickerLayer.
     */
    private void setupStickerGrid() {
        // Reset to the first set on each call, so opening the grid always starts from
        // AppConstants.stickers.
        this.stickerAdapter = new StickerAdapter(this, AppConstants.stickers);
        this.gridView.setAdapter(this.stickerAdapter);
        // The listener is installed here and stays in place when sticky later swaps the adapter.
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The sticker layer is made visible before adding, so the new
                // sticker is not hidden.
                if (EditActivity.this.stickerLayer.getVisibility() == View.GONE) {
                    EditActivity.this.stickerLayer.setVisibility(View.VISIBLE);
                }
                // A new view is made per tap, so tapping the same sticker twice adds two
                // independent stickers.
                final StickerView iv_sticker = new StickerView(EditActivity.this);
                // The grid's current adapter gives the tapped sticker's drawable, whichever tab's
                // set it shows.
                iv_sticker.image.setImageResource((Integer) adapterView.getItemAtPosition(position));
                EditActivity.this.stickerLayer.addView(iv_sticker);
                // The id is assigned after the view is added; each new sticker gets the next
                // number from 1000 upward.
                iv_sticker.setId(EditActivity.this.nextViewId++);
                // Tapping a sticker deselects every sticker and closes the grid and brightness
                // panels.
                iv_sticker.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        EditActivity.this.clearStickerSelection();
                        EditActivity.this.gridView.setVisibility(View.GONE);
                        EditActivity.this.gridLayout.setVisibility(View.GONE);
                        EditActivity.this.brightnessLayer.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Builds a translucent dialog with a text field, a colour button and a font grid; choosing a
     * font draws the text and closes the dialog.
     */
    private void showTextDialog() {
        try {
            // A new dialog is built on every call, so earlier input and font choice are not kept.
            this.textDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            this.textDialog.setCancelable(true);
            this.textDialog.setContentView(R.layout.text_tab_text_dialog);
            this.textInput = (EditText) this.textDialog.findViewById(R.id.edtText);
            this.colorButton = (ImageView) this.textDialog.findViewById(R.id.bcolor);
            // The input starts in the last chosen colour, so the preview matches what drawText
            // will paint.
            this.textInput.setTextColor(this.textColor);
            this.colorButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    EditActivity.this.showColorPicker();
                }
            });
            // FontAdapter positions index fontFiles, and the same position goes to drawText.
            FontAdapter adapter = new FontAdapter(this, this.fontFiles);
            GridView grd_font = (GridView) this.textDialog.findViewById(R.id.list);
            grd_font.setAdapter(adapter);
            grd_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // With empty text only a toast is shown, so drawText never receives an empty
                    // string from here.
                    if (EditActivity.this.textInput.getText().toString().equals("")) {
                        Toast.makeText(EditActivity.this, "Add Text", Toast.LENGTH_SHORT).show();
                    } else {
                        EditActivity.this.drawText(EditActivity.this.textInput.getText().toString(), position);
                    }
                    // The sticker layer is made visible even when no text was added.
                    if (EditActivity.this.stickerLayer.getVisibility() == View.GONE) {
                        EditActivity.this.stickerLayer.setVisibility(View.VISIBLE);
                    }
                    // Cancelled after any font tap, whether or not text was drawn.
                    EditActivity.this.textDialog.cancel();
                }
            });
            this.textDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Renders text into a bitmap with the font at position and textColor, then adds it to
     * stickerLayer as a StickerView like a sticker.
     */
    private void drawText(String text, int position) {
        try {
            // Loads the font from assets by path; a missing file throws, which the empty catch
            // swallows so no sticker is added.
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
            Paint textPaint = new Paint();
            // Fixed size of 100 pixels; the bitmap size below is derived from this paint.
            textPaint.setTextSize(100.0f);
            textPaint.setTypeface(typeface);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(this.textColor);
            // Width rounds the measured text width to the nearest pixel: 412.3 becomes 412, 412.6
            // becomes 413.
            int textWidth = (int) (textPaint.measureText(text) + 0.5f);
            // ascent() is negative, so its negation rounded gives the baseline distance from the
            // top; ascent -92.8 gives baseline 93.
            float baseline = (float) ((int) (-textPaint.ascent() + 0.5f));

            // Height is baseline plus descent plus 50 extra pixels: baseline 93 and descent 24.4
            // give (int)167.4 = 167; text with zero width makes createBitmap throw, which the
            // catch swallows.
            Bitmap textBitmap = Bitmap.createBitmap(textWidth, (int) (baseline + textPaint.descent() + 50.0f), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(textBitmap);
            canvas.drawText(text, 0.0f, baseline, textPaint);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), textBitmap);

            // The text sticker is made visible the same way as an image sticker.
            if (this.stickerLayer.getVisibility() == View.GONE) {
                this.stickerLayer.setVisibility(View.VISIBLE);
            }
            final StickerView iv_sticker = new StickerView(this);
            iv_sticker.image.setImageDrawable(drawable);
            this.stickerLayer.addView(iv_sticker);
            // Shares the nextViewId counter with image stickers, so ids stay unique across both
            // kinds.
            iv_sticker.setId(this.nextViewId++);
            // A tap on the text sticker also closes both strips and resets their flags, which the
            // image sticker's tap does not do.
            iv_sticker.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EditActivity.this.clearStickerSelection();
                    EditActivity.this.gridView.setVisibility(View.GONE);
                    EditActivity.this.gridLayout.setVisibility(View.GONE);
                    EditActivity.this.brightnessLayer.setVisibility(View.GONE);
                    EditActivity.this.horizontalScroll.setVisibility(View.GONE);
                    EditActivity.this.overlayScroll.setVisibility(View.GONE);
                    EditActivity.this.filterPanelOpen = 0;
                    EditActivity.this.framePanelOpen = 0;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Opens the colour picker starting at textColor; OK updates both the dialog's text colour and
     * textColor, while cancel changes neither.
     */
    public void showColorPicker() {
        new AmbilWarnaDialog(this, this.textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog colorDialog, int color) {
                // Sets the colour on textInput, so the picker is expected to open from the text
                // dialog, where textInput has been bound.
                EditActivity.this.textInput.setTextColor(color);
                EditActivity.this.textColor = color;
            }
        }).show();
    }

    /**
     * Calls hideControls on every StickerView child of stickerLayer; other children are skipped,
     * and an empty layer does nothing.
     */
    public void clearStickerSelection() {
        // The child count is read on each pass, and the loop only changes the children, never adds
        // or removes them.
        for (int i = 0; i < this.stickerLayer.getChildCount(); i++) {
            if (this.stickerLayer.getChildAt(i) instanceof StickerView) {
                ((StickerView) this.stickerLayer.getChildAt(i)).hideControls();
            }
        }
    }

    /**
     * Back sends an "ACTION_CLOSE" broadcast, then ends this activity.
     */
    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // A plain action string with no target set, so any registered receiver for that action
        // gets it.
        this.sendBroadcast(new Intent("ACTION_CLOSE"));
        this.finish();
    }
    /**
     * Bound in findImageViews to image1 to image6, image10 and image11, the same views
     * loadFilterThumbs fills.
     */
    ImageView filterThumb1;
    ImageView filterThumb2;
    ImageView filterThumb3;
    ImageView filterThumb4;
    ImageView filterThumb5;
    ImageView filterThumb6;
    ImageView filterThumb10;
    ImageView filterThumb11;
    /**
     * Bound in onCreate to bbritness, the id editor's brightness case responds to.
     */
    ImageView brightnessButton;
}
