/*
 * Shows the keyboard's settings screen. It fills checkboxes, sliders and colour swatches from
 * static fields in KeyboardUtils, and writes each change both to those fields and to the default
 * SharedPreferences. onCreate must run first: it reads the display metrics, opens the shared
 * editor and finds every view the inner listeners later use. The toggle listeners, the sound
 * slider listener and the colour pickers all reuse that one editor and commit after each change,
 * so a value is saved as soon as it is picked. Separate listener and callback classes, which
 * receive this activity, handle the height sliders and the colour results.
 */
package com.zalvetro.twicekeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.keyboard.KeyboardUtils;
import app.keyboard.KeypadHeightSliderListener;
import app.keyboard.KeypadLandHeightSliderListener;
import app.keyboard.KeypadSettingCallback;
import app.keyboard.SettingsBackClickListener;
import app.keyboard.colorpicker.ColorPickerDialog;

import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Slider;

public class KeypadSettingActivity extends Activity {

	public ImageView backButton;
	public Slider portraitHeightSlider;
	public Slider soundVolumeSlider,landscapeHeightSlider;
	public CheckBox capsBox,popupBox,vibrateBox,soundBox,suggestionBox;
	/**
	 * Created once in onCreate and shared by every inner listener; each listener commits right
	 * after its put calls.
	 */
	public SharedPreferences.Editor editor;
	public View view,view2;
	/**
	 * Each colour-picker click overwrites this with the colour that seeds the dialog; it is yellow
	 * until the first click.
	 */
	public int pickedColor = Color.YELLOW;
	/**
	 * A third of the display height in pixels, the base for the default portrait keyboard height.
	 */
	public int portraitKeyHeight=0;
	public int halfScreenWidth=0;
	public int screenWidth=0;
	public int screenHeight=0;
	public SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keypad_setting);
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int height = metrics.heightPixels;
		// Integer division drops the remainder, so a 1920-pixel-high display gives 640.
		portraitKeyHeight = height /3;
		halfScreenWidth = metrics.widthPixels/2;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		preferences = PreferenceManager.getDefaultSharedPreferences(KeypadSettingActivity.this);
		editor = preferences.edit();
		try{
			getIntent().getExtras().getBoolean("backflg");
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		backButton = (ImageView) findViewById(R.id.ivBackForSetting);
		capsBox = (CheckBox) findViewById(R.id.cbAutoCapitalizationForSetting);
		popupBox = (CheckBox) findViewById(R.id.cbPopupKeyPressForSetting);
		vibrateBox = (CheckBox) findViewById(R.id.cbVibrateKeyPressForSetting);
		soundBox = (CheckBox) findViewById(R.id.cbSoundKeyPressForSetting);
		suggestionBox = (CheckBox) findViewById(R.id.cbSuggetionKeyPressForSetting);
		soundVolumeSlider = (Slider) findViewById(R.id.sbSoundVolumeForSetting);
			if (KeyboardUtils.showHints) {
			suggestionBox.setChecked(true);
		} else {
			suggestionBox.setChecked(false);
		}
			if (KeyboardUtils.soundEnabled) {
				soundBox.setChecked(true);
			} else {
				soundBox.setChecked(false);
			}
			if (KeyboardUtils.vibrationEnabled) {
				vibrateBox.setChecked(true);
			} else {
				vibrateBox.setChecked(false);
			}
			if (KeyboardUtils.previewEnabled) {
				popupBox.setChecked(true);
			} else {
				popupBox.setChecked(false);
			}
			if (KeyboardUtils.autoCapitalize) {
				capsBox.setChecked(true);
			} else {
				capsBox.setChecked(false);
			}
			// The slider works in percent; SoundLevelListener turns the value into a 0–1 level.
			soundVolumeSlider.setValueRange(0, 100, true);
			soundVolumeSlider.setValue(KeyboardUtils.soundVolume, true);
			portraitHeightSlider = (Slider) findViewById(R.id.sbPortraitHeightForSetting);
			portraitHeightSlider.setValueRange(0, 4, true);
			// -1 marks a height that was never set. The default then becomes a third of the screen
			// plus the value KeyboardUtils.dpToPx returns for 20, for example 640 + 60 = 700 when
			// that call returns 60. The slider is placed at step 1 of 0–4.
			if (KeyboardUtils.keyboardHeight==-1) {
				KeyboardUtils.keyboardHeight = portraitKeyHeight + (1 * KeyboardUtils.dpToPx(getApplicationContext(), 20) );
				portraitHeightSlider.setValue(1.0f, true);
			} else {
				// When a height is set, the slider position comes from progressDefault, not from
				// the stored pixel height.
				portraitHeightSlider.setValue(KeyboardUtils.progressDefault, true);

			}
			landscapeHeightSlider = (Slider) findViewById(R.id.sbLanscapeHeightForSetting);
			landscapeHeightSlider.setValueRange(0, 4, true);
			int n=(1 * KeyboardUtils.dpToPx(getApplicationContext(), 20));
			// The landscape default is half the screen width plus the same dpToPx value. A stored
			// height equal to that default is treated like an unset one: width 1080 and 60 pixels
			// give 540 + 60 = 600, and the slider goes to step 2.
			if(KeyboardUtils.landKeyboardHeight==-1 || KeyboardUtils.landKeyboardHeight==(n+halfScreenWidth))
			{
				KeyboardUtils.landKeyboardHeight = (1 * KeyboardUtils.dpToPx(getApplicationContext(), 20)) + halfScreenWidth;
				landscapeHeightSlider.setValue(2.0f, true);
			} else {
				landscapeHeightSlider.setValue(KeyboardUtils.progressDefaultLand, true);

			}
		view=findViewById(R.id.textColorview);
		view2=findViewById(R.id.previewColorview);
		// The roundrect background must be a GradientDrawable for the cast that follows. Its fill
		// comes from the colour string for the current keyboardType, and Color.parseColor throws
		// if that string is not a valid colour.
		view.setBackgroundResource(R.drawable.roundrect);
		((GradientDrawable) view.getBackground()).setColor(Color.parseColor(KeyboardUtils.accentColors[KeyboardUtils.keyboardType]));
		view2.setBackgroundResource(R.drawable.roundrect);
		((GradientDrawable) view2.getBackground()).setColor(Color.parseColor(KeyboardUtils.darkThemeColors[KeyboardUtils.keyboardType]));
		// The click listeners sit on the text labels beside each checkbox, and each listener flips
		// its box itself.
		findViewById(R.id.tvChooseKeyColorForSetting).setOnClickListener(new KeyColorClickListener());
		findViewById(R.id.tvChoosePreviewKeyColorForSetting).setOnClickListener(new PreviewColorClickListener());
		findViewById(R.id.tvSuggetionKeyPressForSetting).setOnClickListener(new SuggestionToggleListener());
		findViewById(R.id.tvSoundKeyPressForSetting).setOnClickListener(new SoundToggleListener());
		findViewById(R.id.tvVibrateKeyPressForSetting).setOnClickListener(new VibrateToggleListener());
		findViewById(R.id.tvPopupKeyPressForSetting).setOnClickListener(new PopupToggleListener());
		findViewById(R.id.tvAutoCapitalizationForSetting).setOnClickListener(new CapsToggleListener());
		soundVolumeSlider.setOnPositionChangeListener(new SoundLevelListener());
		backButton.setOnClickListener(new BackClickListener());
		portraitHeightSlider.setOnPositionChangeListener(new KeypadHeightSliderListener(KeypadSettingActivity.this));
		findViewById(R.id.ivBackForSetting).setOnClickListener(new SettingsBackClickListener(KeypadSettingActivity.this));
		landscapeHeightSlider.setOnPositionChangeListener(new KeypadLandHeightSliderListener(KeypadSettingActivity.this));
	}
	
