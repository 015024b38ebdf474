/*
 * Shows a splash screen while exchange data is refreshed, then opens ExchangesActivity. With a
 * network connection, onCreate creates the shared database connector and exchange list in
 * GlobalVariables and starts RemoteDataTask. Without one, a dialog offers to restart the activity
 * or end the process. The task fetches rates through ParserJson and records the fetch date. It
 * then reloads the exchange list and the best buy and sell values from the database into
 * GlobalVariables before closing the splash screen.
 */
package com.soldelia.exchangecr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class SplashScreenActivity extends Activity{
    private ParserJson parserJson;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // To remove the title bar of the screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(GlobalVariables.isNetworkAvailable(conMgr)){
            Context ctx = getApplicationContext();
            GlobalVariables.dbConnect = new DatabaseConnector(ctx);
            GlobalVariables.exchanges= new Vector<>();
            parserJson = new ParserJson();
            // The task's doInBackground runs off the main thread, which readJsonFromServer needs
            // because it blocks on the network call.
            new RemoteDataTask().execute();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Es necesario que tengas conexión a Internet.")
                    .setCancelable(false)
                    .setPositiveButton("Reintentar",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Retry reuses the intent that started this activity,
                                    // finishing and restarting it so that onCreate checks the
                                    // network again.
                                    Intent intent = getIntent();
                                    SplashScreenActivity.this.finish();
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton("Salir",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Ends the app's whole process at once instead of only
                                    // finishing this activity.
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
    private class RemoteDataTask extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // today is formatted day-month-year in the device's default locale and time zone. This
            // same string is stored and later sent as the last_update parameter.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String today = sdf.format(new Date());
            String keyLastUpdated ="last_update";

            String url = getString(R.string.services_url);
            String strLastUpdated = GlobalVariables.dbConnect.get_variable(keyLastUpdated,"");

            // An empty stored date means no successful fetch was recorded, so the full list is
            // requested; otherwise the request carries the stored date as last_update.
            boolean fetched;
            if(strLastUpdated.equals("")){
                fetched = parserJson.readJsonFromServer(url);
            }
            else{
                fetched = parserJson.readJsonFromServer(url+"?last_update="+strLastUpdated);
            }
            // The date is recorded only when the fetch succeeded.
            if(fetched){
                GlobalVariables.dbConnect.set_variable(keyLastUpdated,today);
            }
            // These reads happen whether or not the fetch succeeded, so rows already in the
            // database are still loaded when the server could not be reached.
            GlobalVariables.exchanges=GlobalVariables.dbConnect.get_all_exchanges();
            GlobalVariables.best_buy = GlobalVariables.dbConnect.get_best_buy();
            GlobalVariables.best_sell = GlobalVariables.dbConnect.get_best_sell();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground returns. Finishing the splash screen
            // before starting the next activity keeps it out of the back stack.
            SplashScreenActivity.this.finish();
            Intent exchanges_intent = new Intent(SplashScreenActivity.this, ExchangesActivity.class);
            SplashScreenActivity.this.startActivity(exchanges_intent);
        }

    }
    public void onStart(){
        super.onStart();
    }
    public void onStop(){
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
