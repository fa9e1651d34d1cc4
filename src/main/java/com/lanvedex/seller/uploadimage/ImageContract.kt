/*
 * Intent extra keys, request codes and slot indexes shared by the image upload screens, so sender
 * and receiver use the same strings and numbers.
 */
package com.lanvedex.seller.uploadimage

object ImageContract {

    const val EXTRA_IMAGE_PATH = "extra_image_url"
    const val EXTRA_IS_STORE = "extra_is_store"
    const val EXTRA_TOP_PATH = "extra_image_path_top"                //上传时本地图片地址
    const val EXTRA_BOTTOM_PATH = "extra_image_path_bottom"
    const val EXTRA_TOP_IMAGE_URL = "extra_top_image_url"            //上传后图片地址
    const val EXTRA_BOTTOM_IMAGE_URL = "extra_bottom_image_url"
    const val EXTRA_UPLOAD_TYPE = "extra_upload_type"
    const val RESULT_UPLOAD = "extra_result_upload"


    /**
     * Two distinct codes let the result handler tell a gallery pick from a camera capture.
     */
    const val REQUEST_CODE_PICK_IMAGE = 0x100
    const val REQUEST_CODE_TAKE_PHOTO = 0x101

    /**
     * Slot indexes passed as the index argument of onImageSelected, 0 for the top image and 1 for
     * the bottom.
     */
    const val INDEX_TOP = 0
    const val INDEX_BOTTOM = 1

}
