/*
 * Declares Retrofit endpoints for a seller's account setup. These cover posting billing and payee
 * details, contract-party details and licence data, fetching the bank list, checking completion
 * status and submitting for review. Each method returns an RxJava Observable of LBResult, so
 * nothing is sent until a caller subscribes. Every method except the bank list takes an
 * Authorization header whose default, TokenDataSource.authorization, is read when a Kotlin caller
 * omits the argument on that call.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.BankEntity
import com.lanvedex.network.entity.CompleteInfoEntity
import com.lanvedex.network.entity.LBResult
import com.lanvedex.seller.data.datasource.TokenDataSource

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface AccountInfoService {

    /**
     * 入账资料保存
     */
    @POST("/api/seller/save-billing-message")
    @FormUrlEncoded
    fun uploadAccount(
        @Field("accountType") accountType: String,
        @Field("receivablesType") receivablesType: String,
        @Field("provice") province: String,
        @Field("city") city: String,
        @Field("area") area: String,
        @Field("accountBank") accountBank: String,
        @Field("payeeName") payeeName: String,
        @Field("payeeAccount") payeeAccount: String,
        @Header("Authorization") authorization: String? = TokenDataSource.authorization
    ): Observable<LBResult<String>>

    /**
     * Takes no parameters and sends no Authorization header or form body. It is the only call here
     * that does not pass the stored token, and it yields the bank entries as a list of BankEntity.
     */
    @POST("/api/area/query-all-banks")
    fun getBankInfo(): Observable<LBResult<List<BankEntity>>>

    /**
     * Sends only the Authorization header with an empty POST body. The result is wrapped as a
     * CompleteInfoEntity, which callers can read before deciding what is still missing.
     */
    @POST("/api/seller/mobile-check-seller-data")
    fun getAccountCompleteStatus(
        @Header("Authorization") authorization: String? = TokenDataSource.authorization
    ): Observable<LBResult<CompleteInfoEntity>>

    /**
     * Like the status check, this posts only the Authorization header and no fields. The reply
     * arrives as a plain String inside LBResult.
     */
    @POST("/api/seller/submit-sellerinfo")
    fun notifyAudit(
        @Header("Authorization") authorization: String? = TokenDataSource.authorization
    ): Observable<LBResult<String>>


    /**
     * 签约主体信息上传
     */
    @POST("/api/seller/save-certification-info")
    @FormUrlEncoded
    fun uploadSignatory(
        @Field("contractorType") accountType: String = "",//签约主体类型
        @Field("contractorName") name: String = "",//合同方名称
        @Field("idCard") idCard: String = "",//身份证号
        @Field("accountBank") bank: String = "",//开户行
        @Field("cardNum") bankNumber: String = "",//银行卡号
        @Field("mobile") phone: String = "",//手机号
        @Header("Authorization") authorization: String? = TokenDataSource.authorization
    ): Observable<LBResult<String>>


    /**
     * 营业执照信息上传
     */
    @POST("/api/seller/save-qualification-data")
    @FormUrlEncoded
    fun uploadQualification(
        @Field("businessLicense") businessLicense: String = "",//营业执照图片
        @Field("businessLicenseName") businessLicenseName: String = "",//营业执照名称
        @Field("registrationNumber") registrationNumber: String = "",//营业执照编号
        @Field("legalRepresentative") legalRepresentative: String = "",// 法定代表人
        @Field("businessLocation") businessLocation: String = "",//营业地址
        @Field("businessLicenseValidity") businessLicenseValidity: String = "",// 营业期限
        @Field("idCardPositive") idCardPositive: String = "",//法人身份证正面
        @Field("idCardReverse") idCardReverse: String = "",// 法人身份证反面
        @Field("name") name: String = "",
        @Field("idNumber") idNumber: String = "",// 法人身份证号
        @Field("licenseMap") licenseMap: String = "",//许可证图片
        @Field("licenseName") licenseName: String = "",// 许可证名称
        @Field("permitNumber") permitNumber: String = "",// 许可证号
        @Field("licenseAddress") licenseAddress: String = "",// 许可证地址
        @Field("licenseValidity") licenseValidity: String = "",// 许可证有效期限
        @Field("legalName") legalName: String = "",//法人名称
        @Header("Authorization") authorization: String? = TokenDataSource.authorization
    ): Observable<LBResult<String>>

}
