/*
 * Lets the user pick an ownership photo from the gallery or take one with the camera, shows it,
 * and saves it to the app's files directory as ownershipcertification1.jpg. Progress is kept in
 * shared preferences under the keys CHOSEN_STATUS_OCA1, UPLOAD_STATUS_OCA1, ISUPLOADED_STATUS_OCA1
 * and HAVE_UPLOADED_COUNT_OCA1, and initResourceId reads them at startup to restore the saved
 * image. Control runs from a click to myShowDialog, then to the picker or camera, then to
 * onActivityResult, which decodes the image and sets the chosen flag. upload_certificate then
 * clears that flag and sets the upload flag, and the back button reports 0 or 1 to the caller.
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
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * 座驾认证
 */

public class OwnershipCertificationActivity1 extends BaseActivity {
	private ImageButton ibtn_upload_lisence;
	private ImageView ibtn_owner1_upload;
	private TextView btn_upload_certificate;
	/**
	 * Latest picked image; onActivityResult resets it on each OK result, and upload_certificate
	 * saves it.
	 */
	private Bitmap bitmap;
	/**
	 * Size argument passed to BitmapUtil.genBitmap when scaling gallery images.
	 */
	private int mWH = 300;
	
	/**
	 * The two request codes tell gallery results apart from camera results in onActivityResult.
	 */
	private static int CAMERA_REQUEST_CODE = 222;
	private static int PICTURE_REQUEST_CODE = 444;
	
	private Toast myToast;
	private MyProgressDialog myProgressDialog;
	private AlertDialog dialog;
	
	private boolean test1;
	
	/**
	 * These boolean "constants" are plain fields; the *_SUCCEEDED, *_CHOSEN and HAVE_UPLOADED
	 * values are true, the others false, and they are copied into the status fields before being
	 * persisted.
	 */
	private boolean UPLOAD_STATUS_OCA1 = false;
	private boolean UPLOAD_SUCCEEDED_OCA1 = true;
	private boolean UPLOAD_FAILED_OCA1 = false;
	
	private boolean CHOSEN_STATUS_OCA1 = false;
	private boolean HAVE_CHOSEN_OCA1 = true;
	private boolean NOTCHOSEN_YET_OCA1 = false;
	
	/**
	 * Serves only as the default when reading the stored count, which starts at 0.
	 */
	private int HAVE_UPLOADED_COUNT_OCA1 = 0;
	private boolean ISUPLOADED_STATUS_OCA1 = false;
	private boolean HAVE_UPLOADED_OCA1 = true;
	private boolean NOTUPLOADED_YET_OCA1 = false;
	
	private LinearLayout ll_upload_lisence;
	
	
	
