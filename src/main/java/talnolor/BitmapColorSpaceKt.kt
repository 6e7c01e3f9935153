/*
 * Bridges Android Bitmap objects and KColorSpace: a bitmap without a color space reads as
 * KColorSpaces.fallback, and creation maps a config id and color space to Android types.
 */
package talnolor

import android.graphics.Bitmap

fun bitmapColorSpace(bitmap: Bitmap): KColorSpace =
	bitmap.colorSpace?.let(ColorSpaceConversions::toKColorSpace) ?: KColorSpaces.fallback

fun createBitmap2(width: Int, height: Int, configId: Int, hasAlpha: Boolean, colorSpace: KColorSpace): Bitmap {
	return Bitmap.createBitmap(null, width, height, BitmapConfigs.toBitmapConfig(configId), hasAlpha, ColorSpaceConversions.toAndroidColorSpace(colorSpace))
}
