/*
 * Lets the user pick any image through the system content picker and, once one is chosen, passes
 * its content URI to CropActivity and closes; the settings icon opens the shared settings popup.
 */
package com.zalvetro.twicekeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.keyboard.ChooseImageClickListener;
import app.keyboard.ui.DialogHelper;

/**
 * Picks a picture from the gallery and hands it to CropActivity.
 */
public class ChooseImageActivity extends Activity implements View.OnClickListener {

    public View keyboardSettingButton, galleryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_image);
        findViewById(R.id.ivBackForChooseImage).setOnClickListener(this);
        keyboardSettingButton = findViewById(R.id.ivKeyboardSettingForChooseImage);
        keyboardSettingButton.setOnClickListener(this);
        galleryButton = findViewById(R.id.btnGalleryForChooseImage);
        galleryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == galleryButton) {
            // Request code 1 is not checked on return; any successful result is treated as a
            // picked image.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        } else if (v == keyboardSettingButton) {
            PopupWindow popupWindow = DialogHelper.showSettingsPopup(this, v);
            ((ListView) popupWindow.getContentView().findViewById(R.id.lvPopup))
                    .setOnItemClickListener(new ChooseImageClickListener(this, popupWindow));
        } else {
            // The only other view registered with this listener is the back arrow.
            onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The picked image travels as the intent's data URI, and this screen finishes so back
            // from the crop screen does not return here; a cancelled pick leaves it open.
            startActivity(new Intent(this, CropActivity.class).setData(data.getData()));
            finish();
        }
    }
}
