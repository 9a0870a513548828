/*
 * Fragment base that builds a LayoutInflater in onCreate, which subclass adapters use to inflate
 * their rows.
 */
package cn.prilavia.sharetv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import cn.prilavia.sharetv.AppContext;

public class BaseFragment extends Fragment {
    LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is bound to AppContext.baseContext, not the activity, and stays null until
        // onCreate runs.
        inflater = LayoutInflater.from(AppContext.baseContext);

    }
}
