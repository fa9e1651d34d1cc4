package com.lanvedex.seller.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

object PictureUtils {

    /**
     * Decodes the picture behind uri and writes it as a JPEG named name into the cache folder.
     * @return the path of the JPEG
     */
    fun convertToJpg(uri: Uri, context: Context, name: String = "picture_${System.currentTimeMillis()}"): String {
        val bitmap = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
        val file = File(context.cacheDir, if (name.endsWith(".jpg")) name else "$name.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    /**
     * Opens the camera, which writes the photo to uri and answers requestCode.
     */
    fun takePicture(activity: Activity, uri: Uri, requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, requestCode)
    }
}
