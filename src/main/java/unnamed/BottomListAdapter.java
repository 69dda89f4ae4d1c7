/*
 * Holds one list of items and one selected string. Rows show each item's text, and a row is
 * checked when that text equals the selected value.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a bottom list sheet, the selected value checked.
 */
public class BottomListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount returns 0 before setData is first called.
     */
    private List<?> items = new ArrayList<>();
    private String selected;

    public BottomListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<?> items, String selected) {
        // The list is kept, not copied, and a null list would make getCount throw.
        this.items = items;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast straight to CheckedTextView, which holds because every row comes
        // from the same single-choice layout.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        // Text comes from String.valueOf, so a null item shows "null".
        row.setText(String.valueOf(getItem(position)));
        // Matching is by string form: an Integer 5 with selected "5" is checked, and duplicate
        // values are all checked.
        row.setChecked(String.valueOf(getItem(position)).equals(selected));
        return row;
    }
}
