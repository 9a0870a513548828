package cn.prilavia.sharetv.utils;

/**
 * Subclasses supply one callback per result code; handler invokes at most one of them.
 */
public abstract class ResultStateHandler {
	/**
	 * 处理结果
	 * @param code 结果状态
	 */
	public void handler(int code) {
		// Any code other than 1 to 5 matches no branch, so no callback runs.
		if (code == 1) {//数据成功返回
			resultSuccess();
		} else if (code == 5) {//成功，无数据
			resultNoData();
		} else if (code == 4) {//无更多数据
			resultNoMore();
		} else if (code == 2) {//网络错误
			resultFailureNetWork();
		} else if (code == 3) {//其他错误
			resultFailureNormal();
		}
	}
	
	/**
	 * 成功
	 */
	public abstract void resultSuccess();
	
	/**
	 * 无数据
	 */
	protected abstract void resultNoData();
	
	/**
	 * 无更多数据
	 */
	protected abstract void resultNoMore();
	
	/**
	 * 网络错误
	 */
	protected abstract void resultFailureNetWork();
	
	/**
	 * 一般错误
	 */
	protected abstract void resultFailureNormal();
}
