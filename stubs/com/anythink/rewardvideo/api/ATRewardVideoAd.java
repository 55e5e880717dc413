package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullScreenAd;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK: a rewarded video, watched to its end once shown (play
 * start, play end, reward, close).
 */
public class ATRewardVideoAd extends ATFullScreenAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd( Context context, String placementId ) {
        super( placementId );
    }

    public void setAdListener( ATRewardVideoListener listener ) {
        this.listener = listener;
    }

    @Override
    protected void loaded( AdError error ) {
        if ( error == null ) {
            listener.onRewardedVideoAdLoaded();
        } else {
            listener.onRewardedVideoAdFailed( error );
        }
    }

    @Override
    protected void played( ATAdInfo info, AdError error ) {
        if ( error != null ) {
            listener.onRewardedVideoAdPlayFailed( error, info );
            return;
        }
        // All four events fire in one turn, with a reward every time; a real video plays out over
        // time.
        listener.onRewardedVideoAdPlayStart( info );
        listener.onRewardedVideoAdPlayEnd( info );
        listener.onReward( info );
        listener.onRewardedVideoAdClosed( info );
    }
}
