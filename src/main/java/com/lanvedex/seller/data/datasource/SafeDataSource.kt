/*
 * Wraps the password, mobile-number and security-question calls of SafeService as Observables.
 * Every method builds the same chain. It waits for TokenDataSource.getTokenObservable() to emit,
 * then flatMaps each emission into one SafeService request built by ServiceGenerator and applies
 * justThread to that request. The outer stream then goes through mapHttpResult and justThread
 * again. No lambda reads the emitted token value, so the token step only controls when the request
 * runs and how many times.
 */
package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.service.SafeService
import io.reactivex.Observable

object SafeDataSource {

    /**
     * 修改登录密码
     */
    fun modifyLoginPwd(mobile: String, code: String, newFirstPwd: String, newSecondPwd: String):
            Observable<String> {
        // If the token Observable completes without emitting, no request is sent and the returned
        // Observable completes empty. If it errors, flatMap passes that error downstream
        // unchanged.
        return TokenDataSource.getTokenObservable().flatMap {
                ServiceGenerator.createService(SafeService::class.java)
                    .modifyLoginPwd(mobile, code, newFirstPwd, newSecondPwd)
                    .justThread()
            }
                .mapHttpResult()
                .justThread()
    }

    /**
     * 更改手机号码
     */
    fun modifyMobile(type: String, phoneNumber: String, identifyingCode: String): Observable<String> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(SafeService::class.java)
                .modifyMobile(phoneNumber,identifyingCode).justThread()}.mapHttpResult().justThread()
    }

    /**
     * 修改手机验证当前手机号码
     */
    fun validateCurrentMobile(phoneNumber: String,identifyingCode: String)=
        TokenDataSource.getTokenObservable()
            .flatMap {
                // This method and the ones below infer their return type from the service method
                // after mapHttpResult, while the two above declare Observable<String> explicitly.
                ServiceGenerator.createService(SafeService::class.java)
                    .validateCurrentMobile(phoneNumber,identifyingCode)
                    .justThread()
            }.mapHttpResult().justThread()

    /**
     * 修改交易密码
     */
    fun modifyTradePwd(pwd:String,pwd1:String,phoneNumber: String,code:String)=
        TokenDataSource.getTokenObservable()
            .flatMap {
                ServiceGenerator.createService(SafeService::class)
                    .modifyTransactionPwd(pwd,pwd1,phoneNumber,code)
                    .justThread()
            }.mapHttpResult().justThread()

    /**
     * 更新交易密码
     */
    fun updateDealPwd(pwd:String,mobile:String)=
        TokenDataSource.getTokenObservable()
            .flatMap {
                ServiceGenerator.createService(SafeService::class)
                    .updateDealPwd(pwd,mobile)
                    .justThread()
            }.mapHttpResult().justThread()

    /**
     * The question and answer go through the same token-gated chain, so each token emission sends
     * them once more.
     */
    fun setSafeQuestion(question:String,answer:String)=
        TokenDataSource.getTokenObservable()
            .flatMap {
                ServiceGenerator.createService(SafeService::class.java)
                    .setSafeQuestion(question,answer)
                    .justThread()
            }.mapHttpResult().justThread()

}
