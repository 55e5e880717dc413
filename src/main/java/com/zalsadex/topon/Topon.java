/*
 * A single shared instance holding public app configuration strings and one placement id per ad
 * format.
 */
package com.zalsadex.topon;

public class Topon {
    public static Topon inst= new Topon();
    public static String TAG="Topon";
    private Topon(){
    }
    public String id,channel,appKey;
    public String bannerid;//Banner广告位id
    public String nativeid;//Native广告位id
    public String interstitialid;//插屏广告位id
    public String videoid;//Rv广告位id
}
