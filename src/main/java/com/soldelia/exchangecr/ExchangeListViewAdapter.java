/*
 * Feeds a ListView with company rows, each showing name, sell and buy rates and a favorite toggle.
 * It keeps its own list copied from the shared GlobalVariables.exchanges, and filter rebuilds that
 * list from the shared one by name text and by type, "all" or "favorite". Tapping the toggle flips
 * the company's flag, saves it, sends an analytics event and, in favorite mode, drops the row at
 * once.
 */
package com.soldelia.exchangecr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;
import java.util.Vector;

public class ExchangeListViewAdapter extends BaseAdapter {
	/**
	 * Rows currently shown; it holds the same Exchange objects as GlobalVariables.exchanges, so a
	 * flag flipped here is seen through the shared list too.
	 */
	private Vector<Exchange> companies;
	private LayoutInflater inflater;
	private Context context;
	private byte[] defaultImageAsBytes;
	/**
	 * Last type passed to filter; null until filter runs, and then the click handler never removes
	 * rows.
	 */
	private String filter_type;
	
	/**
	 * Caches a row's child views in the view's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView name;
		TextView sell;
		TextView buy;
		ImageButton favorite;
	}
	
	public ExchangeListViewAdapter(Context context) {
		this.context = context;
		companies = new Vector<Exchange>();
		companies.addAll(GlobalVariables.exchanges);
		
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Exchange getItem(int position) {
		return companies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, which shift whenever filter or a removal changes the rows.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		
		final Exchange company = getItem(position);
		
		// A null view means a fresh row must be inflated; otherwise the recycled view's holder is
		// reused and every field is rewritten below.
		if (view == null) {
			holder = new ViewHolder();
			
			view = inflater.inflate(R.layout.activity_listview_exchange, null);
			
			holder.name = (TextView) view.findViewById(R.id.exchange_name);
			holder.sell = (TextView) view.findViewById(R.id.exchange_sell);
			holder.buy = (TextView) view.findViewById(R.id.exchange_buy);
			holder.favorite = (ImageButton) view.findViewById(R.id.exchange_favorite);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		holder.name.setText(company.getName());
		holder.sell.setText(String.valueOf(company.getSell()));
		holder.buy.setText(String.valueOf(company.getBuy()));
		holder.favorite.setBackgroundResource(company.get_favorite_image());
		
		// Final copy for the listener; position and company are captured when the row is bound.
		final ViewHolder holder_temp = holder;
		holder.favorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pic = company.negate_favorite_status();
				holder_temp.favorite.setBackgroundResource(pic);
        	    company.save(true);
        	    add_app_tracking("favorite_button", company.getName(), company.getFavorite());
        	    
                // Unfavoriting removes the row from the favorites list right away; the full list
                // keeps it.
                if (company.getFavorite().equals("N") && "favorite".equals(filter_type)) {
                	companies.remove(position);
                	notifyDataSetChanged();
                }
			}
		});
		
		return view;
	}
	
	/**
	 * chars_text and type must be non-null. An empty search with "all" shows every company and
	 * with "favorite" only those flagged "Y"; any other type shows nothing. Matching is a
	 * case-insensitive substring test, e.g. "bc" matches "BCR".
	 */
	public void filter(String chars_text, String type) { 
		chars_text = chars_text.toLowerCase(Locale.getDefault());
		filter_type = type;
		
		companies.clear();
		
		if (chars_text.equals("")) {
			if (type.equals("all")) {
				companies.addAll(GlobalVariables.exchanges);				
			} else if (type.equals("favorite")) {
				for (Exchange exchange : GlobalVariables.exchanges) {
					if (exchange.getFavorite().equals("Y")) {
						companies.add(exchange);
					}
				}
			}
		} else {
			for (Exchange exchange : GlobalVariables.exchanges) {			
				if (exchange.getName().toLowerCase(Locale.getDefault()).contains(chars_text)) {
					if (type.equals("all") || (type.equals("favorite") && exchange.getFavorite().equals("Y"))) {
						companies.add(exchange);
					}
				}
			}			
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Makes a new tracker for each event and sends one ui_action hit labelled with the company
	 * name plus a custom Favorite field.
	 */
	public void add_app_tracking(String action, String name, String favorite) {
		GoogleAnalytics ganalytics = GoogleAnalytics.getInstance(context);
		Tracker tracker = ganalytics.newTracker(context.getString(R.string.ga_trackingId));
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName("main screen");
		tracker.send(new HitBuilders.EventBuilder()
			.setCategory("ui_action")
			.setAction(action)
			.setLabel("Name: " + name)
			.set("Favorite", String.valueOf(favorite))
			.build());
	}
}
