/*
 * Shows a splash ad for one placement: init records the activity and id and immediately calls
 * show. show overlays a full-size FrameLayout on the activity content and hands it to a new
 * ATSplashAd, whose listener removes the container again when the ad is clicked or dismissed;
 * other events are only logged.
 */
package com.zalsadex.topon;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

public class Splash {
    private Activity act;
    public static Splash inst= new Splash();
    public static String TAG="Splash";
    public String id;

    private Splash(){}
    /**
     * 开屏广告
     * */
    public void init(Activity act, String id) {
        this.act=act;
        this.id=id;
        show();
    }

    public void show(){
        // Only a null id is skipped; no ad object is kept between calls, so each call builds a new
        // request.
        if(id==null)
            return;
        FrameLayout container=new FrameLayout(act);
        // The container covers the whole content area. Each call adds a new container.
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        act.addContentView(container,layoutParams);
        new ATSplashAd(act, container,id, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG,"onAdLoaded: ");
            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.e(TAG,"onAdShow: "+ adError.toString());
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                Log.e(TAG,"onAdShow: "+ entity.toString());

            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                // Checking the parent first means the container is removed at most once, whether
                // click, dismiss or both arrive.
                if(container.getParent()!=null)
                    ((ViewGroup)container.getParent()).removeView(container);

            }

            @Override
            public void onAdDismiss(ATAdInfo entity) {
                if(container.getParent()!=null)
                    ((ViewGroup)container.getParent()).removeView(container);

            }

            @Override
            public void onAdTick(long l) {
                Log.e(TAG,"onAdTick: ");

            }
        });
    }
}
