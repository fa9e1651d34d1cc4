/*
 * Uploads images to the file service as multipart requests, each tagged with a folderCode string
 * such as the constants below. A content Uri is first converted to a JPEG path on the io
 * scheduler, then handed through the String overload to the File overload, which reads the file
 * into memory and builds a single "file" part. Batch uploads go through uploadFilesByFileList,
 * which sends every file as a part of one uploadImages call. Every request is made only after
 * TokenDataSource.tokenObservable emits, and the result goes through mapHttpResult to give a
 * String, or a List<String> for batches.
 */
package com.lanvedex.seller.data.datasource

import android.net.Uri
import android.webkit.MimeTypeMap
import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.interceptor.UploadProgressListener
import com.lanvedex.network.utils.LLog
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.service.FileService
import com.lanvedex.seller.utils.AppUtils
import com.lanvedex.seller.utils.PictureUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object FileDataSource {

    /**
     * Every upload method passes one of these strings unchanged as the folderCode form field;
     * nothing here checks the value.
     */
    const val  FOLDER_CODE_USER_DATA_STORE_INFO ="1";
    const val  FOLDER_CODE_USER_DATA_QUALIFICATION_DATA ="2";


    const val FOLDER_CODE_STORE_INFO_IMG="101";
    const val FOLDER_CODE_SHOP_INFO_IMG="102";
    const val FOLDER_CODE_GOODS_INFO_IMG="103";
    const val FOLDER_CODE_GOODS_PRODUCT_INFO_IMG="104";
    const val FOLDER_CODE_GOODS_COMMENT_INFO_IMG="105";
    const val FOLDER_CODE_AFTER_SALE_INFO_IMG="106";
    const val FOLDER_CODE_USER_VATAR="100";
    const val FOLDER_CODE_GOODS_CLASSIFY="10";
    const val FOLDER_CODE_OTHERS = "500";
    const val  FOLDER_CODE_BACK_ALL="11";




    /**
     * 上传单个文件
     */
    fun uploadFile(
        file: Uri,
        folderCode: String,
        progressListener: UploadProgressListener? = null
    ): Observable<String> {
        // The media type is looked up from the content resolver's MIME type for the Uri; when no
        // extension is found for it, image/jpg is used instead.
        var context= AppUtils.context
        val map = MimeTypeMap.getSingleton();
        var extension = map.getExtensionFromMimeType(context.getContentResolver().getType(file))
        var mediaType:MediaType? = null;
        if(extension!=null){
           mediaType=MediaType.parse(extension)
        }else{
           mediaType=MediaType.parse("image/jpg");
        }


      // Conversion runs on the io scheduler, and flatMap then continues on the main thread, so the
      // String overload builds its request there with the converted path.
      return  Observable.create<String>{
            var url = PictureUtils.convertToJpg(file,AppUtils.context);
            it.onNext(url);
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

.flatMap {

    // The media type chosen above for the Uri is passed on, not the overload's image/jpg default.
    uploadFile(it,folderCode,mediaType,progressListener);
}

    }

    fun uploadFile(
        file: String,
        folderCode: String,
        mediaType: MediaType? = MediaType.parse("image/jpg"),
        progressListener: UploadProgressListener? = null
    ): Observable<String> {
      // The path must name a readable file, because the File overload opens it as soon as it is
      // called.
      return  uploadFile(File(file),folderCode,mediaType,progressListener)
    }

    /**
     * 上传单个文件
     */
    fun uploadFile(
        file: File,
        folderCode: String,
        mediaType: MediaType? = MediaType.parse("image/jpg"),
        progressListener: UploadProgressListener? = null
    ): Observable<String> {
        // The path is logged only when LLog.isDebug is set.
        if (LLog.isDebug) {
            LLog.d("TEST", "${file.absolutePath}")
        }
        // The whole file is read into a byte array when this method is called, before anyone
        // subscribes, so a missing file throws here rather than through the Observable.
        val requestBody: RequestBody = RequestBody.create(
            mediaType,
            getBytes(BufferedInputStream(FileInputStream(file)))

        )

        // The filename sent is always file.jpg, whatever the media type.
        val img: MultipartBody.Part = MultipartBody.Part.createFormData(
            "file",
            "file.jpg",
            requestBody
        )

        // Each token emission starts a new upload with a freshly created progress service.
        return TokenDataSource.tokenObservable.flatMap {
            ServiceGenerator.createProgressService(
                FileService::class.java,
                progressListener
            )
                .uploadImage(
                    img,
                    MultipartBody.Part.createFormData("folderCode", folderCode)
                )
                .justThread()
        }.justThread()
            .mapHttpResult()
    }

    /**
     * 上传多个文件
     */
    fun uploadFiles(
        fileList: ArrayList<String>,
        folderCode: String,
        mediaType: MediaType? = MediaType.parse("image/jpg"),
        progressListener: UploadProgressListener? = null
    ): Observable<List<String>> {
        // Paths are wrapped as File objects in the same order, so part names follow list
        // positions.
        var files=ArrayList<File>(fileList.size)
        fileList.forEach{
            files.add(File(it))
        }
        return uploadFilesByFileList(files,folderCode,mediaType,progressListener)
    }

    fun uploadFilesByFileList(
        files: List<File>,
        folderCode: String,
        mediaType: MediaType? = MediaType.parse("image/jpg"),
        progressListener: UploadProgressListener? = null
    ): Observable<List<String>> {

        // Unlike the single upload, RequestBody.create with a File reads the file only when the
        // request is written. All parts share the field name "file"; for three files they are
        // named file0.jpg, file1.jpg and file2.jpg.
        val parts = ArrayList<MultipartBody.Part>(files.size)
        files.forEachIndexed { index, file ->
            val requestBody: RequestBody = RequestBody.create(
                mediaType,
                file
            )
            parts.add(
                MultipartBody.Part.createFormData(
                    "file",
                    "file$index.jpg",
                    requestBody
                )
            )
        }
        // Here mapHttpResult is applied inside the flatMap, per request, whereas the single upload
        // applies it after the outer justThread.
        return TokenDataSource.tokenObservable.flatMap {
            val service=ServiceGenerator.createProgressService(
                FileService::class.java,
                progressListener
            )
            val part=MultipartBody.Part.createFormData("folderCode", folderCode)
            service.uploadImages(parts,part)
                .justThread()
                .mapHttpResult()
        }.justThread()


    }

    /**
     * The stream is copied in 1024-byte chunks until read returns -1; a 2500-byte file is written
     * as 1024, 1024 and 452 bytes.
     */
    private fun getBytes(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)
        var len = 0
        while (inputStream.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }
        return byteBuffer.toByteArray()
    }
}
