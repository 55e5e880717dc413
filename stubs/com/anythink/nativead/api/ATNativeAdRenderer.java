package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

/** Stand-in for the TopOn (AnyThink) ad SDK: the app's renderer builds and fills a native ad's view. */
public interface ATNativeAdRenderer {
    View createView( Context context );

    void renderAdView( View view, NativeAd ad );
}
