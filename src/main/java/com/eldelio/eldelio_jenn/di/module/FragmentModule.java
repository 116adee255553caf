/*
 * Supplies the Activity that hosts the Fragment given at construction, scoped with @FragmentScope.
 */
package com.eldelio.eldelio_jenn.di.module;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.eldelio.eldelio_jenn.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {
    private Fragment mFragment;

    public FragmentModule(Fragment fragment) {
        mFragment = fragment;
    }

    @FragmentScope
    @Provides
    public Activity provideActivity() {
        // getActivity returns null while the fragment is not attached, so injecting before
        // attachment yields null.
        return mFragment.getActivity();
    }
}
