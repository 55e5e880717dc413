/*
 * Acts as the single entry point a host activity drives. It stores ids for the ad, analytics and
 * login helpers, initializes them all in onCreate, forwards resume and pause to Umeng, and routes
 * banner, splash, native, interstitial, video and login calls to the matching singletons. Id
 * setters must run before onCreate, since onCreate reads the ids, and setWxId and setUmengId
 * ignore calls once act is set. Results go back through Event callbacks as small JSON strings
 * whose ec field carries the status.
 */
package com.zalsadex;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.zalsadex.topon.Banner;
import com.zalsadex.topon.Interstitial;
import com.zalsadex.topon.Native;
import com.zalsadex.topon.NativeBannerActivity;
import com.zalsadex.topon.Splash;
import com.zalsadex.topon.SplashAdShowActivity;
import com.zalsadex.topon.Topon;
import com.zalsadex.topon.Video;

public class Plugin {
    public static String TAG = "Plugin";
    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static  Plugin inst = new Plugin();

    /**
     * Set by onCreate and null before it, which is what setWxId and setUmengId test; dip2px also
     * needs it.
     */
    public Activity act;

    private Plugin() {}

    public void onCreate(Activity act) {
        this.act = act;
        Umeng.inst.onCreate(act);
        Wx.inst.onCreate(act);
        ATSDK.setNetworkLogDebug( false );
        ATSDK.integrationChecking( act );
        ATSDK.setChannel( Topon.inst.channel );
        // The ad units below are initialized only after ATSDK.init, with unit ids taken from
        // Topon.inst, so setToponId must have been called first.
        ATSDK.init( act, Topon.inst.id, Topon.inst.appKey );
        Native.inst.init( act, Topon.inst.nativeid );
        Banner.inst.init( act, Topon.inst.bannerid );
        Video.inst.init( act, Topon.inst.videoid );
        Interstitial.inst.init( act, Topon.inst.interstitialid );
    }

    public void onStart() {

    }

    public void onResume() {
        Umeng.inst.onResume();
    }

    public void onPause() {
        Umeng.inst.onPause();
    }

    public void onStop() {

    }

    public void onNewIntent( Intent intent ) {

    }

    public void onRestart() {

    }

    public void onActivityResult( int request, int response, Intent data ) {

    }

    public void onDestroy() {

    }

    public void onBackPressed() {

    }

    /**
     * Callback through which results reach the caller as a JSON string.
     */
    public interface Event {
        void cb(String msg);
    }

    /**
     * Only stores the values in Topon.inst, with no act check; they take effect when a later
     * onCreate reads them.
     */
    public void setToponId( String id, String key, String channel,
                            String bannerid, String interid, String videoid, String nativeid ) {
        Topon.inst.id = id;
        Topon.inst.appKey = key;
        Topon.inst.channel = channel;

        Topon.inst.interstitialid = interid;
        Topon.inst.videoid = videoid;
        Topon.inst.bannerid = bannerid;
        Topon.inst.nativeid = nativeid;
    }

    // Ids can only be set before onCreate
    public void setWxId( String id, String secret ) {
        if (act != null) {
            return;
        }
        Wx.inst.appId = id;
        Wx.inst.appSecret = secret;
    }

    /**
     * Like setWxId, ignored once onCreate has set act.
     */
    public void setUmengId( String umengid, String umengChannel, String umengKey, boolean umengDebug ) {
        if ( act != null ) {
            return;
        }
        Umeng.inst.umengKey = umengKey;
        Umeng.inst.umengId = umengid;
        Umeng.inst.umengDebug = umengDebug;
        Umeng.inst.umengChannel = umengChannel;
    }

    /**
     * Does nothing unless Umeng finished its init.
     */
    public void umengError( Throwable e, String msg ) {
        Umeng.inst.reportError( e, msg );
    }

    public void wxLogin( Plugin.Event eventListener ) {
        Log.e(TAG, "wxLogin");
        Wx.inst.DoWxLogin( eventListener );
    }

    public void setBannerPos( int gravity, int x, int y, int w, int h ) {
        Banner.inst.setPos( gravity, x, y, w, h );
    }

    public void banner( boolean isShow ) {
        int nativead = 1;
        if ( nativead == 0 ) {
            Intent it = new Intent( act, NativeBannerActivity.class );
            act.startActivity( it );
        } else {
            if ( isShow ) {
                Banner.inst.show();
            } else {
                Banner.inst.hide();
            }
        }
    }

    /**
     * Uses the activity passed in rather than act, and hands unitId to Splash.inst.init.
     */
    public void splash( Activity act, String unitId ) {
        int nativead = 0;
        if ( nativead == 0 ) {
            Splash.inst.init( act, unitId );
        } else {
            Intent it = new Intent( act, SplashAdShowActivity.class );
            it.putExtra( "unitId", unitId );
            act.startActivity( it );
        }
    }

    public void showNative() {
        Native.inst.showNativeAd();
    }

    public void showInter( Plugin.Event ev) {
        Interstitial.inst.show( ev );
    }

    /**
     * Answers ev with the interstitial's isReady code in ec, for example {"ec":0,...} when isReady
     * returns 0; a null ev skips the answer.
     */
    public void readyInter(Plugin.Event ev) {
        int ret = Interstitial.inst.isReady();
        if ( ev != null ) {
            ev.cb( String.format( "{\"ec\":%d,\"msg\":\"video ready\"}", ret ) );
        }
    }

    // Falls back to an interstitial when no video is ready
    public void showVideo( Plugin.Event ev) {
        int ret = Video.inst.isReady();
        // An isReady result of 0 means a video can play; any other value hands ev to showInter, so
        // the caller gets the interstitial's answer instead.
        if (ret == 0) {
            Video.inst.show( ev );
        } else {
            showInter( ev );
        }
    }

    /**
     * Same JSON shape as readyInter, but with the video's isReady code.
     */
    public void readyVideo(Plugin.Event ev) {
        int ret = Video.inst.isReady();
        if ( ev != null ) {
            ev.cb( String.format( "{\"ec\":%d,\"msg\":\"video ready\"}", ret ) );
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounding to nearest: 10 dip at density 2.75
     * gives 27.5 + 0.5 = 28.0, cast to 28. Needs act, so it works only after onCreate.
     */
    public int dip2px( float ndip ) {
        final float scale = act.getResources().getDisplayMetrics().density;
        return (int) (ndip * scale + 0.5f);
    }

}
