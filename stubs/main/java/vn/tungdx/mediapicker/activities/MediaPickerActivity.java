package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

/**
 * Stand-in for the MediaPicker library's picker screen, written from the app's calls.
 *
 * <p>Lists the image files (jpg, jpeg, png, gif, webp) in the device's Pictures folder by name, one
 * row each (id {@code media_item} when the app defines that id). A tap on a row finishes with
 * RESULT_OK and a list holding that image; Back cancels. An empty folder shows
 * "图片文件夹里没有图片".
 */
public class MediaPickerActivity extends Activity {

    private static final String EXTRA_MEDIA_SELECTED = "vn.tungdx.mediapicker.MEDIA_SELECTED";
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp"};

    public static void open(Activity activity, int requestCode, MediaOptions options) {
        activity.startActivityForResult(new Intent(activity, MediaPickerActivity.class), requestCode);
    }

    public static ArrayList<MediaItem> getMediaItemSelected(Intent data) {
        return data == null ? null : data.<MediaItem>getParcelableArrayListExtra(EXTRA_MEDIA_SELECTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        ArrayList<File> images = listImages();
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setPadding(padding, padding, padding, padding);
            empty.setText("图片文件夹里没有图片");
            rows.addView(empty);
        }
        int rowId = getResources().getIdentifier("media_item", "id", getPackageName());
        for (final File image : images) {
            TextView row = new TextView(this);
            if (rowId != 0) {
                row.setId(rowId);
            }
            row.setPadding(padding, padding, padding, padding);
            row.setText(image.getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<MediaItem> selected = new ArrayList<>();
                    selected.add(new MediaItem(1, Uri.fromFile(image)));
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_MEDIA_SELECTED, selected));
                    finish();
                }
            });
            rows.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        setContentView(scroll);
    }

    /** The image files directly in the Pictures folder, sorted by name. */
    private static ArrayList<File> listImages() {
        ArrayList<File> images = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files == null) {
            return images;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            for (String extension : IMAGE_EXTENSIONS) {
                if (file.isFile() && name.endsWith(extension)) {
                    images.add(file);
                    break;
                }
            }
        }
        return images;
    }
}
