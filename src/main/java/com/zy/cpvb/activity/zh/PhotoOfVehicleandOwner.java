/*
 * Lets the user attach six photos, one big, two middle and three small slots, each picked from the
 * gallery or taken with the camera and then confirmed with its own save button. Tapping a slot's
 * image opens a bottom dialog whose buttons launch the picker or camera with a slot-specific
 * request code, and onActivityResult uses that code to decode the result, show it, write it to a
 * slot-named file and set a CHOSEN_STATUS preference. Pressing the save button requires that
 * preference, shows a progress dialog, and posts a message that hides the button two seconds
 * later; the same click sets UPLOAD_STATUS and an upload count of 1 in preferences. On start,
 * initResourceId rebuilds each slot from those preferences and files, and the title bar's back
 * icon sums the six counts and returns the total to the caller.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zy.cpvb.R;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.mywidget.MyProgressDialog;
import com.zy.cpvb.mywidget.MyToast;
import com.zy.cpvb.utils.BitmapUtil;
import com.zy.cpvb.utils.SharedPreferencesUtil;

/**
 * Each slot has its own set of members, matched by suffix: big uses iv_upload_big, dialog1,
 * bitmap_big, tv_save_big and povo_big.jpg; middle-left uses iv_left45degree and dialog2;
 * middle-right uses iv_right45degree and dialog3; small-left, small-middle and small-right use
 * iv_left_small, iv_mid_small and iv_right_small with dialog4 to dialog6. Preference keys end in
 * the matching upper-case suffix (BIG, MIDDLELEFT, and so on).
 */
public class PhotoOfVehicleandOwner extends BaseActivity {

	/**
	 * "图片上传"TextView
	 */
	private TextView tv_save_big;
	/**
	 * "图片上传"TextView
	 */
	private TextView tv_save_middleleft;
	/**
	 * "图片上传"TextView
	 */
	private TextView tv_save_middleright;
	/**
	 * "图片上传"TextView
	 */
	private TextView tv_save_smallleft;
	/**
	 * "图片上传"TextView
	 */
	private TextView tv_save_smallmiddle;
	/**
	 * "图片上传"TextView
	 */
	private TextView tv_save_smallright;

	/**
	 * Tappable image for the big slot; it shows the picked or restored picture and opens dialog1
	 * when clicked.
	 */
	private ImageView iv_upload_big;
	/**
	 * Second image in the big slot, set to GONE once a picture is shown in iv_upload_big; the
	 * other *2 image views play the same part for their slots.
	 */
	private ImageView iv_upload_big2;
	private ImageView iv_left45degree;
	private ImageView iv_right45degree;
	private ImageView iv_left45degree2;
	private ImageView iv_right45degree2;
	private ImageView iv_left_small;
	private ImageView iv_mid_small;
	private ImageView iv_right_small;
	private ImageView iv_left_small2;
	private ImageView iv_mid_small2;
	private ImageView iv_right_small2;

	private LinearLayout ll_upload_big;
	private FrameLayout ll_left45degree;
	private FrameLayout ll_right45degree;
	private FrameLayout ll_left_small;
	private FrameLayout ll_mid_small;
	private FrameLayout ll_right_small;

	/**
	 * Cross icons, made INVISIBLE rather than GONE once a slot has a picture, so the slot's layout
	 * keeps its space.
	 */
	private ImageView iv_bigcross;
	private ImageView iv_smallcross_left;
	private ImageView iv_smallcross_middle;
	private ImageView iv_smallcross_right;
	private ImageView iv_middlecross_left;
	private ImageView iv_middlecross_right;

	/**
	 * 相册 相机的 group
	 */
	private LinearLayout ll_centergroup_big;
	/**
	 * 相册 相机的 group
	 */
	private LinearLayout ll_centergroup_middleleft;
	/**
	 * 相册 相机的 group
	 */
	private LinearLayout ll_centergroup_middleright;
	/**
	 * 相册 相机的 group
	 */
	private LinearLayout ll_centergroup_smallleft;
	/**
	 * 相册 相机的 group
	 */
	private LinearLayout ll_centergroup_smallmiddle;
	/**
	 * 相册 相机的 group
	 */
	private LinearLayout ll_centergroup_smallright;
	/**
	 * 相册 相机的 group
	 */
	private RelativeLayout rl_centergroup_big;
	/**
	 * 相册 相机的 group
	 */
	private RelativeLayout rl_centergroup_middleleft;
	/**
	 * 相册 相机的 group
	 */
	private RelativeLayout rl_centergroup_middleright;
	/**
	 * 相册 相机的 group
	 */
	private RelativeLayout rl_centergroup_smallleft;
	/**
	 * 相册 相机的 group
	 */
	private RelativeLayout rl_centergroup_smallmiddle;
	/**
	 * 相册 相机的 group
	 */
	private RelativeLayout rl_centergroup_smallright;

	/**
	 * 相册相关，创建AlertDialog
	 */
	private AlertDialog dialog1;
	/**
	 * 相册相关，创建AlertDialog
	 */
	private AlertDialog dialog2;
	/**
	 * 相册相关，创建AlertDialog
	 */
	private AlertDialog dialog3;
	/**
	 * 相册相关，创建AlertDialog
	 */
	private AlertDialog dialog4;
	/**
	 * 相册相关，创建AlertDialog
	 */
	private AlertDialog dialog5;
	/**
	 * 相册相关，创建AlertDialog
	 */
	private AlertDialog dialog6;

	/**
	 * Bitmap
	 */
	private Bitmap bitmap_big;
	/**
	 * Bitmap
	 */
	private Bitmap bitmap_middle_left;
	/**
	 * Bitmap
	 */
	private Bitmap bitmap_middle_right;
	/**
	 * Bitmap
	 */
	private Bitmap bitmap_small_left;
	/**
	 * Bitmap
	 */
	private Bitmap bitmap_small_middle;
	/**
	 * Bitmap
	 */
	private Bitmap bitmap_small_right;
	/**
	 * 用于相册拍照上传后的信息显示
	 */
	private Toast toast;

	/*
	 * 相册, boolean, yes or no
	 */
	private boolean CHOSEN_STATUS_BIG = false;
	/**
	 * Each HAVE_CHOSEN/NOTCHOSEN_YET pair only names the true and false values written to the
	 * slot's CHOSEN_STATUS preference: true after a picture arrives in onActivityResult, false
	 * once the save button has been pressed.
	 */
	private boolean HAVE_CHOSEN_BIG = true;
	private boolean NOTCHOSEN_YET_BIG = false;
	private boolean CHOSEN_STATUS_MIDDLELEFT = false;
	private boolean HAVE_CHOSEN_MIDDLELEFT = true;
	private boolean NOTCHOSEN_YET_MIDDLELEFT = false;
	private boolean CHOSEN_STATUS_MIDDLERIGHT = false;
	private boolean HAVE_CHOSEN_MIDDLERIGHT = true;
	private boolean NOTCHOSEN_YET_MIDDLERIGHT = false;
	private boolean CHOSEN_STATUS_SMALLLEFT = false;
	private boolean HAVE_CHOSEN_SMALLLEFT = true;
	private boolean NOTCHOSEN_YET_SMALLLEFT = false;
	private boolean CHOSEN_STATUS_SMALLMIDDLE = false;
	private boolean HAVE_CHOSEN_SMALLMIDDLE = true;
	private boolean NOTCHOSEN_YET_SMALLMIDDLE = false;
	private boolean CHOSEN_STATUS_SMALLRIGHT = false;
	private boolean HAVE_CHOSEN_SMALLRIGHT = true;
	private boolean NOTCHOSEN_YET_SMALLRIGHT = false;