/**
 * Opens the colour picker seeded with the current key colour. The callback flag true marks
 * it as the key-colour picker.
 */
public class KeyColorClickListener implements View.OnClickListener {
	
	@Override
	public void onClick(View v) {
		// The colour is read again from the accent table on every click, so the dialog opens on
		// the current table entry, not on whatever was left in pickedColor.
		pickedColor = Color.parseColor(KeyboardUtils.accentColors[KeyboardUtils.keyboardType]);
		ColorPickerDialog colorPicker = new ColorPickerDialog(KeypadSettingActivity.this,pickedColor,false,new KeypadSettingCallback(KeypadSettingActivity.this,true));
		colorPicker.dialog.show();		
	}
}
/**
 * Same as the key-colour picker, but seeded from the preview colour and with the callback flag false.
 */
public class PreviewColorClickListener implements View.OnClickListener {
	
	@Override
	public void onClick(View v) {
		// Seeded from the dark-theme table at the same keyboardType index as the preview swatch.
		pickedColor = Color.parseColor(KeyboardUtils.darkThemeColors[KeyboardUtils.keyboardType]);
		ColorPickerDialog colorPicker = new ColorPickerDialog(KeypadSettingActivity.this,pickedColor,false,new KeypadSettingCallback(KeypadSettingActivity.this,false));
		colorPicker.dialog.show();		
	}
}

