/*
 * Creates a Fragment of a given class by reflection and attaches an arguments Bundle. The builder
 * fills the Bundle through chained put calls before build, and the pager adapters call newFragment
 * directly.
 */
package me.evdanor.android.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment构建器：创建指定类的Fragment并设置参数
 */
public class FragmentBuilder {
    private Class<? extends Fragment> fragmentClass;
    private Bundle arguments = new Bundle();

    public FragmentBuilder(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public FragmentBuilder putString(String key, String value) {
        arguments.putString(key, value);
        return this;
    }

    public FragmentBuilder putBoolean(String key, boolean value) {
        arguments.putBoolean(key, value);
        return this;
    }

    public Fragment build() {
        // Each build call hands this builder's same arguments Bundle instance to the new fragment.
        return newFragment(fragmentClass, arguments);
    }

    /**
     * fragmentClass needs a public no-argument constructor; any failure to create it is rethrown
     * as IllegalStateException naming the class.
     */
    static Fragment newFragment(Class<? extends Fragment> fragmentClass, Bundle arguments) {
        try {
            Fragment fragment = fragmentClass.newInstance();
            fragment.setArguments(arguments);
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + fragmentClass.getName(), e);
        }
    }
}
