/*
 * Fetches a URL's body as text on a new background thread and hands it to a callback. get stores
 * the URL and callback in fields, then starts a thread that sleeps briefly and calls getwebinfo.
 * getwebinfo reads those fields and issues an uncached GET. It then passes the text, or null on a
 * URL or I/O error, to the callback on that worker thread.
 */
package com.ixralio.xyttlj.managers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

public class HttpManager {
    private String urlStr;
    private MassLoaderCallback callback;

    public interface MassLoaderCallback{
        void onLoaded(String result);
    }

    public void get(String url, MassLoaderCallback _callback) {
        urlStr = url;
        callback = _callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getwebinfo();//子线程中运行。
            }
        }).start();
    }

    private void getwebinfo() {
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Connect and read each time out after 8000 ms, and a timeout arrives as an
            // IOException, so the callback receives null.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("Cache-control", "no-cache");
            is = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line terminators, so a multi-line body comes back as one string with
            // its lines joined directly, e.g. "a\nb" becomes "ab".
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            String result = response.toString();
            if(callback!=null)
                callback.onLoaded(result);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if(callback!=null)
                callback.onLoaded(null);
        } catch (IOException e) {
            e.printStackTrace();
            if(callback!=null)
                callback.onLoaded(null);
        } finally {
            // The stream is closed only when a connection was opened, and disconnect then releases
            // the connection whether or not the body was read.
            if (connection != null) {
                if(is!=null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                connection.disconnect();
            }
        }
    }
    /**
     * Returns "?t=" plus the current epoch milliseconds, e.g. "?t=12345", which changes from call
     * to call so URLs built with it differ.
     */
    public static String getTimeStr() {
        return "?t=" + Calendar.getInstance().getTimeInMillis();
    }
}
