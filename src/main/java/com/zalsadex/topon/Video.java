/*
 * Drives one rewarded-video placement through a singleton, like the interstitial wrapper: init
 * creates and loads the SDK ad, isReady and show start a new load when none is ready, and show
 * stores the caller's callback before playing. That callback gets JSON code 0 when onReward fires,
 * or -1 if playback fails or the ad closes before any reward, and is cleared after its one answer.
 * Each close preloads the next ad.
 */
package com.zalsadex.topon;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.zalsadex.Plugin;

public class Video {
    private Activity act;
    private ATRewardVideoAd mRewardVideoAd;
    public static Video inst= new Video();
    public static String TAG="Video";
    public String id;
    private Video(){
    }
    /**
     * 初始化视频广告
     * 参数：视频广告ID，为空时不做任何处理
     **/
    public void init(Activity act,String id) {
        this.act=act;
        this.id=id;
        // A null or empty id leaves mRewardVideoAd null, so isReady returns -1 and show reports
        // -2.
        if(id==null||id.isEmpty())
            return;
        mRewardVideoAd = new ATRewardVideoAd(act, id);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e(TAG,"onRewardedVideoAdLoaded: ");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG,"onRewardedVideoAdFailed: "+adError.toString());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.e(TAG,"onRewardedVideoAdPlayStart: "+entity.toString());
                if(inst.event!=null) {
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.e(TAG,"onRewardedVideoAdPlayEnd: "+entity.toString());
                if(inst.event!=null) {
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.e(TAG,"onRewardedVideoAdPlayFailed: "+adError.toString()+entity.toString());
                if(inst.event!=null){
                    inst.event.cb("{\"ec\":-1,\"msg\":\"没有播放完成\"}");
                    inst.event=null;
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.e(TAG,"onRewardedVideoAdClosed: "+entity.toString());
                // Reaching close with the callback still set means no reward arrived, so it is
                // reported as incomplete.
                if(inst.event!=null){
                    inst.event.cb("{\"ec\":-1,\"msg\":\"没有播放完成\"}");
                    inst.event=null;
                }
                mRewardVideoAd.load();//预加载下一条
            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.e(TAG,"onReward: "+entity.toString());
                if(inst.event!=null){
                    // Clearing here makes the later close skip its -1 report, so a rewarded view
                    // yields a single 0.
                    inst.event.cb("{\"ec\":0,\"msg\":\"播放成功\"}");
                    inst.event=null;
                }
            }
        });
        mRewardVideoAd.load();
    }
    /**
     * 是否有准备好的视频广告,如果没有准备好，则调用广告的加载
     * <p>
     * 返回0表示有准备好的广告
     **/
    public int isReady() {
        if(mRewardVideoAd!=null){
            if(mRewardVideoAd.isAdReady())return 0;
            // When not ready, a load is started and this call still returns -1.
            mRewardVideoAd.load();
        }
        return -1;
    }
    /**
     * 显示视频广告
     * <p>
     * 结果通过回调ev返回
     **/
    private Plugin.Event event;

    /**
     * A second show while a result is pending gets -3 and does not replace the stored callback; an
     * ad that is not ready gets -2 and triggers a load. A null ev is accepted and receives
     * nothing.
     */
    public void show(Plugin.Event ev) {
        if(event!=null){
            if(ev!=null)
                ev.cb("{\"ec\":-3,\"msg\":\"上一回调还没处理\"}");
            return;
        }
        if(mRewardVideoAd==null){
            if(ev!=null)
                ev.cb("{\"ec\":-2,\"msg\":\"广告没加载到\"}");
            return;
        }
        if (mRewardVideoAd.isAdReady()) {
            event=ev;
            mRewardVideoAd.show(act);
        } else {
            mRewardVideoAd.load();
            if(ev!=null)
                ev.cb("{\"ec\":-2,\"msg\":\"广告没加载到\"}");
        }
    }
}
