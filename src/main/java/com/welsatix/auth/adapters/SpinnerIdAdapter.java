/*
 * Wraps a string list for a spinner and treats the last item as a hint. getCount reports one fewer
 * item, so the dropdown never lists the hint. Both row views color the last index gray and every
 * other index black. With four items, the count is 3 and the dropdown shows positions 0 to 2.
 */
package com.welsatix.auth.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * The resource passed in must inflate to a TextView, because both view methods cast the parent
 * class's result to one.
 */
public class SpinnerIdAdapter extends ArrayAdapter<String> {

    private Context context;
    private List<String> items;

    public SpinnerIdAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The text is set from the held list, so a selection at the hidden last index still shows
        // the hint text in the closed spinner.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(items.get(position));
        if (items.size() - 1 == position) {
            //change hint color
            view.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        } else {
            //change normal option color
            view.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        if (items.size() - 1 == position) {
            //change hint color
            view.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        } else {
            //change normal option color
            view.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        }
        return view;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // An empty list stays at 0 instead of going to -1.
        return count > 0 ? count - 1 : count;
    }

}
