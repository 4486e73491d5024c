/*
 * Keeps a list of contacts beside an array of per-position check flags that is sized from that
 * list when the adapter is built. selectAll and unselectAll set every flag to the same value and
 * then ask attached views to redraw.
 */
package com.welsatix.broadcaster.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welsatix.broadcaster.models.Contactlist;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterData extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Contactlist>  objects;
    Context context;
    boolean[] checkBoxState;
    public SparseBooleanArray mSelectedItemsIds;
    boolean IsVisibleMain;

    public ListAdapterData(Context c, ArrayList objects,boolean IsVisible) {
        mInflater = LayoutInflater.from(c);
        context=c;
        this.objects = objects;
        mSelectedItemsIds = new SparseBooleanArray();
        // The flag array is sized once here, so it matches the list only while the list's size
        // stays the same. An empty list gives an empty array, and the select loops then do
        // nothing.
        checkBoxState = new boolean[this.objects.size()];

        IsVisibleMain=IsVisible;
    }

    public void selectAll() {
        for (int i = 0; i < checkBoxState.length; i++)
            checkBoxState[i] = true;
        notifyDataSetChanged();
    }

    public void unselectAll() {
        for (int i = 0; i < checkBoxState.length; i++)
            checkBoxState[i] = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
