package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's game analytics, which no registry serves: it sends nothing and only keeps
 * whether it was initialised and whether a game session is running.
 */
public class UMGameAgent {
    public static String TAG = "UMGameAgent";
    public static boolean inited = false;
    public static boolean inSession = false;

    public static void init( Context context ) {
        inited = true;
        Log.e( TAG, "init" );
    }

    public static void onResume( Context context ) {
        inSession = inited;
        Log.e( TAG, "onResume" );
    }

    public static void onPause( Context context ) {
        inSession = false;
        Log.e( TAG, "onPause" );
    }
}
