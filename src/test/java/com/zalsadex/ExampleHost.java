/*
 * Runs a Game activity through setup and the main looper, and calls every plug-in entry point once
 * from play. It then lets five seconds of looper time pass for delayed work, pauses the game, and
 * prints what is on screen along with the plug-in's log lines. Game shows the order the plug-in
 * needs: all ids are set before Plugin.inst.onCreate, and onResume and onPause are forwarded from
 * the matching lifecycle methods.
 */
package com.zalsadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;

import com.zalsadex.topon.Banner;
import com.zalsadex.topon.Native;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Example host, not part of the test run: a game's Activity, run under Robolectric, that does the
 * game's part and prints each Plugin.Event message and the plug-in's own log. Start it with
 * mvn -q test -Dtest=ExampleHost
 */
@RunWith( RobolectricTestRunner.class )
public class ExampleHost {
    public static class Game extends Activity {
        static Plugin.Event print( final String call ) {
            // Each Event answer is printed after the name of the call it belongs to, so a line
            // reads like readyVideo -> followed by the message.
            return msg -> System.out.println( call + " -> " + msg );
        }

        @Override
        protected void onCreate( Bundle savedInstanceState ) {
            super.onCreate( savedInstanceState );
            Plugin.inst.setToponId( "app1", "key1", "example", "banner1", "inter1", "video1", "native1" );
            Plugin.inst.setWxId( "wx1", "secret1" );
            Plugin.inst.setUmengId( "umeng1", "example", "", false );
            Plugin.inst.onCreate( this );
        }

        @Override
        protected void onResume() {
            super.onResume();
            Plugin.inst.onResume();
        }

        @Override
        protected void onPause() {
            // Forwarded before super.onPause, mirroring onResume, which forwards after super.
            Plugin.inst.onPause();
            super.onPause();
        }

        void play() {
            Plugin.inst.splash( this, "splash1" );
            // dip2px turns dp into pixels; at hdpi, where density is 1.5, this asks for 480 by 75
            // px.
            Plugin.inst.setBannerPos( Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, Plugin.inst.dip2px( 320 ), Plugin.inst.dip2px( 50 ) );
            Plugin.inst.banner( true );
            Plugin.inst.showNative();
            Plugin.inst.readyVideo( print( "readyVideo" ) );
            Plugin.inst.showVideo( print( "showVideo" ) );
            Plugin.inst.readyInter( print( "readyInter" ) );
            Plugin.inst.showInter( print( "showInter" ) );
            Plugin.inst.wxLogin( print( "wxLogin" ) );
            Plugin.inst.umengError( new RuntimeException( "example error" ), "main" );
        }
    }

    @Test
    public void run() {
        ActivityController<Game> game = Robolectric.buildActivity( Game.class ).setup();
        // Runs the work that onCreate queued, so the ads have loaded before play asks for them.
        shadowOf( Looper.getMainLooper() ).idle();
        game.get().play();
        // Five seconds cover delayed work such as the splash removing itself, which AdTest sees
        // within three.
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 5 ) );
        game.pause();
        System.out.println( "banner on screen: " + Banner.inst.mBannerView.isShown() );
        System.out.println( "native on screen: " + Native.inst.adView.isShown() );
        for ( ShadowLog.LogItem item : ShadowLog.getLogs() ) {
            // Only the plug-in's own tags are printed; lines with any other tag are skipped.
            if ( Arrays.asList( "Plugin", "Wx", "Banner", "Native", "Splash", "Interstitial", "Video", "UMGameAgent" ).contains( item.tag ) ) {
                System.out.println( item.tag + ": " + item.msg );
            }
        }
    }
}
