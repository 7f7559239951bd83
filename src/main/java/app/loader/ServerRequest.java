/*
 * Builds a GET URL for the command servlet from key/value pairs and fetches it on a background
 * thread, returning either text or a bitmap through a LoaderHandler. The constructor encodes the
 * parameters and captures any lat, lng and bearing values. start2 must then be called on a thread
 * with a Looper so the handler delivers there, after which run does the network work. Each
 * outcome, success or failure, is written into handler.result and signalled with an empty message,
 * so the callback gets one r_2 per completed request.
 */
package app.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import androidx.recyclerview.widget.r_2;

import app.geometry.Point2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public final class ServerRequest implements Runnable{
    public String method = "GET";
    
    /**
     * -999 means unset; any value above zero overrides both default timeouts for one run.
     */
    public int timeoutSeconds = -999;
    public int requestType    = -1;
    public int responseType   = -1;
    
    public Point2 location = null;
    /**
     * These sentinels sit far below any real coordinate, and location is built only when both
     * values exceed -500.
     */
    public double lat = -999999;
    public double lng = -999999;
    
    public double bearing = -9999999;
    
    public URL url;
    
    public final ResultCallback callback;
    public LoaderHandler handler;

    /**
     * Names are appended unencoded and values are URL-encoded; for example {a: "x y"} gives
     * ...CommandServlet?a=x+y. Hashtable enumeration order decides the parameter order.
     */
    public ServerRequest(ResultCallback _callback, Hashtable<String,String> data,  int _requestType)
    {
        String host = com.dalnolia.android.network.ServerSetting.url("https://server.example:8443/");
        callback    = _callback;
        
        StringBuffer urlString = new StringBuffer();
        urlString.append(host);
        urlString.append("service/v2/CommandServlet?");
        
        String name, value;
        int count = 0;
        
        try
        {
            if(data != null)
            {     
                for (Enumeration<String> e = data.keys(); e.hasMoreElements();)
                {
                    name  = (String)e.nextElement();
                    value = (String)data.get(name);
                    
                    if(name.equalsIgnoreCase("lat"))
                        lat = Double.parseDouble(value);
                    if(name.equalsIgnoreCase("lng"))
                        lng = Double.parseDouble(value);
                    if(name.equalsIgnoreCase("bearing"))
                        bearing = Double.parseDouble(value);

                    // count puts an & before every parameter except the first.
                    if(count > 0)
                        urlString.append("&");
                    urlString.append(name); 
                    urlString.append("=");
                    urlString.append(URLEncoder.encode(value, "UTF-8"));
                    count++;
                }
            }
            // Example: when only lat is given, lng stays at -999999 and location stays null.
            // Point2 takes lng first, then lat.
            if (lat > -500 && lng > -500)
                location = new Point2(lng, lat);

            System.out.println(urlString.toString());
            url = new URL(urlString.toString());
        }
        catch(Exception ex)
        {
            // A bad number or URL leaves url null, so run fails at openConnection and reports
            // "Unable to connect to server" through the handler.
            ex.printStackTrace();
        }
        this.method       = "GET";
        this.requestType  = _requestType;
        this.responseType = 0;
        this.method       = "GET";  
    }
    
    /**
     * The handler is created on the calling thread and bound to that thread's Looper, so delivery
     * happens there. Without a callback no handler exists and no result is ever sent.
     */
    public final void start2()
    {   
        if (callback != null)
            handler = new LoaderHandler(callback);
        
        (new Thread(this)).start();
    }
    
    public void run()
    {
        HttpURLConnection connection = null;
        
        InputStream is = null;
        
        try
        {
            try
            {
                connection = (HttpURLConnection)url.openConnection();
            }
            catch(Exception ex)
            {
                throw new Exception("Unable to connect to server");
            }
            
            // POST when no method is set or POST is requested, GET otherwise
            String theMethod = "POST";
            if (method != null && !method.equals("POST"))
                theMethod = "GET";
          
            connection.setRequestMethod(theMethod);
            
            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=utf-8");
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            
            // requestType 2 skips the JSON Accept header.
            if (requestType != 2) 
                connection.setRequestProperty("Accept","application/json");
            
            if (timeoutSeconds > 0)
            {
                connection.setReadTimeout(timeoutSeconds * 1000);
                connection.setConnectTimeout(timeoutSeconds * 1000);
                // Resetting the value means a redirected rerun falls back to the 60 s read and 30
                // s connect defaults. Example: 10 gives 10000 ms for both timeouts.
                timeoutSeconds = -999;
            }
            else
            {
                connection.setReadTimeout(60000);
                connection.setConnectTimeout(30000);
            }
            try
            {
                is = connection.getInputStream();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                throw new Exception("Can't connect to server");
            }
                
            int statusCode = connection.getResponseCode();
            switch(statusCode)
            {
                case HttpURLConnection.HTTP_OK:
                    
                    // On success only responseType 0 (text) and 1 (bitmap) deliver anything; other
                    // values send nothing.
                    if(responseType == 0)
                    {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        StringWriter sw = new StringWriter();

                        // readLine drops line breaks, so a body of "a\nb" becomes "ab".
                        for(String v = null; (v = reader.readLine()) != null;)
                            sw.write(v);
                        
                        reader.close();
                        sw.close();

                        String output = sw.toString(); 
                       

                        if (handler != null)
                        {
                            handler.result = new r_2(output, requestType, responseType, true, location);
                            handler.sendMessage(new Message());
                        }
                    }
                    else if(responseType == 1)
                    {   
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        if (handler != null)
                        {
                            handler.result = new r_2(bitmap, requestType, responseType, true, location);
                            handler.sendMessage(new Message());
                        }
                    }
                    break;
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    // Follow the redirect by repeating the request at the new location
                    url = new URL(connection.getHeaderField("Location"));
                    // The nested run opens its own connection and reports its own result or error.
                    // This call's finally then closes the first connection.
                    run();
                    break;
                default:
                    throw new Exception("Unable to connect to server");
            }
        }
        catch(Exception ex)
        {
            // Every failure, including a bad redirect URL, becomes an error r_2 carrying the
            // message, location and bearing.
            if (handler != null)
            {
                handler.result = new r_2(requestType, ex, ex.getMessage(), location, bearing);
                handler.sendMessage(new Message());
            }
        }
        finally
        {  
            // Cleanup errors are ignored so they cannot replace the result already sent.
            if (connection != null)
                try
                {
                     connection.disconnect();
                }
                catch (Exception swallow) {}
            
            if (is != null) 
                try 
                {
                    is.close();
                }
                catch (Exception swallow) {}
        }  
    }  
}
