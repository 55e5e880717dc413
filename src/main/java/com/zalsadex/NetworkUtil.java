/*
 * Fetches a url with a plain HTTP GET on a worker thread and posts the body back through the
 * caller's Handler, so the reply arrives on that handler's looper and the caller never blocks.
 * Every call ends in exactly one message carrying the caller's what: the body on success, or a
 * fixed error JSON after any exception.
 */
package com.zalsadex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs WeChat web API urls off the main thread and hands each reply to a handler.
 */
public class NetworkUtil {
    public static String TAG = "NetworkUtil";

    /**
     * The reply body reaches handler as a Message with the given what, under the Bundle key
     * "result", read one byte per char (ISO-8859-1). A failed request answers an errcode -1 body.
     */
    public static void sendWxAPI( final Handler handler, final String url, final int what ) {
        // A new thread per call, so requests run in parallel and their replies may arrive in any
        // order.
        new Thread( new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL( url ).openConnection();
                    // Connecting and each read wait at most 10 s; a timeout throws and ends in the
                    // errcode -1 reply below.
                    conn.setConnectTimeout( 10000 );
                    conn.setReadTimeout( 10000 );
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // read returns -1 at end of stream, which ends the loop.
                    for ( int n; ( n = in.read( buf ) ) > 0; ) {
                        out.write( buf, 0, n );
                    }
                    in.close();
                    result = new String( out.toByteArray(), "ISO-8859-1" );
                } catch ( Exception e ) {
                    Log.e( TAG, "sendWxAPI " + what + ": " + e );
                    // Still valid JSON, so a handler that parses it gets an object without openid
                    // rather than a parse error.
                    result = "{\"errcode\":-1}";
                }
                Message msg = handler.obtainMessage( what );
                Bundle data = new Bundle();
                data.putString( "result", result );
                msg.setData( data );
                handler.sendMessage( msg );
            }
        } ).start();
    }
}
