/*
 * Sets up window features, the content view, injected views and Intent extras in a fixed order
 * inside onCreate. Subclass code that runs after super.onCreate finds every field filled.
 */
package me.evdanor.android.inject.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.Injector;

/**
 * 支持注入的FragmentActivity：onCreate中按@FullScreen、@NoTitle设置窗口，按@InjectContentView设置内容视图，
 * 然后填充@InjectView字段和Intent参数字段
 */
public abstract class InjectFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which Android otherwise rejects
        // with an exception.
        if (getClass().isAnnotationPresent(NoTitle.class)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (getClass().isAnnotationPresent(FullScreen.class)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        InjectContentView contentView = getClass().getAnnotation(InjectContentView.class);
        if (contentView != null) {
            setContentView(contentView.value());
            // Views are looked up from the decor view, which contains the content just set.
            Injector.injectViews(this, InjectFragmentActivity.class, getWindow().getDecorView());
        }
        // Runs even without a content view. Missing extras give a null bundle, which injectExtras
        // ignores.
        Injector.injectExtras(this, InjectFragmentActivity.class, getIntent().getExtras());
    }
}
