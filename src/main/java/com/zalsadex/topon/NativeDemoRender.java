/*
 * Renders a native ad into a white vertical stack built in code. createView makes the title,
 * description and call-to-action views and keeps them in fields. renderAdView writes the ad's
 * texts into those views, and getClickView hands back the title and the button. The calls must
 * come in that order, because the last two read the fields that createView sets.
 */
package com.zalsadex.topon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告渲染：在代码里建出标题、描述和按钮，再用广告内容填好
 */
public class NativeDemoRender implements ATNativeAdRenderer {
    private Context context;
    /**
     * Only the views from the latest createView are kept, so a layout made earlier stops being
     * updated.
     */
    private TextView titleView,descView,ctaView;
    public NativeDemoRender(Context context){
        this.context=context;
    }
    @Override
    public View createView() {
        LinearLayout layout=new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        titleView=new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        descView=new TextView(context);
        descView.setTextColor(Color.DKGRAY);
        ctaView=new TextView(context);
        ctaView.setTextColor(Color.WHITE);
        ctaView.setBackgroundColor(Color.rgb(0,120,215));
        ctaView.setGravity(Gravity.CENTER);
        layout.addView(titleView);
        layout.addView(descView);
        layout.addView(ctaView);
        return layout;
    }
    @Override
    public void renderAdView(View view, NativeAd ad) {
        titleView.setText(ad.getTitle());
        descView.setText(ad.getDescriptionText());
        ctaView.setText(ad.getCallToActionText());
    }
    /** Views that open the ad when clicked; valid after renderAdView. */
    public List<View> getClickView(){
        // A new list on each call, holding only the title and the button; the description is not
        // clickable.
        List<View> views=new ArrayList<>();
        views.add(titleView);
        views.add(ctaView);
        return views;
    }
}
