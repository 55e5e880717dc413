package com.anythink.nativead.api;

import android.view.View;

/** Stand-in for the TopOn (AnyThink) ad SDK: the app's renderer builds and fills a native ad's view. */
public interface ATNativeAdRenderer {
    View createView();

    void renderAdView( View view, NativeAd ad );
}
