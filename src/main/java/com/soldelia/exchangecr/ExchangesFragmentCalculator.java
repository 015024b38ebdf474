/*
 * Converts an amount with one company's rates. The spinner lists names from
 * GlobalVariables.exchanges as they were when the view was built. On each tap the chosen company
 * is loaded from the database, and the amount is divided or multiplied by its buy and sell rates
 * depending on the direction radio button, with both results shown.
 */
package com.soldelia.exchangecr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ExchangesFragmentCalculator extends Fragment {
	private Spinner spinner_bank;
	private ArrayAdapter<String> adapter;
	private RadioButton rb_colons_to_dollars;
	private RadioButton rb_dollars_to_colons;
	private Button btn_convert;
	private EditText exchange_amount;
	private TextView buy_price;
	private TextView sell_price;
	private View view;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_exchanges_calculator, container, false);
		
		spinner_bank = (Spinner) view.findViewById(R.id.spinner_bank);
		rb_colons_to_dollars = (RadioButton) view.findViewById(R.id.colons_to_dollars);
		rb_dollars_to_colons = (RadioButton) view.findViewById(R.id.dollars_to_colons);
		btn_convert = (Button) view.findViewById(R.id.btn_convert);
		buy_price = (TextView) view.findViewById(R.id.buy_price);
		sell_price = (TextView) view.findViewById(R.id.sell_price);
		exchange_amount = (EditText) view.findViewById(R.id.exchange_amount);
		
		// Spinner order follows the shared list's order.
		List<String> banks = new ArrayList<String>();
		for (Exchange exchange : GlobalVariables.exchanges) {
			banks.add(exchange.getName());
		}
		
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, banks);
		spinner_bank.setAdapter(adapter);			        
        
		btn_convert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty or non-numeric amount converts nothing.
				float amount;
				try {
					amount = Float.parseFloat(exchange_amount.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				// The rates are read fresh from the database by the spinner's name; nothing is
				// converted when no bank is listed or the name is no longer stored.
				Object selected_bank = spinner_bank.getSelectedItem();
				Exchange selected_exchange = selected_bank == null ? null : GlobalVariables.dbConnect.load_company(selected_bank.toString());
				if (selected_exchange == null) {
					return;
				}
				float buy, sell;
				
				// Colones to dollars divides: 5000 at a buy rate of 500 gives 10.0. A stored rate
				// of 0 yields Infinity, since float division does not throw.
				if (rb_colons_to_dollars.isChecked()) {
                    buy = amount / selected_exchange.getBuy();
                    sell = amount / selected_exchange.getSell();
                } else {
                    // Every other state, dollars to colones included, multiplies: 10 at 500 gives
                    // 5000.0.
                    buy = selected_exchange.getBuy() * amount;
                    sell = selected_exchange.getSell() * amount;
                }
				
				// String.valueOf prints the raw float, with no rounding or currency format.
				buy_price.setText(String.valueOf(buy));
				sell_price.setText(String.valueOf(sell));
			}
		});
		
		return view;
	}
}
