package com.dorronor.shbstaff.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.dorronor.shbstaff.widget.BaseApplication
import java.io.File

/**
 * Taking and picking photos. The camera writes into a file chosen here; parseResult returns its
 * path, or the picked pictures copied into the cache, as plain file paths.
 */

/** The file the last camera request writes into, until parseResult hands it out. */
private var cameraPhotoPath: String? = null

private fun photoDir(context: Context): File {
    val dir = File(context.externalCacheDir ?: context.cacheDir, "photo")
    dir.mkdirs()
    return dir
}

/**
 * Opens the camera to take one photo. [p] is the JPEG quality the caller wishes (the photo is kept
 * as the camera wrote it).
 */
fun openCamera(activity: Activity, requestCode: Int, p: Int) {
    val file = File(photoDir(activity), "IMG_${System.currentTimeMillis()}.jpg")
    cameraPhotoPath = file.absolutePath
    val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, uri)
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    activity.startActivityForResult(intent, requestCode)
}

/**
 * Opens the picture picker; more than one picture may be chosen when [maxCount] is above 1.
 * [p] as in [openCamera].
 */
fun selectPhoto(activity: Activity, requestCode: Int, maxCount: Int, p: Int) {
    cameraPhotoPath = null
    val intent = Intent(Intent.ACTION_GET_CONTENT)
        .setType("image/*")
        .addCategory(Intent.CATEGORY_OPENABLE)
        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
    activity.startActivityForResult(intent, requestCode)
}

/**
 * The paths of the photos a camera or picker result brings: the picked pictures (copied into the
 * cache), else the camera's file. Null when cancelled or when nothing came back.
 */
fun parseResult(data: Intent?, resultCode: Int): List<String>? {
    val cameraPath = cameraPhotoPath
    cameraPhotoPath = null
    if (resultCode != Activity.RESULT_OK) {
        return null
    }
    val uris = mutableListOf<Uri>()
    data?.clipData?.let { clip ->
        for (i in 0 until clip.itemCount) {
            clip.getItemAt(i).uri?.let { uris.add(it) }
        }
    }
    if (uris.isEmpty()) {
        data?.data?.let { uris.add(it) }
    }
    if (uris.isEmpty()) {
        return if (cameraPath != null && File(cameraPath).length() > 0) listOf(cameraPath) else null
    }
    val context = BaseApplication.context
    val paths = mutableListOf<String>()
    uris.forEachIndexed { index, uri ->
        try {
            val file = File(photoDir(context), "PIC_${System.currentTimeMillis()}_$index.jpg")
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
                paths.add(file.absolutePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return paths.ifEmpty { null }
}
