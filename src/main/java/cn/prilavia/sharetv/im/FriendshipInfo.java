/*
 * Process-wide holder that asks the IM SDK for the friend list and calls the registered RefreshFin
 * when the request succeeds; the returned identifiers are not kept. Call setFin before refresh,
 * because only the callback set when the reply arrives is told; a failure is only logged.
 */
package cn.prilavia.sharetv.im;

import android.util.Log;

import cn.prilavia.sharetv.interfaces.RefreshFin;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * 好友列表: refresh() 从云通信拉取好友, 拉取成功后回调 RefreshFin
 */
public class FriendshipInfo {
    private static FriendshipInfo instance;
    private RefreshFin fin;

    public static FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    public void setFin(RefreshFin fin) {
        this.fin = fin;
    }

    public void refresh() {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<String>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e("FriendshipInfo", "getFriendList failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<String> identifiers) {
                if (fin != null) {
                    fin.finish();
                }
            }
        });
    }
}
