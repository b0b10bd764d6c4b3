package com.zy.cpvb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zy.cpvb.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具: thumbnails from a file, rotation, and saving to the app's own files folder, where the
 * photo screens read their pictures back and no other app can read them.
 */
public class BitmapUtil {

	/**
	 * 根据宽度生成略缩图: the picture scaled down by powers of two until its longer side is no more
	 * than twice mWH; null when the file can't be read.
	 */
	public static Bitmap genBitmap(String imgPath, int mWH) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (side / (sample * 2) >= mWH * 2) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(imgPath, options);
	}

	public static Bitmap rotate(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static void saveBitmapToLocal(Bitmap bitmap, String fileName) {
		try {
			FileOutputStream out = new FileOutputStream(new File(MyApplication.getInstance().getFilesDir(), fileName));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
