/*
 * Spinner adapter whose last string acts as a hint. getCount hides that string from the dropdown
 * list. Both the closed spinner view and the dropdown rows color that last position gray and every
 * other position black.
 */
package com.welsatix.broadcaster.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class SpinnerIdAdapter extends ArrayAdapter<String > {

    private Context context;
    private List<String> items;

    public SpinnerIdAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(items.get(position));
        // The hint sits at index size - 1. With four strings, position 3 is gray and positions 0
        // to 2 are black.
        if (items.size() - 1 == position) {
            view.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        } else {
            view.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        if (items.size() - 1 == position) {
            view.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        } else {
            view.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        }
        return view;
    }

    // The last item is used as a hint and is not counted.
    @Override
    public int getCount() {
        int count = super.getCount();
        // An empty list stays at 0 instead of going to -1, and three strings give a count of 2.
        return count > 0 ? count - 1 : count;
    }
}
