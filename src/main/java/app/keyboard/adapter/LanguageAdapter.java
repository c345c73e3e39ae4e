/*
 * Lists language names as check boxes for the language screen and keeps the shared
 * KeyboardUtils.hintWords list in step with them, writing every change to the default preferences
 * at once.
 */
package app.keyboard.adapter;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import app.keyboard.KeyboardUtils;

import com.zalvetro.twicekeyboard.LangActivity;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * One check box per language. Row i stands for the entry "Name.i" of KeyboardUtils.hintWords; a
 * tap adds or removes it, saves the list as "SelectedLanguages" and rebuilds the keyboard's list.
 */
public class LanguageAdapter extends BaseAdapter {

    public final LangActivity activity;
    public final ArrayList<String> names;

    public LanguageAdapter(LangActivity activity, ArrayList<String> names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The suffix is the row index, so names must stay in language-index order: with "Hindi" at
        // row 3 the entry is "Hindi.3", and HintPopupView later reads 3 back from after the last
        // dot.
        final String entry = names.get(position) + "." + position;
        CheckBox box = new CheckBox(activity);
        box.setText(names.get(position));
        // The tick follows the shared list, not the view, so a row rebuilt on scroll still shows
        // the saved choice.
        box.setChecked(KeyboardUtils.hintWords.contains(entry));
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    KeyboardUtils.hintWords.add(entry);
                } else {
                    KeyboardUtils.hintWords.remove(entry);
                }
                // The whole list is saved as one JSON array string, and commit writes
                // synchronously, so the value is stored before the keyboard's list is rebuilt on
                // the next line.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("SelectedLanguages", new JSONArray(KeyboardUtils.hintWords).toString()).commit();
                KeyboardUtils.createHintPopup(activity);
            }
        });
        return box;
    }
}
