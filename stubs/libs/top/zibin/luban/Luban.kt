// A small stand-in for the Luban image compression library (top.zibin.luban), written for this app from its calls.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * Re-encodes images smaller as JPEG files in the cache folder. Run it off the main thread.
 */
class Luban private constructor(private val context: Context) {
    private val paths = ArrayList<String>()

    fun load(path: String) = apply { paths.add(path) }

    fun load(paths: List<String>) = apply { this.paths.addAll(paths) }

    /**
     * One compressed file per image, in order; an image that cannot be decoded is left out.
     */
    fun get(): List<File> {
        val dir = File(context.cacheDir, "luban")
        dir.mkdirs()
        val files = ArrayList<File>()
        for ((index, path) in paths.withIndex()) {
            // Halve the size until the longer side is at most MAX_SIDE pixels.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            var sampleSize = 1
            while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2
            }
            val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
                    ?: continue
            val file = File(dir, "${System.currentTimeMillis()}_$index.jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
            bitmap.recycle()
            files.add(file)
        }
        return files
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 60

        fun with(context: Context) = Luban(context)
    }
}
