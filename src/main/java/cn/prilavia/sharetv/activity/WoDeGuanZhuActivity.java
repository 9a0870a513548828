/*
 * Shows a paged list in a MyListView with pull-to-refresh and load-more. GetFollowListData fetches
 * the pages, and its data list is handed to the adapter in initAdapter. getData(true) reloads from
 * the first page and getData(false) asks for the next one. Each request's outcome goes through a
 * ResultStateHandler. Every state ends the refresh indicator, but only success tells the adapter
 * to redraw. initView must run before the first getData because it creates data.
 */
package cn.prilavia.sharetv.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.WoDeGuanZhuAdapter;
import cn.prilavia.sharetv.data.GetFollowListData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

public class WoDeGuanZhuActivity extends BaseActivity implements
		HTLoadMoreListener, HTRefreshListener {
	ImageView back;
	GetFollowListData data;
	WoDeGuanZhuAdapter adapter;
	MyListView myListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodeguanzhu);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		initView();
		// First load, the same path as a pull-to-refresh.
		getData(true);
	}

	/**
	 * true calls getdata for a fresh load, false calls getnext to continue paging. Both use a new
	 * listener.
	 */
	private void getData(boolean flag) {
		if (flag) {
			data.getdata(setListener());
		} else {
			data.getnext(setListener());
		}
	}

	private OnDataGetListener setListener() {
		OnDataGetListener listener = new OnDataGetListener() {

			@Override
			public void currentState(int state) {
				// A new handler is built for each state report; handler(state) chooses which
				// callback below runs.
				new ResultStateHandler() {

					@Override
					protected void resultNoMore() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// No more pages, no data, and both failure kinds all just stop the
								// spinner and leave the list unchanged.
								myListView.setRefreshCompleted(true);
							}
						});
					}

					@Override
					protected void resultNoData() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								myListView.setRefreshCompleted(true);
							}
						});
					}

					@Override
					protected void resultFailureNormal() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								myListView.setRefreshCompleted(true);
							}
						});
					}

					@Override
					protected void resultFailureNetWork() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								myListView.setRefreshCompleted(true);
							}
						});
					}

					@Override
					public void resultSuccess() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Only success redraws the list, then stops the spinner. The
								// adapter reads the data.data list it was given in initAdapter.
								adapter.notifyDataSetChanged();
								myListView.setRefreshCompleted(true);
							}
						});
					}

				}.handler(state);
			}
		};
		return listener;
	}

	private void initView() {
		myListView = (MyListView) findViewById(R.id.list);
		myListView
				.setLayoutManager(new LinearLayoutManager(this,
						LinearLayoutManager.VERTICAL, false));
		myListView.setOnLoadMoreListener(this);
		myListView.setOnRefreshListener(this);
		initAdapter();
	}

	private void initAdapter() {
		// Must exist before the adapter, which is built from data.data.
		data = new GetFollowListData(0, 0);
		adapter = new WoDeGuanZhuAdapter(data.data, this);
		myListView.setAdapter(adapter);

	}

	@Override
	public void onLoadMore() {
		getData(false);
	}

	@Override
	public void onRefresh() {
		getData(true);
	}

}
