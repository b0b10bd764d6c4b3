/*
 * Collects a feedback text and up to four chosen pictures, then posts them together. Picking runs
 * through the grid: a tap on the cell after the last picture opens the system picker,
 * onActivityResult decodes the result into mBitmaps, and deleteClick removes one. After each
 * change the adapter is told through changeHidden whether the four-picture limit is reached.
 * Submit shows the loading dialog and hands UploadTask the trimmed text and a copy of the
 * pictures. Its onPostExecute hides the dialog, toasts the reply and closes the screen only when
 * the server accepted the post.
 */
package com.zy.cpvb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.adapter.FeedBackAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.globalsettings.GlobalConstants;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.utils.StreamTools;
import com.zy.cpvb.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 意见反馈: a text and up to four pictures, posted as one multipart form to GlobalConstants.IMAGE_URL.
 */
public class FeedbackActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		FeedBackAdapter.OnDeleteClickListener {
	private static final int PICTURE_REQUEST_CODE = 1;
	private static final int MAX_PICTURES = 4;
	private EditText mEtFeedback;
	private GridView mGvFeedback;
	/**
	 * The grid is built from this list, which is handed to FeedBackAdapter in initData; every
	 * change here is followed by notifyDataSetChanged so the grid stays in step.
	 */
	private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();
	private FeedBackAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void initTitle() {
		ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
		mTvTitleBarTitle.setText("意见反馈");
		mIvTitleBarRight.setVisibility(View.GONE);
		mIvTitleBarLeft.setOnClickListener(this);
	}

	@Override
	protected void initResourceId() {
		mEtFeedback = (EditText) findViewById(R.id.et_feedback);
		mGvFeedback = (GridView) findViewById(R.id.gv_feedback);
		findViewById(R.id.btn_feedback_submit).setOnClickListener(this);
		mGvFeedback.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		mAdapter = new FeedBackAdapter(this, mBitmaps);
		mAdapter.setOnDeleteClickListener(this);
		mGvFeedback.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_titleBar_left:
				finish();
				break;
			case R.id.btn_feedback_submit:
				showLoadingDialog();
				// The picture list is copied, so picks or deletes made while the upload runs
				// cannot change what the background thread reads; an empty text is still sent.
				new UploadTask(mEtFeedback.getText().toString().trim(), new ArrayList<Bitmap>(mBitmaps)).execute();
				break;
		}
	}

	/**
	 * The last cell, while shown, picks a picture.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The picker cell sits right after the pictures: with pictures at positions 0 and 1, a tap
		// on position 2 opens the picker, and taps on the pictures themselves do nothing here.
		if (position == mBitmaps.size()) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICTURE_REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, other request codes and results without a content Uri are dropped
		// without any message.
		if (requestCode != PICTURE_REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			InputStream is = getContentResolver().openInputStream(data.getData());
			// The picture is decoded at full size; a stream that is not an image gives null, which
			// is skipped below.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			if (bitmap != null) {
				mBitmaps.add(bitmap);
				// The fourth picture reaches MAX_PICTURES and hides the picker cell; with three
				// pictures it stays visible.
				mAdapter.changeHidden(mBitmaps.size() >= MAX_PICTURES);
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// A failed open or decode leaves the list unchanged and only prints the trace.
			e.printStackTrace();
		}
	}

	@Override
	public void deleteClick(int position) {
		mBitmaps.remove(position);
		// Removing one always leaves room for another picture, so the picker cell is shown again.
		mAdapter.changeHidden(false);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Posts the form off the main thread and toasts the server's message, or a network error.
	 */
	private class UploadTask extends AsyncTask<Void, Void, String> {
		private final String mContent;
		private final List<Bitmap> mPictures;
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
		 * main thread.
		 */
		private boolean mSuccess;

		UploadTask(String content, List<Bitmap> pictures) {
			mContent = content;
			mPictures = pictures;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Each part opens with "--" plus this boundary, and the body ends with the boundary
			// followed by "--".
			String boundary = "*****";
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(GlobalConstants.IMAGE_URL).openConnection();
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
				DataOutputStream ds = new DataOutputStream(con.getOutputStream());
				// Parts go out in this order: userId, then content, then file1 to fileN, one per
				// picture.
				writeField(ds, boundary, "userId", GlobalSettings.getInstance().getUserInfo().userId);
				writeField(ds, boundary, "content", mContent);
				for (int i = 0; i < mPictures.size(); i++) {
					ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
					// Each picture is first compressed to JPEG at quality 80 in memory, so its
					// bytes can be written in one call after its part header.
					mPictures.get(i).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
					ds.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file" + (i + 1)
							+ "\";filename=\"feedback" + (i + 1) + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n");
					ds.write(jpeg.toByteArray());
					ds.writeBytes("\r\n");
				}
				ds.writeBytes("--" + boundary + "--\r\n");
				ds.close();
				// Reading the reply is what completes the request; an error status makes
				// getInputStream throw, and the catch below turns that into the network message.
				InputStream is = con.getInputStream();
				JSONObject result = new JSONObject(StreamTools.readStreamUtf(is)).getJSONObject("result");
				is.close();
				// Only a code of "2000" counts as success; any other code still returns the
				// server's message, but the screen stays open.
				mSuccess = "2000".equals(result.getString("code"));
				return result.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, from the connection to a missing JSON key, gives this fixed text
				// and leaves mSuccess false.
				return "网络不给力";
			}
		}

		/**
		 * Writes one text part. A null value is sent as an empty field, and the value is encoded
		 * as UTF-8 bytes because writeBytes keeps only the low byte of each char.
		 */
		private void writeField(DataOutputStream ds, String boundary, String name, String value) throws Exception {
			ds.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
			ds.write((value == null ? "" : value).getBytes("UTF-8"));
			ds.writeBytes("\r\n");
		}

		@Override
		protected void onPostExecute(String message) {
			hideLoadingDialog();
			// The application context is used so the toast can still show after finish below
			// closes the screen.
			ToastUtil.show(MyApplication.getInstance(), message);
			if (mSuccess) {
				finish();
			}
		}
	}
}
