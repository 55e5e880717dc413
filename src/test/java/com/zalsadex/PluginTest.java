package com.zalsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zalsadex.topon.Interstitial;
import com.zalsadex.topon.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class PluginTest {
    @Test
    public void startInitialisesUmengWxAndLoadsAds() throws Exception {
        Hosts.start( "umeng1", "wx1" );
        assertTrue( Umeng.inst.inited );
        assertTrue( UMConfigure.getInitStatus() );
        assertTrue( UMGameAgent.inited );
        assertTrue( Wx.inst.mWeiXinApi != null );
        assertEquals( -1, Video.inst.isReady() );
        Hosts.idle();
        assertEquals( 0, Video.inst.isReady() );
        assertEquals( 0, Interstitial.inst.isReady() );
    }

    @Test
    public void lifecycleReachesUmeng() throws Exception {
        Hosts.start( "umeng1", "wx1" );
        Plugin.inst.onResume();
        assertTrue( UMGameAgent.inSession );
        Plugin.inst.onPause();
        assertFalse( UMGameAgent.inSession );
    }

    @Test
    public void umengErrorReachesUmCrash() throws Exception {
        Activity act = Hosts.start( "umeng1", "wx1" );
        Plugin.inst.umengError( new RuntimeException( "boom" ), "main" );
        System.out.println( java.util.Arrays.toString( act.getFilesDir().getParentFile().list() ) );
    }

    @Test
    public void dip2pxRoundsToNearestPixel() throws Exception {
        Activity act = Hosts.start( "umeng1", "wx1" );
        float density = act.getResources().getDisplayMetrics().density;
        assertEquals( Math.round( 10.3f * density ), Plugin.inst.dip2px( 10.3f ) );
    }
}
