/*
 * Shows a scrolling list of keyboard themes, each row stacking a theme image from the "themes"
 * asset folder over a background image from the "background" asset folder, or over a saved custom
 * bitmap when KeyboardUtils.isPhotoSet is set. The row whose position equals
 * KeyboardUtils.keyboardType gets a check mark and a thicker border. onCreate fills the URI lists,
 * sets up the shared image loader and attaches the adapter, which reads both lists by the same
 * position. Tapping a row saves its index, updates KeyboardUtils, returns the index as the
 * "selected" result and finishes. A settings icon opens a one-item popup menu.
 */
package com.zalvetro.twicekeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.keyboard.ThemeClickListener;
import app.keyboard.KeyboardUtils;

import app.device.DeviceUtil;
import app.ads.TransitionHelper;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ThemeActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Default shared preferences, written only through prefsEditor when a row is tapped.
     */
    public SharedPreferences prefs;

    /**
     * Plain file names as returned by the asset manager, before being turned into loader URIs.
     */
    public String[] themeAssets, backgroundAssets;
    public ImageView backButton, keyboardSettingButton;
    public ListView themeList;
    /**
     * The single entry of the settings popup, whose clicks go to ThemeClickListener.
     */
    public String[] popupItems = { "Setting" };
    /**
     * Decoded from keyboard_image.png in the app's files directory, and stays null when that file
     * does not exist.
     */
    public Bitmap customBitmap = null;

    /**
     * Parallel lists where index i of each feeds row i of the theme list.
     */
    public ArrayList<String> themeUris = new ArrayList<String>(),
            backgroundUris = new ArrayList<String>();
    /**
     * Pixel sizes, with thumbHeight being 180 dp converted and the paddings picked from
     * KeyboardUtils.maxImageWidth.
     */
    public int thumbHeight, cellPadding, itemPadding;
    public DisplayImageOptions displayOptions;
    public SharedPreferences.Editor prefsEditor;
    public String customImagePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        if (DeviceUtil.shouldShowAds()) {
            AdView adView = (AdView) this.findViewById(R.id.adView);
            TransitionHelper.loadBannerAd(this, adView);
        }

        /*
         * fixed height of the theme items; the paddings depend on the
         * available image width
         */
        this.thumbHeight = KeyboardUtils.dpToPx(this, 180);
        // The tests are strict, so a width of exactly 480 falls into the middle branch; for
        // example a width of 600 gives cellPadding 10 and itemPadding 2.
        if (KeyboardUtils.maxImageWidth < 480) {
            this.cellPadding = 5;
            this.itemPadding = 1;
        } else if (KeyboardUtils.maxImageWidth < 700) {
            this.cellPadding = 10;
            this.itemPadding = 2;
        } else {
            this.cellPadding = 20;
            this.itemPadding = 1;
        }

        Bundle b = getIntent().getExtras();
        b.getBoolean("flgbool");

        this.backButton = (ImageView) findViewById(R.id.ivBackForActivityTheme);
        this.keyboardSettingButton = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityTheme);
        this.themeList = (ListView) findViewById(R.id.lvThemeForActivityTheme);

        this.backButton.setOnClickListener(new BackClickListener());
        this.keyboardSettingButton
                .setOnClickListener(new OpenPopupClickListener());

        prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        // initialize the universal image loader
        Context applicationContext = getApplicationContext();
        // Disk cache files are named by the MD5 of the image URI, and the LIFO queue loads the
        // most recently requested images first, which favours rows just scrolled into view.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(applicationContext)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration. A later call only logs a warning, so the
        // first configuration stays.
        ImageLoader.getInstance().init(config);

        // Per-image display options. They are rebuilt on every onCreate, independently of the
        // one-time loader setup.
        // RGB_565 uses two bytes per pixel and has no alpha, half the size of the ARGB_8888 used
        // for the custom image below.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(0xFF00FF00)
                .showImageOnFail(0xFF000000)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The asset manager's IOException is only logged here.
        try {
            themeAssets = this.listAssets("themes");
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (String path : themeAssets) {
            themeUris.add("assets://themes/" + path);
        }
        try {
            backgroundAssets = this.listAssets("background");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String path : backgroundAssets) {
            backgroundUris.add("assets://background/" + path);
        }
        // The adapter is attached only after both URI lists are filled, since getView reads them
        // by position.
        this.themeList.setAdapter(new ThemeListAdapter());
        this.themeList.setOnItemClickListener(this);
        // load the custom keyboard image, if one was saved

        if (new File(
                this.getFilesDir().getAbsolutePath() + "/keyboard_image.png")
                .exists()) {
            // ARGB_8888 keeps the alpha channel of the saved image at four bytes per pixel.
            this.customImagePath = this.getFilesDir().getAbsolutePath()
                    + "/keyboard_image.png";
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.customBitmap = BitmapFactory.decodeFile(this.customImagePath,
                    options);
        }
    }

    /**
     * Queries the asset manager twice, once for the logged count and once for the returned names;
     * an IOException from either call reaches the caller.
     */
    public final String[] listAssets(String dir) throws IOException {

        Log.d("tag", "Asset : " + this.getAssets().list(dir).length);
        return this.getAssets().list(dir);
    }

    @SuppressLint("NewApi")
    public void showPopupMenu(ImageView settingBtn) {

        // Inflates the popup layout with no parent, so its size comes from the PopupWindow's
        // WRAP_CONTENT values.
        LayoutInflater inflator = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = inflator.inflate(R.layout.popup, null);

        ListView lv = (ListView) popView.findViewById(R.id.lvPopup);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ArrayAdapter<String> adp = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.menu_list_items, R.id.textdata,
                this.popupItems);
        lv.setAdapter(adp);
        // The popup is focusable, and the background drawable set next is what lets PopupWindow
        // close on touches outside it.
        PopupWindow popupWindow = new PopupWindow(popView, width, height, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        // Anchored below the settings button and shifted by the popup_x and popup_y dimensions,
        // which getDimension returns in pixels and the casts truncate.
        popupWindow
                .showAsDropDown(
                        settingBtn,
                        (int) this.getResources().getDimension(
                                R.dimen.popup_x),
                        (int) this.getResources().getDimension(
                                R.dimen.popup_y));

        // The listener gets both the activity and the popup window it was shown in.
        lv.setOnItemClickListener(new ThemeClickListener(
                ThemeActivity.this, popupWindow));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Routes the on-screen back icon through the same path as the hardware back key.
     */
    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ThemeActivity.this.onBackPressed();
        }
    }

    public class OpenPopupClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ThemeActivity.this.getApplicationContext();
            ThemeActivity.this.showPopupMenu(keyboardSettingButton);
        }
    }

    /**
     * Row count and items come from themeUris, and each row's id is simply its position.
     */
    public class ThemeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ThemeActivity.this.themeUris.size();
        }

        @Override
        public Object getItem(int i) {
            return ThemeActivity.this.themeUris.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ImageView themeImage;
            ImageView backgroundImage;
            LinearLayout.LayoutParams layoutParams;
            LinearLayout.LayoutParams layoutParams2;

            // Each call builds a new tree: an outer LinearLayout padded by cellPadding around a
            // RelativeLayout that layers the background image, the theme image and an optional
            // check mark.
            LinearLayout linearLayout = new LinearLayout(
                    ThemeActivity.this.getApplicationContext());
            linearLayout.setPadding(ThemeActivity.this.cellPadding,
                    ThemeActivity.this.cellPadding,
                    ThemeActivity.this.cellPadding,
                    ThemeActivity.this.cellPadding);
            RelativeLayout relativeLayout = new RelativeLayout(
                    ThemeActivity.this.getApplicationContext());

            relativeLayout.setGravity(Gravity.CENTER);

            themeImage = new ImageView(
                    ThemeActivity.this.getApplicationContext());
            backgroundImage = new ImageView(
                    ThemeActivity.this.getApplicationContext());

            themeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Both images take the full width and thumbHeight, and FIT_XY stretches each to that
            // box, so the two cover the same area.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ThemeActivity.this.thumbHeight);
            layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ThemeActivity.this.thumbHeight);

            themeImage.setLayoutParams(layoutParams);
            backgroundImage.setLayoutParams(layoutParams2);
            ImageLoader.getInstance().displayImage(
                    ThemeActivity.this.themeUris.get(position),
                    themeImage, ThemeActivity.this.displayOptions);
            // With isPhotoSet set, every row shows the same custom bitmap. That bitmap is null,
            // leaving the image empty, when no keyboard_image.png was found.
            if (KeyboardUtils.isPhotoSet) {
                backgroundImage
                .setImageBitmap(ThemeActivity.this.customBitmap);
            } else {
                ImageLoader.getInstance()
                        .displayImage(ThemeActivity.this.backgroundUris.get(position),
                                backgroundImage,
                                ThemeActivity.this.displayOptions);

            }

            // Adding order sets drawing order, so the background is at the bottom, the theme image
            // is drawn over it, and the check mark, when added, is on top.
            relativeLayout.addView(backgroundImage);
            relativeLayout.addView(themeImage);

            ImageView check = new ImageView(getApplicationContext());
            check.setBackgroundResource(R.drawable.checkimg);
            RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            checkParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // For the selected row the padding grows by 5, so with itemPadding 2 the border is 7
            // pixels on each side instead of 2.
            if (position == KeyboardUtils.keyboardType) {
                check.setLayoutParams(checkParams);
                relativeLayout.addView(check);
                relativeLayout.setBackgroundResource(R.drawable.white_border1);
                relativeLayout.setPadding(
                        ThemeActivity.this.itemPadding + 5,
                        ThemeActivity.this.itemPadding + 5,
                        ThemeActivity.this.itemPadding + 5,
                        ThemeActivity.this.itemPadding + 5);
            } else {
                relativeLayout.setBackgroundResource(R.drawable.white_border);
                relativeLayout.setPadding(ThemeActivity.this.itemPadding,
                        ThemeActivity.this.itemPadding,
                        ThemeActivity.this.itemPadding,
                        ThemeActivity.this.itemPadding);
            }

            linearLayout.addView(relativeLayout);

            return linearLayout;
        }
    }

    /**
     * Saves the tapped index as "theme_no" on a worker thread, because commit writes synchronously
     * and saveBackgroundImages may also do work, then moves to the UI thread to set the result and
     * finish.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
            long id) {
        // Copy of the tapped position that the UI-thread runnable puts into the "selected" extra.
        final int selected = position;
        new Thread(new Runnable() {
            @Override
            public void run() {
                prefsEditor.putInt("theme_no", position);
                prefsEditor.commit();
                if (!KeyboardUtils.isPhotoSet) {
                    // Background images are saved only when no custom photo is set and the choice
                    // differs from the current one; this check must run before the next assignment
                    // overwrites keyboardType.
                    if (KeyboardUtils.keyboardType != position) {
                        KeyboardUtils.saveBackgroundImages(
                                ThemeActivity.this.getApplicationContext(),
                                position);
                    }
                }
                KeyboardUtils.keyboardType = position;
                // setResult and finish run on the UI thread after the preference write and any
                // image saving have finished.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // Each new theme choice resets KeyboardUtils.layoutType to 0.
                        KeyboardUtils.layoutType = 0;
                        intent.putExtra("selected", selected);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }).start();
    }
}
