/*
 * Decodes a file from the app's assets folder into a Bitmap or a Drawable. Each method prints and
 * swallows any exception and returns null when the file can't be opened or decoded. Both methods
 * are synchronized on the class, so only one asset read runs at a time.
 */
package com.lanberen.souyunbrowser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 1、读取assets里文件到bitmap
 * 2、读取assets里文件成为drawable
 */

public class ResUtil {

	public static synchronized Bitmap getBitmap(Context context, String fileName) {
		Bitmap bitmap = null;

		try (InputStream is = context.getAssets().open(fileName)) {
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
	public static synchronized Drawable getDrawable(Context context, String filename) {
		Drawable trash = null;
		try (InputStream ims = context.getAssets().open(filename)) {
			trash = Drawable.createFromStream(ims, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return trash;
	}

}
