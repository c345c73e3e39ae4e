/*
 * Supplies the suggestion strip with one text cell per word, coloured from
 * KeyboardUtils.accentColors at the theme index given on creation.
 */
package app.keyboard.hint;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import app.keyboard.KeyboardUtils;

import java.util.ArrayList;

/**
 * The words of the suggestion strip, one cell a word in the theme's key colour; at least three
 * cells fit the strip's width.
 */
@SuppressWarnings("deprecation")
public class HintAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> words;
    public int themeIndex;
    public int stripWidth;

    public HintAdapter(Context context, ArrayList<String> words, int themeIndex, int stripWidth) {
        this.context = context;
        this.words = words;
        this.themeIndex = themeIndex;
        this.stripWidth = stripWidth;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = new TextView(context);
        // Gallery.LayoutParams are needed because the strip is a Gallery; the width wraps the word
        // while the height fills the strip.
        cell.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.MATCH_PARENT));
        // A third of the strip's width is the smallest a cell may be: with stripWidth 1080 each
        // cell is at least 360 px, and a long word only widens its own cell.
        cell.setMinWidth(stripWidth / 3);
        cell.setPadding(20, 0, 20, 0);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(18);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so every
        // accentColors entry must be a colour string.
        cell.setTextColor(Color.parseColor(KeyboardUtils.accentColors[themeIndex]));
        cell.setText(words.get(position));
        return cell;
    }
}
