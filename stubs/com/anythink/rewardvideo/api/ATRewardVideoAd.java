package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK: a rewarded video that loads on the main looper and,
 * once shown, is watched on the main looper to its end (play start, play end, reward, close). A shown ad is used up.
 */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd( Context context, String placementId ) {
        this.placementId = placementId;
    }

    public void setAdListener( ATRewardVideoListener listener ) {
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
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailed( error );
                }
            }
        } );
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show( Activity activity ) {
        final ATAdInfo info = new ATAdInfo( placementId );
        if ( !ready ) {
            listener.onRewardedVideoAdPlayFailed( new AdError( "4001", "no ad is ready" ), info );
            return;
        }
        ready = false;
        new Handler( Looper.getMainLooper() ).post( new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart( info );
                listener.onRewardedVideoAdPlayEnd( info );
                listener.onReward( info );
                listener.onRewardedVideoAdClosed( info );
            }
        } );
    }
}
