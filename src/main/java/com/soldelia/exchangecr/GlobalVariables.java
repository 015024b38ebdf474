/*
 * Holds process-wide static state read by the screens: the company list, the database connector
 * and the best buy and sell companies, plus a network check.
 */
package com.soldelia.exchangecr;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Vector;

public class GlobalVariables extends Application {
    public static Vector<Exchange> exchanges;
	public static DatabaseConnector dbConnect;
	public static Exchange best_buy;
	public static Exchange best_sell;

	public static boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    
	    return activeNetworkInfo != null;
	}
}
