/*
 * Supplies a spinner with one row per DataArea, each row an inflated custom_spinner_area layout
 * whose text view shows the area's getNamaArea value. The list is stored as given, so the row
 * count follows its current size.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.model.DataArea;

import java.util.List;

public class CustomSpinnerAreaAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private List<DataArea> dataArea;

    public CustomSpinnerAreaAdapter(Context context, List<DataArea> dataArea) {
        this.context = context;
        this.dataArea = dataArea;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The spinner asks for this many rows, so positions 0 to size()-1 reach getView.
        return dataArea.size();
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
        view = inflater.inflate(R.layout.custom_spinner_area, null);
        TextView names = view.findViewById(R.id.textView);
        // Position i indexes dataArea directly, so it must stay below getCount().
        names.setText(dataArea.get(i).getNamaArea());
        return view;
    }
}
