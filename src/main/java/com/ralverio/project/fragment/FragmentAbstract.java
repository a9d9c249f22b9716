package com.ralverio.project.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ralverio.project.activity.ActivityAppParrent;
import com.ralverio.project.interfaces.FragmentAbstractCallback;

/**
 * Base of the app's list fragments. The host activity must implement FragmentAbstractCallback.
 */
public abstract class FragmentAbstract extends Fragment {

    protected FragmentAbstractCallback mFragmentInterface;
    private String mFragmentTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFragmentInterface = (FragmentAbstractCallback) context;
    }

    public void setFragmentTitle(String fragmentTitle) {
        mFragmentTitle = fragmentTitle;
    }

    /**
     * A fragment made anew by the system has lost the title set on it, so the FRAGMENT_TITLE
     * argument is used then.
     */
    public String getFragmentTitle() {
        if (mFragmentTitle == null && getArguments() != null) {
            return getArguments().getString(ActivityAppParrent.FRAGMENT_TITLE);
        }
        return mFragmentTitle;
    }
}
