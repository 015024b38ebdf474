/*
 * Shows the company list filtered by the argument's type, with best buy and sell labels filled
 * from the companies held in GlobalVariables.
 */
package com.soldelia.exchangecr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class ExchangesFragmentFavorites extends Fragment {
	private TextView best_buy_name;
	private TextView best_buy_price;
	private TextView best_sell_name;
	private TextView best_sell_price;
	private ExchangeListViewAdapter adapter;
	private ListView listview;
	private String filter_type;
	private View view;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_exchanges_favorites, container, false);
		
		best_buy_name = (TextView) view.findViewById(R.id.best_buy_name);
		best_buy_price = (TextView) view.findViewById(R.id.best_buy_price);
		best_sell_name = (TextView) view.findViewById(R.id.best_sell_name);
		best_sell_price = (TextView) view.findViewById(R.id.best_sell_price);
		
		// Either best company may be null; its labels then keep the layout's own text.
		if (GlobalVariables.best_buy != null) {
			best_buy_name.setText(GlobalVariables.best_buy.getName());
			best_buy_price.setText(String.valueOf(GlobalVariables.best_buy.getBuy()));
		}
		
		if (GlobalVariables.best_sell != null) {
			best_sell_name.setText(GlobalVariables.best_sell.getName());
			best_sell_price.setText(String.valueOf(GlobalVariables.best_sell.getSell()));
		}
		
		// Requires arguments holding filter_type; a null bundle fails here.
		filter_type = this.getArguments().getString("filter_type");
		listview = (ListView) view.findViewById(R.id.listview_companies);
		load_exchanges();
		
		// The best-price panel is taken out of the layout after its labels are filled, so they are
		// set but not shown.
		view.findViewById(R.id.best_prices).setVisibility(View.GONE);
		
		return view;
	}
	
	public void load_exchanges() {
		this.adapter = new ExchangeListViewAdapter(getActivity());
		// An empty search keeps every company that passes the type filter.
		this.adapter.filter("", filter_type);
    	listview.setAdapter(this.adapter);
	}
}
