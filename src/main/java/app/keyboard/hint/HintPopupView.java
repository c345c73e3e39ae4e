package app.keyboard.hint;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvetro.twicekeyboard.R;

import app.keyboard.KeyboardUtils;

import java.util.ArrayList;

/**
 * The keyboard's language list. Each entry is "Name.N" with N the language index; a row shows the
 * name, the chosen row carries a check, and a tap makes N the keyboard's language.
 */
@SuppressWarnings("deprecation")
public class HintPopupView extends BaseAdapter {

    public Context context;
    public ArrayList<String> hintWords;

    public HintPopupView(Context context, ArrayList<String> hintWords) {
        this.context = context;
        this.hintWords = hintWords;
    }

    @Override
    public int getCount() {
        return hintWords.size();
    }

    @Override
    public Object getItem(int position) {
        return hintWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String entry = hintWords.get(position);
        TextView row = new TextView(context);
        row.setPadding(30, 24, 30, 24);
        row.setTextSize(18);
        row.setTextColor(Color.WHITE);
        // The name is everything before the last dot, so a name may itself hold dots: "A.b.3"
        // shows "A.b".
        row.setText(entry.substring(0, entry.lastIndexOf('.')));
        // Only the row at languageRow, a list position rather than a language index, carries the
        // check.
        row.setCompoundDrawablesWithIntrinsicBounds(0, 0, position == KeyboardUtils.languageRow ? R.drawable.checkimg : 0, 0);
        // The layout buttons of the panel then show the keys of the chosen language.
        row.setOnClickListener(v -> {
            // N is everything after the last dot; an entry without a number there throws
            // NumberFormatException.
            KeyboardUtils.language = Integer.parseInt(entry.substring(entry.lastIndexOf('.') + 1));
            KeyboardUtils.languageRow = position;
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt("CurrLang", KeyboardUtils.language).putInt("SelectLang", position).commit();
            // Rebuilds the rows so the check moves to the tapped row.
            notifyDataSetChanged();
        });
        return row;
    }
}
