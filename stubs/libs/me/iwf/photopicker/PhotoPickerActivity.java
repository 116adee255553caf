// Stand-in for PhotoPicker's picking screen (me.iwf.photopicker), which the registry does not serve:
// a grid of the device's pictures (MediaStore, the Pictures and DCIM folders), optionally headed by a
// camera tile; a tap picks a photo (several up to the maximum, then "完成"), and the chosen paths go back
// to the caller under resultKey().
package me.iwf.photopicker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;

    private final ArrayList<String> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private boolean showCamera;
    private boolean showGif;
    private boolean previewEnabled;
    private Button doneButton;
    private BaseAdapter adapter;

    /** The extra the chosen paths are returned under. */
    protected String resultKey() {
        return PhotoPicker.KEY_SELECTED_PHOTOS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 9));
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        showGif = getIntent().getBooleanExtra(EXTRA_SHOW_GIF, false);
        previewEnabled = getIntent().getBooleanExtra(EXTRA_PREVIEW_ENABLED, true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        bar.addView(doneButton);
        doneButton.setVisibility(maxCount > 1 ? View.VISIBLE : View.GONE);
        root.addView(bar);

        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    try {
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    } catch (RuntimeException e) {
                        Toast.makeText(PhotoPickerActivity.this, "无法打开相机", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    onPhotoTapped(photos.get(position - (showCamera ? 1 : 0)));
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
        loadPhotos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loadPhotos();
    }

    private void loadPhotos() {
        LinkedHashSet<String> found = new LinkedHashSet<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && isImage(new File(path))) {
                    found.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no media store here: the folders below still list the pictures
        }
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found, 4);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found, 4);
        scan(getExternalFilesDir(Environment.DIRECTORY_PICTURES), found, 1);
        photos.clear();
        photos.addAll(found);
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void scan(File dir, LinkedHashSet<String> found, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory() && depth > 0 && !file.getName().startsWith(".")) {
                scan(file, found, depth - 1);
            } else if (isImage(file)) {
                found.add(file.getAbsolutePath());
            }
        }
    }

    private boolean isImage(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".webp") || name.endsWith(".bmp") || (showGif && name.endsWith(".gif"));
        return image && file.isFile() && file.length() > 0;
    }

    private void onPhotoTapped(final String path) {
        if (previewEnabled && !selected.contains(path)) {
            ImageView preview = new ImageView(this);
            preview.setAdjustViewBounds(true);
            Glide.with(this).load(new File(path)).into(preview);
            new AlertDialog.Builder(this).setView(preview).setNegativeButton("取消", null)
                    .setPositiveButton("选择", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toggle(path);
                        }
                    }).show();
        } else {
            toggle(path);
        }
    }

    private void toggle(String path) {
        if (maxCount == 1) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        doneButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(resultKey(), paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // without an output file the camera hands back its picture in the "data" extra
        Object picture = data.getExtras().get("data");
        if (!(picture instanceof Bitmap)) {
            return;
        }
        // The saved JPEG is only the camera's small thumbnail bitmap, because this stub hands the
        // camera no output file. PhotoPicker itself gives the camera an output file through its
        // capture manager, so it keeps the full-size photo.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        photos.add(0, file.getAbsolutePath());
        toggle(file.getAbsolutePath());
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : dp(120);
            if (showCamera && position == 0) {
                TextView camera = new TextView(PhotoPickerActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.LTGRAY);
                camera.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                return camera;
            }
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PhotoPickerActivity.this);
            image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            String path = photos.get(position - (showCamera ? 1 : 0));
            image.setAlpha(selected.contains(path) ? 0.5f : 1f);
            Glide.with(PhotoPickerActivity.this).load(new File(path)).apply(new RequestOptions().centerCrop()).into(image);
            return image;
        }
    }
}
