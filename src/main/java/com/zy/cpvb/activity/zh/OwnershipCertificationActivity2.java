/*
 * Lets the user pick one vehicle certification image from the gallery or camera, shows it as a
 * thumbnail, saves it locally, and on submit shows a progress dialog that a delayed handler
 * message closes with a success toast. State survives between visits only through
 * SharedPreferences keys CHOSEN_STATUS_OCA2, UPLOAD_STATUS_OCA2, ISUPLOADED_STATUS_OCA2 and
 * HAVE_UPLOADED_COUNT_OCA2. initResourceId reads these to decide whether to show the saved image
 * or the upload prompt. The title bar's left icon returns 1 or 0 to the caller, depending on
 * whether an upload was recorded.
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

public class OwnershipCertificationActivity2 extends BaseActivity {
	private LinearLayout ll_upload_lisence;// 上传驾驶证线性布局
	private ImageButton ibtn_upload_lisence;// 上传驾驶证按钮
	private ImageView ibtn_owner2_upload;
	private TextView btn_upload_certificate;// 上传认证资料
	private AlertDialog dialog;
	private Toast myToast;
	private MyProgressDialog myProgressDialog;
	/**
	 * Current status value; the SUCCEEDED/FAILED, HAVE/NOT and CHOSEN pairs below are fixed
	 * true/false values that get assigned into the status fields before those are written to
	 * preferences.
	 */
	private boolean UPLOAD_STATUS_OCA2 = false;
	private boolean UPLOAD_SUCCEEDED_OCA2 = true;
	private boolean UPLOAD_FAILED_OCA2 = false;
	private boolean CHOSEN_STATUS_OCA2 = false;
	private boolean HAVE_CHOSEN_OCA2 = true;
	private boolean NOTCHOSEN_YET_OCA2 = false;
	private boolean ISUPLOADED_STATUS_OCA2 = false;
	private boolean HAVE_UPLOADED_OCA2 = true;
	private boolean NOTUPLOADED_YET_OCA2 = false;
	/**
	 * Loaded from preferences, incremented and written back on each submit, so the stored count
	 * grows across visits.
	 */
	private int HAVE_UPLOADED_COUNT_OCA2 = 0;
	/**
	 * Target size passed to BitmapUtil.genBitmap when a gallery image is decoded.
	 */
	private int mWH = 300;// 需要生成略缩图的宽和高
	
	/**
	 * The two request codes let onActivityResult tell a gallery pick from a camera shot.
	 */
	private static int CAMERA_REQUEST_CODE = 222;
	private static int PICTURE_REQUEST_CODE = 444;
	/**
	 * Last image chosen in this instance; it is reset to null at the start of each successful
	 * result and stays null if decoding fails.
	 */
	private Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ownershipcertification2);
	}
	@Override
	protected void initTitle() {
		TextView tv_titleBar_title =(TextView) findViewById(R.id.tv_titleBar_title);
		ImageView mIvTitleBarLeft=(ImageView) findViewById(R.id.iv_titleBar_left);
		ImageView mIvTitleBarRight=(ImageView) findViewById(R.id.iv_titleBar_right);
		tv_titleBar_title.setText("座驾认证");
		mIvTitleBarRight.setVisibility(View.GONE);
		mIvTitleBarLeft.setOnClickListener(this);
		
	}

	@Override
	protected void initResourceId() {
		ibtn_upload_lisence = (ImageButton) findViewById(R.id.ibtn_upload_lisence);
		btn_upload_certificate = (TextView) findViewById(R.id.btn_upload_certificate);
		ibtn_owner2_upload = (ImageView) findViewById(R.id.ibtn_owner2_upload);
		ll_upload_lisence = (LinearLayout) findViewById(R.id.ll_upload_lisence);
		ibtn_upload_lisence.setOnClickListener(this);
		btn_upload_certificate.setOnClickListener(this);
		ibtn_owner2_upload.setOnClickListener(this);
		ll_upload_lisence.setOnClickListener(this);
		myProgressDialog = new MyProgressDialog(this, "上传中……");
		
		// A recorded upload or an unsubmitted choice both show the saved image and hide the prompt
		// layout; only when neither flag is set does the prompt stay visible.
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOAD_STATUS_OCA2", UPLOAD_STATUS_OCA2)) {
			ll_upload_lisence.setVisibility(View.GONE);
			Bitmap bitmap_reowner2 = BitmapFactory.decodeFile(getFilesDir() + "/ownershipcertification2.jpg");
			ibtn_owner2_upload.setImageBitmap(bitmap_reowner2);
		} else if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_OCA2", false)) {
			ll_upload_lisence.setVisibility(View.GONE);
			Bitmap bitmap_reowner2 = BitmapFactory.decodeFile(getFilesDir() + "/ownershipcertification2.jpg");
			ibtn_owner2_upload.setImageBitmap(bitmap_reowner2);
		} else {
			ll_upload_lisence.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * 自定义Dialog
	 */
	private void myShowDialog() {
		// show() comes before the window is customised because AlertDialog builds its own content
		// when shown; setting the window content afterwards replaces it.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_upload);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);
		Button btn_album_upload = (Button) window
				.findViewById(R.id.btn_album_upload);
		Button btn_camera_upload = (Button) window
				.findViewById(R.id.btn_camera_upload);
		Button btn_cancle_upload = (Button) window
				.findViewById(R.id.btn_cancle_upload);
		btn_album_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gallery returns a content URI, handled by the URI branch of
				// onActivityResult.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICTURE_REQUEST_CODE);
			}
		});
		btn_camera_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no output extra, the camera returns a small bitmap in the "data" extra,
				// read by the camera branch of onActivityResult.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
			}
		});
		btn_cancle_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; otherwise it stays open until a usable bitmap
				// arrives.
				dialog.cancel();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_upload_certificate:// 上传会员资料提交认证
			upload_certificate();
			break;
		case R.id.ibtn_upload_lisence:// 上传驾驶证
			myShowDialog();
			break;
		case R.id.ibtn_owner2_upload:
			myShowDialog();
			break;
		case R.id.iv_titleBar_left:
			// Leaving always clears the ISUPLOADED flag, but reports 1 whenever UPLOAD_STATUS_OCA2
			// was ever set, so an earlier submit still counts.
			ISUPLOADED_STATUS_OCA2 = NOTUPLOADED_YET_OCA2;
			SharedPreferencesUtil.putBoolean(getApplicationContext(),"ISUPLOADED_STATUS_OCA2", ISUPLOADED_STATUS_OCA2);
			Intent intent = new Intent();
			if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
					"UPLOAD_STATUS_OCA2", false)) {
				intent.putExtra("UPLOADEDCOMPLETEDNUM_OCA2", 1);
			} else {
				intent.putExtra("UPLOADEDCOMPLETEDNUM_OCA2", 0);
			}
			// The result code is InsurePayActivity.OCA2_UPLOAD_INFO, not RESULT_OK, so the caller
			// must match on that value.
			setResult(InsurePayActivity.OCA2_UPLOAD_INFO, intent);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 上传认证资料
	 */
	public void upload_certificate(){
		// With the chosen flag set, bitmap can be null, for example on a later visit, and the
		// submit goes ahead using the file saved at pick time; without the flag, a bitmap picked
		// in this instance is required.
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(),"CHOSEN_STATUS_OCA2", false)) {
			if (bitmap != null) {
				// 保存图片到本地
				BitmapUtil.saveBitmapToLocal(bitmap, "ownershipcertification2.jpg");
			} 
		}else {
			if (bitmap == null) {
				myToast = MyToast.getInstance("请先选择图片");
				myToast.show();
				return;
			}
			// 保存图片到本地
			BitmapUtil.saveBitmapToLocal(bitmap, "ownershipcertification2.jpg");
		}
		// The dialog is dismissed by the handler 500 ms later, while the preference writes below
		// run at once.
		myProgressDialog.show();
		handler.sendEmptyMessageDelayed(0, (500));
		// Clears the chosen flag (the field is false), so a later visit shows the image through
		// the UPLOAD_STATUS branch instead.
		SharedPreferencesUtil.putBoolean(getApplicationContext(),"CHOSEN_STATUS_OCA2", CHOSEN_STATUS_OCA2);
		// For example, a stored count of 2 becomes 3 and is saved.
		HAVE_UPLOADED_COUNT_OCA2 = SharedPreferencesUtil.getInt( getApplicationContext(),
				"HAVE_UPLOADED_COUNT_OCA2", HAVE_UPLOADED_COUNT_OCA2);
		HAVE_UPLOADED_COUNT_OCA2++;
		SharedPreferencesUtil.putInt(getApplicationContext(),
				"HAVE_UPLOADED_COUNT_OCA2", HAVE_UPLOADED_COUNT_OCA2);
		UPLOAD_STATUS_OCA2 = UPLOAD_SUCCEEDED_OCA2;
		SharedPreferencesUtil.putBoolean( getApplicationContext(),
				"UPLOAD_STATUS_OCA2", UPLOAD_STATUS_OCA2);
		ISUPLOADED_STATUS_OCA2 = HAVE_UPLOADED_OCA2;
		SharedPreferencesUtil.putBoolean( getApplicationContext(),
				"ISUPLOADED_STATUS_OCA2", ISUPLOADED_STATUS_OCA2);
	}
	/**
	 * 上传成功等待
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myProgressDialog.dismiss();
			myToast = MyToast.getInstance("上传成功");
			myToast.show();
		};
	};
	
	// 从相机或图库返回图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves the previous bitmap and preview untouched.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Uri uri = data.getData();// 相册或第三方拍照的
		bitmap = null;
		if (uri != null) {
			String imgPath = null;
			ContentResolver resolver = getContentResolver();
			String[] columns = new String[] { MediaStore.Images.Media.DATA };
			Cursor cursor = resolver.query(uri, columns, null, null, null);
			// On API levels above 18, a gallery document URI path looks like "/document/image:42";
			// the part after the colon is used as the _ID in the external images table, and that
			// query replaces the first cursor.
			if (Build.VERSION.SDK_INT > 18&& requestCode == PICTURE_REQUEST_CODE) {
				imgPath = uri.getPath();
				if (!TextUtils.isEmpty(imgPath) && imgPath.contains(":")) {
					String imgIndex = imgPath.split(":")[1];
					cursor = resolver.query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						columns, MediaStore.Images.Media._ID + "=?",
						new String[] { imgIndex }, null);
				}
			}
			// If no query yields a row, imgPath may still hold the raw URI path set above and is
			// passed on as it is.
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(columns[0]);
				imgPath = cursor.getString(columnIndex);
				cursor.close();
			}
			if (!TextUtils.isEmpty(imgPath)) {
				bitmap = BitmapUtil.genBitmap(imgPath, mWH);// 根据宽度生成略缩图
			}
		} else if (requestCode == CAMERA_REQUEST_CODE) {						// 相机拍照
			// Reached only when the result carries no URI and came from the camera request.
			Object object = data.getExtras().get("data");
			if (object != null && object instanceof Bitmap) {
				bitmap = (Bitmap) object;
			}
		}
		// A usable image hides the prompt, replaces the preview, is saved right away and sets the
		// chosen flag, so upload_certificate and later visits accept it without a new pick.
		if (bitmap != null) {
			ll_upload_lisence.setVisibility(View.GONE);
			ibtn_owner2_upload.setImageBitmap(bitmap);
			BitmapUtil.saveBitmapToLocal(bitmap, "ownershipcertification2.jpg");
			SharedPreferencesUtil.putBoolean(getApplicationContext(),"CHOSEN_STATUS_OCA2", HAVE_CHOSEN_OCA2);
			// dialog was created by myShowDialog, which starts both pick requests, unless the
			// screen was recreated since then.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
}
