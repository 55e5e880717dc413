/*
 * Wraps the analytics and crash SDK. onCreate initializes it once from ids set beforehand, and the
 * other methods do nothing until that init has succeeded, which is tracked by inited.
 */
package com.zalsadex;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

public class Umeng {
    public static String TAG = "umeng";
    public static Umeng inst = new Umeng();
    public Activity act;

    public boolean inited = false;
    public String umengId;
    public String umengKey;
    public String umengChannel;
    public boolean umengDebug;

    private Umeng() {}

    public void onCreate(Activity act) {
        if ( inited ) {
            return;
        }
        this.act = act;
        // An empty umengId leaves inited false, so error reporting, resume and pause stay no-ops;
        // act is still stored. umengId must be non-null here.
        if ( umengId.isEmpty() ) {
            return;
        }
        UMConfigure.init( act, umengId,
                umengChannel, UMConfigure.DEVICE_TYPE_PHONE, umengKey);
        UMConfigure.setLogEnabled(umengDebug);
        UMGameAgent.init( act );
        // Set only after a full init, so a skipped call is tried again by a later onCreate.
        inited = true;
    }

    public void reportError( Throwable e, String threadName ) {
        if ( !inited ) {
            return;
        }
        UMCrash.generateCustomLog( e, threadName );
    }

    public void onResume() {
        if ( !inited ) {
            return;
        }
        MobclickAgent.onResume( act );
        UMGameAgent.onResume( act );
    }

    public void onPause() {
        if ( !inited ) {
            return;
        }
        MobclickAgent.onPause(act);
        UMGameAgent.onPause( act );
    }
}
