/*
 * Receives WeChat's result for this app. Each intent goes through the SDK's handleIntent, which
 * calls onResp here, and the page finishes at once. A successful authorization code goes to the
 * token endpoint through NetworkUtil, and the static main-looper handler turns the reply into one
 * SetWeiChatLoginInfo call. Refusals and other errors go straight to SetWeiChatLoginInfo with
 * WeChat's own error code.
 */
package com.zalsadex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zalsadex.NetworkUtil;
import com.zalsadex.Wx;

import org.json.JSONObject;

/**
 * 微信回调页面：收到登录授权后用 code 换取 token，结果交给 Wx.SetWeiChatLoginInfo，然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static String TAG = "WXEntryActivity";

    // Handles the token reply (what 1) of the code exchange.
    private static final Handler handler = new Handler( Looper.getMainLooper() ) {
        @Override
        public void handleMessage( Message msg ) {
            try {
                JSONObject jb = new JSONObject( msg.getData().getString( "result" ) );
                String openid = jb.optString( "openid", null );
                if ( openid != null ) {
                    // getString throws when a token is missing, so a reply with an openid but no
                    // tokens still ends in the -1 call below.
                    Wx.inst.SetWeiChatLoginInfo( 0, openid, jb.getString( "access_token" ), jb.getString( "refresh_token" ) );
                    return;
                }
            } catch ( Exception e ) {
                Log.e( TAG, String.valueOf( e ) );
            }
            Wx.inst.SetWeiChatLoginInfo( -1, null, null, null );
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        Wx.inst.mWeiXinApi.handleIntent( getIntent(), this );
        finish();
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        // Keeps getIntent in step with the latest delivery.
        setIntent( intent );
        Wx.inst.mWeiXinApi.handleIntent( intent, this );
        finish();
    }

    @Override
    public void onReq( BaseReq req ) {
    }

    @Override
    public void onResp( BaseResp resp ) {
        Log.e( TAG, "onResp type:" + resp.getType() + " errCode:" + resp.errCode );
        // Other response types are dropped without calling SetWeiChatLoginInfo.
        if ( resp.getType() != ConstantsAPI.COMMAND_SENDAUTH ) {
            return;
        }
        if ( resp.errCode != BaseResp.ErrCode.ERR_OK ) {
            Wx.inst.SetWeiChatLoginInfo( resp.errCode, null, null, null );
            return;
        }
        NetworkUtil.sendWxAPI( handler, String.format( "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                Wx.inst.appId, Wx.inst.appSecret, ( (SendAuth.Resp) resp ).code ), 1 );
    }
}
