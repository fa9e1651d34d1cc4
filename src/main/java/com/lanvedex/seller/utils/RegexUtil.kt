package com.lanvedex.seller.utils

object RegexUtil {
    /**
     * 手机号中间四位隐藏，如 138****5678；其他格式原样返回
     */
    fun phoneNoHide(phone: String): String {
        return phone.replace(Regex("^(\\d{3})\\d{4}(\\d{4})$"), "$1****$2")
    }

    /**
     * 姓名只显示最后一个字，如 *三
     */
    fun nameNoHide(name: String): String {
        if (name.length < 2) return name
        return "*".repeat(name.length - 1) + name.last()
    }
}
