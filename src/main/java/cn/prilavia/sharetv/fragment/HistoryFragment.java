package cn.prilavia.sharetv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilavia.sharetv.R;

/**
 * One page of HistoryActivity (HistoryAdapter makes both, with no arguments). Nothing gives
 * history a data source, so the page shows its layout and no more.
 */
public class HistoryFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, null, false);
    }
}
