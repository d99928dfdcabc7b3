/*
 * Fragment base that reads extras from its arguments in onCreate. In onCreateView it inflates the
 * @InjectContentView layout and fills @InjectView fields from it, so subclasses see both once the
 * super calls return.
 */
package me.evdanor.android.inject.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.Injector;

/**
 * 支持注入的Fragment：onCreate中用arguments填充参数字段，onCreateView按@InjectContentView创建视图并填充@InjectView字段
 */
public class InjectFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // InjectFragment is the stop class, so Fragment's own fields are never scanned.
        Injector.injectExtras(this, InjectFragment.class, getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InjectContentView contentView = getClass().getAnnotation(InjectContentView.class);
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(contentView.value(), container, false);
        Injector.injectViews(this, InjectFragment.class, view);
        return view;
    }
}
