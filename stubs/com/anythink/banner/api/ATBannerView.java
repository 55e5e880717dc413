package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/** Stand-in for the TopOn (AnyThink) ad SDK: a banner view that fills itself with a plain creative once loaded. */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView( Context context ) {
        super( context );
    }

    public void setPlacementId( String placementId ) {
        this.placementId = placementId;
    }

    public void setBannerAdListener( ATBannerListener listener ) {
        this.listener = listener;
    }

    public void loadAd() {
        ATSDK.load( placementId, error -> {
            if ( error != null ) {
                listener.onBannerFailed( error );
                return;
            }
            // A real banner's creative comes from an ad network; here every successful load builds
            // a local text view, replacing the previous one.
            final ATAdInfo info = new ATAdInfo( placementId );
            TextView creative = new TextView( getContext() );
            creative.setText( "AD" );
            creative.setTextColor( Color.BLACK );
            creative.setGravity( Gravity.CENTER );
            creative.setBackgroundColor( Color.rgb( 255, 200, 0 ) );
            creative.setOnClickListener( v -> listener.onBannerClicked( info ) );
            removeAllViews();
            addView( creative, new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
            listener.onBannerLoaded();
        } );
    }
}
