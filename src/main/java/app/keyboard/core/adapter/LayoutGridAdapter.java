/*
 * Fills the layout picker grid with one label per layout family; the tapped position becomes the
 * shared KeyboardUtils.layoutType and the saved "layout" preference, so the choice survives a
 * restart.
 */
package app.keyboard.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvetro.twicekeyboard.R;
import com.zalvetro.twicekeyboard.SimpleIME;

import app.keyboard.KeyboardUtils;

import java.util.ArrayList;

/**
 * The cells of the layout picker. A tap on cell i makes layout family i the keyboard's, then
 * closes the picker as a second tap on the layout button does, which shows the keys again.
 */
@SuppressWarnings("deprecation")
public class LayoutGridAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> labels;

    public LayoutGridAdapter(Context context, ArrayList<String> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView cell = new TextView(context);
        cell.setBackgroundResource(R.drawable.layout_cell);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 30, 0, 30);
        cell.setTextSize(22);
        cell.setTextColor(Color.DKGRAY);
        cell.setText(labels.get(position));
        cell.setOnClickListener(v -> {
            // The position is stored as it is, both in the static field and with a synchronous
            // commit, so the order of the labels must match the layout family indices.
            KeyboardUtils.layoutType = position;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("layout", position).commit();
            // imeService is cast to SimpleIME to build its inner LayoutClickListener, whose click
            // is replayed with the tapped cell as its view.
            SimpleIME ime = (SimpleIME) SimpleIME.imeService;
            ime.new LayoutClickListener().onClick(v);
        });
        return cell;
    }
}
