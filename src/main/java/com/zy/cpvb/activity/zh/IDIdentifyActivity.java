/*
 * Lets the user pick a front and a back identity-card image from the gallery or the camera, show
 * them, mark them as uploaded and report the count to the calling screen. Each side has an image
 * button that opens a bottom dialog, and the dialog starts a picker with a request code that
 * encodes both the side and the source. onActivityResult turns the returned uri or thumbnail into
 * a bitmap, shows it, saves it under a fixed file name and sets a "chosen" preference. The upload
 * button turns chosen flags into "uploaded" preferences. The title-bar back button counts the
 * uploaded sides into the activity result and finishes.
 */
package com.zy.cpvb.activity.zh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.zy.cpvb.mywidget.MyToast;
import com.zy.cpvb.utils.BitmapUtil;
import com.zy.cpvb.utils.SharedPreferencesUtil;

/**
 * State lives in two places: fields hold the current bitmaps and dialogs, and SharedPreferences
 * keys CHOSEN_STATUS_FRONT/GEAR and UPLOADED_STATUS_FRONT_IDA/GEAR_IDA outlive the activity. Those
 * keys drive both the layout restore in initResourceId and the count returned from the back
 * button.
 */
public class IDIdentifyActivity extends BaseActivity {
    //定义打开图库和相机的请求码
    private static int PICTURE_REQUEST_CODE_FRONT = 111;
    /**
     * Together with the gallery code above, the four codes encode side (front or gear) and source
     * (gallery or camera). onActivityResult branches on them, so each value must stay distinct.
     */
    private static int CAMERA_REQUEST_CODE_FRONT = 222;
    private static int PICTURE_REQUEST_CODE_GEAR = 333;
    private static int CAMERA_REQUEST_CODE_GEAR = 444;
    //定义dialog
    private AlertDialog dialog1;
    /**
     * Kept as fields so onActivityResult can dismiss the dialog that started the pick; each call
     * to myShowDialog1 or myShowDialog2 replaces the field with a new dialog.
     */
    private AlertDialog dialog2;
    //定义LinearLayout
    private LinearLayout ll_upload_id1;
    private LinearLayout ll_upload_id2;
    //定义按钮
    private ImageButton ibtn_upload_id1;
    private ImageButton ibtn_upload_id2;
    private TextView btn_upload_certificate;
    private ImageView ibtn_show_id1;
    private ImageView ibtn_show_id2;
    //定义bitmap实例对象
    private Bitmap bitmap_front;
    /**
     * Hold only the bitmap from the latest picker result; onActivityResult clears both at the
     * start of an OK result, so at most one of them is set afterwards.
     */
    private Bitmap bitmap_gear;

    //用布尔型定义上传这个动作是否已经成功
    private boolean ISUPLOADED_STATUS_FRONT  = false;       //false表示图片没上传
    private boolean HAVE_UPLOADED_FRONT      = true;        //true表示图片已经上传
    private boolean NOTUPLOADED_YET_FRONT    = false;       //false表示图片还没有被上传

    private boolean ISUPLOADED_STATUS_GEAR   = false;
    private boolean HAVE_UPLOADED_GEAR       = true;
    private boolean NOTUPLOADED_YET_GEAR     = false;

    //用布尔型定义，是否选择了待上传的图片
    private boolean CHOSEN_STATUS_FRONT      = false;        //照片还未被选好，不存在
    private boolean HAVE_CHOSEN_FRONT        = true;         //照片已经被选好，而且尚未被上传
    private boolean NOTCHOSEN_YET_FRONT      = false;        //待上传的图片还没被选择

    private boolean CHOSEN_STATUS_GEAR       = false;
    private boolean HAVE_CHOSEN_GEAR         = true;
    private boolean NOTCHOSEN_YET_GEAR       = false;

