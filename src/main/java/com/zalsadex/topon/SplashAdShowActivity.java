/*
 * Shows a splash ad as the whole page. The page closes as soon as any view is removed from the
 * content root, which is how it sees that the ad has ended.
 */
package com.zalsadex.topon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * 开屏广告页面：显示 extra "unitId" 的开屏广告，广告移除后关闭
 */
public class SplashAdShowActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup content = findViewById(android.R.id.content);
        // Set before init, so a removal made during init or right after it is still seen.
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                finish();
            }
        });
        Splash.inst.init(this, getIntent().getStringExtra("unitId"));
        // Without a unitId Splash adds nothing, so there is nothing to wait for.
        if (content.getChildCount() == 0)
            finish();
    }
}
