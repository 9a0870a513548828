/*
 * Shows the signed-in user's profile page and lets the user replace the avatar or the cover image.
 * On each resume, initData fetches the profile with the stored user id and token and caches its
 * JSON, then fetches the user's tags; initView fills the screen and wires the row clicks only
 * after the tag request ends. Clicking the avatar or cover row records the target in type,
 * requests upload credentials into bucket and token, and opens a popup to pick a source. The
 * picked or captured image is compressed, uploaded on a background thread under a random key, and
 * its URL is then saved to the profile field chosen by type.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.Tag;
import cn.prilavia.sharetv.bean.UserInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ImageHelper;
import cn.prilavia.sharetv.utils.ImageZip;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * Network callbacks change views only inside runOnUiThread; the fields below are written from
 * those callbacks and read by initView and the upload code.
 */
public class MyPagerActivity extends BaseActivity {
    /**
     * Clickable rows, looked up in initView; each opens an edit page or the image-source popup.
     */
    RelativeLayout rl_aihao_item,rl_qianming_item,rl_xingzuo,rl_nicheng,fengmian,rl_avatar,rl_biaoqian;
    CircleImageView yuantouxiang;
    TextView dengji;
    TextView qianmingright;
    TextView aihaoright;
    TextView nichengright;
    TextView xingbeiright;
    TextView nianlingright;
    TextView zhanghaoyou;
    TextView diquright;
    TextView sharevalue;
    TextView name;
    /**
     * Eight tag slots, filled in order from tags by initView; slots beyond the tag count are
     * hidden.
     */
    TextView one;
    TextView two;
    TextView three;
    TextView four;
    TextView five;
    TextView six;
    TextView seven;
    TextView eight;
    TextView cash;
    /**
     * Null until the first tag request ends; showTagsFailed swaps null for an empty list so
     * initView can read its size.
     */
    List<Tag> tags;
    ImageView fengbiantu;
    /**
     * Parsed from the latest profile response in initData, then read by initView on the main
     * thread.
     */
    UserInfo userInfo;
    ImageView back;
    public ImageLoader mImageLoader;
    /**
     * Display options with the default_nan placeholder, shared by the cover, avatar and freshly
     * uploaded images.
     */
    private DisplayImageOptions options;
    /**
     * Result of the gallery picker; only its first item is compressed and uploaded.
     */
    private List<MediaItem> mMediaSelectedList;
    /**
     * Camera output file; kept across activity recreation through onSaveInstanceState so the
     * camera result can still find it.
     */
    private File mFile;
    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    private static final int REQUEST_MEDIA = 100;
    /**
     * Request code passed to the camera intent; onActivityResult does not compare against it and
     * checks only the result code outside the gallery branch.
     */
    public static final int GET_PIC_FROM_CAMERA=0x123;
    /**
     * Set to 1 by the avatar row and 2 by the cover row; the upload callback saves to the avatar
     * field on 1 and to the cover field otherwise.
     */
    int type; //1为头像,2为封面
    /**
     * Filled asynchronously from getQiniuConf when an image row is clicked; token is passed to
     * UploadManager.put.
     */
    String bucket;
    String token;


