package com.velvovan.DCPortableGameClient.utility;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * System helpers for the engine: the host activity, the save-game dump and plain HTTP requests.
 */
public class SysUtils
{
    private static Activity s_hostActivity = null;

    public static void setHostActivity(Activity activity)
    {
        s_hostActivity = activity;
    }

    /**
     * The files of dir that hold a JSON object or array, as one JSON object keyed by file name;
     * null when the folder can't be read or holds no such file.
     */
    public static String dumpSaveGames(String dir)
    {
        File[] files = new File(dir).listFiles();
        if (files == null)
        {
            return null;
        }
        JSONObject dump = new JSONObject();
        for (File file : files)
        {
            try
            {
                Object save = new JSONTokener(readAll(new FileInputStream(file))).nextValue();
                if (save instanceof JSONObject || save instanceof JSONArray)
                {
                    dump.put(file.getName(), save);
                }
            }
            catch (Exception e)
            {
                Log.i("SysUtils", "not a save game: " + file.getName());
            }
        }
        return dump.length() > 0 ? dump.toString() : null;
    }

    /**
     * Sends the request with jsonParams as form fields (the query of a GET, the body otherwise)
     * and the given headers; answers the response body, or null when the request fails.
     */
    public static String getURL(int id, String url, String method, String jsonParams, String[] headerNames, String[] headerValues)
    {
        try
        {
            String query = "";
            if (jsonParams != null && jsonParams.length() > 0)
            {
                JSONObject params = new JSONObject(jsonParams);
                Iterator<String> keys = params.keys();
                while (keys.hasNext())
                {
                    String key = keys.next();
                    query += (query.length() > 0 ? "&" : "") + URLEncoder.encode(key, "UTF-8") + "="
                            + URLEncoder.encode(params.getString(key), "UTF-8");
                }
            }
            boolean isGet = method.equalsIgnoreCase("GET");
            if (isGet && query.length() > 0)
            {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
            conn.setRequestMethod(method.toUpperCase());
            for (int i = 0; headerNames != null && i < headerNames.length; i++)
            {
                conn.setRequestProperty(headerNames[i], headerValues[i]);
            }
            if (!isGet && query.length() > 0)
            {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            return readAll(conn.getInputStream());
        }
        catch (Exception e)
        {
            Log.e("SysUtils", "getURL " + id + " failed: " + url, e);
        }
        return null;
    }

    private static String readAll(InputStream in) throws IOException
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        }
        finally
        {
            in.close();
        }
    }
}
