/*
 * Backs the emoji grid with a list of emoji strings: each cell is a centred text view showing one
 * entry, and tapping it sends that entry to the editor the keyboard service is attached to.
 */
package app.keyboard.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvetro.twicekeyboard.SimpleIME;

import java.util.ArrayList;

/**
 * The cells of the emoji grid; a tap types the emoji into the text field.
 */
public class EmojiAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> emojis;

    public EmojiAdapter(Context context, ArrayList<String> emojis, int category) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String emoji = emojis.get(position);
        // A new cell is built on every call and convertView is ignored, so each scroll creates
        // fresh views.
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        cell.setTextSize(26);
        cell.setText(emoji);
        // Reaches the editor through the static SimpleIME.imeService; the cursor argument 1 leaves
        // the cursor right after the inserted emoji.
        cell.setOnClickListener(v -> SimpleIME.imeService.getCurrentInputConnection().commitText(emoji, 1));
        return cell;
    }
}
