/*
 * Downloads a JSON ad configuration on a background thread, falls back to a copy cached in app
 * storage, and passes the parsed values to subclass callbacks on the main thread. onPreExecute
 * calls onDataPreExecute, then doInBackground runs buildConnection, which reads the body and
 * rewrites the cache on HTTP 200. onPostExecute parses the text with getDataAd and then calls
 * onAdResult and onDataExecute in that order. Connection state and parsed values live in fields,
 * so each instance serves a single execute, as AsyncTask allows anyway.
 */
package com.belsazo.Snowman.callSnowman.Async;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.belsazo.Snowman.callSnowman.GFX;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SynAd extends AsyncTask<String, String, String> {
    protected OutputStreamWriter outputStreamWriter;
    protected BufferedReader bufferedReader;
    protected Context context;
    protected HttpURLConnection connection;
    protected URL url;
    protected ConnectivityManager connectivityManager;
    protected NetworkInfo activeNetworkInfo;
    protected File file;
    /**
     * networkDefault starts as an empty string, so onAdResult receives "" rather than null when
     * nothing was parsed; the other ad values stay null in that case.
     */
    protected String path, urlLink, status, networkDefault = "", startAppid, bannerAdMob, interstitialAdMob;
    private String bannerFacebook, interstitialFacebook;


    public SynAd (Context context, String jsonLink){
        url = null;
        // The same file name is read through getFilesDir and written through openFileOutput, and
        // both resolve to the app's private files directory.
        path = "ad_config.json";
        this.context = context;
        this.urlLink = jsonLink;
    }
    @Override
    protected String doInBackground(String... params) {
        return buildConnection();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onDataPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The return value is ignored here; the outcome reaches onDataExecute through the status
        // field.
        getDataAd(s);
        // Called even after a failed parse, and the fields then hold only what was assigned before
        // the exception.
        onAdResult(networkDefault, startAppid, bannerAdMob, interstitialAdMob, bannerFacebook, interstitialFacebook);
        onDataExecute(s, status);
    }
    /**
     * Each array entry overwrites the same fields, so the last entry wins; an empty array leaves
     * the fields untouched but still reports DONE. A missing key or non-JSON input such as
     * exception text throws JSONException, which yields FAILED.
     */
    protected String getDataAd (String jsonString){
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONArray array = rootObject.getJSONArray(GFX.JsArrayAds);
            for (int x = 0; x < array.length(); x++) {
                JSONObject object = array.getJSONObject(x);
                networkDefault = object.getString(GFX.JsObjectNetworkAds);
                bannerAdMob = object.getString(GFX.JsObjectAdBanner);
                interstitialAdMob = object.getString(GFX.JsObjectAdInterstitial);
                startAppid = object.getString(GFX.JsObjectStartApp);
                bannerFacebook = object.getString(GFX.JsObjectFbBanner);
                interstitialFacebook = object.getString(GFX.JsObjectFbInterstitial);
            }
            status = GFX.Tags.DONE;
        } catch (JSONException e) {
            status = GFX.Tags.FAILED;
            return GFX.Tags.FAILED;
        }
        return GFX.Tags.DONE;

    }

    /**
     * Method to build connection to server a get data ads;
     * @return String if success String jsonResult;
     *         Status Failed if connection to server Failed;
     */
    protected String buildConnection () {
        // The cache path is built before the connectivity check, because both the offline branch
        // and the failure fallbacks read it.
        file = new File(context.getFilesDir().getPath() + "/" + path);
        if (checkConnection()) {
            try {
                url = new URL(urlLink);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                connection = (HttpURLConnection) url.openConnection();
                // A read timeout of 15 s and a connect timeout of 10 s; exceeding either ends in
                // the IOException fallback below.
                connection.setReadTimeout(15000 /* milliseconds*/);
                connection.setConnectTimeout(10000 /* milliseconds*/);
                connection.setRequestMethod("GET");
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {

                // Only a 200 response is read from the network and written to the cache (write =
                // true). Other codes read the cache without rewriting it, and with no cache file
                // the method returns the DONE tag after the finally block.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return buffToString(new InputStreamReader(connection.getInputStream()), true);
                } else
                        if (file.exists()) {
                            /* Make reader from file & convert to string*/
                            return buffToString(new FileReader(file), false);
                        }

            } catch (IOException e) {
                // A timeout or failed connection falls back to the cached copy as well.
                try {
                    // The cache file is read as the fallback; if it is missing too, the FAILED tag
                    // is returned.
                    return buffToString(new FileReader(file), false);
                } catch (IOException noCache) {
                    return GFX.Tags.FAILED;
                }
            } finally {
                // Runs on every exit from the try, including its return statements, so the
                // connection is released before the result is handed back.
                connection.disconnect();
            }
            return GFX.Tags.DONE;
        } else {
            // Offline, the cache is the only source; a missing file returns exception text, which
            // getDataAd then fails to parse.
            try {
                return buffToString(new FileReader(file), false);
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
        }
    }

    /** Method to write Data in to file;*/
    protected void writeJsonToFile (String jsonToWrite, Context context){
        try {
            // MODE_PRIVATE replaces any earlier cache file instead of appending to it.
            outputStreamWriter = new OutputStreamWriter(context.openFileOutput(path, Context.MODE_PRIVATE));
            outputStreamWriter.write(jsonToWrite);
            outputStreamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /** Convert buffReader to String */
    protected String buffToString (Reader reader, boolean write) {
        try {
            bufferedReader = new BufferedReader(reader);
            String temp;
            StringBuilder builder = new StringBuilder();

            while ((temp = bufferedReader.readLine()) != null) {
                builder.append(temp);
            }
            bufferedReader.close();
            if (write && !builder.toString().equals(null)) {
                writeJsonToFile(builder.toString(), context);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }
    }
    /** Method to connection status */
    protected boolean checkConnection (){
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            } else if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())
                return true;
        }
        return false;
    }

    abstract protected void onAdResult (String networkDefault, String startAppid, String bannerAdMob, String interstitialAdMob, String bannerFacebook, String interstitialFacebook);
    abstract protected void onDataPreExecute();
    /**
     * Receives the raw text from doInBackground together with the DONE or FAILED status set by
     * getDataAd.
     */
    abstract protected void onDataExecute(String s, String status);
}
