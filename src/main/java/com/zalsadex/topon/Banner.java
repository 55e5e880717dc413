/*
 * Keeps one shared banner ad view. init wraps the view in a full-screen FrameLayout laid over the
 * activity content, anchors it bottom-center, starts loading at once and keeps it GONE. setPos,
 * show and hide then only change that view's layout and visibility. Each of them does nothing
 * until init has built the view, and init never builds it for a null or empty id.
 */
package com.zalsadex.topon;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Single shared instance. The banner view sits in one full-screen container that init adds to the
 * activity content; it stays hidden until show.
 */
public class Banner {
    private Activity act;
    /**
     * Not final: Hosts swaps in a fresh instance for each test through the private constructor.
     */
    public static Banner inst= new Banner();
    public static String TAG="Banner";
    public String id;
    public FrameLayout bannerContainer;
    public ATBannerView mBannerView;
    private Banner(){
    }
    /**
     * 初始化横幅广告
     * 参数：横幅广告ID，为空时不做任何处理
     **/
    public void init(Activity act,String id){
        this.act=act;
        this.id=id;
        // Returning here leaves mBannerView null, which is what makes setPos, show and hide do
        // nothing.
        if(id==null||id.isEmpty())
            return;
        bannerContainer=new FrameLayout(this.act);
        this.act.addContentView(bannerContainer,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mBannerView=new ATBannerView(this.act);
        mBannerView.setPlacementId(id);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.e(TAG,"onBannerLoaded");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.e(TAG,"onBannerFailed:"+adError.toString());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Log.e(TAG,"onBannerClicked:"+entity.toString());
            }
        });
        // The ad loads but stays hidden; it only appears after show.
        mBannerView.setVisibility(View.GONE);
        bannerContainer.addView(mBannerView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL));
        mBannerView.loadAd();
    }
    /**
     * 设置横幅位置：gravity 为 Gravity 常量，x、y 为偏移，w、h 为宽高（像素）
     **/
    public void setPos(int gravity,int x,int y,int w,int h){
        if(mBannerView==null)
            return;
        // Replaces the bottom-center params from init; for example, setPos(TOP|LEFT, 10, 20, 300,
        // 50) gives a 300 by 50 px view in the top-left corner, shifted as below.
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(w,h,gravity));
        // Translation moves only the drawn position on top of the gravity placement: 10 and 20
        // push the view 10 px right and 20 px down without touching its params.
        mBannerView.setTranslationX(x);
        mBannerView.setTranslationY(y);
    }
    public void show(){
        if(mBannerView!=null)
            mBannerView.setVisibility(View.VISIBLE);
    }
    public void hide(){
        if(mBannerView!=null)
            mBannerView.setVisibility(View.GONE);
    }
}
