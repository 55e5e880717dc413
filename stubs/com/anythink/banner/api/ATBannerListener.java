package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** Stand-in for the TopOn (AnyThink) ad SDK: what a banner tells its owner. */
public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerFailed( AdError adError );

    void onBannerClicked( ATAdInfo entity );
}
