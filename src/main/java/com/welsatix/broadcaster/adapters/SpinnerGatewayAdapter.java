/*
 * Spinner adapter over gateways that labels each row with its sender id. It puts a placeholder
 * entry at index 0 whose sender id is the default text.
 */
package com.welsatix.broadcaster.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatix.broadcaster.R;
import com.welsatix.broadcaster.models.GatewaysList;

import java.util.List;

public class SpinnerGatewayAdapter extends BaseAdapter {
    private List<GatewaysList> myList;
    private Context context;
    LayoutInflater inflter;
    private String defaultText;

    public SpinnerGatewayAdapter(Context context, List<GatewaysList> gateways, String defaultText) {
        this.context = context;
        this.myList = gateways;
        inflter = (LayoutInflater.from(context));
        setDefaultText(defaultText);

    }

    @Override
    public int getCount() {
        return myList.size();
    }

    /**
     * Inserts into the caller's own list, since the constructor keeps that reference. Each call
     * adds one more entry, so two gateways become three rows with the placeholder first.
     */
    public void setDefaultText(String defaultText) {
        GatewaysList defaultItem = new GatewaysList();
        defaultItem.setSenderId(defaultText);
        myList.add(0, defaultItem);
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.row_sessionspinner, null);
        TextView textView = view.findViewById(R.id.tvSpinnerItem);

        // Index 0 is the placeholder, so real gateways start at index 1.
        textView.setText(myList.get(i).getSenderId());
        return view;
    }
}
