package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: no ad network is reached.
 * init records the app id and key; every ad load then finishes on the main looper, and fails
 * through its listener while init has not been called with both.
 */
public class ATSDK {
    public static String TAG = "ATSDK";
    static String appId, appKey;

    /** No ad network is reached, so there is no network log to turn on; the same holds for the channel. */
    public static void setNetworkLogDebug( boolean isDebug ) {
    }

    public static void integrationChecking( Context context ) {
        // The real SDK logs the integration state of each ad network; this stub logs one fixed
        // line at error level.
        Log.e( TAG, "integrationChecking: stand-in SDK, no ad network is integrated" );
    }

    public static void setChannel( String c ) {
    }

    public static void init( Context context, String id, String key ) {
        appId = id;
        appKey = key;
    }

    /** Runs a load on the main looper: done gets null on success, or the reason it failed. */
    public static void load( String placementId, final Loaded done ) {
        final AdError error;
        if ( appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty() ) {
            error = new AdError( "2002", "ATSDK.init has not been called with an app id and key" );
        } else if ( placementId == null || placementId.isEmpty() ) {
            error = new AdError( "3001", "no placement id" );
        } else {
            error = null;
        }
        new Handler( Looper.getMainLooper() ).post( () -> done.result( error ) );
    }

    /** Shared by the ad classes of the stand-in. */
    public interface Loaded {
        void result( AdError error );
    }
}
