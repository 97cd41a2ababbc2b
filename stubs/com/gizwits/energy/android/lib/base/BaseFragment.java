// Stand-in for the energy lib's BaseFragment: inflates @ContentView and injects it; a tag and the activity's loading dialog.
package com.gizwits.energy.android.lib.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

public class BaseFragment extends Fragment {
    protected String tag = getClass().getSimpleName();
    private final LoadingDialog loadingDialog = new LoadingDialog();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        for (Class<?> c = getClass(); c != null && c != BaseFragment.class; c = c.getSuperclass()) {
            ContentView cv = c.getAnnotation(ContentView.class);
            if (cv != null) {
                View view = inflater.inflate(cv.value(), container, false);
                x.view().inject(this, view);
                return view;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showLoadingDialog(int textRes) {
        Activity a = getActivity();
        if (a instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) a).showLoadingDialog(textRes);
        } else if (a instanceof BaseActivity) {
            ((BaseActivity) a).showLoadingDialog(textRes);
        } else if (a != null) {
            loadingDialog.show(a, textRes);
        }
    }

    public void dismissLoadingDialog() {
        Activity a = getActivity();
        if (a instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) a).dismissLoadingDialog();
        } else if (a instanceof BaseActivity) {
            ((BaseActivity) a).dismissLoadingDialog();
        }
        loadingDialog.dismiss();
    }
}
