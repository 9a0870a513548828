/*
 * Shows the user's invite code and lets them share an invite to social platforms or copy the code.
 * onCreate wires four share buttons to share() with a platform name, registers the code view for a
 * context menu and requests the invite info, hiding the loading state on success, error reply or
 * no network. share() first fetches share content from the server, stores it in four fields, then
 * on the UI thread builds a ShareAction for the matching platform, with shareListener reporting
 * the outcome. The context menu's copy item puts the code text on the clipboard.
 */
package cn.prilavia.sharetv.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.InviteInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.view.CircleImageView;
import cn.prilavia.sharetv.view.NewTextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邀请好友一起玩页面
 */

public class YaoQingHaoYouYiQiWanActivity extends BaseActivity{
    CircleImageView pengyouquan;
    CircleImageView weixin;
    CircleImageView weibo;
    CircleImageView qq;
    NewTextView Et;
    /**
     * These four are filled by share()'s success callback and read right after on the UI thread;
     * each share request overwrites them.
     */
    private String content;
    private String title;
    private String img;
    private String url;
    /**
     * Context-menu item ids offset from Menu.FIRST; onContextItemSelected switches on them.
     */
    final int Menu_1 = Menu.FIRST;
    final int Menu_2 = Menu.FIRST + 1;
    final int Menu_3 = Menu.FIRST + 2;
    /**
     * Fetched lazily by the clipboard helpers on first use and reused after that.
     */
    private ClipboardManager mClipboard = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqianghaoyouyiqiwan);
        // show() is paired with hide() in the success, error-reply and no-network callbacks of the
        // request below.
        show();
        pengyouquan = (CircleImageView) findViewById(R.id.pengyouquan);//朋友圈
        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button passes a name that share() maps to a SHARE_MEDIA constant; the
                // string must match the ones compared there exactly.
                share("WechatFavorite");
            }
        });
        weixin = (CircleImageView) findViewById(R.id.weixin);//微信
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("Wechat");
            }
        });
        weibo = (CircleImageView) findViewById(R.id.weibo);//微博
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("SinaWeibo");
            }
        });
        qq = (CircleImageView) findViewById(R.id.qq);//qq
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("QQ");
            }
        });

        Et = (NewTextView) findViewById(R.id.tuiguangma);
        // Long-pressing the code view opens the menu built in onCreateContextMenu.
        registerForContextMenu(Et);

        // Every UI change in these callbacks is posted with runOnUiThread rather than done
        // directly.
        ShareNet.getShareNet().getInviteInfo(new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String msg, int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        Toast.makeText(YaoQingHaoYouYiQiWanActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void unno() {

            }

            @Override
            public void hahasucc(JSONObject jsonObject, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // Parsed before posting; the code view then shows extendCode from the response.
                final InviteInfo inviteInfo = InviteInfo.parseObject(jsonObject);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Et.setText(inviteInfo.extendCode);
                        hide();
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        Toast.makeText(YaoQingHaoYouYiQiWanActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Plain launch with no extras; the page loads its own data in onCreate.
     */
    public static void goToPage(Context context) {
        Intent intent = new Intent(context, YaoQingHaoYouYiQiWanActivity.class);
        context.startActivity(intent);
    }



    /**
     * Adds one item, "copy text", whose id is Menu_1.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, Menu_1, 0, "复制文字");
    }

    /**
     * Posts the failure toast to the UI thread because it is called from the network callbacks of
     * share().
     */
    private void showShareFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(YaoQingHaoYouYiQiWanActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the code view's current text as a plain-text clip; "simple text" is only the clip's
     * label.
     */
    private void copyFromEditText1() {
        if (mClipboard == null)
            mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", Et.getText());
        mClipboard.setPrimaryClip(clip);
    }

    /**
     * Joins the text of every clip item in order, e.g. items "ab" and "cd" give "abcd", then
     * toasts it and writes it into the code view. With an empty clipboard resultString stays
     * empty, so the view is cleared after the empty-clipboard toast.
     */
    private void pasteToResult() {
        if (mClipboard == null)
            mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String resultString = "";
        if (!mClipboard.hasPrimaryClip()) {
            Toast.makeText(this, "Clipboard is empty", Toast.LENGTH_SHORT).show();
        } else {
            ClipData clipData = mClipboard.getPrimaryClip();
            int count = clipData.getItemCount();
            for (int i = 0; i < count; ++i) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence str = item.coerceToText(this);
                Log.i("sampletag", "item : " + i + ": " + str);
                resultString += str;
            }
        }
        Toast.makeText(this, resultString, Toast.LENGTH_SHORT).show();
        Et.setText(resultString);
    }

    /**
     * Each case toasts the action's name before carrying it out.
     */
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu_1:
                Toast.makeText(this, "复制文字", Toast.LENGTH_SHORT).show();
                copyFromEditText1();
                break;
            case Menu_2:
                Toast.makeText(this, "粘贴文字", Toast.LENGTH_SHORT).show();
                pasteToResult();
                break;
            case Menu_3:
                Toast.makeText(this, "全选文字", Toast.LENGTH_SHORT).show();
                Et.selectAll();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * One listener shared by every ShareAction built in share(); each callback toasts the platform
     * name with success, failure or cancel.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功的回调
            Toast.makeText(YaoQingHaoYouYiQiWanActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败的回调
            Toast.makeText(YaoQingHaoYouYiQiWanActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //分享取消的回调
            Toast.makeText(YaoQingHaoYouYiQiWanActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Fetches share text, title, image and link from the server for the stored user id, then
     * shares them to the platform named by platName. The error-reply, unno and no-network paths
     * all show the same failure toast. Names other than the five compared below do nothing.
     */
    public void share(final String platName) {
        ShareNet.getShareNet().generalContent(
                3,
                "",
                SPUtils.getStringValue(AppConfig.USERID),
                new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {
                        showShareFailed();
                    }

                    @Override
                    public void unno() {
                        showShareFailed();
                    }

                    @Override
                    public void hahasucc(JSONObject jsonObject, final JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        // optString gives an empty string for a missing key, so absent fields
                        // don't throw here.
                        content = jsonObject.optString("content");
                        title = jsonObject.optString("title");
                        img = jsonObject.optString("img");
                        url = jsonObject.optString("url");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips sharing if the page is closing by the time the response
                                // arrives, since ShareAction is built on this activity.
                                if (!isFinishing()) {
                                    // The branches differ only in the SHARE_MEDIA constant; all
                                    // send content, title, url and the img address wrapped in a
                                    // UMImage.
                                    if (platName.equals("QQ")) {
                                        new ShareAction(YaoQingHaoYouYiQiWanActivity.this).setPlatform(SHARE_MEDIA.QQ)//传入平台
                                                .setCallback(shareListener)//回调监听器
                                                .withText(content)
                                                .withTitle(title)
                                                .withTargetUrl(url)
                                                .withMedia(new UMImage(YaoQingHaoYouYiQiWanActivity.this, img))
                                                .share();
                                    } else if (platName.equals("QZone")) {
                                        new ShareAction(YaoQingHaoYouYiQiWanActivity.this).setPlatform(SHARE_MEDIA.QZONE)//传入平台
                                                .setCallback(shareListener)//回调监听器
                                                .withText(content)
                                                .withTitle(title)
                                                .withTargetUrl(url)
                                                .withMedia(new UMImage(YaoQingHaoYouYiQiWanActivity.this, img))
                                                .share();
                                    } else if (platName.equals("SinaWeibo")) {
                                        new ShareAction(YaoQingHaoYouYiQiWanActivity.this).setPlatform(SHARE_MEDIA.SINA)//传入平台
                                                .setCallback(shareListener)//回调监听器
                                                .withText(content)
                                                .withTitle(title)
                                                .withTargetUrl(url)
                                                .withMedia(new UMImage(YaoQingHaoYouYiQiWanActivity.this, img))
                                                .share();
                                    } else if (platName.equals("WechatFavorite")) {
                                        new ShareAction(YaoQingHaoYouYiQiWanActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)//传入平台
                                                .setCallback(shareListener)//回调监听器
                                                .withText(content)
                                                .withTitle(title)
                                                .withTargetUrl(url)
                                                .withMedia(new UMImage(YaoQingHaoYouYiQiWanActivity.this, img))
                                                .share();
                                    } else if (platName.equals("Wechat")) {
                                        new ShareAction(YaoQingHaoYouYiQiWanActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                                                .setCallback(shareListener)//回调监听器
                                                .withText(content)
                                                .withTitle(title)
                                                .withTargetUrl(url)
                                                .withMedia(new UMImage(YaoQingHaoYouYiQiWanActivity.this, img))
                                                .share();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        showShareFailed();
                    }
                }
        );

    }

}
