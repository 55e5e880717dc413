/*
 * Shows one native ad placement inside a wrap-content RelativeLayout added over the activity's
 * content. init creates that container and the ATNative loader, then requests an ad sized from the
 * screen; showNativeAd takes whatever ad the loader holds, destroys the previous ad and its view,
 * renders the new one into a fresh ATNativeAdView and pins it to the container's bottom through
 * setPos. Loading and showing are separate steps, so showNativeAd does nothing while the loader
 * holds no ad.
 */
package com.zalsadex.topon;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import java.util.HashMap;
import java.util.Map;

public class Native {
    private Activity act;
    public static Native inst= new Native();
    public static String TAG="Native";
    /**
     * Currently displayed ad, kept so it can be destroyed when the next one replaces it.
     */
    NativeAd mNativeAd;
    ATNative atNative;
    public String id;
    public RelativeLayout nativeContainer;
    /**
     * View of the displayed ad; null until showNativeAd first renders one, and setPos needs it
     * set.
     */
    public View adView=null;
    private Native(){
    }
    /**
     * 初始化原生广告
     * 参数：原生广告ID，为空时不做任何处理
     **/
    public void init(Activity act,String id){
        this.act=act;
        this.id=id;
        // A null or empty id leaves atNative and the container null, making loadNativeAd and
        // showNativeAd no-ops.
        if(id==null||id.isEmpty())
            return;

        nativeContainer = new RelativeLayout(this.act);
        nativeContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.act.addContentView(nativeContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        atNative = new ATNative(this.act,id, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.e(TAG, "onNativeAdLoaded");
            }
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.e(TAG, "onNativeAdLoadFail:"+adError.printStackTrace());
            }
        });
        loadNativeAd();
    }
    /**
     * Converts density-independent pixels to pixels, rounding to nearest: at density 2.75, 10 dip
     * gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dipValue) {
        final float scale = act.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    public void loadNativeAd() {
        if(atNative!=null){
            // The requested size leaves a 10 dip margin on each side: on a 1080-pixel-wide screen
            // at density 3, space is 30, width is 1020 and height is 1020 - 60 = 960.
            int space = dip2px(10);
            int mWidth = act.getResources().getDisplayMetrics().widthPixels - space * 2;
            int mHeight = dip2px(340) - space * 2;
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", mWidth);
            localMap.put("key_height", mHeight);
            // The size is set as local extras before the request so the SDK receives it with this
            // load.
            atNative.setLocalExtra(localMap);
            atNative.makeAdRequest();
        }
    }
    public void showNativeAd() {
        if(atNative==null)
            return;
        final NativeAd nativeAd =atNative.getNativeAd();
        if (nativeAd != null) {
            // The previous ad is destroyed and its view removed before it is replaced. When no ad
            // has loaded yet, nothing changes.
            if (mNativeAd != null) {
                nativeContainer.removeView(adView);
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    Log.e(TAG, "native ad onAdImpressed:\n" + entity.toString());
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    Log.e(TAG, "native ad onAdClicked:\n" + entity.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    Log.e(TAG, "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    Log.e(TAG, "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int i) {
                    Log.e(TAG, "native ad onAdVideoProgress:" + i);
                }
            });
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    Log.e(TAG, "native ad onAdCloseButtonClick");

                    // Closing removes only the view from its parent; the ad stays referenced in
                    // mNativeAd until the next showNativeAd destroys it.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
            NativeDemoRender render=new NativeDemoRender(act);
            ATNativeAdView anyThinkNativeAdView = new ATNativeAdView(act);
            nativeAd.renderAdView(anyThinkNativeAdView, render);
            // The render's click view is registered as the clickable area of the prepared ad view.
            nativeAd.prepare(anyThinkNativeAdView, render.getClickView(), null);
            nativeContainer.addView(anyThinkNativeAdView);
            adView=anyThinkNativeAdView;
            // Starts at the bottom with zero margins; callers can move it afterwards with setPos.
            setPos(0,0,0,0);
        }
    }
    /**
     * Parameters come in left, right, top, bottom order and are reordered for setMargins, which
     * takes left, top, right, bottom. The view spans the container's width and aligns to its
     * bottom.
     */
    public void setPos(int left,int right,int top, int bottom){
        Log.e(TAG, "setPos: left:"+left+" right:"+right+" top:"+top+" bottom:"+bottom);
        RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewLayoutParams.setMargins(left, top,right, bottom );
        adView.setLayoutParams(adViewLayoutParams);
    }
}
