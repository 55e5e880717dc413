/*
 * Starts this activity's native ad with the configured native id on create, then shows it once,
 * one second later, on the main looper.
 */
package com.zalsadex.topon;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * 原生广告当横幅显示：广告加载后显示在本页面底部
 */
public class NativeBannerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Native.inst.init(this, Topon.inst.nativeid);
        new Handler().postDelayed(() -> Native.inst.showNativeAd(), 1000);
    }
}
