package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/** Stand-in for the TopOn (AnyThink) ad SDK: the close button of a native ad was pressed. */
public interface ATNativeDislikeListener {
    void onAdCloseButtonClick( ATNativeAdView view, ATAdInfo entity );
}
