/*
 * Uploads images as multipart requests, either one file or a list of files, each request paired
 * with a folderCode part. The result comes back inside LBResult as a string, or as a list of
 * strings for a list upload.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.seller.data.datasource.TokenDataSource
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FileService {

    @Multipart
    @POST("/headImgUpload")
    fun uploadImage(
        @Part image: MultipartBody.Part, @Part folderCode: MultipartBody.Part,
        @Header("Authorization") authorization: String? = TokenDataSource.authorization
    ): Observable<LBResult<String>>

    /**
     * Every part in fileList is added to the request, and each part carries its own name, as
     * Retrofit requires for MultipartBody.Part.
     */
    @Multipart
    @POST("/headImgUploadList")
    fun uploadImages(
        @Part fileList: List<MultipartBody.Part>, @Part folderCode: MultipartBody.Part,
        @Header("Authorization") authorization: String? = TokenDataSource.authorization
    ): Observable<LBResult<List<String>>>
}
