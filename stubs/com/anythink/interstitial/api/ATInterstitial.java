package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullScreenAd;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK: an interstitial, watched to its end once shown (show,
 * video start, video end, close).
 */
public class ATInterstitial extends ATFullScreenAd {
    private ATInterstitialListener listener;

    public ATInterstitial( Context context, String placementId ) {
        super( placementId );
    }

    public void setAdListener( ATInterstitialListener listener ) {
        this.listener = listener;
    }

    @Override
    protected void loaded( AdError error ) {
        if ( error == null ) {
            listener.onInterstitialAdLoaded();
        } else {
            listener.onInterstitialAdLoadFail( error );
        }
    }

    @Override
    protected void played( ATAdInfo info, AdError error ) {
        if ( error != null ) {
            listener.onInterstitialAdVideoError( error );
            return;
        }
        // All four events fire in one turn; a real interstitial closes only when the user
        // dismisses it.
        listener.onInterstitialAdShow( info );
        listener.onInterstitialAdVideoStart( info );
        listener.onInterstitialAdVideoEnd( info );
        listener.onInterstitialAdClose( info );
    }
}
