/*
 * Shows a paged list backed by GetFollowListData(1, 0): a refresh calls getdata, and load-more
 * calls getnext on the same data object. FansAdapter wraps data.data, so whatever the data object
 * puts there appears after notifyDataSetChanged. Each request gets a new OnDataGetListener whose
 * state code ResultStateHandler routes to a callback that ends the list's refresh on the UI
 * thread.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.FansAdapter;
import cn.prilavia.sharetv.data.GetFollowListData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

public class FansActivity extends BaseActivity implements HTLoadMoreListener
		, HTRefreshListener {
	HTRefreshRecyclerView myListView;
	GetFollowListData data;
	FansAdapter adapter;
	ImageView back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FansActivity.this.finish();
			}
		});
		initView();
		// Must come after initView, because initAdapter is what creates data.
		getData(true);
	}

	/**
	 * true starts a fresh load through getdata; false asks for the next page through getnext.
	 */
	private void getData(boolean isDroPullDown) {
		if (isDroPullDown) {
			data.getdata(setListener());
		} else {
			data.getnext(setListener());
		}
	}

	private OnDataGetListener setListener() {
		return new OnDataGetListener() {
			@Override
			public void currentState(int state) {
				new ResultStateHandler() {
					@Override
					protected void resultFailureNormal() {
						FansActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								myListView.setRefreshCompleted(true);
							}
						});
					}

					@Override
					protected void resultFailureNetWork() {
						// Posting to a Handler on the main looper has the same effect as the
						// runOnUiThread calls in the other branches.
						new Handler(FansActivity.this.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								myListView.setRefreshCompleted(true);
							}
						});
					}

					@Override
					protected void resultNoMore() {
						FansActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The no-more and no-data states pass false here, while success
								// and both failure states pass true.
								myListView.setRefreshCompleted(false);
							}
						});
					}

					@Override
					protected void resultNoData() {
						FansActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								myListView.setRefreshCompleted(false);
							}
						});
					}

					@Override
					public void resultSuccess() {
						FansActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The adapter is notified only on success, since only then has
								// data.data changed.
								adapter.notifyDataSetChanged();
								myListView.setRefreshCompleted(true);
							}
						});
					}
				}.handler(state);
			}
		};
	}

	private void initView() {
		myListView = (HTRefreshRecyclerView) findViewById(R.id.list);
		myListView.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));
		myListView.setOnLoadMoreListener(this);
		myListView.setOnRefreshListener(this);
		initAdapter();
	}

	private void initAdapter() {
		// Created before the adapter because FansAdapter is given data.data.
		data = new GetFollowListData(1, 0);
		adapter = new FansAdapter(data.data,this);
		myListView.setAdapter(adapter);
	}

	public static void goToPage(Context context) {
		Intent intent = new Intent(context, FansActivity.class);
		context.startActivity(intent);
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
