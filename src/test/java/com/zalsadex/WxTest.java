/*
 * Tests WeChat login end to end. A loopback HttpServer answers the web API, and a URL stream
 * handler factory sends every https url there. An installed com.tencent.mm package record makes
 * WeChat look present, and reply builds WeChat's answer with the SDK's own sender and feeds it to
 * WXEntryActivity. Each test checks the Event answers, the exact request paths and queries in
 * asked, and the stored and static login state.
 */
package com.zalsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalsadex.wxapi.WXEntryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** WeChat's web API answers from a loopback server: the test turns its https urls there. */
@RunWith( RobolectricTestRunner.class )
public class WxTest {
    static HttpServer server;
    /**
     * Every request as path?query, in arrival order; start clears it.
     */
    static final List<String> asked = new ArrayList<>();
    /**
     * Body for /sns/auth, set by each test before start.
     */
    static String authReply;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port.
        server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( "/sns/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add( path + "?" + exchange.getRequestURI().getQuery() );
            // The reply is chosen by path suffix; userinfo and any other path get the user
            // profile.
            String body = path.endsWith( "/access_token" ) ? "{\"openid\":\"oid1\",\"access_token\":\"at1\",\"refresh_token\":\"rt1\"}"
                    : path.endsWith( "/refresh_token" ) ? "{\"openid\":\"oid1\",\"access_token\":\"at2\",\"refresh_token\":\"rt2\"}"
                    : path.endsWith( "/auth" ) ? authReply
                    : "{\"openid\":\"oid1\",\"nickname\":\"微信用户\",\"headimgurl\":\"http://img/1\"}";
            // The content length is the UTF-8 byte count, which for the nickname differs from its
            // character count.
            byte[] bytes = body.getBytes( "UTF-8" );
            exchange.sendResponseHeaders( 200, bytes.length );
            try ( OutputStream out = exchange.getResponseBody() ) {
                out.write( bytes );
            }
        } );
        server.start();
        // The port goes through a system property because the factory is JVM-wide and may have
        // been set earlier. The factory reads the property on every connection, so it always
        // reaches the running server.
        System.setProperty( "wxtest.port", String.valueOf( server.getAddress().getPort() ) );
        try {
            // Other protocols get null, which leaves their default handlers in place.
            URL.setURLStreamHandlerFactory( protocol -> !"https".equals( protocol ) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection( URL u ) throws IOException {
                    // getFile keeps the path and query, so only the scheme, host and port change.
                    return new URL( "http", "127.0.0.1", Integer.getInteger( "wxtest.port" ), u.getFile() ).openConnection();
                }
            } );
        } catch ( Error alreadySet ) {
            // A JVM takes one factory; the one set first reads the port above too.
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop( 0 );
    }

    private static Activity start( boolean wechatInstalled ) throws Exception {
        asked.clear();
        if ( wechatInstalled ) {
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            wechat.applicationInfo = new ApplicationInfo();
            wechat.applicationInfo.packageName = wechat.packageName;
            // With this package installed the plug-in finds WeChat; start(false) skips it to take
            // the not-installed path.
            shadowOf( RuntimeEnvironment.getApplication().getPackageManager() ).installPackage( wechat );
        }
        return Hosts.start( "", "wx1" );
    }

    /** WeChat's reply reaches WXEntryActivity as the WeChat app would send it. */
    private static void reply( Activity act, int errCode ) {
        // wxLogin must have started WeChat; this check also takes that intent off the queue.
        assertEquals( "com.tencent.mm", shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity().getComponent().getPackageName() );
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "code1";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = act.getPackageName();
        // WeChat delivers to packageName.wxapi.WXEntryActivity, the class name asserted below.
        args.targetClassName = act.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle( args.bundle );
        // The sender reports WeChat's package, as a real reply would.
        Context wechat = new ContextWrapper( act ) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.send( wechat, args );
        // Robolectric records the start instead of running it, so the activity is built from the
        // captured intent below.
        Intent intent = shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity();
        assertEquals( WXEntryActivity.class.getName(), intent.getComponent().getClassName() );
        intent.putExtra( "wx_token_key", "com.tencent.mm.openapi.token" );
        // onCreate handles the reply and finishes at once.
        assertTrue( Robolectric.buildActivity( WXEntryActivity.class, intent ).setup().get().isFinishing() );
    }

    private static void await( BooleanSupplier done ) throws InterruptedException {
        // Polls up to 500 times, about 5 s, running the main looper each round so that handler
        // messages from the worker threads get delivered; the final assert fails the test on
        // timeout.
        for ( int i = 0; i < 500 && !done.getAsBoolean(); i++ ) {
            Hosts.idle();
            Thread.sleep( 10 );
        }
        assertTrue( done.getAsBoolean() );
    }

    @Test
    public void loginGoesAllTheWay() throws Exception {
        Activity act = start( true );
        Hosts.Events ev = new Hosts.Events();
        Plugin.inst.wxLogin( ev );
        reply( act, BaseResp.ErrCode.ERR_OK );
        // Login is done once the profile has come back and set the user name.
        await( () -> "微信用户".equals( Wx.mUserName ) );
        assertEquals( Arrays.asList( "{\"ec\":0,\"openid\":\"oid1\"}" ), ev );
        // The code is exchanged first, then the profile is read with the new access token.
        assertEquals( Arrays.asList( "/sns/oauth2/access_token?appid=wx1&secret=secret1&code=code1&grant_type=authorization_code",
                "/sns/userinfo?access_token=at1&openid=oid1" ), asked );
        // The new refresh token is kept in the atw preferences.
        assertEquals( "rt1", act.getSharedPreferences( "atw", Context.MODE_PRIVATE ).getString( "RefreshToken", "" ) );
        assertEquals( "http://img/1", Wx.mIconAddress );
    }

    private static void save() {
        // commit writes synchronously, so start finds the saved login.
        RuntimeEnvironment.getApplication().getSharedPreferences( "atw", Context.MODE_PRIVATE ).edit()
                .putString( "WeiChatOpenID", "oid1" ).putString( "AccessToken", "at0" ).putString( "RefreshToken", "rt0" ).commit();
    }

    @Test
    public void savedLoginIsRestored() throws Exception {
        save();
        authReply = "{\"errcode\":0,\"errmsg\":\"ok\"}";
        start( false );
        await( () -> "微信用户".equals( Wx.mUserName ) );
        // auth answers errcode 0, so the saved access token is used unchanged for the profile
        // request.
        assertEquals( Arrays.asList( "/sns/auth?access_token=at0&openid=oid1", "/sns/userinfo?access_token=at0&openid=oid1" ), asked );

        save();
        authReply = "{\"errcode\":42001,\"errmsg\":\"access_token expired\"}";
        start( false );
        await( () -> "微信用户".equals( Wx.mUserName ) );
        // errcode 42001 makes the saved refresh token fetch a new access token, at2, which the
        // profile request then uses.
        assertEquals( Arrays.asList( "/sns/auth?access_token=at0&openid=oid1",
                "/sns/oauth2/refresh_token?appid=wx1&grant_type=refresh_token&refresh_token=rt0",
                "/sns/userinfo?access_token=at2&openid=oid1" ), asked );
        Hosts.Events ev = new Hosts.Events();
        Plugin.inst.wxLogin( ev );
        // A restored login answers at once, without going through WeChat.
        assertEquals( Arrays.asList( "{\"ec\":0,\"openid\":\"oid1\"}" ), ev );
    }

    @Test
    public void loginErrorsAnswerTheEvent() throws Exception {
        Hosts.Events ev = new Hosts.Events();
        Hosts.start( "", null );
        // With no WeChat id, login answers -1.
        Plugin.inst.wxLogin( ev );
        start( false );
        Plugin.inst.wxLogin( ev );
        // With WeChat not installed, login shows a toast and answers another -1.
        assertEquals( "没有安装微信", ShadowToast.getTextOfLatestToast() );
        assertEquals( Arrays.asList( "{\"ec\":-1}", "{\"ec\":-1}" ), ev );

        Activity act = start( true );
        ev.clear();
        Plugin.inst.wxLogin( ev );
        Plugin.inst.wxLogin( ev );
        // The first login is still waiting for WeChat, so the second is refused with -2 while the
        // first has not answered.
        assertEquals( Arrays.asList( "{\"ec\":-2}" ), ev );

        ev.clear();
        Plugin.inst.wxLogin( ev );
        // Drops one WeChat start still queued from the logins above before reply checks the next
        // one.
        shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity();
        reply( act, BaseResp.ErrCode.ERR_USER_CANCEL );
        // A cancelled authorization answers -1 and makes no web request.
        assertEquals( Arrays.asList( "{\"ec\":-1}" ), ev );
        assertTrue( asked.isEmpty() );
    }
}
