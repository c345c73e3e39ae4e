/*
 * Shows the list of keyboard languages and a small settings popup. onCreate optionally loads a
 * banner ad and wires the back and settings buttons. It seeds KeyboardUtils.hintWords with three
 * English layouts when that list is empty, then hands a fixed list of language names to
 * LanguageAdapter. Pressing the settings icon opens a PopupWindow whose single menu entry is
 * handled by LangClickListener, which receives both this activity and the window.
 */
package com.zalvetro.twicekeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.keyboard.KeyboardUtils;
import app.keyboard.LangClickListener;
import app.keyboard.adapter.LanguageAdapter;

import app.device.DeviceUtil;
import app.ads.TransitionHelper;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class LangActivity extends Activity {

	public String[] menuItems;
	public ImageView keyboardSettingButton, backButton;
	public ListView languageList;
	public ArrayList<String> languageNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lang);


		// The popup menu's entries, a single item shown through the ArrayAdapter in
		// showLanguagePopup.
		menuItems = new String[] {"Setting"};
		languageNames = new ArrayList<String>();
		// The banner is loaded only when DeviceUtil.shouldShowAds allows it; otherwise the AdView
		// is left untouched.
		if (DeviceUtil.shouldShowAds())
			TransitionHelper.loadBannerAd(LangActivity.this, (AdView) findViewById(R.id.adView));

		backButton = (ImageView) findViewById(R.id.ivBackForActivityLang);
		keyboardSettingButton = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityLang);
		languageList = (ListView) findViewById(R.id.lvLangForActivityLang);

		backButton.setOnClickListener(new BackClickListener());
		keyboardSettingButton.setOnClickListener(new SettingsClickListener());

		// Seeding runs only on an empty list, so reopening the screen does not add the three
		// entries again. Each entry is a name, a dot and an index from 0 to 2, and createHintPopup
		// runs only in this case.
		if(KeyboardUtils.hintWords.size() <= 0) {
			KeyboardUtils.hintWords.add("English" + ".0");
			KeyboardUtils.hintWords.add("English(AZERTY)" + ".1");
			KeyboardUtils.hintWords.add("English(QWERTZ)" + ".2");
			KeyboardUtils.createHintPopup(this);
		}

		// The first three names match the seeded hint entries without their index suffix.
		languageNames.add("English");
		languageNames.add("English(AZERTY)");
		languageNames.add("English(QWERTZ)");
		languageNames.add("Arabic");
		languageNames.add("Bulgarian");
		languageNames.add("Catalan");
		languageNames.add("Croatian");
		languageNames.add("Czech");
		languageNames.add("Danish");
		languageNames.add("Dutch");
		languageNames.add("Dutch(Belgi\u00eb)");
		languageNames.add("French");
		languageNames.add("Finnish");
		languageNames.add("Georgian");
		languageNames.add("German");
		languageNames.add("Greek");
		languageNames.add("Hebrew");
		languageNames.add("Hindi");
		languageNames.add("Hungarian");
		languageNames.add("Indonesian");
		languageNames.add("Italian");
		languageNames.add("Japanese");
		languageNames.add("Korean");
		languageNames.add("Korean(\uD55C\uAD6D\uC5B4)");
		languageNames.add("Lithuanian");
		languageNames.add("Malay");
		languageNames.add("Norwegian");
		languageNames.add("Persian");
		languageNames.add("Polish");
		languageNames.add("Portuguese");
		languageNames.add("Romanian");
		languageNames.add("Russian");
		languageNames.add("Serbian");
		languageNames.add("Spanish");
		languageNames.add("Slovak");
		languageNames.add("Swedish");
		languageNames.add("Tagalog");
		languageNames.add("Thai");
		languageNames.add("Turkish");
		languageNames.add("Turkish(F key)");
		languageNames.add("Ukrainian");
		languageNames.add("Urdu");
		languageNames.add("Vietnamese");
		languageNames.add("\u5009\u9821");
		languageNames.add("\u6ce8\u97f3");
		languageNames.add("\u901f\u9821");

		// The adapter gets the whole list built above, and each item's position follows the order
		// of the add calls.
		LanguageAdapter langAdapter = new LanguageAdapter(this, languageNames);
		languageList.setAdapter(langAdapter);		
	}

	public class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	public class SettingsClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			getApplicationContext();
			showLanguagePopup(keyboardSettingButton);
		}
	}
	
	@SuppressLint("NewApi")
	public void showLanguagePopup(ImageView button){
		// Every press builds a new view, adapter and window; nothing from an earlier popup is
		// reused.
		LayoutInflater inflater = (LayoutInflater)   getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup, null);
		ListView menuList = (ListView) popupView.findViewById(R.id.lvPopup);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, menuItems);
		menuList.setAdapter(adapter);

		// The final true makes the window focusable, so it takes key and touch input while shown.
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// Removes default black background.  
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation); 

		// The offsets come from dimension resources in pixels and are truncated to int.
		popupWindow.showAsDropDown(button, (int)getResources().getDimension(R.dimen.popup_x), (int)getResources().getDimension(R.dimen.popup_y));

		// The item listener is attached after the window is shown and gets the window itself along
		// with this activity.
		menuList.setOnItemClickListener(new LangClickListener(LangActivity.this,popupWindow));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
