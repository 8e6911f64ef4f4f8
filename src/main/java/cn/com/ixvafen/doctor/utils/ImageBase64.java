/*
 * Turns an image file into Base64 text. It first reads only the image size, picks a power-free
 * downscale factor against 480×800, decodes the smaller bitmap, then compresses it as JPEG at
 * quality 40 and encodes the bytes.
 */
package cn.com.ixvafen.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageBase64 {

	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, no pixels are loaded; only outWidth and outHeight are
		// filled in for the ratio calculation.
		BitmapFactory.decodeFile(filePath, options);

		// 自动调整到480*800上传
		int WIDTH = 480;
		int HEIGHT = 800;
		options.inSampleSize = ImageBase64.calculateInSampleSize(options,
				WIDTH, HEIGHT);

		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

		return bitmap;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// For example, a 1920×2560 image gives a height ratio of round(3.2) = 3 and a width ratio
		// of round(4.0) = 4, so inSampleSize is 3.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static String bitmapToString(String filePath) {
		Bitmap bm = getSmallBitmap(filePath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG quality 40 is applied after subsampling, which keeps the Base64 string small.
		bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b, Base64.DEFAULT);
	}
}
