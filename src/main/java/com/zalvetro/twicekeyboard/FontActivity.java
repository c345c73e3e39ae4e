/*
 * Row positions double as font indices: the list adapter is built over KeyboardUtils.fontFiles,
 * its getView only relabels and restyles each row, and the tapped position is stored unchanged as
 * the keyboard's font index.
 */
package com.zalvetro.twicekeyboard;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.keyboard.FontClickListener;
import app.keyboard.KeyboardUtils;
import app.keyboard.ui.DialogHelper;
import app.typeface.TypefaceCache;

/**
 * Font picker: "Default" and the fonts of KeyboardUtils.fontFiles, each row in its own face. A tap
 * saves the index as "CurrFontStyle" (KeyboardUtils.fontStyle) and closes the screen.
 */
public class FontActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    public View keyboardSettingButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);
        findViewById(R.id.ivBackForActivityFont).setOnClickListener(this);
        keyboardSettingButton = findViewById(R.id.ivKeyboardSettingForActivityFont);
        keyboardSettingButton.setOnClickListener(this);

        ListView fontList = (ListView) findViewById(R.id.lvFontForActivityFont);
        // The array entries only set the row count and name the asset files; the visible text
        // comes from getView.
        fontList.setAdapter(new ArrayAdapter<String>(this, R.layout.menu_list_items, R.id.textdata, KeyboardUtils.fontFiles) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, view, parent);
                // Labels are numbered by position, so row 2 reads "Style 2 - Twice Keyboard" and a
                // tap on it stores 2.
                row.setText(position == 0 ? "Default" : "Style " + position + " - Twice Keyboard");
                // Row 0 uses the platform face; other rows load fontFiles[position] through
                // TypefaceCache with the "asset:" prefix, the same path MyKeyboardView uses for
                // its keys, so the list previews what the keys will show.
                row.setTypeface(position == 0 ? Typeface.DEFAULT : TypefaceCache.loadTypeface(getContext(),
                        "asset:" + KeyboardUtils.fontFiles[position], Typeface.NORMAL));
                return row;
            }
        });
        fontList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The preference is committed synchronously before the static field is set, so a restart
        // restores the same index.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("CurrFontStyle", position).commit();
        KeyboardUtils.fontStyle = position;
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == keyboardSettingButton) {
            PopupWindow popupWindow = DialogHelper.showSettingsPopup(this, v);
            ((ListView) popupWindow.getContentView().findViewById(R.id.lvPopup))
                    .setOnItemClickListener(new FontClickListener(this, popupWindow));
        } else {
            onBackPressed();
        }
    }
}
