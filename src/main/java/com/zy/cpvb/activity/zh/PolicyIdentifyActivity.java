/*
 * Lets the user pick an insurance policy photo from the gallery or camera through a bottom dialog,
 * previews it, saves it as policy.jpg and records the upload in shared preferences.
 * onActivityResult turns the picker result into a bitmap and sets CHOSEN_STATUS_PIA.
 * upload_certificate then clears that flag, raises UPLOAD_STATUS_PIA and the upload count, and
 * shows a progress dialog that the handler closes 500 ms later. initResourceId reads the same
 * preference keys to decide whether to show the saved photo. The back button reports 1 or 0 to the
 * caller depending on UPLOAD_STATUS_PIA.
 */
package com.zy.cpvb.activity.zh;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.cpvb.R;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.mywidget.MyProgressDialog;
import com.zy.cpvb.mywidget.MyToast;
import com.zy.cpvb.utils.BitmapUtil;
import com.zy.cpvb.utils.SharedPreferencesUtil;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PolicyIdentifyActivity extends BaseActivity {
    /**
     * The two request codes let onActivityResult tell a gallery result from a camera result.
     */
    private static int CAMERA_REQUEST_CODE = 222;
    private static int PICTURE_REQUEST_CODE = 444;
    private static String UPLOAD_URL = "http://upload.example/photoUpload";
    String actionUrl;
    private Bitmap bitmap;
    private TextView btn_upload_certificate;
    private AlertDialog dialog;
    private ImageButton ibtn_upload_policy;
    private ImageView ibtn_upload_show;
    private String imgPath;
    private LinearLayout ll_upload_lisence;
    private MyProgressDialog myProgressDialog;
    private Toast myToast;
    String newName;
    String paramRedundant;
    String userNum;
    /**
     * Target size handed to BitmapUtil.genBitmap when decoding a gallery image, so large photos
     * are scaled down before display and saving.
     */
    private int mWH = 750;

    /**
     * Each *_STATUS_PIA field is mirrored into shared preferences under a key of the same name.
     * The neighbouring true/false fields are only named values assigned to it, so the stored flags
     * outlive the activity.
     */
    private boolean UPLOAD_STATUS_PIA = false;
    private boolean UPLOAD_SUCCEEDED_PIA = true;
    private boolean UPLOAD_FAILED_PIA = false;

    private boolean ISUPLOADED_STATUS_PIA = false;
    private boolean HAVE_UPLOADED_PIA = true;
    private boolean NOTUPLOADED_YET_PIA = false;

    private boolean CHOSEN_STATUS_PIA = false;
    private boolean HAVE_CHOSEN_PIA = true;
    private boolean NOTCHOSEN_YET_PIA = false;
    /**
     * Loaded from preferences, incremented and written back on each successful upload_certificate
     * call, so it counts uploads across visits.
     */
    private int HAVE_UPLOADED_COUNT_PIA = 0;
    /**
     * The only message comes from upload_certificate, delayed 500 ms. Receiving it ends the
     * progress dialog and shows the success toast, so the success feedback depends on no network
     * result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            myProgressDialog.dismiss();
            myToast = MyToast.getInstance("上传成功");
            myToast.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }

    @Override
    protected void initTitle() {

        TextView tv_titleBar_title = (TextView) findViewById(R.id.tv_titleBar_title);
        ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);

        tv_titleBar_title.setText("保单认证");
        mIvTitleBarRight.setVisibility(View.GONE);

        mIvTitleBarLeft.setOnClickListener(this);
    }

    @Override
    protected void initResourceId() {
        ibtn_upload_policy = (ImageButton) findViewById(R.id.ibtn_upload_policy);
        ibtn_upload_show = (ImageView) findViewById(R.id.ibtn_upload_show);
        ll_upload_lisence = (LinearLayout) findViewById(R.id.ll_upload_lisence);
        btn_upload_certificate = (TextView) findViewById(R.id.btn_upload_certificate);

        ibtn_upload_policy.setOnClickListener(this);
        btn_upload_certificate.setOnClickListener(this);
        ibtn_upload_show.setOnClickListener(this);

        myProgressDialog = new MyProgressDialog(this, "上传中……");

        // A finished upload or an unsubmitted choice both hide the empty placeholder and preview
        // the stored policy.jpg. That keeps the picture after the activity is recreated, when the
        // in-memory bitmap is gone.
        if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOAD_STATUS_PIA", false)) {
            ll_upload_lisence.setVisibility(View.GONE);
            Bitmap bitmap_repolicy = BitmapFactory.decodeFile(getFilesDir() + "/policy.jpg");
            ibtn_upload_show.setImageBitmap(bitmap_repolicy);
        } else if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_PIA", false)) {
            ll_upload_lisence.setVisibility(View.GONE);
            Bitmap bitmap_repolicy = BitmapFactory.decodeFile(getFilesDir() + "/policy.jpg");
            ibtn_upload_show.setImageBitmap(bitmap_repolicy);

        } else {
            ll_upload_lisence.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
    }

    private void myShowDialog() {
        // The dialog is shown before its window content is replaced with dialog_upload, and its
        // buttons are then looked up from that window rather than from the activity layout.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_upload);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        // Sets 90% opacity on the attributes object and reapplies it to the window so the change
        // takes effect.
        lp.alpha = 0.9f;
        window.setAttributes(lp);

        Button btn_album_upload = (Button) window.findViewById(R.id.btn_album_upload);
        Button btn_camera_upload = (Button) window.findViewById(R.id.btn_camera_upload);
        Button btn_cancle_upload = (Button) window.findViewById(R.id.btn_cancle_upload);

        // 跳转至相册
        btn_album_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT can return a document URI whose path carries an "image:<id>"
                // suffix, which onActivityResult resolves back to a media-store row.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);


                intent.setType("image/*");
                startActivityForResult(intent, PICTURE_REQUEST_CODE);
            }
        });

        // 跳转至相机
        btn_camera_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No output URI is passed, so the camera app returns only a small bitmap in the
                // "data" extra, which onActivityResult reads.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }
        });

        // 取消选择
        btn_cancle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 上传保单照
            case R.id.btn_upload_certificate:
                upload_certificate();
                break;
            // Tapping the preview and tapping the empty upload button both reopen the source
            // dialog, so an already chosen photo can be replaced.
            case R.id.ibtn_upload_show:
                myShowDialog();
                break;
            case R.id.ibtn_upload_policy:
                myShowDialog();
                break;
            case R.id.iv_titleBar_left:
                // 返回时重置上传标志，并把是否已上传的结果回传
                ISUPLOADED_STATUS_PIA = NOTUPLOADED_YET_PIA;
                SharedPreferencesUtil.putBoolean(getApplicationContext(), "ISUPLOADED_STATUS_PIA", ISUPLOADED_STATUS_PIA);
                Intent intent = new Intent();
                if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOAD_STATUS_PIA", false)) {
                    intent.putExtra("UPLOADEDCOMPLETEDNUM_PIA", 1);
                } else {
                    intent.putExtra("UPLOADEDCOMPLETEDNUM_PIA", 0);
                }

                setResult(InsurePayActivity.PIA_UPLOAD_INFO, intent);
                finish();
                break;
        }
    }

    public void upload_certificate() {
        // When a choice is pending, policy.jpg was already written by onActivityResult. It is
        // rewritten only if the bitmap is still in memory, so after recreation the stored file is
        // used as it is.
        if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_PIA", false)) {
            if (bitmap!=null){
                BitmapUtil.saveBitmapToLocal(bitmap, "policy.jpg");
            }
        } else {
        // With nothing chosen and nothing in memory, the user is asked to pick a picture and no
        // flags change.
        if (bitmap==null){
            myToast = MyToast.getInstance("请先选择图片");
            myToast.show();
            return;
        }
            BitmapUtil.saveBitmapToLocal(bitmap, "policy.jpg");

        }

        // From here the upload is recorded only locally. For example, a stored count of 2 becomes
        // 3, the chosen flag is cleared, and both upload flags become true.
        myProgressDialog.show();
        handler.sendEmptyMessageDelayed(0, 500);
        SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_PIA", false);
        HAVE_UPLOADED_COUNT_PIA = SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_PIA",
                HAVE_UPLOADED_COUNT_PIA);
        HAVE_UPLOADED_COUNT_PIA++;
        SharedPreferencesUtil.putInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_PIA", HAVE_UPLOADED_COUNT_PIA);
        UPLOAD_STATUS_PIA = UPLOAD_SUCCEEDED_PIA;
        SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOAD_STATUS_PIA", UPLOAD_STATUS_PIA);
        ISUPLOADED_STATUS_PIA = HAVE_UPLOADED_PIA;
        SharedPreferencesUtil.putBoolean(getApplicationContext(), "ISUPLOADED_STATUS_PIA", ISUPLOADED_STATUS_PIA);
    }

    private void uploadPic() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri = null;

        // A cancelled picker or a result without data leaves the current bitmap, preview and flags
        // untouched.
        if (resultCode == RESULT_OK && data != null) {

            uri = data.getData();
            bitmap = null;

            if (uri != null) {
                imgPath = null;
                ContentResolver resolver = getContentResolver();
                String[] proj = { MediaStore.Images.ImageColumns.DATA };
                // The first query reads the file-path column directly from the returned URI, which
                // suits content URIs backed by the media store.
                Cursor cursor = resolver.query(uri, proj, null, null, null);

                // On newer platforms a gallery URI path such as "/document/image:42" is split on
                // ":" and the id "42" is used to look the image up in the external images table
                // instead.
                if (Build.VERSION.SDK_INT > 18) {
                    if (requestCode == PICTURE_REQUEST_CODE) {
                        imgPath = uri.getPath();
                        if (!TextUtils.isEmpty(imgPath) && imgPath.contains(":")) {
                            String imgIndex = imgPath.split(":")[1];
                            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, "_id=?", new String[] { imgIndex }, null);
                        }
                    }
                }
                // A non-empty cursor yields the file path that genBitmap decodes. If no row is
                // found, imgPath keeps whatever value was set above and no bitmap is produced
                // unless that path can be decoded.
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(proj[0]);
                    imgPath = cursor.getString(column_index);
                    cursor.close();
                }

                if (!TextUtils.isEmpty(imgPath)) {
                    bitmap = BitmapUtil.genBitmap(imgPath, mWH);
                }

            } else if (requestCode == CAMERA_REQUEST_CODE) {
                Object obj = data.getExtras().get("data");

                if (obj != null && obj instanceof android.graphics.Bitmap) {
                    bitmap = (Bitmap) obj;
                }
            }

            // A usable picture is saved and marked as chosen but not uploaded, which is what
            // initResourceId and upload_certificate look for later.
            if (bitmap != null) {
                ll_upload_lisence.setVisibility(View.GONE);
                BitmapUtil.saveBitmapToLocal(bitmap, "policy.jpg");
                SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_PIA", true);
                ibtn_upload_show.setImageBitmap(bitmap);
                // The pickers are only started from the dialog's buttons, so dialog is set by the
                // time a result arrives, unless the screen was recreated since then.
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                // A result that produced no bitmap marks the upload status as failed, so the back
                // button then reports 0.
                UPLOAD_STATUS_PIA = UPLOAD_FAILED_PIA;
                SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOAD_STATUS_PIA", UPLOAD_STATUS_PIA);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Sends the file at imgPath to actionUrl as a single multipart/form-data part named file1 with
     * newName as its filename. The method returns false if any step throws.
     */
    private boolean uploadFile(String actionUrl) {

        String end = "\r\n";
        String twoHyphens = "--";

        boolean boolResult = true;
        try {
            String boundary = "*****";

            URL url = new URL(actionUrl);

            HttpURLConnection con = (HttpURLConnection) url
                    .openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);

            DataOutputStream ds = new DataOutputStream(
                    con.getOutputStream());
            // The part starts with "--*****" and its headers, and the blank line from end
            // separates those headers from the file bytes.
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; "
                    + "name=\"file1\";filename=\"" + newName
                    + "\"" + end);
            ds.writeBytes(end);
            // 取得文件的FileInputStream
            FileInputStream fStream = new FileInputStream(imgPath);
            // 设置每次写入1024bytes
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            // 从文件读取数据到缓冲区
            while ((length = fStream.read(buffer)) != -1) {
                // 将数据写入DataOutputStream中
                ds.write(buffer, 0, length);
            }
            ds.writeBytes(end);
            // The closing delimiter "--*****--" ends the multipart body; without it the server
            // cannot tell where the part stops.
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
            // close streams
            fStream.close();
            ds.flush();
            // 取得Response内容
            InputStream is = con.getInputStream();
            int ch;
            StringBuffer b = new StringBuffer();
            while ((ch = is.read()) != -1) {
                b.append((char) ch);
            }
            System.out.println("上传成功");
            Log.i("upload", "上传成功");
            ds.close();
        } catch (Exception e) {
            System.out.println("上传失败");
            Log.i("upload", "上传失败");
            boolResult = false;
        }
        return boolResult;
    }

}
