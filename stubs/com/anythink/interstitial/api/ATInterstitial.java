package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK: an interstitial that loads on the main looper and,
 * once shown, plays on the main looper to its end (show, video start, video end, close). A shown ad is used up.
 */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial( Context context, String placementId ) {
        this.placementId = placementId;
    }

    public void setAdListener( ATInterstitialListener listener ) {
        this.listener = listener;
    }

    public void load() {
        ATSDK.load( placementId, new ATSDK.Loaded() {
            @Override
            public void result( AdError error ) {
                ready = error == null;
                if ( listener == null ) {
                    return;
                }
                if ( ready ) {
                    listener.onInterstitialAdLoaded();
                } else {
                    listener.onInterstitialAdLoadFail( error );
                }
            }
        } );
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show( Activity activity ) {
        if ( !ready ) {
            listener.onInterstitialAdVideoError( new AdError( "4001", "no ad is ready" ) );
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo( placementId );
        new Handler( Looper.getMainLooper() ).post( new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdShow( info );
                listener.onInterstitialAdVideoStart( info );
                listener.onInterstitialAdVideoEnd( info );
                listener.onInterstitialAdClose( info );
            }
        } );
    }
}
