/*
 * Shows the company list filtered by a search box. The filter type comes from the fragment
 * arguments, and every text change refilters the adapter with the lowercased box contents.
 */
package com.soldelia.exchangecr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Locale;

public class ExchangesFragment extends Fragment {
	private EditText search_company;
	private ExchangeListViewAdapter adapter;
	private ListView listview;
	private String filter_type;
	private View view;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_exchanges, container, false);
				
		// The fragment must be created with arguments holding filter_type, or getArguments() is
		// null here.
		filter_type = this.getArguments().getString("filter_type");
		
		listview = (ListView) view.findViewById(R.id.listview_companies);
		search_company = (EditText) view.findViewById(R.id.search_company);
		
		load_exchanges();
		
		return view;
	}
	
	/**
	 * Each call builds a new adapter and adds another watcher to the same field; watchers read the
	 * adapter field when they fire, so they refilter whichever adapter was built last.
	 */
	public void load_exchanges() {
		String input = search_company.getText().toString().toLowerCase(Locale.getDefault());
        this.adapter = new ExchangeListViewAdapter(getActivity());
		this.adapter.filter(input, filter_type);
    	listview.setAdapter(this.adapter);
        search_company.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String text = search_company.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text, filter_type);
			}
		});
	}
}