	/**
	 * The only message comes from upload_certificate; after its 500 ms delay this dismisses the
	 * progress dialog and shows the success toast.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myProgressDialog.dismiss();
			
			myToast = MyToast.getInstance("上传成功");
			myToast.show();
			
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ownershipcertification1);
	}

	@Override
	protected void initTitle() {
		TextView tv_titleBar_title;
		ImageView mIvTitleBarLeft;
		ImageView mIvTitleBarRight;
		tv_titleBar_title = (TextView) findViewById(R.id.tv_titleBar_title);
		mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);

		tv_titleBar_title.setText("座驾认证");
		mIvTitleBarRight.setVisibility(View.GONE);
		mIvTitleBarLeft.setOnClickListener(this);

	}

	@Override
	protected void initResourceId() {
		
		ibtn_upload_lisence = (ImageButton) findViewById(R.id.ibtn_upload_lisence);
		btn_upload_certificate = (TextView) findViewById(R.id.btn_upload_certificate);
		ibtn_owner1_upload = (ImageView) findViewById(R.id.ibtn_owner1_upload);
		ibtn_upload_lisence.setOnClickListener(this);
		btn_upload_certificate.setOnClickListener(this);
		ibtn_owner1_upload.setOnClickListener(this);
		
		ll_upload_lisence = (LinearLayout)findViewById(R.id.ll_upload_lisence);
		
		myProgressDialog = new MyProgressDialog(this, "上传中……");
		
		// test1 is used only for logging.
		test1 = SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_OCA1", false);
		Log.i("test", "将要回显图片时候的test1:"+test1);
		// The upload flag is checked first, but both branches do the same thing: hide the prompt
		// layout and show the saved file. If the file is absent, decodeFile returns null and the
		// image is cleared.
		if(SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOAD_STATUS_OCA1", false)){
			ll_upload_lisence.setVisibility(View.GONE);
			
			Bitmap bitmap_reowner1 = BitmapFactory.decodeFile(getFilesDir() + "/ownershipcertification1.jpg");
			ibtn_owner1_upload.setImageBitmap(bitmap_reowner1);
			
		}else if(SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_OCA1", false)){
			ll_upload_lisence.setVisibility(View.GONE);
			
			Bitmap bitmap_reowner1 = BitmapFactory.decodeFile(getFilesDir() + "/ownershipcertification1.jpg");
			ibtn_owner1_upload.setImageBitmap(bitmap_reowner1);
		}else{
			// Nothing chosen or uploaded, so the prompt to add a picture stays visible.
			ll_upload_lisence.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void initData() {
		
	}
	
	private void myShowDialog(){
		
		// The custom layout is set after show(), because AlertDialog installs its own content when
		// first shown and would otherwise replace it.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		
		window.setContentView(R.layout.dialog_upload);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);
		
		Button btn_album_upload = (Button)window.findViewById(R.id.btn_album_upload);
		Button btn_camera_upload = (Button)window.findViewById(R.id.btn_camera_upload);
		Button btn_cancle_upload = (Button)window.findViewById(R.id.btn_cancle_upload);
		
		btn_album_upload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog stays open here; onActivityResult dismisses it only once a bitmap is
				// obtained.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICTURE_REQUEST_CODE);
				
			}
		});
		
		btn_camera_upload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no output URI given, the camera returns only a small thumbnail under the
				// "data" extra, which onActivityResult reads.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
				
			}
		});
		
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
		case R.id.ibtn_upload_lisence:
			myShowDialog();
			break;
		case R.id.ibtn_owner1_upload:
			myShowDialog();
			break;
		case R.id.btn_upload_certificate:
			upload_certificate();
			break;
		case R.id.iv_titleBar_left:
			// Leaving clears the is-uploaded flag and returns 1 if the upload flag is stored as
			// true, else 0, under the caller's OCA1_UPLOAD_INFO result code.
			ISUPLOADED_STATUS_OCA1 = NOTUPLOADED_YET_OCA1;
			SharedPreferencesUtil.putBoolean(getApplicationContext(), "ISUPLOADED_STATUS_OCA1", ISUPLOADED_STATUS_OCA1);
			
			Intent intent2 = new Intent();
			if(SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOAD_STATUS_OCA1", false)){
				intent2.putExtra("UPLOADEDCOMPLETEDNUM_OCA1", 1);
			}else{
				intent2.putExtra("UPLOADEDCOMPLETEDNUM_OCA1", 0);
			}
			setResult(InsurePayActivity.OCA1_UPLOAD_INFO, intent2);
			
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * If a picture is marked chosen, the in-memory bitmap is saved again when present; after a
	 * restart it is null, but onActivityResult already wrote the file. With nothing chosen, a
	 * bitmap is required, or the method stops with a toast.
	 */
	public void upload_certificate(){
		
		//判断是否已选中图片
		if(SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_OCA1", false)){
			
			if(bitmap != null){
				BitmapUtil.saveBitmapToLocal(bitmap, "ownershipcertification1.jpg");// 保存到应用自己的目录
			}
		}else{
			if(bitmap == null){
				myToast = MyToast.getInstance("请先选择图片");
				myToast.show();
				return;
			}
			
			BitmapUtil.saveBitmapToLocal(bitmap, "ownershipcertification1.jpg");// 保存到应用自己的目录
		}
		// The progress dialog is shown now and closed by the handler 500 ms later.
		myProgressDialog.show();
		handler.sendEmptyMessageDelayed(0, 500);
		
		// The stored count is read, incremented and written back; for example, a stored 2 becomes
		// 3.
		HAVE_UPLOADED_COUNT_OCA1 = SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_OCA1", HAVE_UPLOADED_COUNT_OCA1);
		HAVE_UPLOADED_COUNT_OCA1++;
		SharedPreferencesUtil.putInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_OCA1", HAVE_UPLOADED_COUNT_OCA1);
		
		// Clearing the chosen flag while setting the upload flag makes the next startup take the
		// upload branch in initResourceId.
		SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_OCA1", NOTCHOSEN_YET_OCA1);
		test1 = SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_OCA1", false);
		Log.i("test", "点了上传按钮以后的test1:"+test1);
		UPLOAD_STATUS_OCA1 = UPLOAD_SUCCEEDED_OCA1;
		SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOAD_STATUS_OCA1", UPLOAD_STATUS_OCA1);
		
		ISUPLOADED_STATUS_OCA1 = HAVE_UPLOADED_OCA1;
		
		SharedPreferencesUtil.putBoolean(getApplicationContext(), "ISUPLOADED_STATUS_OCA1", ISUPLOADED_STATUS_OCA1);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results and results without an Intent are ignored, so the previous picture and
		// flags stay.
		if(resultCode == RESULT_OK && data != null){
			Uri uri = data.getData();
			// Reset so that a failed decode cannot leave the earlier picture in use.
			bitmap = null;
			if(uri != null){
				String imgPath = null;
				ContentResolver resolver = getContentResolver();
				String[] imgFileds = { MediaStore.Images.Media.DATA };
				// The first query asks the returned URI directly for the file-path column.
				Cursor cursor = resolver.query(uri, imgFileds, null,null, null);
				//当SDK版本>18时
				if(Build.VERSION.SDK_INT > 18 && requestCode == PICTURE_REQUEST_CODE){
					imgPath = uri.getPath();
					if(!TextUtils.isEmpty(imgPath) && imgPath.contains(":")){
						String imgIndex = imgPath.split(":")[1];
						cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgFileds, MediaStore.Images.Media._ID+"=?", new String[]{imgIndex}, null);
					}
				}
				
				// The path is read from the first row when there is one; if no row matches,
				// imgPath keeps the URI path from the branch above.
				if(cursor != null && cursor.moveToFirst()){
					int index = cursor.getColumnIndex(imgFileds[0]);
					imgPath = cursor.getString(index);
					cursor.close();
				}
				
				if(!TextUtils.isEmpty(imgPath)){
					// 图片较大，需要缩放
					bitmap = BitmapUtil.genBitmap(imgPath, mWH); 
				} 
			}else if(requestCode == CAMERA_REQUEST_CODE){// 相机功能  解析结果
				
				Object object = data.getExtras().get("data");
				if(object != null && object instanceof Bitmap){
					bitmap = (Bitmap) object;
				}
			}
			
			// On success, the prompt is hidden, the picture is shown and saved, the chosen flag is
			// set, and the chooser dialog is dismissed.
			if(bitmap != null){
				ll_upload_lisence.setVisibility(View.GONE);
				
				ibtn_owner1_upload.setImageBitmap(bitmap);
				BitmapUtil.saveBitmapToLocal(bitmap, "ownershipcertification1.jpg");// 保存到应用自己的目录
				
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_OCA1", HAVE_CHOSEN_OCA1);
				//当选中了一张图片之后，这个标记代表已经选中
				test1 = SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_OCA1", false);
				Log.i("test", "选中图片时候的test1:"+test1);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			
		}
		
	}
}
