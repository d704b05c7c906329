/*
 * Binds each currency item, a drawable resource id, to a row showing that image and the name at
 * the same position in MainActivity.mCurrencyStrings, and the drop-down reuses the same row. The
 * item list and mCurrencyStrings must stay in the same order, since one position indexes both.
 */
package androidx.info.speedcalc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each currency as its flag and its name from MainActivity.mCurrencyStrings, in the spinner
 * and in its drop-down.
 */
public class CurrencyAdapter extends ArrayAdapter<Integer> {

    /**
     * The row layout, inflated for both the closed spinner and its drop-down; it must contain
     * imgCurrency and txtCurrency.
     */
    private final int mResource;

    public CurrencyAdapter(Context context, int resource, List<Integer> objects) {
        super(context, resource, objects);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        ((ImageView) view.findViewById(R.id.imgCurrency)).setImageResource(getItem(position));
        ((TextView) view.findViewById(R.id.txtCurrency))
                .setText(MainActivity.mCurrencyStrings[position][0]);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
