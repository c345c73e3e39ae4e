package core.extras.helpers.templates;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalvetro.twicekeyboard.SimpleIME;

import java.util.ArrayList;

/**
 * The template list of the template banner. A tap types the template into the text field;
 * suggestionFilter narrows the list to the templates holding the typed text, and when none does,
 * the banner offers to add the text as a template.
 */
public class TemplateAdapter extends BaseAdapter implements Filterable {

    public Context context;
    public ArrayList<String> templates;
    public ArrayList<String> shown;

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
     * templates is read off the UI thread.
     */
    public Filter suggestionFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            // Case is ignored, and so are the spaces the delete key leaves around the typed text.
            String typed = text.toString().trim().toLowerCase();
            ArrayList<String> found = new ArrayList<>();
            for (String template : templates) {
                if (template.toLowerCase().contains(typed)) {
                    found.add(template);
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence text, FilterResults results) {
            // Only shown is replaced; templates keeps every entry, so a new filter always searches
            // the full list.
            shown = (ArrayList<String>) results.values;
            notifyDataSetChanged();
            SimpleIME ime = (SimpleIME) SimpleIME.imeService;
            // Exactly one of the list and the add-template view is visible: the list when there
            // are matches, the add view when there are none.
            ime.candidateList.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
            ime.emptyCandidateView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    public TemplateAdapter(Context context, ArrayList<String> templates) {
        this.context = context;
        this.templates = templates;
        // shown starts as the same list object as templates, so before the first filter, changes
        // to templates appear directly.
        this.shown = templates;
    }

    @Override
    public Filter getFilter() {
        return suggestionFilter;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String template = shown.get(position);
        TextView row = new TextView(context);
        row.setPadding(30, 16, 30, 16);
        row.setTextSize(16);
        row.setTextColor(Color.WHITE);
        row.setText(template);
        // Types the template through the keyboard service's current input connection; the cursor
        // ends just after it.
        row.setOnClickListener(v -> SimpleIME.imeService.getCurrentInputConnection().commitText(template, 1));
        return row;
    }
}
