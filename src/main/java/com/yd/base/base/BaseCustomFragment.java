/*
 * Inflates the subclass layout in onCreateView and runs init once the view exists; findViewById
 * searches that stored root.
 */
package com.yd.base.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCustomFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        rootView = inflater.inflate(getRootLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public <T extends View> T findViewById(int id) {
        // Returns null before onCreateView; the unchecked cast fails only where the caller assigns
        // the result to a wrong type.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    protected abstract int getRootLayoutId();

    protected abstract void init();
}
