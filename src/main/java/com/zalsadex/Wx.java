/*
 * Handles WeChat login through the open SDK. onCreate registers the app, restores a login saved in
 * SharedPreferences and checks its token; DoWxLogin sends an auth request and parks the caller's
 * listener; SetWeiChatLoginInfo receives the outcome, stores the tokens and answers that listener.
 * Login state lives in static fields shared by the singleton and AppHandler, which receives HTTP
 * responses and chains the token check, refresh and user-info requests. onCreate must run with
 * appId set before any login call, since mWeiXinApi and handler are created there.
 */
package com.zalsadex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class Wx {
    public static String TAG = "Wx";
    public static Wx inst = new Wx();

    private static AppHandler handler;
    /**
     * Null means not logged in; DoWxLogin answers at once with this openid when it is set.
     */
    public static String mOpenID = null;
    public static String mAccessToken = "";
    public static String mRefreshToken = "";
    public static String mUserName = "";
    public static String mIconAddress = "";

    public IWXAPI mWeiXinApi = null;

    public Activity act;
    /**
     * Listener of the one pending auth request; non-null means a request is outstanding.
     */
    private Plugin.Event loginEvent = null;

    public String appId;
    public String appSecret;

    private Wx() {}

    public void onCreate(Activity act) {
        this.act = act;
        if ( appId == null ) {
            return;
        }
        mWeiXinApi = WXAPIFactory.createWXAPI( this.act, appId, false );
        mWeiXinApi.registerApp( appId );
        // Created after registration and before CheckAndHandleWxLogin, which needs it to receive
        // the token-check response.
        handler = new AppHandler( this.act );
        CheckAndHandleWxLogin();
    }

    // Restores a saved login and checks whether its access token is still valid
    private void CheckAndHandleWxLogin() {
        // Reads the keys SetWeiChatLoginInfo writes. Nothing is restored unless an openid was
        // saved, and the token check runs only with a non-empty access token.
        SharedPreferences sp = act.getSharedPreferences( "atw", Context.MODE_PRIVATE );
        String savedOpenID = sp.getString( "WeiChatOpenID", "" );
        if ( savedOpenID.isEmpty() == false ) {
            mOpenID = savedOpenID;
            mAccessToken = sp.getString( "AccessToken", "" );
            mRefreshToken = sp.getString( "RefreshToken", "" );
            if ( mAccessToken.isEmpty() == false ) {
                // Tag 2 routes the response to AppHandler's token-check case, which goes on to
                // fetch user info or refresh the token.
                NetworkUtil.sendWxAPI( handler, String.format( "https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", mAccessToken, mOpenID ), 2 );
            }
        }
    }
    /**
     * Answers ec 0 with the quoted openid when already logged in, -1 without appId or with the app
     * not installed, and -2 while a request is pending. eventListener must be non-null.
     */
    public void DoWxLogin(Plugin.Event eventListener) {
        Log.e(TAG, "DoWxLogin");
        if ( mOpenID != null ) {
            Log.e(TAG, "DoWxLogin 0");
            Log.e(TAG, "------------------OpenID-----------------:::::" + mOpenID);
            eventListener.cb(String.format("{\"ec\":0,\"openid\":%s}", JSONObject.quote(mOpenID)));
            return;
        }
        if ( appId == null ) {
            Log.e(TAG, "DoWxLogin 1");
            eventListener.cb("{\"ec\":-1}");
            return;
        }
        if ( mWeiXinApi.isWXAppInstalled() == false ) {
            Log.e(TAG, "DoWxLogin 2");
            Toast.makeText( act, "没有安装微信", Toast.LENGTH_SHORT ).show();
            eventListener.cb("{\"ec\":-1}");
            return;
        }
        // A second call while one is pending answers -2 and clears loginEvent, so the pending
        // outcome later reaches no listener and the next call sends a fresh request.
        if (loginEvent != null) {
            Log.e(TAG, "DoWxLogin 3");
            eventListener.cb("{\"ec\":-2}");
            loginEvent = null;
            return;
        }
        Log.e(TAG, "DoWxLogin 4");
        loginEvent = eventListener;
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state is the current time in milliseconds followed by "base".
        req.state = String.valueOf( System.currentTimeMillis()) + "base";
        mWeiXinApi.sendReq( req );
    }

    /**
     * iStatus 0 means success. The pending listener is answered whatever iStatus is: ec 0 with the
     * quoted openid on success, else ec -1.
     */
    public void SetWeiChatLoginInfo( int iStatus, String sOpenID, String sAccessToken, String sRefreshToken ) {
        if ( iStatus == 0 ) {
            Log.e( TAG, "------------------OpenID-----------------:::::" + sOpenID );
            mOpenID = sOpenID;
            mAccessToken = sAccessToken;
            mRefreshToken = sRefreshToken;
            // The openid, access token and refresh token are saved under the keys
            // CheckAndHandleWxLogin reads on the next start, each committed on its own.
            SharedPreferences sp = act.getSharedPreferences( "atw", Context.MODE_PRIVATE );
            SharedPreferences.Editor editor = sp.edit();
            editor.putString( "WeiChatOpenID", mOpenID );
            editor.commit();
            editor.putString( "AccessToken", mAccessToken );
            editor.commit();
            editor.putString( "RefreshToken", mRefreshToken );
            editor.commit();
            // With tag 4 the user-info response lands in AppHandler's case 4.
            NetworkUtil.sendWxAPI( handler, String.format( "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", mAccessToken, mOpenID ), 4 );
        }
        if ( loginEvent != null ) {
            // On failure mOpenID keeps its earlier value and nothing is saved.
            loginEvent.cb( iStatus == 0 ? String.format( "{\"ec\":0,\"openid\":%s}", JSONObject.quote( mOpenID ) ) : "{\"ec\":-1}" );
            loginEvent = null;
        }
    }

    // Handles responses: 2 = token check, 3 = token refresh, 4 = user info
    private static class AppHandler extends Handler {

        private final WeakReference<Activity> activityReference;


        public AppHandler( Activity activity ) {

            activityReference = new WeakReference<>( activity );

        }


        /**
         * Runs on the looper of the thread that built it in onCreate. Each case parses the JSON in
         * the message's result string and logs a JSONException instead of throwing.
         */
        @Override
        public void handleMessage(Message msg) {

            switch ( msg.what ) {

                case 2:

                    try {

                        JSONObject jb = new JSONObject( msg.getData().getString( "result" ) );

                        // getInt throws when errcode is absent, so a response without it ends in
                        // the catch and nothing further is requested.
                        int errcode = jb.getInt( "errcode" );

                        // errcode 0 means the saved token is still valid, so user info is fetched;
                        // any other code triggers a refresh with the saved refresh token.
                        if ( errcode == 0 ) {

                            NetworkUtil.sendWxAPI( handler, String.format( "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", mAccessToken, mOpenID ), 4 );

                        } else {

                            NetworkUtil.sendWxAPI( handler, String.format( "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", inst.appId, mRefreshToken ), 3 );

                        }

                    } catch ( JSONException e ) {

                        Log.e( TAG, e.getMessage() );

                    }

                    break;

                case 3:

                    try {

                        JSONObject jb = new JSONObject( msg.getData().getString( "result" ) );

                        // A response without openid stops the chain and leaves the previous tokens
                        // in place.
                        String openID = jb.optString( "openid", null );

                        if ( openID == null ) {

                            break;

                        }

                        // The new tokens overwrite the static fields, and user info is then
                        // requested with them.
                        mOpenID = openID;

                        mAccessToken = jb.getString( "access_token" );

                        mRefreshToken = jb.getString( "refresh_token" );

                        NetworkUtil.sendWxAPI( handler, String.format( "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", mAccessToken, mOpenID ), 4 );

                    } catch ( JSONException e ) {

                        Log.e( TAG, e.getMessage() );

                    }

                    break;

                case 4:

                    try {

                        JSONObject jb = new JSONObject( msg.getData().getString( "result" ) );

                        String openID = jb.getString( "openid" );

                        mIconAddress = jb.getString( "headimgurl" );

                        try {

                            String utf8s = String.valueOf( jb.get( "nickname" ) );

                            // Treats each char of the nickname as one byte and decodes those bytes
                            // as UTF-8, so "Ã©" (bytes 0xC3 0xA9) becomes "é". This restores text
                            // whose UTF-8 bytes were read as Latin-1.
                            mUserName = new String( utf8s.getBytes( "ISO-8859-1" ), "UTF-8" );

                        } catch ( UnsupportedEncodingException e ) {

                            e.printStackTrace();

                        }

                        Log.d(TAG, "------------------OpenID-----------------:::::" + openID );

                        Log.d( TAG, "------------------UserName-----------------:::::" + mUserName );

                        Log.d( TAG, "------------------IconAddress-----------------:::::" + mIconAddress );

                    } catch ( JSONException e ) {

                        Log.e( TAG, e.getMessage() );

                    }

                    break;

            }

        }

    }
}