public class SoundLevelListener implements Slider.OnPositionChangeListener {

	@Override
	public void onPositionChanged(Slider v, boolean fromUser, float oldPos, float newPos,
			int oldValue, int newValue){
		// newValue runs from 0 to 100, so 40 gives soundVolume 40 and soundLevel 0.4; the two
		// values are saved under separate keys.
		KeyboardUtils.soundVolume = newValue;
		KeyboardUtils.soundLevel = newValue / 100.0f;
		editor.putInt("progress", KeyboardUtils.soundVolume);
		editor.putFloat("soundLevel", KeyboardUtils.soundLevel);
		// commit writes to storage synchronously and runs on every position change, not only when
		// a drag ends.
		editor.commit();
	}
}



public class BackClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Goes through the activity's normal back handling, which finishes this screen.
		onBackPressed();
	}
}

public class SuggestionToggleListener implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		// Flips the box by hand, saves the new state under suggestionEnable, then copies it to
		// showHints. The other toggle listeners follow the same pattern with their own key and
		// flag.
		if(suggestionBox.isChecked()){
			suggestionBox.setChecked(false);
		} else {
			suggestionBox.setChecked(true);
		}
		editor.putBoolean("suggestionEnable", suggestionBox.isChecked());
		editor.commit();
		KeyboardUtils.showHints = suggestionBox.isChecked();
	}	
}

public class SoundToggleListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if(soundBox.isChecked()){
			soundBox.setChecked(false);
		} else {
			soundBox.setChecked(true);
		}
		// Saved under soundEnable; the static flag is updated after the commit.
		editor.putBoolean("soundEnable", soundBox.isChecked());
		editor.commit();
		KeyboardUtils.soundEnabled = soundBox.isChecked();
	}	
}

public class VibrateToggleListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (vibrateBox.isChecked()) {
			vibrateBox.setChecked(false);
		} else {
			vibrateBox.setChecked(true);
		}
		// Saved under vibEnable and mirrored in vibrationEnabled.
		editor.putBoolean("vibEnable", vibrateBox.isChecked());
		editor.commit();
		KeyboardUtils.vibrationEnabled = vibrateBox.isChecked();
	}	
}

public class PopupToggleListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if(popupBox.isChecked()){
			popupBox.setChecked(false);
		} else {
			popupBox.setChecked(true);
		}
		// Saved under prevEnable and mirrored in previewEnabled.
		editor.putBoolean("prevEnable", popupBox.isChecked());
		editor.commit();
		KeyboardUtils.previewEnabled = popupBox.isChecked();
	}	
}

public class CapsToggleListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if(capsBox.isChecked()){
			capsBox.setChecked(false);
		} else {
			capsBox.setChecked(true);
		}
		// Saved under capsEnable and mirrored in autoCapitalize.
		editor.putBoolean("capsEnable", capsBox.isChecked());
		editor.commit();
		KeyboardUtils.autoCapitalize = capsBox.isChecked();
	}
	
}

}
