/*
 * List adapter that shows one country name per row and opens the policy for the chosen mode when a
 * row is tapped. Rows reuse recycled views through a ViewHolder kept in the view's tag. Each
 * getView sets the click listener and the text again, so a recycled row never keeps the previous
 * position's behaviour. Position 16 passes true to CountrySelector.showPolicy, and every other
 * position passes false.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

public final class CountryNamesAdapter extends ArrayAdapter<String>
{
    private final Context context;
    private final int rowLayout;
    private final String[] countryNames;
    /**
     * Policy type from the chooser screen, passed unchanged to showPolicy on every tap.
     */
    private final int chooserMode;
    private final LayoutInflater inflater;

    public CountryNamesAdapter(Context context, String[] countryNames, int chooserMode)
    {
        super(context, R.layout.support_country_only_row, countryNames);
        this.context = context;
        this.rowLayout = R.layout.support_country_only_row;
        this.countryNames = countryNames;
        this.chooserMode = chooserMode;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
	
        ViewHolder holder;
	
        if (convertView != null)
        {
            // A recycled row already has its holder in the tag, set in the inflate branch below.
            holder = (ViewHolder)convertView.getTag();
        }
        else
        {
            convertView = this.inflater.inflate(this.rowLayout, parent, false);
            holder = new ViewHolder(convertView);
	    
            // Storing the holder lets later reuse of this view skip the view lookup.
            convertView.setTag(holder);
        }
	
        // Chosen on each call because one view can be reused for position 16 and for other
        // positions.
        if(position==16)
        {
	convertView.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public final void onClick(View row)
	    {
		CountrySelector.showPolicy(context, chooserMode, true);
		
	    }
	});
        }
        else
        {
		
	convertView.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public final void onClick(View row)
	    {
		CountrySelector.showPolicy(context, chooserMode, false);
	    }
	});
        }
        // Indexes the array the adapter was built with, so the position must fall within its
        // length.
        holder.countryName.setText(this.countryNames[position]);
	
        return convertView;
    }

    public static class ViewHolder
    {
        @Bind({R.id.textViewCountryName})
        TextView countryName;

        public ViewHolder(View row)
        {
            ButterKnife.bind(this, row);
        }
    }
}