	/**
	 * Size arguments passed to BitmapUtil.genBitmap for gallery picks, by slot size; camera
	 * results skip genBitmap and keep the bitmap the camera app returned.
	 */
	private int mWH_big = 300;
	private int mWH_middle = 200;
	private int mWH_small = 100;

	// 延时后关闭进度框，隐藏对应的保存按钮并提示上传成功
	private Handler handler = new Handler() {
		// Receives the delayed message posted by each save click; msg.what carries the save
		// button's view id, so one handler serves all six slots.
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// Dismisses whichever dialog the field holds when the message arrives; each save click
			// assigns a new MyProgressDialog to that field, so this is the most recently shown
			// one.
			myProgressDialog.dismiss();
			// A no-argument Handler created while the activity is built runs on that thread's
			// looper, and runOnUiThread runs the body at once when already on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					// INVISIBLE keeps the button's space in the layout; initResourceId uses GONE
					// when it hides the same buttons on a later start.
					switch (msg.what) {
					case R.id.tv_save_big:
						tv_save_big.setVisibility(View.INVISIBLE);
						break;
					case R.id.tv_save_middleleft:
						tv_save_middleleft.setVisibility(View.INVISIBLE);
						break;
					case R.id.tv_save_middleright:
						tv_save_middleright.setVisibility(View.INVISIBLE);
						break;
					case R.id.tv_save_smallleft:
						tv_save_smallleft.setVisibility(View.INVISIBLE);
						break;
					case R.id.tv_save_smallmiddle:
						tv_save_smallmiddle.setVisibility(View.INVISIBLE);
						break;
					case R.id.tv_save_smallright:
						tv_save_smallright.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
					}
					// The success toast shows for every message, including the default case with
					// an unknown id.
					toast = MyToast.getInstance("上传成功");
					toast.show();
				}
			});
		}

	};
	/**
	 * MyProgressDialog
	 */
	private MyProgressDialog myProgressDialog;
	/**
	 * Toast shown when a save button is pressed before any picture was chosen for that slot.
	 */
	private Toast myToast;
	// 上传状态标记, boolean, true:上传成功
	private boolean UPLOAD_STATUS_POVO = false;
	/**
	 * Each UPLOAD_SUCCEEDED field is true and names the value written to the slot's UPLOAD_STATUS
	 * preference on a save click; no code in this class writes that preference back to false.
	 */
	private boolean UPLOAD_SUCCEEDED_POVO = true;
	private boolean UPLOAD_FAILED_POVO = false;
	private boolean UPLOAD_STATUS_BIG = false;
	private boolean UPLOAD_SUCCEEDED_BIG = true;
	private boolean UPLOAD_FAILED_BIG = false;
	private boolean UPLOAD_STATUS_MIDDLELEFT = false;
	private boolean UPLOAD_SUCCEEDED_MIDDLELEFT = true;
	private boolean UPLOAD_FAILED_MIDDLELEFT = false;
	private boolean UPLOAD_STATUS_MIDDLERIGHT = false;
	private boolean UPLOAD_SUCCEEDED_MIDDLERIGHT = true;
	private boolean UPLOAD_FAILED_MIDDLERIGHT = false;
	private boolean UPLOAD_STATUS_SMALLLEFT = false;
	private boolean UPLOAD_SUCCEEDED_SMALLLEFT = true;
	private boolean UPLOAD_FAILED_SMALLLEFT = false;
	private boolean UPLOAD_STATUS_SMALLMIDDLE = false;
	private boolean UPLOAD_SUCCEEDED_SMALLMIDDLE = true;
	private boolean UPLOAD_FAILED_SMALLMIDDLE = false;
	private boolean UPLOAD_STATUS_SMALLRIGHT = false;
	private boolean UPLOAD_SUCCEEDED_SMALLRIGHT = true;
	private boolean UPLOAD_FAILED_SMALLRIGHT = false;

	// 增加上传数目显示计数器
	private int HAVE_UPLOADED_COUNT_BIG = 0;
	/**
	 * Each count is only ever set to 1, so the sum stored under HAVE_UPLOADED_COUNT_SUM_POVO
	 * ranges from 0 to 6.
	 */
	private int HAVE_UPLOADED_COUNT_MIDDLELEFT = 0;
	private int HAVE_UPLOADED_COUNT_MIDDLERIGHT = 0;
	private int HAVE_UPLOADED_COUNT_SMALLLEFT = 0;
	private int HAVE_UPLOADED_COUNT_SMALLMIDDLE = 0;
	private int HAVE_UPLOADED_COUNT_SMALLRIGHT = 0;
	private int HAVE_UPLOADED_COUNT_SUM_POVO = 0;
	private boolean ISUPLOADED_STATUS_POVO = false;
	/**
	 * ISUPLOADED_STATUS_POVO is set to NOTUPLOADED_YET_POVO (false) and written to preferences
	 * when leaving through the back icon.
	 */
	private boolean HAVE_UPLOADED_POVO = true;
	private boolean NOTUPLOADED_YET_POVO = false;

	// 定义上传的常量
	private static final String UPLOAD_URL = "http://upload.example/photoUpload";
	// 请求码
	private static final int CAMERA_REQUEST_CODE_BIG = 0;
	/**
	 * All twelve codes are distinct; onActivityResult works out both the slot and whether the
	 * result came from the gallery or the camera from this value alone.
	 */
	private static final int PICTURE_REQUEST_CODE_BIG = 666;
	private static final int CAMERA_REQUEST_CODE_MIDIUM_LEFT = 111;
	private static final int CAMERA_REQUEST_CODE_MIDIUM_RIGHT = 222;
	private static final int PICTURE_REQUEST_CODE_MIDIUM_LEFT = 777;
	private static final int PICTURE_REQUEST_CODE_MIDIUM_RIGHT = 888;
	private static final int CAMERA_REQUEST_CODE_SMALL_LEFT = 333;
	private static final int CAMERA_REQUEST_CODE_SMALL_MID = 444;
	private static final int CAMERA_REQUEST_CODE_SMALL_RIGHT = 555;
	private static final int PICTURE_REQUEST_CODE_SMALL_LEFT = 999;
	private static final int PICTURE_REQUEST_CODE_SMALL_MID = 1111;
	private static final int PICTURE_REQUEST_CODE_SMALL_RIGHT = 2222;

	/**
	 * ImageLoader configuration setting
	 */
	protected static DisplayImageOptions options = null;
	/**
	 * ImageLoaderConfiguration
	 */
	private static ImageLoaderConfiguration config;
	/**
	 * 用于UniversalImageLoader的类的实例
	 */
	private ImageLoader instance_imageloader;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view lookups in initTitle and initResourceId only find views after this layout has
		// been set.
		setContentView(R.layout.activity_photoofvehicleandowner);
	}

	@Override
	protected void initTitle() {
		// Looks up the shared title bar views by id in the layout set in onCreate.
		TextView tv_titleBar_title = (TextView) findViewById(R.id.tv_titleBar_title);
		ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		tv_titleBar_title.setText("人车合影");
		mIvTitleBarRight.setVisibility(View.GONE);
		// The back icon is handled by this activity's onClick in the iv_titleBar_left case, which
		// returns the upload count to the caller.
		mIvTitleBarLeft.setOnClickListener(this);
	}

	@Override
	protected void initResourceId() {
		// Binds every slot view; the restore blocks below need all of these references before they
		// change visibility.
		iv_upload_big = (ImageView) findViewById(R.id.iv_upload_big);
		iv_upload_big2 = (ImageView) findViewById(R.id.iv_upload_big2);
		iv_left45degree = (ImageView) findViewById(R.id.iv_left45degree);
		iv_right45degree = (ImageView) findViewById(R.id.iv_right45degree);
		iv_left45degree2 = (ImageView) findViewById(R.id.iv_left45degree2);
		iv_right45degree2 = (ImageView) findViewById(R.id.iv_right45degree2);
		iv_left_small = (ImageView) findViewById(R.id.iv_left_small);
		iv_mid_small = (ImageView) findViewById(R.id.iv_mid_small);
		iv_right_small = (ImageView) findViewById(R.id.iv_right_small);
		iv_left_small2 = (ImageView) findViewById(R.id.iv_left_small2);
		iv_mid_small2 = (ImageView) findViewById(R.id.iv_mid_small2);
		iv_right_small2 = (ImageView) findViewById(R.id.iv_right_small2);
		// Only the six main slot images are clickable; the *2 images, crosses and group layouts
		// get no listener.
		iv_upload_big.setOnClickListener(this);
		iv_left45degree.setOnClickListener(this);
		iv_right45degree.setOnClickListener(this);
		iv_left_small.setOnClickListener(this);
		iv_mid_small.setOnClickListener(this);
		iv_right_small.setOnClickListener(this);
		ll_upload_big = (LinearLayout) findViewById(R.id.ll_upload_big);
		ll_left45degree = (FrameLayout) findViewById(R.id.ll_left45degree);
		ll_right45degree = (FrameLayout) findViewById(R.id.ll_right45degree);
		ll_left_small = (FrameLayout) findViewById(R.id.ll_left_small);
		ll_mid_small = (FrameLayout) findViewById(R.id.ll_mid_small);
		ll_right_small = (FrameLayout) findViewById(R.id.ll_right_small);
		iv_bigcross = (ImageView) findViewById(R.id.iv_bigcross);
		iv_middlecross_left = (ImageView) findViewById(R.id.iv_middlecross_left);
		iv_middlecross_right = (ImageView) findViewById(R.id.iv_middlecross_right);
		iv_smallcross_left = (ImageView) findViewById(R.id.iv_smallcross_left);
		iv_smallcross_middle = (ImageView) findViewById(R.id.iv_smallcross_middle);
		iv_smallcross_right = (ImageView) findViewById(R.id.iv_smallcross_right);
		tv_save_big = (TextView) findViewById(R.id.tv_save_big);
		tv_save_middleleft = (TextView) findViewById(R.id.tv_save_middleleft);
		tv_save_middleright = (TextView) findViewById(R.id.tv_save_middleright);
		tv_save_smallleft = (TextView) findViewById(R.id.tv_save_smallleft);
		tv_save_smallmiddle = (TextView) findViewById(R.id.tv_save_smallmiddle);
		tv_save_smallright = (TextView) findViewById(R.id.tv_save_smallright);
		// Each save button routes to its own case in onClick, keyed by view id.
		tv_save_big.setOnClickListener(this);
		tv_save_middleleft.setOnClickListener(this);
		tv_save_middleright.setOnClickListener(this);
		tv_save_smallleft.setOnClickListener(this);
		tv_save_smallmiddle.setOnClickListener(this);
		tv_save_smallright.setOnClickListener(this);
		ll_centergroup_big = (LinearLayout) findViewById(R.id.ll_centergroup_big);
		ll_centergroup_middleleft = (LinearLayout) findViewById(R.id.ll_centergroup_middleleft);
		ll_centergroup_middleright = (LinearLayout) findViewById(R.id.ll_centergroup_middleright);
		ll_centergroup_smallleft = (LinearLayout) findViewById(R.id.ll_centergroup_smallleft);
		ll_centergroup_smallmiddle = (LinearLayout) findViewById(R.id.ll_centergroup_smallmiddle);
		ll_centergroup_smallright = (LinearLayout) findViewById(R.id.ll_centergroup_smallright);
		rl_centergroup_big = (RelativeLayout) findViewById(R.id.rl_centergroup_big);
		rl_centergroup_middleleft = (RelativeLayout) findViewById(R.id.rl_centergroup_middleleft);
		rl_centergroup_middleright = (RelativeLayout) findViewById(R.id.rl_centergroup_middleright);
		rl_centergroup_smallleft = (RelativeLayout) findViewById(R.id.rl_centergroup_smallleft);
		rl_centergroup_smallmiddle = (RelativeLayout) findViewById(R.id.rl_centergroup_smallmiddle);
		rl_centergroup_smallright = (RelativeLayout) findViewById(R.id.rl_centergroup_smallright);

		// 程序启动后，默认显示文件中存储的，
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOAD_STATUS_BIG", false)) {
			ll_centergroup_big.setVisibility(View.GONE);
			iv_bigcross.setVisibility(View.INVISIBLE);
			// decodeFile returns null when the file is missing or can't be decoded, and
			// setImageBitmap(null) then leaves the view without a picture.
			Bitmap bitmap_rebig = BitmapFactory.decodeFile(getFilesDir() + "/povo_big.jpg");
			iv_upload_big.setImageBitmap(bitmap_rebig);
			iv_upload_big2.setVisibility(View.GONE);
			// CHOSEN_STATUS true here means a new picture replaced the uploaded one after the last
			// save, so the button must be offered again.
			if (!SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_BIG", false)) {
				tv_save_big.setVisibility(View.GONE);
			} else {
				tv_save_big.setVisibility(View.VISIBLE);
			}
		} else if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_BIG", false)) {
			ll_centergroup_big.setVisibility(View.VISIBLE);
			rl_centergroup_big.setVisibility(View.VISIBLE);
			tv_save_big.setVisibility(View.VISIBLE);
			Bitmap bitmap_rebig = BitmapFactory.decodeFile(getFilesDir() + "/povo_big.jpg");
			iv_upload_big.setImageBitmap(bitmap_rebig);
		} else {
			ll_centergroup_big.setVisibility(View.VISIBLE);
			tv_save_big.setVisibility(View.GONE);
		}

		// Same three-way restore for the middle-left slot, reading povo_middleleft.jpg.
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOAD_STATUS_MIDDLELEFT", false)) {
			ll_centergroup_middleleft.setVisibility(View.GONE);
			iv_middlecross_left.setVisibility(View.INVISIBLE);
			Bitmap bitmap_remiddleleft = BitmapFactory.decodeFile(getFilesDir() + "/povo_middleleft.jpg");
			iv_left45degree.setImageBitmap(bitmap_remiddleleft);
			iv_left45degree2.setVisibility(View.GONE);
			if (!SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_MIDDLELEFT", false)) {
				tv_save_middleleft.setVisibility(View.GONE);
			} else {
				tv_save_middleleft.setVisibility(View.VISIBLE);
			}
		} else if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_MIDDLELEFT", false)) {
			ll_centergroup_middleleft.setVisibility(View.VISIBLE);
			tv_save_middleleft.setVisibility(View.VISIBLE);
			Bitmap bitmap_remiddleleft = BitmapFactory.decodeFile(getFilesDir() + "/povo_middleleft.jpg");
			iv_left45degree.setImageBitmap(bitmap_remiddleleft);
		} else {
			ll_centergroup_middleleft.setVisibility(View.VISIBLE);
			tv_save_middleleft.setVisibility(View.GONE);
		}

		// Same restore for the middle-right slot; its chosen branch shows the stored file and the
		// group but leaves the save button's visibility as the layout set it.
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOAD_STATUS_MIDDLERIGHT", false)) {
			ll_centergroup_middleright.setVisibility(View.GONE);
			iv_middlecross_right.setVisibility(View.INVISIBLE);
			Bitmap bitmap_remiddleright = BitmapFactory.decodeFile(getFilesDir() + "/povo_middleright.jpg");
			iv_right45degree.setImageBitmap(bitmap_remiddleright);
			iv_right45degree2.setVisibility(View.GONE);
			if (!SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_MIDDLERIGHT", false)) {
				tv_save_middleright.setVisibility(View.GONE);
			} else {
				tv_save_middleright.setVisibility(View.VISIBLE);
			}
		} else if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_MIDDLERIGHT", false)) {
			ll_centergroup_middleright.setVisibility(View.VISIBLE);
			Bitmap bitmap_remiddleright = BitmapFactory.decodeFile(getFilesDir() + "/povo_middleright.jpg");
			iv_right45degree.setImageBitmap(bitmap_remiddleright);
		} else {
			ll_centergroup_middleright.setVisibility(View.VISIBLE);
			tv_save_middleright.setVisibility(View.GONE);
		}

		// Same restore for the small-left slot; its chosen branch also leaves the save button's
		// visibility from the layout.
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOAD_STATUS_SMALLLEFT", false)) {
			ll_centergroup_smallleft.setVisibility(View.GONE);
			iv_smallcross_left.setVisibility(View.INVISIBLE);
			Bitmap bitmap_resmallleft = BitmapFactory.decodeFile(getFilesDir() + "/povo_smallleft.jpg");
			iv_left_small.setImageBitmap(bitmap_resmallleft);
			iv_left_small2.setVisibility(View.GONE);
			if (!SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLLEFT", false)) {
				tv_save_smallleft.setVisibility(View.GONE);
			} else {
				tv_save_smallleft.setVisibility(View.VISIBLE);
			}
		} else if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLLEFT", false)) {
			ll_centergroup_smallleft.setVisibility(View.VISIBLE);
			Bitmap bitmap_resmallleft = BitmapFactory.decodeFile(getFilesDir() + "/povo_smallleft.jpg");
			iv_left_small.setImageBitmap(bitmap_resmallleft);
		} else {
			ll_centergroup_smallleft.setVisibility(View.VISIBLE);
			tv_save_smallleft.setVisibility(View.GONE);
		}

		// Small-middle restore; here the chosen-but-unsaved branch also hides the group, the cross
		// and the second image, matching what onActivityResult does right after a pick.
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOAD_STATUS_SMALLMIDDLE", false)) {
			Bitmap bitmap_resmallmiddle = BitmapFactory.decodeFile(getFilesDir() + "/povo_smallmiddle.jpg");
			iv_mid_small.setImageBitmap(bitmap_resmallmiddle);
			iv_mid_small2.setVisibility(View.GONE);
			ll_centergroup_smallmiddle.setVisibility(View.GONE);
			iv_smallcross_middle.setVisibility(View.INVISIBLE);
			if (!SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLMIDDLE", false)) {
				tv_save_smallmiddle.setVisibility(View.GONE);
			} else {
				tv_save_smallmiddle.setVisibility(View.VISIBLE);
			}
		} else if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLMIDDLE", false)) {
			Bitmap bitmap_resmallmiddle = BitmapFactory.decodeFile(getFilesDir() + "/povo_smallmiddle.jpg");
			iv_mid_small.setImageBitmap(bitmap_resmallmiddle);
			iv_mid_small2.setVisibility(View.GONE);
			tv_save_smallmiddle.setVisibility(View.VISIBLE);
			ll_centergroup_smallmiddle.setVisibility(View.GONE);
			iv_smallcross_middle.setVisibility(View.INVISIBLE);
		} else {
			ll_centergroup_smallmiddle.setVisibility(View.VISIBLE);
			tv_save_smallmiddle.setVisibility(View.GONE);
		}

		// Same three-way restore for the small-right slot, reading povo_smallright.jpg.
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "UPLOAD_STATUS_SMALLRIGHT", false)) {
			ll_centergroup_smallright.setVisibility(View.GONE);
			iv_smallcross_right.setVisibility(View.INVISIBLE);
			Bitmap bitmap_resmallright = BitmapFactory.decodeFile(getFilesDir() + "/povo_smallright.jpg");
			iv_right_small.setImageBitmap(bitmap_resmallright);
			iv_right_small2.setVisibility(View.GONE);
			if (!SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLRIGHT", false)) {
				tv_save_smallright.setVisibility(View.GONE);
			} else {
				tv_save_smallright.setVisibility(View.VISIBLE);
			}
		} else if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLRIGHT", false)) {
			ll_centergroup_smallright.setVisibility(View.VISIBLE);
			Bitmap bitmap_resmallright = BitmapFactory.decodeFile(getFilesDir() + "/povo_smallright.jpg");
			iv_right_small.setImageBitmap(bitmap_resmallright);
			tv_save_smallright.setVisibility(View.VISIBLE);
		} else {
			ll_centergroup_smallright.setVisibility(View.VISIBLE);
			tv_save_smallright.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initData() {
	}

	private void myShowDialog1() {
		// A new dialog is built on each tap and replaces the field, so onActivityResult dismisses
		// only the most recent big-slot dialog.
		dialog1 = new AlertDialog.Builder(this).create();
		dialog1.show();
		Window window = dialog1.getWindow();
		// The custom layout is applied after show(), because AlertDialog sets up its own content
		// on first show and would replace a layout set earlier.
		window.setContentView(R.layout.dialog_upload);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the three
		// buttons.
		window.setLayout(-1, -2);
		window.setWindowAnimations(R.style.AnimBottom);

		Button btn_album_upload = (Button) window.findViewById(R.id.btn_album_upload);
		Button btn_camera_upload = (Button) window.findViewById(R.id.btn_camera_upload);
		Button btn_cancle_upload = (Button) window.findViewById(R.id.btn_cancle_upload);

		btn_album_upload.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Opens any app that returns image content; the result arrives with a content URI
				// that onActivityResult resolves to a file path. The dialog stays open until a
				// result comes back.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICTURE_REQUEST_CODE_BIG);
			}
		});

		btn_camera_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// With no output location set, the camera app returns a small bitmap in the "data"
				// extra, which is the only form onActivityResult reads for camera codes.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAMERA_REQUEST_CODE_BIG);
			}
		});

		btn_cancle_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Cancelling only closes the dialog; the slot's images, file and preferences are
				// unchanged.
				dialog1.cancel();
			}
		});
	}

	private void myShowDialog2() {
		// Middle-left copy of myShowDialog1: the same dialog layout, but with the middle-left
		// request codes and dialog2.
		dialog2 = new AlertDialog.Builder(this).create();
		dialog2.show();
		Window window = dialog2.getWindow();
		window.setContentView(R.layout.dialog_upload);
		window.setLayout(-1, -2);
		window.setWindowAnimations(R.style.AnimBottom);

		Button btn_album_upload = (Button) window.findViewById(R.id.btn_album_upload);
		Button btn_camera_upload = (Button) window.findViewById(R.id.btn_camera_upload);
		Button btn_cancle_upload = (Button) window.findViewById(R.id.btn_cancle_upload);

		btn_album_upload.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICTURE_REQUEST_CODE_MIDIUM_LEFT);
			}
		});

		btn_camera_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAMERA_REQUEST_CODE_MIDIUM_LEFT);
			}
		});

		btn_cancle_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog2.cancel();
			}
		});
	}

	private void myShowDialog3() {
		// Middle-right copy using dialog3 and the middle-right request codes.
		dialog3 = new AlertDialog.Builder(this).create();
		dialog3.show();
		Window window = dialog3.getWindow();
		window.setContentView(R.layout.dialog_upload);
		window.setLayout(-1, -2);
		window.setWindowAnimations(R.style.AnimBottom);

		Button btn_album_upload = (Button) window.findViewById(R.id.btn_album_upload);
		Button btn_camera_upload = (Button) window.findViewById(R.id.btn_camera_upload);
		Button btn_cancle_upload = (Button) window.findViewById(R.id.btn_cancle_upload);

		btn_album_upload.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICTURE_REQUEST_CODE_MIDIUM_RIGHT);
			}
		});

		btn_camera_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAMERA_REQUEST_CODE_MIDIUM_RIGHT);
			}
		});

		btn_cancle_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog3.cancel();
			}
		});
	}

	private void myShowDialog4() {
		// Small-left copy using dialog4 and the small-left request codes.
		dialog4 = new AlertDialog.Builder(this).create();
		dialog4.show();
		Window window = dialog4.getWindow();
		window.setContentView(R.layout.dialog_upload);
		window.setLayout(-1, -2);
		window.setWindowAnimations(R.style.AnimBottom);

		Button btn_album_upload = (Button) window.findViewById(R.id.btn_album_upload);
		Button btn_camera_upload = (Button) window.findViewById(R.id.btn_camera_upload);
		Button btn_cancle_upload = (Button) window.findViewById(R.id.btn_cancle_upload);

		btn_album_upload.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICTURE_REQUEST_CODE_SMALL_LEFT);
			}
		});

		btn_camera_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAMERA_REQUEST_CODE_SMALL_LEFT);
			}
		});

		btn_cancle_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog4.cancel();
			}
		});
	}

	private void myShowDialog5() {
		// Small-middle copy using dialog5 and the small-middle request codes.
		dialog5 = new AlertDialog.Builder(this).create();
		dialog5.show();
		Window window = dialog5.getWindow();
		window.setContentView(R.layout.dialog_upload);
		window.setLayout(-1, -2);
		window.setWindowAnimations(R.style.AnimBottom);

		Button btn_album_upload = (Button) window.findViewById(R.id.btn_album_upload);
		Button btn_camera_upload = (Button) window.findViewById(R.id.btn_camera_upload);
		Button btn_cancle_upload = (Button) window.findViewById(R.id.btn_cancle_upload);

		btn_album_upload.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICTURE_REQUEST_CODE_SMALL_MID);
			}
		});

		btn_camera_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAMERA_REQUEST_CODE_SMALL_MID);
			}
		});

		btn_cancle_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog5.cancel();
			}
		});
	}

	private void myShowDialog6() {
		// Small-right copy using dialog6 and the small-right request codes.
		dialog6 = new AlertDialog.Builder(this).create();
		dialog6.show();
		Window window = dialog6.getWindow();
		window.setContentView(R.layout.dialog_upload);
		window.setLayout(-1, -2);
		window.setWindowAnimations(R.style.AnimBottom);

		Button btn_album_upload = (Button) window.findViewById(R.id.btn_album_upload);
		Button btn_camera_upload = (Button) window.findViewById(R.id.btn_camera_upload);
		Button btn_cancle_upload = (Button) window.findViewById(R.id.btn_cancle_upload);

		btn_album_upload.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICTURE_REQUEST_CODE_SMALL_RIGHT);
			}
		});

		btn_camera_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAMERA_REQUEST_CODE_SMALL_RIGHT);
			}
		});

		btn_cancle_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog6.cancel();
			}
		});
	}

	@Override
	public void onClick(final View v) {
		// One message variable per save case; each case builds a fresh Message because a message
		// can't be queued twice.
		Message message1, message2, message3, message4, message5, message6;
		// Image clicks open the slot's picker dialog, save clicks run the slot's save steps, and
		// the back icon returns the count; all other ids are ignored.
		switch (v.getId()) {

		case R.id.iv_upload_big:
			myShowDialog1();
			break;
		case R.id.tv_save_big:
			// The preference, not the bitmap field, decides whether saving is allowed, so a
			// picture chosen in an earlier session can still be saved.
			if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_BIG", false)) {
				// The progress dialog stays up until the handler receives the delayed message
				// below, 2000 ms later.
				myProgressDialog = new MyProgressDialog(this, "上传中...");
				myProgressDialog.show();
				message1 = new Message();
				// The button id doubles as the message code so handleMessage knows which save
				// button to hide.
				message1.what = R.id.tv_save_big;
				handler.sendMessageDelayed(message1, 2000);
				// bitmap_big can be null even after a pick, since onActivityResult clears all six
				// bitmap fields on every result; the file written at pick time is then left as it
				// is.
				if (bitmap_big != null) {
					BitmapUtil.saveBitmapToLocal(bitmap_big, "povo_big.jpg");
				}
				// Clearing CHOSEN_STATUS means a second click before a new pick shows the "pick
				// first" toast instead of saving again.
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_BIG", NOTCHOSEN_YET_BIG);

				// The status is assigned just before the check, so the branch below always runs
				// and always records the slot as uploaded.
				UPLOAD_STATUS_BIG = UPLOAD_SUCCEEDED_BIG;
				// 上传成功（默认）
				if (UPLOAD_STATUS_BIG == UPLOAD_SUCCEEDED_BIG) {
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOAD_STATUS_BIG",
							UPLOAD_SUCCEEDED_BIG);
					// The count is set to 1 rather than incremented, so saving the same slot many
					// times still counts once in the total.
					HAVE_UPLOADED_COUNT_BIG = 1;
					SharedPreferencesUtil.putInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_BIG",
							HAVE_UPLOADED_COUNT_BIG);
				}
			} else {
				// Reached when no picture has been chosen since the last save, or none at all.
				myToast = MyToast.getInstance("请先选择图片");
				myToast.show();
			}
			break;
		case R.id.iv_left45degree:
			myShowDialog2();
			break;
		// Middle-left save: the same steps as the big slot, using bitmap_middle_left,
		// povo_middleleft.jpg and the MIDDLELEFT keys.
		case R.id.tv_save_middleleft:
			if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_MIDDLELEFT", false)) {
				myProgressDialog = new MyProgressDialog(this, "上传中...");
				myProgressDialog.show();
				message2 = new Message();
				message2.what = R.id.tv_save_middleleft;
				handler.sendMessageDelayed(message2, 2000);
				if (bitmap_middle_left != null) {
					BitmapUtil.saveBitmapToLocal(bitmap_middle_left, "povo_middleleft.jpg");
				}
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_MIDDLELEFT",
						NOTCHOSEN_YET_MIDDLELEFT);

				UPLOAD_STATUS_MIDDLELEFT = UPLOAD_SUCCEEDED_MIDDLELEFT;
				// 上传成功（默认）
				if (UPLOAD_STATUS_MIDDLELEFT == UPLOAD_SUCCEEDED_MIDDLELEFT) {
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOAD_STATUS_MIDDLELEFT",
							UPLOAD_SUCCEEDED_MIDDLELEFT);
					HAVE_UPLOADED_COUNT_MIDDLELEFT = 1;
					SharedPreferencesUtil.putInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_MIDDLELEFT",
							HAVE_UPLOADED_COUNT_MIDDLELEFT);
				}

			} else {
				myToast = MyToast.getInstance("请先选择图片");
				myToast.show();
			}
			break;
		case R.id.iv_right45degree:
			myShowDialog3();
			break;
		// Middle-right save: the same steps, with the status field assigned before the chosen
		// check instead of inside it.
		case R.id.tv_save_middleright:
			UPLOAD_STATUS_MIDDLERIGHT = UPLOAD_SUCCEEDED_MIDDLERIGHT;
			if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_MIDDLERIGHT", false)) {
				myProgressDialog = new MyProgressDialog(this, "上传中...");
				myProgressDialog.show();
				message3 = new Message();
				message3.what = R.id.tv_save_middleright;
				handler.sendMessageDelayed(message3, 2000);
				if (bitmap_middle_right != null) {
					BitmapUtil.saveBitmapToLocal(bitmap_middle_right, "povo_middleright.jpg");
				}
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_MIDDLERIGHT",
						NOTCHOSEN_YET_MIDDLERIGHT);

				// 上传成功（默认）
				if (UPLOAD_STATUS_MIDDLERIGHT == UPLOAD_SUCCEEDED_MIDDLERIGHT) {
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOAD_STATUS_MIDDLERIGHT",
							UPLOAD_SUCCEEDED_MIDDLERIGHT);
					HAVE_UPLOADED_COUNT_MIDDLERIGHT = 1;
					SharedPreferencesUtil.putInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_MIDDLERIGHT",
							HAVE_UPLOADED_COUNT_MIDDLERIGHT);
				}

			} else {
				myToast = MyToast.getInstance("请先选择图片");
				myToast.show();
			}
			break;
		case R.id.iv_left_small:
			myShowDialog4();
			break;
		// Small-left save, using bitmap_small_left and the SMALLLEFT keys.
		case R.id.tv_save_smallleft:
			if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLLEFT", false)) {
				myProgressDialog = new MyProgressDialog(this, "上传中...");
				myProgressDialog.show();
				message4 = new Message();
				message4.what = R.id.tv_save_smallleft;
				handler.sendMessageDelayed(message4, 2000);
				if (bitmap_small_left != null) {
					BitmapUtil.saveBitmapToLocal(bitmap_small_left, "povo_smallleft.jpg");
				}
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLLEFT",
						NOTCHOSEN_YET_SMALLLEFT);

				UPLOAD_STATUS_SMALLLEFT = UPLOAD_SUCCEEDED_SMALLLEFT;
				// 上传成功（默认）
				if (UPLOAD_STATUS_SMALLLEFT == UPLOAD_SUCCEEDED_SMALLLEFT) {
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOAD_STATUS_SMALLLEFT",
							UPLOAD_SUCCEEDED_SMALLLEFT);
					HAVE_UPLOADED_COUNT_SMALLLEFT = 1;
					SharedPreferencesUtil.putInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_SMALLLEFT",
							HAVE_UPLOADED_COUNT_SMALLLEFT);
				}

			} else {
				myToast = MyToast.getInstance("请先选择图片");
				myToast.show();
			}
			break;
		case R.id.iv_mid_small:
			myShowDialog5();
			break;
		// Small-middle save, using bitmap_small_middle and the SMALLMIDDLE keys.
		case R.id.tv_save_smallmiddle:
			if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLMIDDLE", false)) {
				myProgressDialog = new MyProgressDialog(this, "上传中...");
				myProgressDialog.show();
				message5 = new Message();
				message5.what = R.id.tv_save_smallmiddle;
				handler.sendMessageDelayed(message5, 2000);
				if (bitmap_small_middle != null) {
					BitmapUtil.saveBitmapToLocal(bitmap_small_middle, "povo_smallmiddle.jpg");
				}
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLMIDDLE",
						NOTCHOSEN_YET_SMALLMIDDLE);

				UPLOAD_STATUS_SMALLMIDDLE = UPLOAD_SUCCEEDED_SMALLMIDDLE;
				// 上传成功（默认）
				if (UPLOAD_STATUS_SMALLMIDDLE == UPLOAD_SUCCEEDED_SMALLMIDDLE) {
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOAD_STATUS_SMALLMIDDLE",
							UPLOAD_SUCCEEDED_SMALLMIDDLE);
					HAVE_UPLOADED_COUNT_SMALLMIDDLE = 1;
					SharedPreferencesUtil.putInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_SMALLMIDDLE",
							HAVE_UPLOADED_COUNT_SMALLMIDDLE);
				}

			} else {
				myToast = MyToast.getInstance("请先选择图片");
				myToast.show();
			}
			break;
		case R.id.iv_right_small:
			myShowDialog6();
			break;
		// Small-right save, using bitmap_small_right and the SMALLRIGHT keys.
		case R.id.tv_save_smallright:
			if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLRIGHT", false)) {
				myProgressDialog = new MyProgressDialog(this, "上传中...");
				myProgressDialog.show();
				message6 = new Message();
				message6.what = R.id.tv_save_smallright;
				handler.sendMessageDelayed(message6, 2000);
				if (bitmap_small_right != null) {
					BitmapUtil.saveBitmapToLocal(bitmap_small_right, "povo_smallright.jpg");
				}
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLRIGHT",
						NOTCHOSEN_YET_SMALLRIGHT);

				UPLOAD_STATUS_SMALLRIGHT = UPLOAD_SUCCEEDED_SMALLRIGHT;
				// 上传成功（默认）
				if (UPLOAD_STATUS_SMALLRIGHT == UPLOAD_SUCCEEDED_SMALLRIGHT) {
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "UPLOAD_STATUS_SMALLRIGHT",
							UPLOAD_SUCCEEDED_SMALLRIGHT);
					HAVE_UPLOADED_COUNT_SMALLRIGHT = 1;
					SharedPreferencesUtil.putInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_SMALLRIGHT",
							HAVE_UPLOADED_COUNT_SMALLRIGHT);
				}

			} else {
				myToast = MyToast.getInstance("请先选择图片");
				myToast.show();
			}
			break;
		case R.id.iv_titleBar_left:
			// Marks the activity as not uploaded in preferences each time the user leaves through
			// the back icon.
			ISUPLOADED_STATUS_POVO = NOTUPLOADED_YET_POVO;
			SharedPreferencesUtil.putBoolean(getApplicationContext(), "ISUPLOADED_STATUS_POVO", ISUPLOADED_STATUS_POVO);
			// The total adds the six stored counts, each 0 or 1, so uploads from earlier sessions
			// are included. For example, with the big and small-left slots saved, the sum is
			// 1+0+0+1+0+0 = 2.
			Intent intent = new Intent();
			// 增加上传数目显示
			HAVE_UPLOADED_COUNT_SUM_POVO =
					SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_BIG", 0)
							+ SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_MIDDLELEFT",
									0)
							+ SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_MIDDLERIGHT",
									0)
							+ SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_SMALLLEFT",
									0)
							+ SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_SMALLMIDDLE",
									0)
							+ SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_SMALLRIGHT",
									0);
			// The total is written before it is read back into the extra, so the extra always
			// equals the sum just computed.
			SharedPreferencesUtil.putInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_SUM_POVO",
					HAVE_UPLOADED_COUNT_SUM_POVO);
			intent.putExtra("UPLOADEDCOMPLETEDNUM_POVO",
					SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_SUM_POVO", 0));
			// The caller receives the count under UPLOADEDCOMPLETEDNUM_POVO, with
			// InsurePayActivity.POVO_UPLOAD_INFO as the result code.
			setResult(InsurePayActivity.POVO_UPLOAD_INFO, intent);
			// Leaving through this path is what returns the result; other ways of closing the
			// screen go through no code here.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Handles results for all twelve request codes; cancelled results or results without data
		// change nothing.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// 获得图片
			Uri uri = data.getData();
			// Every result clears all six bitmaps, so only the slot whose request code matches can
			// end up with a non-null bitmap. A slot's earlier unsaved bitmap is dropped from
			// memory, but its file stays on disk.
			bitmap_big = null;
			bitmap_middle_left = null;
			bitmap_middle_right = null;
			bitmap_small_left = null;
			bitmap_small_middle = null;
			bitmap_small_right = null;
			// Gallery results carry a content URI. A camera result is read only when there is no
			// URI; if a camera app returns a URI, this branch runs, matches no album code, and no
			// bitmap is set.
			if (uri != null) {
				String imgPath = null;
				ContentResolver resolver = getContentResolver();
				String[] columns = new String[] { MediaStore.Images.Media.DATA };
				// First attempt: read the file path column directly from the returned URI.
				Cursor cursor = resolver.query(uri, columns, null, null, null);
				// 兼容 4.4 以上版本
				if (Build.VERSION.SDK_INT > 18
						&& (requestCode == PICTURE_REQUEST_CODE_BIG || requestCode == PICTURE_REQUEST_CODE_MIDIUM_LEFT
								|| requestCode == PICTURE_REQUEST_CODE_MIDIUM_RIGHT
								|| requestCode == PICTURE_REQUEST_CODE_SMALL_LEFT
								|| requestCode == PICTURE_REQUEST_CODE_SMALL_MID
								|| requestCode == PICTURE_REQUEST_CODE_SMALL_RIGHT)) {
					// On SDK levels above 18, for gallery picks only, the URI path is checked for
					// an "id after a colon" form and looked up again by _id in the external images
					// table.
					imgPath = uri.getPath();
					if (!TextUtils.isEmpty(imgPath) && imgPath.contains(":")) {
						// The part after the first colon is used as the row id; for example, a
						// path of /document/image:42 gives "42".
						String imgIndex = imgPath.split(":")[1];
						// This replaces the cursor from the first query with the result of the id
						// lookup.
						cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "_id=?",
								new String[] { imgIndex }, null);
					}
				}
				// If neither query gave a row, imgPath keeps the raw URI path on newer SDKs, or
				// stays null on older ones.
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(columns[0]);
					imgPath = cursor.getString(columnIndex);
					cursor.close();
				}
				// An empty or null path leaves every bitmap null, so none of the display blocks
				// below run.
				if (!TextUtils.isEmpty(imgPath)) {
					// Gallery picks are decoded from the file path with the slot's size argument:
					// 300 for big, 200 for middle and 100 for small.
					if (requestCode == PICTURE_REQUEST_CODE_BIG) {
						bitmap_big = BitmapUtil.genBitmap(imgPath, mWH_big);
					} else if (requestCode == PICTURE_REQUEST_CODE_MIDIUM_LEFT) {
						bitmap_middle_left = BitmapUtil.genBitmap(imgPath, mWH_middle);
					} else if (requestCode == PICTURE_REQUEST_CODE_MIDIUM_RIGHT) {
						bitmap_middle_right = BitmapUtil.genBitmap(imgPath, mWH_middle);
					} else if (requestCode == PICTURE_REQUEST_CODE_SMALL_LEFT) {
						bitmap_small_left = BitmapUtil.genBitmap(imgPath, mWH_small);
					} else if (requestCode == PICTURE_REQUEST_CODE_SMALL_MID) {
						bitmap_small_middle = BitmapUtil.genBitmap(imgPath, mWH_small);
					} else if (requestCode == PICTURE_REQUEST_CODE_SMALL_RIGHT) {
						bitmap_small_right = BitmapUtil.genBitmap(imgPath, mWH_small);
					}
				}
			}
			// 获得相机图片
			else if (requestCode == CAMERA_REQUEST_CODE_BIG || requestCode == CAMERA_REQUEST_CODE_MIDIUM_LEFT
					|| requestCode == CAMERA_REQUEST_CODE_MIDIUM_RIGHT
					|| requestCode == CAMERA_REQUEST_CODE_SMALL_LEFT || requestCode == CAMERA_REQUEST_CODE_SMALL_MID
					|| requestCode == CAMERA_REQUEST_CODE_SMALL_RIGHT) {
				// The camera's thumbnail comes back in the "data" extra; anything that isn't a
				// Bitmap is ignored.
				Object object = data.getExtras().get("data");
				if (object != null && object instanceof Bitmap) {
					if (requestCode == CAMERA_REQUEST_CODE_BIG) {
						bitmap_big = (Bitmap) object;
					} else if (requestCode == CAMERA_REQUEST_CODE_MIDIUM_LEFT) {
						bitmap_middle_left = (Bitmap) object;
					} else if (requestCode == CAMERA_REQUEST_CODE_MIDIUM_RIGHT) {
						bitmap_middle_right = (Bitmap) object;
					} else if (requestCode == CAMERA_REQUEST_CODE_SMALL_LEFT) {
						bitmap_small_left = (Bitmap) object;
					} else if (requestCode == CAMERA_REQUEST_CODE_SMALL_MID) {
						bitmap_small_middle = (Bitmap) object;
					} else if (requestCode == CAMERA_REQUEST_CODE_SMALL_RIGHT) {
						bitmap_small_right = (Bitmap) object;
					}
				}
			}
			// Each display block requires both a bitmap and its own request codes, so a result
			// only updates the slot that asked for it.
			if (bitmap_big != null && (requestCode == CAMERA_REQUEST_CODE_BIG || requestCode == PICTURE_REQUEST_CODE_BIG)) {
				iv_upload_big.setImageBitmap(bitmap_big);
				iv_upload_big2.setVisibility(View.GONE);
				tv_save_big.setVisibility(View.VISIBLE);
				ll_centergroup_big.setVisibility(View.GONE);
				iv_bigcross.setVisibility(View.INVISIBLE);
				// 本地缓存图片的命名
				BitmapUtil.saveBitmapToLocal(bitmap_big, "povo_big.jpg");
				// Setting CHOSEN_STATUS true here is what lets the save button case in onClick
				// proceed, and it lets initResourceId restore the picture from povo_big.jpg on the
				// next start.
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_BIG", HAVE_CHOSEN_BIG);
				// The picker dialog is closed only after a successful result, so after a cancelled
				// pick it remains open for another try.
				if (dialog1 != null) {
					dialog1.dismiss();
				}
			}
			// Middle-left display: the same steps as the big slot, writing povo_middleleft.jpg and
			// closing dialog2.
			if (bitmap_middle_left != null && (requestCode == CAMERA_REQUEST_CODE_MIDIUM_LEFT|| requestCode==PICTURE_REQUEST_CODE_MIDIUM_LEFT)) {
				iv_left45degree.setImageBitmap(bitmap_middle_left);
				iv_left45degree2.setVisibility(View.GONE);
				tv_save_middleleft.setVisibility(View.VISIBLE);
				ll_centergroup_middleleft.setVisibility(View.GONE);
				iv_middlecross_left.setVisibility(View.INVISIBLE);
				// 本地缓存图片的命名
				BitmapUtil.saveBitmapToLocal(bitmap_middle_left, "povo_middleleft.jpg");
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_MIDDLELEFT",
						HAVE_CHOSEN_MIDDLELEFT);
				if (dialog2 != null) {
					dialog2.dismiss();
				}
			}
			// Middle-right display, writing povo_middleright.jpg and closing dialog3.
			if (bitmap_middle_right != null && (requestCode == CAMERA_REQUEST_CODE_MIDIUM_RIGHT || requestCode==PICTURE_REQUEST_CODE_MIDIUM_RIGHT)) {
				iv_right45degree.setImageBitmap(bitmap_middle_right);
				iv_right45degree2.setVisibility(View.GONE);
				tv_save_middleright.setVisibility(View.VISIBLE);
				ll_centergroup_middleright.setVisibility(View.GONE);
				iv_middlecross_right.setVisibility(View.INVISIBLE);
				// 本地缓存图片的命名
				BitmapUtil.saveBitmapToLocal(bitmap_middle_right, "povo_middleright.jpg");
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_MIDDLERIGHT",
						HAVE_CHOSEN_MIDDLERIGHT);
				if (dialog3 != null) {
					dialog3.dismiss();
				}
			}
			// Small-left display, writing povo_smallleft.jpg and closing dialog4.
			if (bitmap_small_left != null && (requestCode == CAMERA_REQUEST_CODE_SMALL_LEFT||requestCode==PICTURE_REQUEST_CODE_SMALL_LEFT)) {
				iv_left_small.setImageBitmap(bitmap_small_left);
				iv_left_small2.setVisibility(View.GONE);
				tv_save_smallleft.setVisibility(View.VISIBLE);
				ll_centergroup_smallleft.setVisibility(View.GONE);
				iv_smallcross_left.setVisibility(View.INVISIBLE);
				// 本地缓存图片的命名
				BitmapUtil.saveBitmapToLocal(bitmap_small_left, "povo_smallleft.jpg");
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLLEFT",
						HAVE_CHOSEN_SMALLLEFT);
				if (dialog4 != null) {
					dialog4.dismiss();
				}
			}
			// Small-middle display, writing povo_smallmiddle.jpg and closing dialog5.
			if (bitmap_small_middle != null && (requestCode == CAMERA_REQUEST_CODE_SMALL_MID||requestCode==PICTURE_REQUEST_CODE_SMALL_MID)) {
				iv_mid_small.setImageBitmap(bitmap_small_middle);
				iv_mid_small2.setVisibility(View.GONE);
				tv_save_smallmiddle.setVisibility(View.VISIBLE);
				ll_centergroup_smallmiddle.setVisibility(View.GONE);
				iv_smallcross_middle.setVisibility(View.INVISIBLE);
				// 本地缓存图片的命名
				BitmapUtil.saveBitmapToLocal(bitmap_small_middle, "povo_smallmiddle.jpg");
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLMIDDLE",
						HAVE_CHOSEN_SMALLMIDDLE);
				if (dialog5 != null) {
					dialog5.dismiss();
				}
			}
			// Small-right display, writing povo_smallright.jpg and closing dialog6.
			if (bitmap_small_right != null && (requestCode == CAMERA_REQUEST_CODE_SMALL_RIGHT||requestCode==PICTURE_REQUEST_CODE_SMALL_RIGHT)) {
				iv_right_small.setImageBitmap(bitmap_small_right);
				iv_right_small2.setVisibility(View.GONE);
				tv_save_smallright.setVisibility(View.VISIBLE);
				ll_centergroup_smallright.setVisibility(View.GONE);
				iv_smallcross_right.setVisibility(View.INVISIBLE);
				// 本地缓存图片的命名
				BitmapUtil.saveBitmapToLocal(bitmap_small_right, "povo_smallright.jpg");
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "CHOSEN_STATUS_SMALLRIGHT",
						HAVE_CHOSEN_SMALLRIGHT);
				if (dialog6 != null) {
					dialog6.dismiss();
				}
			}
		}
	}

}
