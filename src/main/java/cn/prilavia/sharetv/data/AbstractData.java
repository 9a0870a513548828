/*
 * Base for paged list loaders: data holds the accumulated items and pageSize the page to request
 * next, while subclasses fetch a page and merge it through haha. getdata restarts at page 1,
 * calling getServer when online and getsp otherwise.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractData {
	public int pageSize = 1;

	public List data = new ArrayList();
	protected int mLimit = 20;

	protected abstract void getsp(OnDataGetListener listener, boolean fresh);

	protected abstract void getServer(OnDataGetListener listener,
			boolean fresh);

	public AbstractData() {
		super();
	}

	public void getdata(OnDataGetListener listener) {
		pageSize = 1;
		if (AppContext.isNetworkConnected()) {
			getServer(listener, true);
		} else {
			getsp(listener, true);
		}
	}

	/**
	 * Uses pageSize as it stands and skips the connectivity check; after page 1 loads, haha has
	 * raised it to 2, so this requests page 2 and appends.
	 */
	public void getnext(OnDataGetListener listener) {
		getServer(listener, false);
	}

	// A fresh load replaces the cached data, otherwise the page is appended
	public void haha(boolean fresh,List list) {
		// Both branches raise pageSize by one per page received, even an empty one, so after pages
		// 1 and 2 it holds 3.
		if (fresh == true) {
			pageSize++;
			data.clear();
			data.addAll(list);
		} else {
			pageSize++;
			data.addAll(list);
		}
	}
}
