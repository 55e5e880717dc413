package com.anythink.splashad.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK: a splash that loads on the main looper, shows a plain
 * creative inside the given container, ticks each second and dismisses itself after COUNTDOWN ms.
 */
public class ATSplashAd {
    public static final long COUNTDOWN = 3000;
    private final Handler handler = new Handler( Looper.getMainLooper() );

    public ATSplashAd( final Context context, final ViewGroup container, String placementId, final ATSplashAdListener listener ) {
        final ATAdInfo info = new ATAdInfo( placementId );
        ATSDK.load( placementId, error -> {
            if ( error != null ) {
                listener.onNoAdError( error );
                return;
            }
            listener.onAdLoaded();
            // The creative here is a fixed blue "AD" text view, unlike the TopOn SDK, which
            // renders the ad it loaded from an ad network.
            TextView creative = new TextView( context );
            creative.setText( "AD" );
            creative.setTextColor( Color.WHITE );
            creative.setTextSize( 48 );
            creative.setGravity( Gravity.CENTER );
            creative.setBackgroundColor( Color.rgb( 0, 90, 160 ) );
            creative.setOnClickListener( v -> listener.onAdClick( info ) );
            container.addView( creative, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
            listener.onAdShow( info );
            tick( COUNTDOWN, listener, info );
        } );
    }

    private void tick( final long left, final ATSplashAdListener listener, final ATAdInfo info ) {
        if ( left <= 0 ) {
            listener.onAdDismiss( info );
            return;
        }
        listener.onAdTick( left );
        handler.postDelayed( () -> tick( left - 1000, listener, info ), 1000 );
    }
}