    //每成功上传一张证件，那么就记录一次证件上传的情况
    private boolean UPLOADED_STATUS_FRONT_IDA    = false;       //表示正面证件还没上传成功
    /**
     * The upload click copies this true value into UPLOADED_STATUS_FRONT_IDA and then into the
     * preference of the same name; the stored preference, not the field, is what the other methods
     * read.
     */
    private boolean UPLOADED_SUCCEEDED_FRONT_IDA = true;        //表示正面证件上传成功
    private boolean UPLOADED_FAILED_FRONT_IDA    = false;       //表示正面证件上传失败,还未上传

    private boolean UPLOADED_STATUS_GEAR_IDA     = false;       //表示背面证件还没上传成功
    private boolean UPLOADED_SUCCEEDED_GEAR_IDA  = true;        //背面证件上传成功
    private boolean UPLOADED_FAILED_GEAR_IDA     = false;       //表示背面证件上传失败，还未上传

    //已上传证件的计数
    private int HAVE_UPLOADED_COUNT_FRONT_ID    = 0;
    private int HAVE_UPLOADED_COUNT_GEAR_ID     = 0;

    //上传的进度对话框
    ProgressDialog progressDialog;

    //生成图片时使用的宽高
    private int mWH = 650;

    //定义handler异步处理上传的动作
    private Handler handler = new Handler(){
        // Built with the no-argument constructor while the activity is constructed on the main
        // thread, so it binds to the main looper. handleMessage therefore runs on the UI thread
        // even though the message is posted from a background thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message content is ignored: any message closes the progress dialog created in
            // initResourceId and shows the success toast.
            progressDialog.dismiss();
            Toast instance = MyToast.getInstance("上传成功");
            instance.show();
        }
    };
    /**
     * Only sets the layout; the findViewById calls in initTitle and initResourceId find views only
     * once this layout is in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ididentify);
    }

    /**
     *  对页面进行初始化
     */
    @Override
    protected void initTitle() {
        // The left icon is routed to onClick, where the iv_titleBar_left case builds the result
        // and finishes the activity.
        TextView tv_titleBar_title = (TextView) findViewById(R.id.tv_titleBar_title);       //标题
        ImageView mIvTitleBarRight =  (ImageView) findViewById(R.id.iv_titleBar_right);
        ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        tv_titleBar_title.setText("身份认证");
        mIvTitleBarRight.setVisibility(View.GONE);//隐藏
        mIvTitleBarLeft.setOnClickListener(this);
    }

    /**
     * Every listener set here is this activity, so all taps land in the single onClick switch;
     * after the wiring, each side's display is restored from the preferences.
     */
    @Override
    protected void initResourceId() {
        ibtn_upload_id1 = (ImageButton) findViewById(R.id.ibtn_upload_id1);
        ibtn_upload_id2 =  (ImageButton) findViewById(R.id.ibtn_upload_id2);
        ibtn_upload_id1.setOnClickListener(this);
        ibtn_upload_id2.setOnClickListener(this);

        ll_upload_id1 = (LinearLayout) findViewById(R.id.ll_upload_id1);
        ll_upload_id1.setOnClickListener(this);
        ll_upload_id2 = (LinearLayout) findViewById(R.id.ll_upload_id2);
        ll_upload_id2.setOnClickListener(this);

        ibtn_show_id1 = (ImageView) findViewById(R.id.ibtn_show_id1);
        ibtn_show_id1.setOnClickListener(this);
        ibtn_show_id2 = (ImageView) findViewById(R.id.ibtn_show_id2);
        ibtn_show_id2.setOnClickListener(this);

        btn_upload_certificate = (TextView) findViewById(R.id.btn_upload_certificate);
        btn_upload_certificate.setOnClickListener(this);

        //上传的进度条对话框
        progressDialog = new ProgressDialog(this);
        // Created once and reused for every upload click; setCanceledOnTouchOutside(false) keeps
        // an outside tap from closing it before the delayed handler message does.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("上传中……");

        //当页面初始化的时候，先检查此时的布局情况是否应该符合上传完成的情况
        if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOADED_STATUS_FRONT_IDA", false)){
            //如果身份证面的图片已经上传完好，那么就直接显示出来就好
            ll_upload_id1.setVisibility(View.GONE);
            // The file name matches the one onActivityResult passes to saveBitmapToLocal for the
            // front side; BitmapFactory.decodeFile returns null when the file cannot be decoded.
            Bitmap bitmap_refront = BitmapFactory.decodeFile(getFilesDir() + "/id_front.jpg");
            ibtn_show_id1.setImageBitmap(bitmap_refront);
        }else if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_FRONT", false)){
            // A side that is chosen but not yet uploaded gets the same display as an uploaded one;
            // the two states differ only in how the upload and back buttons treat them.
            ll_upload_id1.setVisibility(View.GONE);
            Bitmap bitmap_refront = BitmapFactory.decodeFile(getFilesDir() + "/id_front.jpg");
            ibtn_show_id1.setImageBitmap(bitmap_refront);
        }else{
            // Neither flag is set, so the placeholder layout with the upload button stays visible
            // and the preview stays empty.
            ll_upload_id1.setVisibility(View.VISIBLE);
        }

        if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOADED_STATUS_GEAR_IDA", false)){
            //如果身份证面的图片已经上传完好，那么就直接显示出来就好
            ll_upload_id2.setVisibility(View.GONE);
            // Same restore rule for the back side, using id_gear.jpg, the name onActivityResult
            // saves the back bitmap under.
            Bitmap bitmap_regear = BitmapFactory.decodeFile(getFilesDir() + "/id_gear.jpg");
            ibtn_show_id2.setImageBitmap(bitmap_regear);
        }else if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_GEAR", false)){
            ll_upload_id2.setVisibility(View.GONE);
            Bitmap bitmap_regear = BitmapFactory.decodeFile(getFilesDir() + "/id_gear.jpg");
            ibtn_show_id2.setImageBitmap(bitmap_regear);
        }else{
            ll_upload_id2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Nothing to load; all state comes from preferences in initResourceId and from picker results.
     */
    @Override
    protected void initData() {

    }

    /**
     * 定义两个dialog
     */
    private void myShowDialog1() {
        // The dialog stays open after a picker is launched; it is closed either by the cancel
        // button or by onActivityResult once a front bitmap has been obtained.
        dialog1 = new AlertDialog.Builder(this).create();
        dialog1.show();//为了可以在dialog弹出的同时，同时设置dialog的一些属性
        //在dialog的基础上再去加载布局
        Window window = dialog1.getWindow();
        //设置布局加载到Dialog中
        window.setContentView(R.layout.dialog_upload);
        //设置dialog的一些属性
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//match_parent表示和父窗口一样大，相当于fill_parent
        //这个dialog窗口是有动画的(从动画显示框的底部往上弹)
        window.setWindowAnimations(R.style.AnimBottom);

        Button btn_album_upload = (Button) window.findViewById(R.id.btn_album_upload);
        Button btn_camera_upload = (Button) window.findViewById(R.id.btn_camera_upload);
        Button btn_cancle_upload = (Button) window.findViewById(R.id.btn_cancle_upload);
        btn_album_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相册
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent,PICTURE_REQUEST_CODE_FRONT);
            }
        });
        //相机打开
        btn_camera_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No output uri is supplied, so the camera app is expected to return only a small
                // thumbnail in the "data" extra, which the uri-null branch of onActivityResult
                // reads.
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent,CAMERA_REQUEST_CODE_FRONT);
            }
        });
        //点击取消上传，dialog自动消失
        btn_cancle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
    }
    /**
     * Same as myShowDialog1 but with the back-side request codes and the dialog2 field; a change
     * to one dialog's wiring has to be mirrored in the other.
     */
    private void myShowDialog2() {
        dialog2 = new AlertDialog.Builder(this).create();
        dialog2.show();//为了可以在dialog弹出的同时，同时设置dialog的一些属性
        //在dialog的基础上再去加载布局
        Window window = dialog2.getWindow();
        //设置布局加载到Dialog中
        window.setContentView(R.layout.dialog_upload);
        //设置dialog的一些属性
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//match_parent表示和父窗口一样大，相当于fill_parent
        //这个dialog窗口是有动画的(从动画显示框的底部往上弹)
        window.setWindowAnimations(R.style.AnimBottom);

        Button btn_album_upload = (Button) window.findViewById(R.id.btn_album_upload);
        Button btn_camera_upload = (Button) window.findViewById(R.id.btn_camera_upload);
        Button btn_cancle_upload = (Button) window.findViewById(R.id.btn_cancle_upload);
        btn_album_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相册
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent,PICTURE_REQUEST_CODE_GEAR);
            }
        });
        //相机打开
        btn_camera_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent,CAMERA_REQUEST_CODE_GEAR);
            }
        });
        //点击取消上传，dialog自动消失
        btn_cancle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });
    }

    /**
     * For each side both the preview image and the placeholder button open the same dialog, so
     * re-tapping a shown image picks a replacement.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_show_id1:
                //点击图片框就能弹出Dialog框来选择上传的来源
                myShowDialog1();
                break;
            case R.id.ibtn_upload_id1:
                myShowDialog1();
                break;
            case R.id.ibtn_show_id2:
                myShowDialog2();
                break;
            case R.id.ibtn_upload_id2:
                myShowDialog2();
                break;
            case R.id.btn_upload_certificate:
                //当用户没有选择任何证件就想要上传的时候，进行这样的提示
                if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_FRONT", false) || SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_GEAR", false)) {
                    // Shown before the preference writes and closed 500 ms later by the handler;
                    // the writes below are synchronous and finish before that message arrives.
                    progressDialog.show();
                    //选好了正面证件，就记为已上传
                    if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_FRONT", false)) {
                        // Example: front chosen and back not chosen but uploaded earlier. Front
                        // becomes uploaded, the back's else-if is skipped because its uploaded
                        // flag is already true, and both chosen flags end as false.
                        UPLOADED_STATUS_FRONT_IDA = UPLOADED_SUCCEEDED_FRONT_IDA;
                        //表示正面图片已经上传
                        SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOADED_STATUS_FRONT_IDA", UPLOADED_STATUS_FRONT_IDA);
                    } else if (!SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOADED_STATUS_FRONT_IDA", false)){
                        //此时表示面证件并未上传成功
                        SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOADED_STATUS_FRONT_IDA", false);
                    }
                    //无论该面证件有木有上传过，只要点击上传就表示此时证件的吧状态就变为未被选好的状态
                    SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_FRONT", false);

                    // A side that was not chosen keeps its earlier uploaded flag, so a second
                    // upload of only one side does not erase the other.
                    if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_GEAR", false)) {
                        //表示背面去证件上传成功
                        UPLOADED_STATUS_GEAR_IDA = UPLOADED_SUCCEEDED_GEAR_IDA;
                        SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOADED_STATUS_GEAR_IDA", UPLOADED_STATUS_GEAR_IDA);
                    } else if(!SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOADED_STATUS_GEAR_IDA", false)){
                        //此时表示背面证件并未上传
                        SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOADED_STATUS_GEAR_IDA", false);
                    }
                    //无论该背面证件有木有上传过，只要点击上传就表示此时证件的吧状态就变为未被选好的状态
                    SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_GEAR", false);

                    //异步操作，延时发送消息关闭进度框
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The background thread only posts an empty message with a 500 ms
                            // delay; the handler on the main thread does the dismissing.
                            handler.sendEmptyMessageDelayed( 0, 500);
                        }
                    }).start();
                }else{
                    // With nothing chosen, both uploaded flags are reset too, so the back button
                    // will afterwards report 0 even if sides were uploaded before.
                    MyToast.getInstance("请先选择图片").show();
                    //一张证件都没被选择，UPLOADED_STATUS_****都应该处于false的状态
                    SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOADED_STATUS_FRONT_IDA",false);      //说明正面图片没有被上传
                    SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOADED_STATUS_GEAR_IDA", false);      //说明背面图片没有被上传
                }
                break;
            // The count is derived only from the two uploaded preferences; chosen but not uploaded
            // images are not counted.
            case R.id.iv_titleBar_left:
                //检测证件是否已经上传完整
                // 通过setResult将附带结果返回
                Intent intent = new Intent();
                //检测是否有证件已经上传
                if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOADED_STATUS_FRONT_IDA", false) && !SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOADED_STATUS_GEAR_IDA", false)){
                    //表示正面证件已上传
                    SharedPreferencesUtil.putInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_ID", 1);
                    // Front only gives 1, back only gives 1, both give 2 and neither gives 0; the
                    // same number goes to the preference HAVE_UPLOADED_COUNT_ID and the extra
                    // UPLOADEDCOMPLETEDNUM_ID.
                    intent.putExtra("UPLOADEDCOMPLETEDNUM_ID", 1);
                }else if(!SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOADED_STATUS_FRONT_IDA", false) && SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOADED_STATUS_GEAR_IDA", false)){
                    //表示背面证件已经上传
                    SharedPreferencesUtil.putInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_ID", 1);
                    intent.putExtra("UPLOADEDCOMPLETEDNUM_ID", 1);
                }else if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOADED_STATUS_FRONT_IDA", false) && SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOADED_STATUS_GEAR_IDA", false)){
                    //表示正反面证件都已经上传
                    SharedPreferencesUtil.putInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_ID", 2);
                    intent.putExtra("UPLOADEDCOMPLETEDNUM_ID", 2);
                }else{
                    //表示一个证件都没有上传
                    SharedPreferencesUtil.putInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_ID", 0);
                    intent.putExtra("UPLOADEDCOMPLETEDNUM_ID", 0);
                }
                //设置结果码
                setResult(InsurePayActivity.ID_UPLOAD_INFO, intent);
                // setResult has to come before finish for the caller to receive the count with
                // result code InsurePayActivity.ID_UPLOAD_INFO.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     *
     * @param requestCode   在我们代码中请求码表示图库还是相机
     * @param resultCode    结果码表示结果
     * @param data      data就保存了返回的数据(图库和相机)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker skips the whole OK branch, and the bitmaps are cleared only inside
        // it, so the display block at the end then sees whatever the previous result left.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                /**
                 *     初始化
                 */
                bitmap_front = null;
                // Clearing both here means that, for any OK result, at most one side is assigned
                // below, and the display block updates only that side.
                bitmap_gear = null;

                if (uri != null) {
                    String imgPath = null;
                    ContentResolver resolver = getContentResolver();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // First query asks the content provider for the DATA column directly on the
                    // returned uri, which is enough when that uri already maps to a media row.
                    Cursor cursor = resolver.query(uri, proj, null, null, null);
                    /**解决方案:4.4以下版本直接获取到路径，4.4以上版本的话需要我们去做处理，返回的这个uri是scheme是content类型
                      * 这个关键字不是文件的真实路径 ,所以这里我们需要转一下，转换的方式就是重新查询
                     */
                    if (Build.VERSION.SDK_INT > 18 && (requestCode == PICTURE_REQUEST_CODE_FRONT || requestCode == PICTURE_REQUEST_CODE_GEAR)) {
                        // SDK above 18 means 19 and later, where gallery picks may return a
                        // document uri whose path ends in "type:id". For example
                        // "/document/image:42" splits into "/document/image" and "42", and 42 is
                        // used in the _id=? query on external images.
                        imgPath = uri.getPath();
                        if (!TextUtils.isEmpty(imgPath) && imgPath.contains(":")) {
                            String imgIndex = imgPath.split(":")[1];
                            //用图片的id重新查询图库得到cursor
                            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, "_id=?", new String[]{imgIndex}, null);
                        }
                    }
                    //只有以上两个条件都为true，才能执行下面的moveToFirst()
                    if (cursor != null && cursor.moveToFirst()) {
                        // If the cursor is null or empty, imgPath keeps the raw uri path set above
                        // for gallery picks on 19 and later, or stays null otherwise, and that
                        // value is what the emptiness check below sees.
                        int colum_index = cursor.getColumnIndex(proj[0]);
                        imgPath = cursor.getString(colum_index);
                        //释放cursor指向
                        cursor.close();
                    }
                    // Only the two gallery codes produce a bitmap here; a camera code that arrives
                    // with a uri leaves both bitmaps null.
                    if (!TextUtils.isEmpty(imgPath)) {
                        if (requestCode == PICTURE_REQUEST_CODE_FRONT) {
                            // mWH (650) is passed as the size argument when BitmapUtil builds the
                            // bitmap from the file path.
                            bitmap_front = BitmapUtil.genBitmap(imgPath, mWH);
                            Log.i("IDIdentify", "身份证正面的路径:" + imgPath);
                        } else if (requestCode == PICTURE_REQUEST_CODE_GEAR) {
                            bitmap_gear = BitmapUtil.genBitmap(imgPath, mWH);
                            Log.i("IDIdentify", "身份证背面的路径" + imgPath);
                        }
                    }
                } else {
                    // No uri means a camera thumbnail is expected in the "data" extra.
                    Object obj = data.getExtras().get("data");//注意这个字符串就是data，创建了一个对象obj来接收这个数据
                    //如果有照片才去set照片，没有就不弄就是了
                    if (requestCode == CAMERA_REQUEST_CODE_FRONT) {//接收相机传来的图片
                        // A missing or non-Bitmap extra leaves the bitmap null, so the display
                        // block below changes nothing for this side.
                        if (obj != null && obj instanceof Bitmap) {
                            bitmap_front = (Bitmap) obj;
                        }
                    } else {
                        // This else covers every code other than CAMERA_REQUEST_CODE_FRONT,
                        // including the gallery codes when they arrive without a uri.
                        if (obj != null && obj instanceof Bitmap) {
                            bitmap_gear = (Bitmap) obj;
                        }
                    }
                }
            }
        }
        /**
         * 将选择的本地图片显示出来
         */
        if (bitmap_front != null) {
            // Front is tested first, but since only one bitmap is set per result, this order
            // decides nothing in practice.
            ll_upload_id1.setVisibility(View.GONE);
            //此处有待改进，如果后面添加上传的bitmap和显示出来的bitmap是同一个对象的话，那么显示出来的也会随着Bitmap的回收而消失
            ibtn_show_id1.setImageBitmap(bitmap_front);
            //把CHOSEN_STATUS_FRONT记为true做判断身份证上传使用
            SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_FRONT", true);
            // Overwrites the previous front image under a fixed name, which initResourceId decodes
            // on the next visit to restore the preview.
            BitmapUtil.saveBitmapToLocal(bitmap_front, "id_front.jpg");
            //点击到相片之后退出dialog
            if (dialog1 == null) {
                // A null dialog1 is only logged; in that case there is no front dialog to close.
                Log.i("IDIdentify", "dialog1为空");
            } else {
                dialog1.dismiss();
            }
        }else if (bitmap_gear != null) {
           // Mirrors the front branch for the back side, but a null dialog2 is skipped silently
           // instead of logged.
           ll_upload_id2.setVisibility(View.GONE);
           ibtn_show_id2.setImageBitmap(bitmap_gear);
           SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_GEAR", true);
           BitmapUtil.saveBitmapToLocal(bitmap_gear, "id_gear.jpg");
           // Closing the dialog here means it disappears only after a usable back image arrives; a
           // failed pick leaves it open for another try.
           if (dialog2 != null) {
               dialog2.dismiss();
           }
        }
    }
}