    /**
     * Restores the camera file before the layout is set, and shows the loading state that the
     * network callbacks later clear with hide(); the data itself loads in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a non-null saved path restores mFile, so a fresh start leaves it null until the
        // camera is used.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            mFile = new File(savedInstanceState.getString("camera_file"));
        }
        setContentView(R.layout.activity_mypager);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        show();
        // The loader and options are ready before initView first runs, because initView is only
        // reached from callbacks started in onResume, which follows onCreate.
        mImageLoader=AppContext.initImageLoader(AppContext.baseContext);
        options = ImageHelper.initImageBuilder(R.drawable.default_nan, true, ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * Saves the camera file path under the same "camera_file" key that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFile != null) {
            outState.putString("camera_file", mFile.getAbsolutePath());
        }
    }

    /**
     * Reloads profile and tags on every return to this page, so changes made in the edit pages
     * opened from the rows appear here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Ends the loading state and still draws the profile, with no tags shown if none were loaded
     * before.
     */
    private void showTagsFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // initView calls tags.size(), so a null list must be replaced before it runs; an
                // earlier list is kept as it is.
                if (tags == null) {
                    tags = new ArrayList<Tag>();
                }
                hide();
                initView();
                ToastUtils.toast("标签加载失败");
            }
        });
    }

    /**
     * Shown when the server rejects saving an uploaded image URL; posted to the UI thread because
     * it is called from a network callback.
     */
    private void showEditFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toast("资料保存失败,请重试");
            }
        });
    }

    /**
     * Chains two requests: the profile first, then, from inside its success callback, the tags, so
     * userInfo is always set before initView reads it.
     */
    private void initData() {
        // Uses the user id and token kept in SPUtils as the credentials for the profile request.
        ShareNet.getShareNet().getUserData(SPUtils.getStringValue(AppConfig.USERID), SPUtils.getStringValue(AppConfig.TOKEN), new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        ToastUtils.toast("1");
                    }
                });
            }

            @Override
            public void unno() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        ToastUtils.toast("2");
                    }
                });
            }

            @Override
            public void hahasucc(JSONObject data, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // Parses the profile and caches its raw JSON under USER_INFO_JSON for other
                // readers of SPUtils.
                userInfo=UserInfo.parseUserInfo(data);
                SPUtils.putStringValue(AppConfig.USER_INFO_JSON, data.toString());
                // Requested only after the profile succeeds; both its failure paths go through
                // showTagsFailed.
                ShareNet.getShareNet().getSettedTags(SPUtils.getStringValue(AppConfig.USERID), new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {
                        showTagsFailed();
                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        // Tags are read from the "dataList" key of data.
                        tags= Tag.parseList(data.optJSONArray("dataList"));

                        // initView runs only once tags has been parsed, because its slot logic
                        // reads tags.size().
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hide();
                                initView();
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        showTagsFailed();
                    }
                });
                // Pushes the profile name, with a space appended, as the messaging nickname; this
                // runs alongside the tag request and only logs the outcome.
                TIMFriendshipManager.getInstance().setNickName( userInfo.name+" " , new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e("hahahahaah", "setNickName failed: "+i+" desc");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e("hahahahaah", "setNickName succ");
                    }
                });

            }

            @Override
            public void nonet(NetWorkErrorException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        ToastUtils.toast("3");
                    }
                });
            }
        });
    }

    /**
     * Each call finds the views again and replaces every click listener, so repeated calls after
     * each resume do not stack handlers.
     */
    private void initView() {
        one=(TextView)findViewById(R.id.one);
        two=(TextView)findViewById(R.id.two);
        three=(TextView)findViewById(R.id.three);
        four=(TextView)findViewById(R.id.four);
        five=(TextView)findViewById(R.id.five);
        six=(TextView)findViewById(R.id.six);
        seven=(TextView)findViewById(R.id.seven);
        eight=(TextView)findViewById(R.id.eight);

        qianmingright = (TextView) findViewById(R.id.qianmingright);
        dengji=(TextView)findViewById(R.id.dengji);
        // Level is shown with a "Lv." prefix, e.g. level 5 becomes "Lv.5".
        dengji.setText("Lv."+userInfo.level);
        qianmingright.setText(userInfo.sigLine);

        aihaoright = (TextView) findViewById(R.id.aihaoright);
        aihaoright.setText(userInfo.hobby);

        nianlingright = (TextView) findViewById(R.id.nianlingright);
        // Age and constellation share one field, joined by a slash, e.g. age 23 and "Leo" give
        // "23/Leo".
        nianlingright.setText(userInfo.age+"/"+userInfo.constellation);

        diquright = (TextView) findViewById(R.id.diquright);
        // City and area are joined with no separator.
        diquright.setText(userInfo.cityName+userInfo.areaName);

        sharevalue = (TextView) findViewById(R.id.sharevalue);
        // Following count is shown after a "关注:" prefix.
        sharevalue.setText("关注:"+userInfo.followingCount);

        cash=(TextView)findViewById(R.id.cash);
        // Follower count is shown after a "粉丝:" prefix.
        cash.setText("粉丝:"+userInfo.followerCount);
        name=(TextView)findViewById(R.id.name);
        name.setText(userInfo.name);

        zhanghaoyou=(TextView)findViewById(R.id.zhanghaoyou);
        zhanghaoyou.setText(userInfo.phone);

        fengbiantu=(ImageView)findViewById(R.id.fengbiantu);
        // Cover image loads asynchronously; the placeholder from options shows until it arrives.
        mImageLoader.displayImage(userInfo.liveCoverUrl, fengbiantu, options);

        nichengright = (TextView) findViewById(R.id.nichengright);
        nichengright.setText(userInfo.name);

        xingbeiright=(TextView)findViewById(R.id.xingbeiright);
        // Gender "0" maps to female and "1" to male; any other value, null included, shows "未知".
        if ("0".equals(userInfo.gender)) {
            xingbeiright.setText("女");
        } else if("1".equals(userInfo.gender)) {
            xingbeiright.setText("男");
        } else {
            xingbeiright.setText("未知");
        }

        // Each branch shows the first n slots with the first n tag names and hides the rest, e.g.
        // 3 tags show one to three and hide four to eight; with more than 8 tags no branch matches
        // and the slots keep their previous state.
        if (tags.size()==0){
            one.setVisibility(View.GONE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);
            six.setVisibility(View.GONE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        }else if (tags.size()==1){
            one.setVisibility(View.VISIBLE);
            one.setText(tags.get(0).tagName);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);
            six.setVisibility(View.GONE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        }else if (tags.size()==2){
            one.setVisibility(View.VISIBLE);
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);
            six.setVisibility(View.GONE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        }else if (tags.size()==3){
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            three.setText(tags.get(2).tagName);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);
            six.setVisibility(View.GONE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        }else if (tags.size()==4){
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            three.setText(tags.get(2).tagName);
            four.setText(tags.get(3).tagName);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.GONE);
            six.setVisibility(View.GONE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        }else if (tags.size()==5){
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            three.setText(tags.get(2).tagName);
            four.setText(tags.get(3).tagName);
            five.setText(tags.get(4).tagName);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);
            six.setVisibility(View.GONE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        }else if (tags.size()==6){
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            three.setText(tags.get(2).tagName);
            four.setText(tags.get(3).tagName);
            five.setText(tags.get(4).tagName);
            six.setText(tags.get(5).tagName);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);
            six.setVisibility(View.VISIBLE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        }else if (tags.size()==7){
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            three.setText(tags.get(2).tagName);
            four.setText(tags.get(3).tagName);
            five.setText(tags.get(4).tagName);
            six.setText(tags.get(5).tagName);
            seven.setText(tags.get(6).tagName);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);
            six.setVisibility(View.VISIBLE);
            seven.setVisibility(View.VISIBLE);
            eight.setVisibility(View.GONE);
        }else if (tags.size()==8){
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            three.setText(tags.get(2).tagName);
            four.setText(tags.get(3).tagName);
            five.setText(tags.get(4).tagName);
            six.setText(tags.get(5).tagName);
            seven.setText(tags.get(6).tagName);
            eight.setText(tags.get(7).tagName);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);
            six.setVisibility(View.VISIBLE);
            seven.setVisibility(View.VISIBLE);
            eight.setVisibility(View.VISIBLE);
        }

        // Avatar uses the same options and placeholder as the cover.
        yuantouxiang=(CircleImageView)findViewById(R.id.yuantouxiang);
        mImageLoader.displayImage(userInfo.avatar, yuantouxiang, options);

        // The edit rows only open other pages; their changes appear here because onResume calls
        // initData again.
        rl_aihao_item = (RelativeLayout) findViewById(R.id.rl_aihao_item);
        rl_aihao_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiHaoActivity.goToPage(MyPagerActivity.this);
            }
        });

        rl_biaoqian=(RelativeLayout)findViewById(R.id.rl_biaoqian);
        rl_biaoqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBiaoQianActivity.goToPage(MyPagerActivity.this);
            }
        });

        rl_qianming_item = (RelativeLayout) findViewById(R.id.rl_qianming_item);
        rl_qianming_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QianMingActivity.goToPage(MyPagerActivity.this);
            }
        });
        rl_xingzuo = (RelativeLayout) findViewById(R.id.rl_xingzuo);
        rl_xingzuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XingzuoActivity.goToPage(MyPagerActivity.this);
            }
        });

        rl_nicheng = (RelativeLayout) findViewById(R.id.rl_nicheng);
        rl_nicheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NiChengActivity.goToPage(MyPagerActivity.this);
            }
        });
        fengmian=(RelativeLayout)findViewById(R.id.fengmian);
        // The cover and avatar rows share one flow and differ only in the value written to type.
        rl_avatar=(RelativeLayout)findViewById(R.id.rl_avatar);

        fengmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the target before anything else, because the upload callback reads type to
                // decide which profile field to update.
                type=2;
                // Credentials arrive asynchronously while the popup opens at once, so bucket and
                // token hold whatever the last response wrote when the upload starts; failure
                // callbacks are empty and leave them unchanged.
                ShareNet.getShareNet().getQiniuConf(new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {

                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        // Only a successful response replaces bucket and token; optString yields
                        // an empty string when a key is absent.
                        bucket=data.optString("bucket");
                        token=data.optString("token");
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });

                showPopwindow();
            }
        });
        rl_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the upload target as the avatar before credentials are requested.
                type=1;
                //显示头像选择框
                ShareNet.getShareNet().getQiniuConf(new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {

                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        bucket=data.optString("bucket");
                        // Same field as token in the cover handler, written through the outer
                        // instance explicitly.
                        MyPagerActivity.this.token=data.optString("token");
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });

                showPopwindow();
            }
        });
    }

    /**
     * Dims the activity window to alpha 0.3 while the source picker is open; the dismiss listener
     * restores it to 1.
     */
    private void showPopwindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowliwu, null);
        // Full width and content height, so the options span the bottom edge.
        final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置popWindow弹出窗体可点击
        window.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        window.setBackgroundDrawable(dw);
        // 设置popWindow的显示和消失动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored to the avatar row's window at the bottom, for both the avatar and the cover
        // flows.
        window.showAtLocation((View) findViewById(R.id.rl_avatar), Gravity.BOTTOM, 0, 0);

        TextView tv_camera=(TextView)view.findViewById(R.id.tv_camera);
        // Camera choice: launches capture into a new file, then closes the popup, which restores
        // the window alpha.
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相机拍照
                getPictureFromCamera();
                window.dismiss();
            }
        });
        TextView tv_photo=(TextView)view.findViewById(R.id.tv_photo);
        // Gallery choice: opens the media picker with default options; the selection returns to
        // onActivityResult under REQUEST_MEDIA.
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Init Media option config
                MediaOptions.Builder builder = new MediaOptions.Builder();
                MediaOptions options = MediaOptions.createDefault();

                MediaPickerActivity.open(MyPagerActivity.this, REQUEST_MEDIA, options);
                window.dismiss();
            }
        });
        TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // Runs on every dismissal, from any of the three options or otherwise, so the dim is
        // always undone.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Creates a file named from the current time in milliseconds in external storage and asks the
     * camera app to write the photo there via EXTRA_OUTPUT.
     */
    private void getPictureFromCamera() {
        Intent intent=new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
        mFile=new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis()+".jpg");
        try {
            // A failure here is only printed; the camera intent is still launched with the same
            // file path.
            mFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
        // The result code reaches onActivityResult, where any non-gallery request with result -1
        // (the value of RESULT_OK) is treated as a camera return.
        startActivityForResult(intent, GET_PIC_FROM_CAMERA);
    }
    /**
     * Entry point used by other screens; it needs only a Context and no extras.
     */
    public static void goToPage(Context context) {
        Intent intent = new Intent(context, MyPagerActivity.class);
        context.startActivity(intent);
    }
    /**
     * Both sources end the same way: compress the image at its path, then upload that path with
     * the token held at that moment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery return: only a RESULT_OK with a non-null selection proceeds.
        if (requestCode == REQUEST_MEDIA ) {
            if (resultCode == RESULT_OK) {
                mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
                if(mMediaSelectedList!=null){
                    for (MediaItem item : mMediaSelectedList) {
                    }
                    // Compression runs before the upload on the same path; only the first selected
                    // item is used.
                    ImageZip.zipImage(mMediaSelectedList.get(0).getPathOrigin(this));
                    uploadImg(mMediaSelectedList.get(0).getPathOrigin(this),null);
                    Log.i("qiniu",mMediaSelectedList.get(0).getPathOrigin(this)+"////0");
                }
            }
        }
        /**
         * 拍照回调事件，
         */
        else if (resultCode==-1){
            // Camera return: relies on mFile, which onCreate restores if the activity was
            // recreated while the camera was open.
            ImageZip.zipImage(mFile.getAbsolutePath());
            Log.i("qiniu", Uri.fromFile(mFile).getPath()+"///1");
            uploadImg(Uri.fromFile(mFile).getPath(),null);
        }
    }

    /**
     * Uploads on a new thread under a random UUID key, so two uploads never share a name; on
     * success the stored image URL is the image host prefix plus that key.
     */
    private void uploadImg(final String imgPath, ArrayList data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //将压缩后的图片上传的七牛云
                UploadManager uploadManager = new UploadManager();
                UUID uuid = UUID.randomUUID();
                final String key=uuid.toString();
                // Put with the current token and no extra options; the completion handler decides
                // what to save.
                uploadManager.put(imgPath,key,token,new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A null info does nothing; status 200 saves the URL to the profile, while
                        // any other status shows a retry toast.
                        if(info!=null){
                            if(info.statusCode==200){
                                Log.i("qiniu","http://cdn-log.example/" + key+"///2");
                                // type 1 updates the avatar field; any other value, normally 2,
                                // updates the cover field.
                                if (type==1){
                                    // Saves the new avatar URL on the server; only a
                                    // server-reported failure shows the save-failed toast.
                                    ShareNet.getShareNet().editMyInfo("avatar", "http://cdn-img.example/" + key, new ShareJsonHttpResponseHandler() {

                                        @Override
                                        public void gaganosucc(String errorMsg, int errorCode) {
                                            showEditFailed();
                                        }

                                        @Override
                                        public void unno() {

                                        }

                                        @Override
                                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // After the server accepts the URL, shows the new
                                                    // avatar at once and pushes the same URL as the
                                                    // messaging face URL.
                                                    mImageLoader.displayImage("http://cdn-img.example/" + key, yuantouxiang, MyPagerActivity.this.options);
                                                    TIMFriendshipManager.getInstance().setFaceUrl("http://cdn-img.example/" + key, new TIMCallBack() {
                                                        @Override
                                                        public void onError(int i, String s) {
                                                            Log.e("hahahahaah","setFaceUrl failed: "+i+" desc"+s);
                                                        }

                                                        @Override
                                                        public void onSuccess() {
                                                            Log.e("hahahahaah","setFaceUrl succ");
                                                        }
                                                    });
                                                }
                                            });
                                        }

                                        @Override
                                        public void nonet(NetWorkErrorException e) {

                                        }
                                    });

                                }else {
                                    // Cover path: saves the URL under "coverUrl"; a
                                    // server-reported failure shows the same save-failed toast.
                                    ShareNet.getShareNet().editMyInfo("coverUrl", "http://cdn-img.example/" + key, new ShareJsonHttpResponseHandler() {

                                        @Override
                                        public void gaganosucc(String errorMsg, int errorCode) {
                                            showEditFailed();
                                        }

                                        @Override
                                        public void unno() {

                                        }

                                        @Override
                                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Shows the new cover right away instead of waiting
                                                    // for the next profile reload.
                                                    mImageLoader.displayImage("http://cdn-img.example/" + key, fengbiantu, MyPagerActivity.this.options);
                                                }
                                            });
                                        }

                                        @Override
                                        public void nonet(NetWorkErrorException e) {

                                        }
                                    });
                                }

                            }else{
                                // Upload failures from a non-200 status tell the user to pick an
                                // image again; the toast is posted to the UI thread because this
                                // runs in the upload callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast("可能由于网络或者图片已损坏导致上传失败,请重新选择~");
                                    }
                                });

                            }
                        }
                    }
                },null);
            }
        }).start();
    }
}
