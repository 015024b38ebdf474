/*
 * Downloads a JSON document over HTTP and turns each usable entry of its exchange_rate array into
 * an Exchange that is saved immediately. readJsonFromServer fetches the body and passes it to
 * parseJsonAndSaveExchanges. That method leaves the last Exchange it built in the company field.
 * The url field changes only through its setter.
 */
package com.soldelia.exchangecr;

import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserJson {

    // Last parsed exchange and source url
    private Exchange company;
    private URL url;

    // Constructor of our class
    public ParserJson(){
        company = null;
        url = null;
    }

    public Exchange getExchange(){ return company; }
    public void setExchange(Exchange company){
        this.company = company;
    }

    public URL getUrl(){
        return url;
    }
    public void setUrl(URL url){
        this.url = url;
    }
    /**
     * Blocks on a synchronous OkHttp call, so it must run off the main thread; every failure is
     * swallowed and leaves stored data unchanged. Returns whether the server answered with success.
     */
    public boolean readJsonFromServer(String url){

        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                // execute() sends the request on the calling thread and waits for the reply. The
                // body is parsed before the status is checked, so entries from a non-success reply
                // are still parsed and saved.
                Response response = client.newCall(request).execute();
                String jsonString = response.body().string();
                parseJsonAndSaveExchanges(jsonString);
                return response.isSuccessful();
            } catch (Exception e) { }
        }
        catch(Exception ex){
        }
        return false;
    }

    public void parseJsonAndSaveExchanges(String jsonString){
        String name;
        float sell;
        float buy;
        JSONObject jsono;
        JSONArray jarray;
        try{
            jsono = new JSONObject(jsonString);
            // optJSONArray gives null when the key is missing or is not an array. The next line's
            // length() then throws, the outer catch swallows it, and nothing is saved.
            jarray = jsono.optJSONArray("exchange_rate");
            int length = jarray.length();
            for(int i =0; i < length; i++){
                jsono = jarray.getJSONObject(i);
                // Both rates are reset for each entry, so a missing or unparsable value stays 0
                // and fails the check below instead of carrying over the previous entry's value.
                sell = 0;
                buy = 0;
                try {
                    sell = Float.parseFloat(jsono.optString("sell"));
                }catch (Exception ex){  }
                try {
                    buy = Float.parseFloat(jsono.optString("buy"));
                }catch (Exception ex){  }
                // Skip entries without valid positive rates
                if(sell <= 0 || buy <= 0)
                    continue;
                name = jsono.optString("bank");
                // Each kept entry replaces company, so after the loop it holds the last saved
                // entry.
                company=new Exchange(name,sell,buy,"N");
                company.save(false);
            }
        }
        catch(Exception ex){
        }
    }
}
