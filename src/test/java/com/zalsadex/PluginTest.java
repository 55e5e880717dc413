/*
 * Checks that Plugin.inst.onCreate initialises Umeng and WeChat and starts loading ads, and that
 * resume and pause open and close the Umeng session. It also checks that an empty Umeng id keeps
 * every Umeng call away, that error reports reach the log with their thread name, and how dip2px
 * rounds.
 */
package com.zalsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zalsadex.topon.Interstitial;
import com.zalsadex.topon.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith( RobolectricTestRunner.class )
public class PluginTest {
    @Test
    public void startInitialisesUmengWxAndLoadsAds() throws Exception {
        Hosts.start( "umeng1", "wx1" );
        assertTrue( Umeng.inst.inited );
        assertTrue( UMConfigure.getInitStatus() );
        assertTrue( UMGameAgent.inited );
        assertTrue( Wx.inst.mWeiXinApi != null );
        // -1 until the queued loading runs, and 0 once Hosts.idle has run it.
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
    public void emptyUmengIdLeavesUmengAlone() throws Exception {
        Hosts.start( "", "wx1" );
        // With an empty id nothing reaches UMGameAgent, not even resume or an error report.
        assertFalse( Umeng.inst.inited );
        Plugin.inst.onResume();
        Plugin.inst.umengError( new RuntimeException( "boom" ), "main" );
        assertFalse( UMGameAgent.inited || UMGameAgent.inSession );
    }

    @Test
    public void umengErrorReachesUmCrash() throws Exception {
        Hosts.start( "umeng1", "wx1" );
        Plugin.inst.umengError( new RuntimeException( "boom" ), "main" );
        boolean reported = false;
        for ( ShadowLog.LogItem item : ShadowLog.getLogs() ) {
            // The logged report must carry both the thread name passed in and the exception text.
            reported |= item.msg.contains( "k_ac:main" ) && item.msg.contains( "RuntimeException: boom" );
        }
        assertTrue( reported );
    }

    @Test
    @Config( qualifiers = "hdpi" )
    public void dip2pxRoundsToNearestPixel() throws Exception {
        Hosts.start( "umeng1", "wx1" );
        // At hdpi the density is 1.5: 10.3 dp is 15.45 px, which becomes 15, and 20 dp is exactly
        // 30.
        assertEquals( 15, Plugin.inst.dip2px( 10.3f ) );
        assertEquals( 30, Plugin.inst.dip2px( 20f ) );
    }
}
