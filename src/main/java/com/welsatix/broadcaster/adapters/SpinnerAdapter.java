/*
 * Spinner adapter that treats the last string as a hint. getCount reports one fewer than the list,
 * so the dropdown offers only the entries before the last one. Whichever view draws the last index
 * paints it grey, while every other entry is black.
 */
package com.welsatix.broadcaster.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<String> {

    private List<String> items;
    private Context context;

    public SpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView msg = (TextView) super.getView(position, convertView, parent);
        msg.setText(items.get(position));

        if (items.size() - 1 == position) {

            msg.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));

        } else {
            msg.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        }
        return msg;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown relies on the base class for its text and only adjusts the colour.
        TextView msg = (TextView) super.getDropDownView(position, convertView, parent);
        if (items.size() - 1 == position) {
            msg.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        } else {
            msg.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        }
        return msg;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // For three items this reports 2, hiding the last one. An empty list stays at 0 rather
        // than going negative.
        return count > 0 ? count - 1 : count;
    }
}
