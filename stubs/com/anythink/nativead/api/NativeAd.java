package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK: one loaded native ad. The app's renderer builds its
 * view; prepare wires the click views and adds a close button that calls the dislike listener.
 */
public class NativeAd {
    private final ATAdInfo info;
    private final String placementId;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private final Map<String, Object> size;
    private ATNativeAdView adView;

    NativeAd( String placementId, Map<String, Object> size ) {
        this.placementId = placementId;
        this.size = size;
        this.info = new ATAdInfo( placementId );
    }

    /**
     * These texts are made from the placement id here; a real native ad's texts come from the
     * network's creative.
     */
    public String getTitle() {
        return "Native ad " + placementId;
    }

    public String getDescriptionText() {
        return "An ad of placement " + placementId;
    }

    public String getCallToActionText() {
        return "Open";
    }

    public void setNativeEventListener( ATNativeEventListener listener ) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener( ATNativeDislikeListener listener ) {
        dislikeListener = listener;
    }

    public void renderAdView( ATNativeAdView view, ATNativeAdRenderer renderer ) {
        adView = view;
        View content = renderer.createView();
        renderer.renderAdView( content, this );
        // The size asked for with ATNative.setLocalExtra ("key_width", "key_height"), if any.
        Object w = size == null ? null : size.get( "key_width" );
        Object h = size == null ? null : size.get( "key_height" );
        view.addView( content, new FrameLayout.LayoutParams( w instanceof Integer ? (Integer) w : FrameLayout.LayoutParams.MATCH_PARENT,
                h instanceof Integer ? (Integer) h : FrameLayout.LayoutParams.WRAP_CONTENT ) );
    }

    public void prepare( final ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams closeParams ) {
        if ( clickViews != null ) {
            for ( View v : clickViews ) {
                v.setOnClickListener( clicked -> {
                    if ( eventListener != null ) {
                        eventListener.onAdClicked( view, info );
                    }
                } );
            }
        }
        TextView close = new TextView( view.getContext() );
        close.setText( "X" );
        close.setTextColor( Color.WHITE );
        close.setBackgroundColor( Color.DKGRAY );
        close.setGravity( Gravity.CENTER );
        close.setOnClickListener( clicked -> {
            if ( dislikeListener != null ) {
                dislikeListener.onAdCloseButtonClick( view, info );
            }
        } );
        view.addView( close, closeParams != null ? closeParams
                : new FrameLayout.LayoutParams( 96, 96, Gravity.TOP | Gravity.END ) );
        if ( eventListener != null ) {
            eventListener.onAdImpressed( view, info );
        }
    }

    /** A destroyed ad leaves the screen and tells nothing more. */
    public void destory() {
        if ( adView != null && adView.getParent() != null ) {
            ( (android.view.ViewGroup) adView.getParent() ).removeView( adView );
        }
        eventListener = null;
        dislikeListener = null;
    }
}
