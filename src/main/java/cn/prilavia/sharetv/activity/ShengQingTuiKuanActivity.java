/*
 * Runs a refund-request screen: the user picks up to three images in a three-column grid, types a
 * memo and submits a request for the task id given to goToPage. onCreate asks ShareNet for the
 * upload token and bucket in the background. On submit, each picked image goes to Qiniu on its own
 * thread. Each upload that reports a status bumps the counter jindu on the UI thread, and when
 * jindu matches the number of real images, chenggong sends taskId, memo and the collected URL
 * list. The state shared across these steps is datas for the grid, jindu, zuizhongdizhi and token.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.ImageHelper;
import cn.prilavia.sharetv.utils.ImageZip;
import cn.prilavia.sharetv.utils.SystemUtils;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.MyListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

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

public class ShengQingTuiKuanActivity extends BaseActivity {
    /**
     * Entry point for this screen; the task id travels as the "taskId" extra, which onCreate reads
     * back, so the field's "" default is replaced by null if the extra is absent.
     */
    public static void goToPage(Context context, String taskId) {
        Intent intent = new Intent(context, ShengQingTuiKuanActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    ImageView back;
    Button login;
    public ImageLoader mImageLoader;
    private DisplayImageOptions options;
    /**
     * onActivityResult never compares against this value: any request code other than
     * REQUEST_MEDIA is handled as the camera result.
     */
    public static final int GET_PIC_FROM_CAMERA = 291;
    /**
     * Target file for the camera app; it is saved under "camera_file" in onSaveInstanceState and
     * restored in onCreate, so the path survives the activity being recreated while the camera is
     * in front.
     */
    private File mFile;
    /**
     * Screen width in pixels and the derived cell width, recomputed in onCreate and again on every
     * bind.
     */
    int pingmukuandu, itemWith;
    MyListView listView;
    OneAdapter adapter;
    /**
     * Grid contents: real picked images, plus a MediaItem of type 8 that acts as the "add" tile.
     * The shown add and delete paths keep it as at most two images followed by the add tile, or
     * exactly three images with no add tile.
     */
    public ArrayList<MediaItem> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target so that a camera result arriving after recreation still finds
        // its file.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            mFile = new File(savedInstanceState.getString("camera_file"));
        }
        mImageLoader = AppContext.initImageLoader(AppContext.baseContext);
        options = ImageHelper.initImageBuilder(R.drawable.default_nan, true, ImageScaleType.IN_SAMPLE_INT).build();
        setContentView(R.layout.activity_shengqingtuikuan);
        taskId = getIntent().getStringExtra("taskId");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (MyListView) findViewById(R.id.listview);
        et= (EditText) findViewById(R.id.et);
        listView.addItemDecoration(new SpaceItemDecoration(15));
        // datas is empty on a fresh instance, so this seeds the single add tile that the grid
        // starts with.
        if (datas.size() < 4) {
            MediaItem mediaItem = new MediaItem(1, null);
            mediaItem.setType(8);
            datas.add(mediaItem);
        }
        // Three columns matches the spacing in SpaceItemDecoration, which handles column positions
        // 0, 1 and 2 of each row.
        listView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        adapter = new OneAdapter();
        listView.setAdapter(adapter);
        pingmukuandu = SystemUtils.screenWidth();
        // Three cells share the screen width minus four gaps (both edges plus two between cells).
        // For example, 1080 px wide with 15dp = 45 px gives (1080 - 180) / 3 = 300 px.
        itemWith = (pingmukuandu - DisplayUtils.dip2px(15) * 4) / 3;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // Sized for one row of cells plus 50 px (350 px in the example above), which is all that
        // three images need.
        params.height = itemWith + 50;
        listView.setLayoutParams(params);
        // Fills bucket and token asynchronously; the failure callbacks do nothing, leaving both
        // null, and uploads read token at the moment they run.
        ShareNet.getShareNet().getQiniuConf(new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {

            }

            @Override
            public void unno() {

            }

            @Override
            public void hahasucc(JSONObject resultJsonobj, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                bucket = resultJsonobj.optString("bucket");
                token = resultJsonobj.optString("token");
            }

            @Override
            public void nonet(NetWorkErrorException e) {

            }
        });
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the memo and resets the completion counter before any upload starts.
                // The button is disabled so a second tap can't start another batch while this one
                // runs.
                memo = et.getText().toString();
                jindu = 0;
                login.setEnabled(false);
                show();
                // With only the add tile there is nothing to upload, so the request is sent
                // straight away.
                if (datas.size() == 1 && datas.get(0).getType() == 8) {
                    login.setEnabled(true);
                    chenggong();
                    return;
                }
                // A trailing add tile is not an image, so it is skipped and only size - 1 items
                // upload; with three images and no tile, all of them upload.
                if (datas.get(datas.size() - 1).getType() == 8) {
                    for (int i = 0; i < datas.size() - 1; i++) {
                        uploadImg(datas.get(i).getPathOrigin(ShengQingTuiKuanActivity.this), null);
                    }
                } else {
                    for (int i = 0; i < datas.size(); i++) {
                        uploadImg(datas.get(i).getPathOrigin(ShengQingTuiKuanActivity.this), null);
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFile != null) {
            outState.putString("camera_file", mFile.getAbsolutePath());
        }
    }

    /**
     * Dims the activity window to 30% opacity while a bottom sheet offers camera, gallery or
     * cancel; the dismiss listener restores full opacity however the popup closes.
     */
    private void showPopwindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popwindowliwu, null);
        final PopupWindow window = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // ARGB colour: black with alpha 0xb0.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
        TextView tv_camera = (TextView) layout.findViewById(R.id.tv_camera);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPictureFromCamera();
                window.dismiss();
            }
        });
        TextView tv_photo = (TextView) layout.findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaOptions.Builder builder = new MediaOptions.Builder();
                MediaOptions option = MediaOptions.createDefault();
                // Uses REQUEST_MEDIA so the result lands in the picker branch of onActivityResult.
                MediaPickerActivity.open(ShengQingTuiKuanActivity.this, REQUEST_MEDIA, option);
                window.dismiss();
            }
        });
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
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
     * 拍照
     *
     */
    private void getPictureFromCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named by the current time in milliseconds at the external storage root and
        // created empty first; if creation throws, the trace is printed and the intent still
        // points at that path.
        mFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        try {
            mFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The camera writes the full image to mFile through this file URI instead of returning it
        // in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
        startActivityForResult(intent, GET_PIC_FROM_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEDIA) {
            if (resultCode == RESULT_OK) {
                // Only the first selected item is used below, whatever the picker returns.
                mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
                if (mMediaSelectedList != null) {
                    for (MediaItem item : mMediaSelectedList) {

                    }
                    // Runs ImageZip.zipImage on the original path before the item is added to the
                    // grid.
                    ImageZip.zipImage(mMediaSelectedList.get(0).getPathOrigin(ShengQingTuiKuanActivity.this));
                    Log.i("qiniu", mMediaSelectedList.get(0).getPathOrigin(ShengQingTuiKuanActivity.this) + "////0");
                    Log.i("qiniu", mMediaSelectedList.get(0).getPathOrigin(ShengQingTuiKuanActivity.this) + "////0");
                    // Inserting at size - 1 keeps the add tile last. For example, [A, add] becomes
                    // [A, B, add].
                    datas.add(datas.size() - 1, mMediaSelectedList.get(0));
                    // A size of 4 can only mean three images plus the add tile, so index 3 (the
                    // tile) is dropped to cap the grid at three images.
                    if (datas.size()==4){
                        datas.remove(3);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (resultCode == RESULT_OK) {
                // Relies on mFile being set by getPictureFromCamera or restored in onCreate.
                ImageZip.zipImage(mFile.getAbsolutePath());
                Log.i("qiniu", Uri.fromFile(mFile).getPath() + "///1");
                adapter.notifyDataSetChanged();
            }
        }
    }

    private List<MediaItem> mMediaSelectedList;

    /**
     * Binds datas to the grid: the add tile shows the upload drawable, hides the delete icon and
     * opens the picker, while an image tile shows the delete icon and loads its picture.
     */
    class OneAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new oneNeiViewHoder(inflater.inflate(R.layout.tuikuanitem, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MediaItem url = datas.get(position);
            final oneNeiViewHoder viewHolder = (oneNeiViewHoder) holder;

            pingmukuandu = SystemUtils.screenWidth();
            // Sets each cell's height to the computed column width, so cells match the row height
            // reserved in onCreate.
            itemWith = (pingmukuandu - DisplayUtils.dip2px(15) * 4) / 3;
            ViewGroup.LayoutParams layoutParamsa = viewHolder.all.getLayoutParams();
            layoutParamsa.height = itemWith;
            viewHolder.all.setLayoutParams(layoutParamsa);
            if (url.getType() == 8) {
                viewHolder.tupian.setImageResource(R.drawable.shangchuantuikuan);
                viewHolder.imageshanchu.setVisibility(View.GONE);
                viewHolder.tupian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaOptions.Builder builder = new MediaOptions.Builder();
                        MediaOptions option = MediaOptions.createDefault();
                        MediaPickerActivity.open(ShengQingTuiKuanActivity.this, REQUEST_MEDIA, option);
                    }
                });
            } else {
                viewHolder.tupian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                viewHolder.imageshanchu.setVisibility(View.VISIBLE);
                viewHolder.imageshanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured when the tile was bound;
                        // notifyDataSetChanged rebinds every tile, so the captured positions stay
                        // current after each delete.
                        datas.remove(position);
                        // Deleting a tile from a full grid leaves an image last, so the add tile
                        // comes back. For example, deleting B from [A, B, C] gives [A, C], then
                        // [A, C, add].
                        if (datas.get(datas.size() - 1).getType() != 8) {
                            MediaItem mediaItem = new MediaItem(1, null);
                            mediaItem.setType(8);
                            datas.add(mediaItem);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                // A cropped URI is preferred when the item has one; otherwise the original URI is
                // loaded.
                if (url.getUriCropped() == null) {
                    ImageLoader.getInstance().displayImage(url.getUriOrigin().toString(), viewHolder.tupian, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    ImageLoader.getInstance().displayImage(url.getUriCropped().toString(), viewHolder.tupian, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class oneNeiViewHoder extends RecyclerView.ViewHolder {
            ImageView tupian;
            RelativeLayout all;
            ImageView imageshanchu;

            public oneNeiViewHoder(View itemView) {
                super(itemView);
                tupian = (ImageView) itemView.findViewById(R.id.tupian);
                all = (RelativeLayout) itemView.findViewById(R.id.all);
                imageshanchu = (ImageView) itemView.findViewById(R.id.imageshanchu);
            }
        }
    }

    /**
     * Adds horizontal gaps per adapter position for three columns: the left column gets the full
     * space on its left and half on its right, the middle column gets half on each side, and the
     * right column mirrors the left. Rows from index 3 on also get the full space below.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public SpaceItemDecoration(int space) {
            // Converts once from dp to pixels; with 45 px, the halves are 22 px because of integer
            // division.
            this.mSpace = DisplayUtils.dip2px(space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = 0;

            // Only positions 0 to 7 are handled; any later position keeps the all-zero offsets set
            // above.
            if (pos == 0) {
                outRect.left = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos == 1) {
                outRect.left = mSpace / 2;
                outRect.right = mSpace / 2;
            } else if (pos == 2) {
                outRect.left = mSpace / 2;
                outRect.right = mSpace;
            } else if (pos == 3) {
                outRect.left = mSpace;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos == 4) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos == 5) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace;
            } else if (pos == 6) {
                outRect.left = mSpace;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos == 7) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            }
        }
    }

    /**
     * Request code shared by both picker launches and checked first in onActivityResult.
     */
    private static final int REQUEST_MEDIA = 100;
    String bucket;
    /**
     * Upload token filled in by getQiniuConf and passed to every put call.
     */
    String token;

    /**
     * Starts a separate thread and UploadManager for each image. A random UUID is the object key,
     * so images in one batch can't collide.
     */
    private void uploadImg(final String imgPath, final ArrayList yy) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager();
                UUID uuid = UUID.randomUUID();
                final String key = uuid.toString();
                uploadManager.put(imgPath, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info != null) {
                            if (info.statusCode == 200) {
                                // On status 200, the key is turned into a URL by prefixing a fixed
                                // host, and that URL is appended to the list chenggong sends.
                                Log.i("qiniu", "http://cdn-one.example/" + key + "///2");
                                zuizhongdizhi.add("http://cdn-two.example/" + key);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The counter is only changed on the UI thread, so
                                        // completions from parallel upload threads are applied one
                                        // at a time.
                                        jindu = jindu + 1;
                                        // The target is the number of real images. For [A, B,
                                        // add], it is 2, and the second completion re-enables the
                                        // button and submits.
                                        if (datas.get(datas.size() - 1).getType() == 8) {
                                            if (jindu == datas.size() - 1) {
                                                login.setEnabled(true);
                                                chenggong();
                                            }
                                        } else {
                                            if (jindu == datas.size()) {
                                                login.setEnabled(true);
                                                chenggong();

                                            }
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A non-200 reply still counts toward the target, so the
                                        // request is sent with only the URLs that did upload.
                                        jindu = jindu + 1;
                                        if (datas.get(datas.size() - 1).getType() == 8) {
                                            if (jindu == datas.size() - 1) {
                                                login.setEnabled(true);
                                                chenggong();
                                            }
                                        } else {
                                            if (jindu == datas.size()) {
                                                login.setEnabled(true);
                                                chenggong();

                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }, null);
            }
        }).start();
    }

    /**
     * Number of uploads that have reported a status in the current batch; the submit click resets
     * it to 0.
     */
    int jindu = 0;

    /**
     * Sends taskId, memo and the URL list. Every outcome hops to the UI thread, hides the progress
     * shown on submit and clears the URL list so the next attempt starts empty. Only success
     * closes the screen.
     */
    public void chenggong() {
        ShareNet.getShareNet().reqRefund(taskId, memo, zuizhongdizhi, new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(final String errorMsg, int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zuizhongdizhi.clear();
                        hide();
                        // A server-side failure shows the server's own message; the other two
                        // failure paths show a fixed text.
                        ToastUtils.toast(errorMsg);
                    }
                });
            }

            @Override
            public void unno() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        zuizhongdizhi.clear();
                        ToastUtils.toast("申请已提交失败 ");
                    }
                });
            }

            @Override
            public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        zuizhongdizhi.clear();
                        ToastUtils.toast("申请已提交");
                        finish();
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        zuizhongdizhi.clear();
                        ToastUtils.toast("申请已提交失败 ");
                    }
                });
            }
        });
    }

    String taskId = "";
    String memo = "";
    EditText et;
    /**
     * URLs of uploaded images, in the order their uploads finished rather than grid order.
     */
    ArrayList<String> zuizhongdizhi = new ArrayList<>();
}
