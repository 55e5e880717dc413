/*
 * Drives the ad features through Plugin under Robolectric. Each test starts from a fresh
 * Hosts.start and runs queued main-looper work with Hosts.idle when the ads should have loaded.
 * The tests pin down banner placement, the splash removing itself, the native ad's bottom
 * placement and close click, and the Event strings of the interstitial and rewarded video. They
 * also check what happens when an ad id is empty.
 */
package com.zalsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.zalsadex.topon.Banner;
import com.zalsadex.topon.Native;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith( RobolectricTestRunner.class )
public class AdTest {
    private static ViewGroup content( Activity act ) {
        return act.findViewById( android.R.id.content );
    }

    @Test
    public void bannerShowsWhereSetPosPutsItAndHides() throws Exception {
        // Empty Umeng id and no WeChat id; the four ad ids default to banner1, inter1, video1 and
        // native1.
        Hosts.start( "", null );
        Hosts.idle();
        Plugin.inst.setBannerPos( Gravity.TOP | Gravity.LEFT, 10, 20, 300, 50 );
        Plugin.inst.banner( true );
        View banner = Banner.inst.mBannerView;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals( View.VISIBLE, banner.getVisibility() );
        // Width, height and gravity come straight from setBannerPos.
        assertEquals( Arrays.asList( 300, 50, Gravity.TOP | Gravity.LEFT ), Arrays.asList( lp.width, lp.height, lp.gravity ) );
        assertEquals( 10f, banner.getTranslationX(), 0 );
        assertEquals( 20f, banner.getTranslationY(), 0 );
        // Once its ad has loaded, the banner view holds one child.
        assertEquals( 1, ( (ViewGroup) banner ).getChildCount() );
        Plugin.inst.banner( false );
        assertEquals( View.GONE, banner.getVisibility() );
    }

    @Test
    public void splashCoversContentUntilDismissedOrClicked() throws Exception {
        // All four ad ids are empty; the splash gets its own id through the splash call.
        Activity act = Hosts.start( "", null, "", "", "", "" );
        // The splash is expected as the first child added after the current ones.
        int before = content( act ).getChildCount();
        Plugin.inst.splash( act, "splash1" );
        Hosts.idle();
        ViewGroup splash = (ViewGroup) content( act ).getChildAt( before );
        assertEquals( ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().height );
        assertEquals( 1, splash.getChildCount() );
        // Three seconds of main-looper time are enough for an unclicked splash to remove itself.
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 3 ) );
        assertEquals( before, content( act ).getChildCount() );

        Plugin.inst.splash( act, "splash1" );
        Hosts.idle();
        ( (ViewGroup) content( act ).getChildAt( before ) ).getChildAt( 0 ).performClick();
        // A click on the splash's content also removes the splash.
        assertEquals( before, content( act ).getChildCount() );

        Plugin.inst.splash( act, null );
        // A null id adds no splash.
        assertEquals( before, content( act ).getChildCount() );
    }

    @Test
    public void nativeRendersAtBottomAndCloses() throws Exception {
        Hosts.start( "", null );
        Plugin.inst.showNative();
        // Before idle the native ad has not loaded, so showNative adds nothing.
        assertEquals( 0, Native.inst.nativeContainer.getChildCount() );
        Hosts.idle();
        Plugin.inst.showNative();
        ATNativeAdView ad = (ATNativeAdView) Native.inst.nativeContainer.getChildAt( 0 );
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ad.getLayoutParams();
        // The ad view is pinned to the bottom of the native container.
        assertEquals( RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] );
        LinearLayout rendered = (LinearLayout) ad.getChildAt( 0 );
        assertEquals( "Native ad native1", ( (TextView) rendered.getChildAt( 0 ) ).getText().toString() );
        // The ad view's second child closes it: the ad leaves the container, while the container
        // stays attached.
        ad.getChildAt( 1 ).performClick();
        assertNull( ad.getParent() );
        assertTrue( Native.inst.nativeContainer.getParent() != null );

        Hosts.start( "", null, "", "", "", "" );
        Plugin.inst.showNative();
        // With an empty native id, showNative leaves adView null.
        assertNull( Native.inst.adView );
    }

    @Test
    public void interstitialReadyAndShowAnswer() throws Exception {
        Hosts.start( "", null );
        Hosts.Events ev = new Hosts.Events();
        Plugin.inst.readyInter( ev );
        Plugin.inst.showInter( ev );
        Hosts.idle();
        Plugin.inst.readyInter( ev );
        Plugin.inst.showInter( ev );
        Plugin.inst.showInter( ev );
        Hosts.idle();
        // In order: ready and show before loading answer -1 and -2. After loading, ready answers
        // 0. The first show only answers once the looper runs, so the second show, made while it
        // is pending, is refused with -3. Idle then delivers the first show's ec 0.
        assertEquals( Arrays.asList( "{\"ec\":-1,\"msg\":\"video ready\"}", "{\"ec\":-2,\"msg\":\"广告没加载到\"}",
                "{\"ec\":0,\"msg\":\"video ready\"}", "{\"ec\":-3,\"msg\":\"上一回调还没处理\"}", "{\"ec\":0}" ), ev );
        ev.clear();
        // The interstitial is available again after being shown.
        Plugin.inst.showInter( ev );
        Hosts.idle();
        assertEquals( Arrays.asList( "{\"ec\":0}" ), ev );
    }

    @Test
    public void videoRewardsThenReloads() throws Exception {
        Activity act = Hosts.start( "", null );
        Hosts.Events ev = new Hosts.Events();
        Plugin.inst.readyVideo( ev );
        Hosts.idle();
        Plugin.inst.readyVideo( ev );
        Plugin.inst.showVideo( ev );
        Hosts.idle();
        Plugin.inst.readyVideo( ev );
        // A second ready after showing answers 0, so the video has loaded again.
        assertEquals( Arrays.asList( "{\"ec\":-1,\"msg\":\"video ready\"}", "{\"ec\":0,\"msg\":\"video ready\"}",
                "{\"ec\":0,\"msg\":\"播放成功\"}", "{\"ec\":0,\"msg\":\"video ready\"}" ), ev );

        // A ready ad that fails to play answers, so the next show is not refused with -3.
        act.finish();
        ev.clear();
        Plugin.inst.showVideo( ev );
        Plugin.inst.showVideo( ev );
        assertEquals( Arrays.asList( "{\"ec\":-1,\"msg\":\"没有播放完成\"}", "{\"ec\":-1,\"msg\":\"没有播放完成\"}" ), ev );
    }

    @Test
    public void videoFallsBackToInterstitial() throws Exception {
        Hosts.start( "", null, "", "inter1", "", "" );
        Hosts.idle();
        Hosts.Events ev = new Hosts.Events();
        // With no video id but an interstitial id, showVideo answers with the interstitial's ec 0.
        Plugin.inst.showVideo( ev );
        Hosts.idle();
        assertEquals( Arrays.asList( "{\"ec\":0}" ), ev );

        Hosts.start( "", null, "", "", "", "" );
        ev.clear();
        Plugin.inst.showVideo( ev );
        Plugin.inst.banner( true );
        // With every id empty, showVideo answers -2 at once, and banner(true) builds no banner
        // view.
        assertEquals( Arrays.asList( "{\"ec\":-2,\"msg\":\"广告没加载到\"}" ), ev );
        assertFalse( Banner.inst.mBannerView != null );
    }
}
