package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;

import java.util.Map;

/** Stand-in for the TopOn (AnyThink) ad SDK: requests native ads and hands each loaded one out once. */
public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private NativeAd loaded;

    public ATNative( Context context, String placementId, ATNativeNetworkListener listener ) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra( Map<String, Object> extra ) {
        localExtra = extra;
    }

    public void makeAdRequest() {
        ATSDK.load( placementId, error -> {
            if ( error != null ) {
                listener.onNativeAdLoadFail( error );
                return;
            }
            loaded = new NativeAd( placementId, localExtra );
            listener.onNativeAdLoaded();
        } );
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
