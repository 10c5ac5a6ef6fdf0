/*
 * Loads an image file as a bitmap that fits inside a given width and height with its aspect ratio
 * kept, then turns it upright by its EXIF orientation tag. getScaledBitmap reads only the bounds,
 * works out the target size, gets a sampling factor from calculateInSampleSize, decodes a
 * subsampled bitmap and draws it into a new bitmap of exactly that size. One BitmapFactory.Options
 * object carries the bounds to the sampling step and then the decode settings, so its fields are
 * read and rewritten in that order. Out-of-memory errors and a failed full decode give null.
 */
package com.soldador.qaonline

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import kotlin.math.roundToInt

/**
 * 描述: 图片处理类
 */
object ImageUtil
{

    /**
     * 描述: 处理后的可显示的图片
     *
     * @param filePath     文件路径
     * @param maxWidth     图片最大宽度
     * @param maxHeight    图片最大高度
     * @param bitmapConfig bitmap图片种类
     * @return 返回处理后的可显示的图片
     */
    fun getScaledBitmap(filePath: String, maxWidth: Float, maxHeight: Float, bitmapConfig: Bitmap.Config): Bitmap?
    {
        var inputStream: InputStream?
        var scaledBitmap: Bitmap? = null
        try
        {
            val o = BitmapFactory.Options()
            var displayBitmap : Bitmap? = null
            //inJustDecodeBounds：如果设置为true，仅仅返回图片实际的宽和高，宽和高是赋值给opts.outWidth, opts.outHeight。
            o.inJustDecodeBounds = true
            // With inJustDecodeBounds set, decodeFile fills o.outWidth and o.outHeight but returns
            // no bitmap, so the stream read below also runs; I/O errors there are only logged.
            displayBitmap = BitmapFactory.decodeFile(filePath, o)
            if (displayBitmap == null)
            {
                try
                {
                    inputStream = FileInputStream(filePath)
                    BitmapFactory.decodeStream(inputStream, null, o)
                    inputStream.close()
                } catch (e: FileNotFoundException)
                {
                    e.printStackTrace()
                } catch (e: IOException)
                {
                    e.printStackTrace()
                }
            }

            var actualHeight = o.outHeight
            var actualWidth = o.outWidth
            // BitmapFactory reports a negative size on a decode error; decoding the whole file is
            // the last try, and null is returned if that fails too.
            if (actualWidth < 0 || actualHeight < 0)
            {
                val fullBitmap = BitmapFactory.decodeFile(filePath) ?: return null
                actualWidth = fullBitmap.width
                actualHeight = fullBitmap.height
            }
            // The box is fitted by the limiting side: 4000x3000 into 1000x1000 gives imgRatio 1.33
            // > maxRatio 1, so width becomes 1000 and height 1000/4000*3000 = 750. Images already
            // inside the box keep their size.
            val imgRatio = actualWidth.toFloat() / actualHeight
            val maxRatio = maxWidth / maxHeight
            if (actualHeight > maxHeight || actualWidth > maxWidth)
            {
                if (imgRatio < maxRatio)
                {
                    actualWidth = (maxHeight / actualHeight * actualWidth).toInt()
                    actualHeight = maxHeight.toInt()
                } else if (imgRatio > maxRatio)
                {
                    actualHeight = (maxWidth / actualWidth * actualHeight).toInt()
                    actualWidth = maxWidth.toInt()
                } else
                {
                    actualHeight = maxHeight.toInt()
                    actualWidth = maxWidth.toInt()
                }
            }

            // For 4000x3000 down to 1000x750 this yields 4; inJustDecodeBounds has to be cleared
            // afterwards so the next decode returns pixels.
            o.inSampleSize = calculateInSampleSize(o, actualWidth, actualHeight)
            o.inJustDecodeBounds = false
            o.inPurgeable = true
            o.inInputShareable = true
            o.inTempStorage = ByteArray(1024 * 16)
            try
            {
                //inSampleSize: 并不是按照这个比例进行缩放的,而是取<=inSampleSize的最大的一个2的次幂的值
                displayBitmap = BitmapFactory.decodeFile(filePath, o)
                if (displayBitmap == null)
                {
                    //decodestream会进行缩放
                    try
                    {
                        inputStream = FileInputStream(filePath)
                        try
                        {
                            displayBitmap = BitmapFactory.decodeStream(inputStream, null, o)
                        } finally
                        {
                            inputStream.close()
                        }
                    } catch (e: FileNotFoundException)
                    {
                        e.printStackTrace()
                    } catch (e: IOException)
                    {
                        e.printStackTrace()
                    }
                }

            } catch (exception: OutOfMemoryError)
            {
                exception.printStackTrace()
                return null
            }

            try
            {
                //创建期望大小的bitmap
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, bitmapConfig)
            } catch (exception: OutOfMemoryError)
            {
                exception.printStackTrace()
                return null
            }

            // After a real decode, o.outWidth and o.outHeight hold the decoded bitmap's size, so
            // these factors stretch the subsampled bitmap onto the exact target, e.g. 1000/1000 =
            // 1 when sampling hit it exactly.
            val scaleX = actualWidth.toFloat() / o.outWidth
            val scaleY = actualHeight.toFloat() / o.outHeight
            val matrix = Matrix()
            matrix.setScale(scaleX, scaleY, 0f, 0f)
            val canvas = Canvas(scaledBitmap!!)
            canvas.setMatrix(matrix)
            canvas.drawBitmap(displayBitmap!!, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
            // A missing orientation tag reads as 0 and leaves the matrix as identity; 6, 3 and 8
            // are the EXIF codes whose upright display needs a 90, 180 or 270 degree clockwise
            // turn.
            val exif = ExifInterface(filePath)
            val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 0)
            val bitmapMatrix = Matrix()
            if (orientation == 6)
            {
                bitmapMatrix.postRotate(90f)
            } else if (orientation == 3)
            {
                bitmapMatrix.postRotate(180f)
            } else if (orientation == 8)
            {
                bitmapMatrix.postRotate(270f)
            }
            // The turn is applied by copying through the matrix with filtering; for 90 or 270
            // degrees width and height swap.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap!!, 0, 0,
                    scaledBitmap!!.width, scaledBitmap!!.height, bitmapMatrix, true)
            //返回处理后的图片
            return scaledBitmap

        } catch (e: IOException)
        {
            e.printStackTrace()
            return scaledBitmap
        }

    }

    /**
     * 描述: 计算图片缩小的比例
     */
    private fun calculateInSampleSize(
            options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int
    {
        // Starts from the smaller of the rounded height and width ratios, then raises the factor
        // until the sampled pixel count is at most twice the requested one; e.g. 4000x3000 to
        // 1000x750 gives ratios 4 and 4, and 12,000,000/16 = 750,000 ≤ 1,500,000, so 4 stands.
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth)
        {

            // Calculate ratios of height and width to requested height and width
            val heightRatio = (height.toFloat() / reqHeight.toFloat()).roundToInt()
            val widthRatio = (width.toFloat() / reqWidth.toFloat()).roundToInt()

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = if (heightRatio < widthRatio)
                heightRatio
            else
                widthRatio

        }

        // 继续增大采样率，直到采样后的像素数不超过期望像素数的两倍
        val maxSize = (width * height).toFloat()
        val newSize = (reqWidth * reqHeight * 2).toFloat()
        while (maxSize / (inSampleSize * inSampleSize) > newSize)
        {
            inSampleSize++
        }
        return inSampleSize
    }
}
