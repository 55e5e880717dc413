/*
 * Gives each test a clean plug-in. reset puts a new instance into every singleton's inst field and
 * clears the static login and analytics state. start then builds a resumed Activity, sets the
 * Topon, WeChat and Umeng ids, and calls Plugin.inst.onCreate on it. Events is the Plugin.Event
 * that tests pass in, and it records each answer.
 */
package com.zalsadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.umeng.analytics.game.UMGameAgent;
import com.zalsadex.topon.Banner;
import com.zalsadex.topon.Interstitial;
import com.zalsadex.topon.Native;
import com.zalsadex.topon.Splash;
import com.zalsadex.topon.Topon;
import com.zalsadex.topon.Video;

import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/** Test helper: the game's part, done afresh for each test, since the plug-in keeps singletons. */
class Hosts {
    /** Event messages, in the order they arrive. */
    static class Events extends ArrayList<String> implements Plugin.Event {
        @Override
        public void cb( String msg ) {
            add( msg );
        }
    }

    static void reset() throws Exception {
        for ( Class<?> c : new Class<?>[] { Plugin.class, Umeng.class, Wx.class, Topon.class, Banner.class,
                Native.class, Splash.class, Interstitial.class, Video.class } ) {
            // Each listed class needs a no-argument constructor and a public static inst field;
            // setAccessible lets private constructors such as Banner's run.
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible( true );
            c.getField( "inst" ).set( null, k.newInstance() );
        }
        // Static fields outlive the new instances, so they are reset by hand.
        Wx.mOpenID = null;
        Wx.mAccessToken = Wx.mRefreshToken = Wx.mUserName = Wx.mIconAddress = "";
        UMGameAgent.inited = UMGameAgent.inSession = false;
        ATSDK.init( null, null, null );
    }

    /** A fresh activity with all ids set and Plugin started, ads not yet loaded. */
    static Activity start( String umengId, String wxId ) throws Exception {
        return start( umengId, wxId, "banner1", "inter1", "video1", "native1" );
    }

    static Activity start( String umengId, String wxId, String bannerid, String interid, String videoid,
                           String nativeid ) throws Exception {
        reset();
        // setup takes the activity through create, start and resume.
        Activity act = Robolectric.buildActivity( Activity.class ).setup().get();
        Plugin.inst.setToponId( "app1", "key1", "ch", bannerid, interid, videoid, nativeid );
        Plugin.inst.setWxId( wxId, "secret1" );
        Plugin.inst.setUmengId( umengId, "ch", "", true );
        Plugin.inst.onCreate( act );
        return act;
    }

    static void idle() {
        // Runs only tasks that are already due; delayed ones need idleFor, as the splash test in
        // AdTest shows.
        shadowOf( Looper.getMainLooper() ).idle();
    }
}
