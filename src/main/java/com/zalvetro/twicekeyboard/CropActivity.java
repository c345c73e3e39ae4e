/*
 * Decodes the picture once on creation and shows a portrait cut; on Done it writes that cut and a
 * landscape cut as PNG files in the app's private files directory, then sets the isPhotoSet flag
 * in both the preferences and KeyboardUtils.
 */
package com.zalvetro.twicekeyboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.keyboard.CropClickListener;
import app.keyboard.KeyboardUtils;
import app.keyboard.ui.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cuts the picture given as the intent's data to the keyboard's shape, portrait and landscape, and
 * saves both as the keyboard background.
 */
public class CropActivity extends Activity implements View.OnClickListener {

    public View keyboardSettingButton, doneButton;
    public Bitmap picture, portrait;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        findViewById(R.id.ivBackForCrop).setOnClickListener(this);
        keyboardSettingButton = findViewById(R.id.ivKeyboardSettingForCrop);
        keyboardSettingButton.setOnClickListener(this);
        doneButton = findViewById(R.id.btnDoneForCrop);
        doneButton.setOnClickListener(this);
        try {
            // openInputStream throws FileNotFoundException, an IOException, when the URI cannot be
            // opened, and the screen then just closes.
            picture = BitmapFactory.decodeStream(getContentResolver().openInputStream(getIntent().getData()));
            portrait = cropTo(picture, KeyboardUtils.maxImageWidth, (int) getResources().getDimension(R.dimen.keyboard_height));
            ((ImageView) findViewById(R.id.ivPictureForCrop)).setImageBitmap(portrait);
        } catch (IOException e) {
            finish();
        }
    }

    /**
     * The largest centred part of the picture with the aspect of width x height, scaled to that size.
     */
    public static Bitmap cropTo(Bitmap picture, int width, int height) {
        int w = picture.getWidth(), h = picture.getHeight();
        // Each side is capped by what the other allows at the target aspect: with a 1000 x 800
        // picture and a 720 x 240 target, cutWidth is min(1000, 2400) = 1000 and cutHeight is
        // min(800, 333) = 333, as integer division truncates.
        int cutWidth = Math.min(w, h * width / height), cutHeight = Math.min(h, w * height / width);
        // The offsets centre the cut, here x = 0 and y = (800 - 333) / 2 = 233, before it is
        // scaled to exactly width x height.
        return Bitmap.createScaledBitmap(Bitmap.createBitmap(picture, (w - cutWidth) / 2, (h - cutHeight) / 2,
                cutWidth, cutHeight), width, height, true);
    }

    public void save(Bitmap bitmap, String name) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(getFilesDir(), name));
        // PNG is lossless, so the quality 100 is ignored; an existing file of the same name is
        // overwritten.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            try {
                save(portrait, "keyboard_image.png");
                // The landscape image is cut from the original picture, not from the portrait, so
                // it gets its own full centred area.
                save(cropTo(picture, KeyboardUtils.landWidth, (int) getResources().getDimension(R.dimen.land_keyboard_height)),
                        "keyboard_image_land.png");
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isPhotoSet", true).commit();
                KeyboardUtils.isPhotoSet = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The screen closes whether or not saving worked; after a failure the flag keeps its
            // old value.
            finish();
        } else if (v == keyboardSettingButton) {
            PopupWindow popupWindow = DialogHelper.showSettingsPopup(this, v);
            ((ListView) popupWindow.getContentView().findViewById(R.id.lvPopup))
                    .setOnItemClickListener(new CropClickListener(this, popupWindow));
        } else {
            onBackPressed();
        }
    }
}
