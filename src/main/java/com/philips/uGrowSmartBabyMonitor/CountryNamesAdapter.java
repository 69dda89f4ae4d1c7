package com.philips.uGrowSmartBabyMonitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * Lists country names; each row opens a policy for the given chooser mode.
 */
public final class CountryNamesAdapter extends ArrayAdapter<String>
{
    private final Context context;
    private final int rowLayout;
    private final String[] countryNames;
    private final int chooserMode;
    private final LayoutInflater inflater;

    public CountryNamesAdapter(Context paramContext, String[] paramArrayOfString, int paramInt)
    {
        super(paramContext, R.layout.support_country_only_row, paramArrayOfString);
        this.context = paramContext;
        this.rowLayout = R.layout.support_country_only_row;
        this.countryNames = paramArrayOfString;
        this.chooserMode = paramInt;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup parent)
    {
	
        ViewHolder localViewHolder;
	
        // Recycled rows reuse the ViewHolder stored in the view tag.
        if (paramView != null)
        {
            localViewHolder = (ViewHolder)paramView.getTag();
        }
        else
        {
            paramView = this.inflater.inflate(this.rowLayout, parent, false);
            localViewHolder = new ViewHolder(paramView);
	    
            paramView.setTag(localViewHolder);
        }
	
        // Listeners are set on every call, because a recycled row would otherwise keep the flag
        // from the position it held before.
        if(paramInt==16)
        {
	// Only position 16 passes true to showPolicy.
	paramView.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public final void onClick(View paramView)
	    {
		CountrySelector.showPolicy(context, chooserMode, true);
		
	    }
	});
        }
        else
        {
		
	paramView.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public final void onClick(View paramView)
	    {
		// Every other position passes false.
		CountrySelector.showPolicy(context, chooserMode, false);
	    }
	});
        }
        // Positions index countryNames directly and must stay in range of the array.
        localViewHolder.countryName.setText(this.countryNames[paramInt]);
	
        return paramView;
    }

    public static class ViewHolder
    {
        @Bind({R.id.textViewCountryName})
        TextView countryName;

        public ViewHolder(View paramView)
        {
            ButterKnife.bind(this, paramView);
        }
    }
}
