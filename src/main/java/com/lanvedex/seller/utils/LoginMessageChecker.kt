/*
 * Validates login form input with regular expressions and compares an entered verification code
 * against an MD5 value. checkPhoneNumber and checkVerificationCode also show a toast when they
 * reject input.
 */
package com.lanvedex.seller.utils

import android.text.TextUtils
import com.lanvedex.seller.R
import java.util.regex.Pattern

object LoginMessageChecker {
    /**
     * Matches eleven digits in all: an allowed three-digit prefix followed by eight digits, e.g.
     * "13812345678".
     */
    private val phoneNumberPattern = Pattern
            .compile("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$")

    /**
     * Allows 6 to 20 letters, digits or underscores with at least one letter and one digit:
     * "abc123" passes, "abcdef" fails.
     */
    private val passwordPattern = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\w]{6,20}$")

    private val accountPattern = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\w]{6,20}$")

    fun isPhoneNumber(str: CharSequence): Boolean {
        return phoneNumberPattern.matcher(str).matches()
    }

    fun checkPhoneNumber(str: CharSequence): Boolean {
        // Only emptiness is checked here; the format check is done by isPhoneNumber.
        if (TextUtils.isEmpty(str)){
            ToastUtils.showToast(R.string.tip_null_phone_number)
            return false
        }
        return true
    }

    fun isValidPassword(str: CharSequence): Boolean {
        return !TextUtils.isEmpty(str) && passwordPattern.matcher(str).matches()
    }

    fun isValidAccount(str: CharSequence): Boolean {
        return !TextUtils.isEmpty(str) && accountPattern.matcher(str).matches()
    }

    // The expected code is the MD5 of "<phone>_<code>", compared in lower case
    fun checkVerificationCode(phoneNumber: String,verificationCode: String,md5VerificationCode: String): Boolean {
        // For example, phone "13812345678" and code "1234" are hashed as "13812345678_1234".
        var addMessage = phoneNumber + "_" + verificationCode
        var md5 = MD5.getMD5(addMessage)
        if (md5 == md5VerificationCode.toLowerCase()){
            return true
        }else{
            ToastUtils.showToast(R.string.tip_input_right_verification_code)
            return false
        }
    }
}
