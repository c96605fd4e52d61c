/*
 * Fetches a one-line ad configuration over HTTP on a background thread and writes the parsed
 * values into static fields of MainActivity. doInBackground reads only the first line of the
 * response and takes up to four integers from it. In order, they set the banner, rectangle and
 * interstitial ad sources and the games-per-interstitial count. Every path, success or failure,
 * leaves MainActivity.reloadAd set to true, and the stream field is closed and cleared before
 * onPostExecute runs.
 */
package com.zalvanor.mahjongunlimitedad;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

public class DownloadHelper extends AsyncTask<Void, Void, Void> {

    InputStream inputStream = null;

    protected void onPreExecute(Void v) {
        super.onPreExecute();
    }
    @Override
    protected Void doInBackground(Void... param) {
        HttpURLConnection httpURLConnection = null;
        try {
            // The request goes out as POST with no body, and the result is read from the
            // connection's input stream.
            httpURLConnection = (HttpURLConnection) new URL("http://www.studio.example/android/android15.html").openConnection();
            httpURLConnection.setRequestMethod("POST");

            // Read data from response
            inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            // Only the first line is used; on an empty response readLine returns null, the
            // resulting exception lands in the generic catch, and the ad settings stay as they
            // were.
            String firstLine = bufferedReader.readLine().replaceAll("\r", "").replaceAll("\n", "").trim();

            ArrayList<Integer> values = new ArrayList(0);
            Scanner scanner =  new Scanner(firstLine);
            // Any character other than a letter, digit, comma, period or hyphen separates tokens,
            // so "1 0 1 5" yields 1, 0, 1, 5; a token that is not an integer makes nextInt throw,
            // ending in the generic catch.
            scanner.useDelimiter("[^\\p{Alnum},\\.-]");
            while(scanner.hasNext()) {
                values.add(scanner.nextInt());
                if (values.size() == 4) break;
            }

            // With fewer than four integers nothing is applied and the previous MainActivity
            // values stay. Example: "1 0 2 5" gives banner AdMob, rectangle none, interstitial
            // AdMob and gamesToAd 5.
            if (values.size() >= 4)
            for (int i=0; i < values.size(); i++) {
                if (i == 0) {
                    // Banner ad: 1 uses AdMob, any other value hides it.
                    MainActivity.showBannerAd = MainActivity.AdSource.adUseNone;
                    if (values.get(i) == 0) MainActivity.showBannerAd = MainActivity.AdSource.adUseNone;
                    if (values.get(i) == 1) MainActivity.showBannerAd = MainActivity.AdSource.adUseAdmob;
                } else if (i == 1) {
                    // Same thing for Rectangle Ad
                    MainActivity.showRecAd = MainActivity.AdSource.adUseNone;
                    if (values.get(i) == 0) MainActivity.showRecAd = MainActivity.AdSource.adUseNone;
                    if (values.get(i) == 1) MainActivity.showRecAd = MainActivity.AdSource.adUseAdmob;
                } else if (i == 2) {
                    // Interstitial ad: defaults to AdMob unless the value is 0.
                    MainActivity.showInterstitialAd = MainActivity.AdSource.adUseAdmob;
                    if (values.get(i) == 0) MainActivity.showInterstitialAd = MainActivity.AdSource.adUseNone;
                    if (values.get(i) == 1) MainActivity.showInterstitialAd = MainActivity.AdSource.adUseAdmob;
                } else if (i == 3) {
                    // number of games per interstitial ad
                    MainActivity.gamesToAd = values.get(i);
                }
            }

            inputStream.close();

        } catch (UnsupportedEncodingException ude) {
            MainActivity.reloadAd = true;
        } catch (IllegalStateException ise) {
            MainActivity.reloadAd = true;
        } catch (IOException ioe) {
            // flag the ads for reloading
            MainActivity.reloadAd = true;
        } catch (Exception ex) {
            MainActivity.reloadAd = true;
        } finally {
            // This runs on every path, so reloadAd is true after each run whether or not parsing
            // succeeded.
            MainActivity.reloadAd = true;
            if(httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if(inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        // The field is still set here only if the close in doInBackground's finally block threw.
        if(inputStream != null) {
            try {
                inputStream.close();
                inputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onPostExecute(v);
    }
}
