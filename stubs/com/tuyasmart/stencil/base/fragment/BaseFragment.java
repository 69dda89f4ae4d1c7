package com.tuyasmart.stencil.base.fragment;

import androidx.fragment.app.Fragment;

/**
 * Stands in for the app framework's base fragment: named for page tracking, never done (so while
 * attached it holds Back in a set-up page), able to close its activity.
 */
public class BaseFragment extends Fragment {

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public boolean isDone() {
        return false;
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
