/*
 * Drives one interstitial placement through a singleton: init creates and loads the SDK ad,
 * isReady and show start a new load when none is ready, and show stores the caller's callback
 * before playing. The listener answers that callback once, with JSON code 0 on show or video end
 * and -1 on close or video error, whichever comes first, then clears it. Each close preloads the
 * next ad.
 */
package com.zalsadex.topon;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.zalsadex.Plugin;

public class Interstitial {
    private Activity act;
    private ATInterstitial mInterstitialAd;
    /**
     * Eagerly created singleton; the listener reaches the pending callback through this instance,
     * which is the only one the private constructor allows.
     */
    public static Interstitial inst= new Interstitial();
    public static String TAG="Interstitial";
    public String id;

    private Interstitial(){
    }
    /**
     * 初始化插屏广告
     * 参数：插屏广告ID，为空时不做任何处理
     **/
    public void init(Activity act,String id) {
        this.act=act;
        this.id=id;
        // With a null or empty id no ad object is created, so isReady returns -1 and show reports
        // -2.
        if(id==null||id.isEmpty())
            return;
        mInterstitialAd = new ATInterstitial(this.act, this.id);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                if(inst.event!=null){
                    // Success is reported as soon as the ad appears; clearing the field makes
                    // later close or video events skip the callback and lets the next show
                    // proceed.
                    inst.event.cb("{\"ec\":0}");
                    inst.event=null;
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                Log.e(TAG,"onInterstitialAdClose:"+entity.toString());
                if(inst.event!=null){
                    inst.event.cb("{\"ec\":-1,\"msg\":\"没有播放完成\"}");
                    inst.event=null;
                }
                // Reloads after every close, whether or not a callback was still pending.
                mInterstitialAd.load();//预加载下一条
            }

            @Override
            public void onInterstitialAdLoaded() {
                Log.e(TAG,"onInterstitialAdLoaded: ");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e(TAG,"onInterstitialAdLoadFail:"+adError.toString());
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                Log.e(TAG,"onInterstitialAdVideoEnd:"+entity.toString());
                if(inst.event!=null){
                    inst.event.cb("{\"ec\":0}");
                    inst.event=null;
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                if(inst.event!=null){
                    inst.event.cb("{\"ec\":-1,\"msg\":\"没有播放完成\"}");
                    inst.event=null;
                }
            }
        });
        mInterstitialAd.load();
    }
    /**
     * 是否有准备好的广告,如果没有准备好，则调用广告的加载，下一次来的时候就可以了。
     * <p>
     * 返回0表示成功
     **/
    public int isReady() {
        // A miss also starts a load, so a later call may return 0; without an ad object it only
        // returns -1.
        if(mInterstitialAd!=null){
            if(mInterstitialAd.isAdReady())return 0;
            mInterstitialAd.load();
        }
        return -1;
    }
    /**
     * 显示广告
     * <p>
     * 结果通过回调ev返回
     **/
    private Plugin.Event event;
    /**
     * Codes passed to ev: -3 while an earlier show still awaits its result (ev is not stored), -2
     * when no ad is ready, otherwise the listener reports 0 or -1 later. A null ev is allowed and
     * simply gets no result.
     */
    public void show(Plugin.Event ev) {
        if(event!=null){
            if(ev!=null)
                ev.cb("{\"ec\":-3,\"msg\":\"上一回调还没处理\"}");
            return;
        }
        if(mInterstitialAd==null){
            if(ev!=null)
                ev.cb("{\"ec\":-2,\"msg\":\"广告没加载到\"}");
            return;
        }
        if (mInterstitialAd.isAdReady()) {
            event=ev;
            mInterstitialAd.show(act);
        } else {
            mInterstitialAd.load();
            if(ev!=null)
                ev.cb("{\"ec\":-2,\"msg\":\"广告没加载到\"}");
        }
    }
}
