package com.anythink.core.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK: what an interstitial and a rewarded video share. A load
 * finishes on the main looper; a shown ad is used up and plays on the main looper to its end. It
 * cannot play over a finishing activity, and then stays ready.
 */
public abstract class ATFullScreenAd {
    protected final String placementId;
    private boolean ready;

    protected ATFullScreenAd( String placementId ) {
        this.placementId = placementId;
    }

    /** error is null when the load succeeded. */
    protected abstract void loaded( AdError error );

    /** error is null when the ad plays, else why it could not. */
    protected abstract void played( ATAdInfo info, AdError error );

    public void load() {
        ATSDK.load( placementId, error -> {
            ready = error == null;
            loaded( error );
        } );
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show( Activity activity ) {
        final ATAdInfo info = new ATAdInfo( placementId );
        if ( !ready || activity.isFinishing() ) {
            played( info, new AdError( "4001", ready ? "the activity is finishing" : "no ad is ready" ) );
            return;
        }
        ready = false;
        new Handler( Looper.getMainLooper() ).post( () -> played( info, null ) );
    }
}
