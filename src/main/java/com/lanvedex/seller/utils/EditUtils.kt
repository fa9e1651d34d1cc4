package com.lanvedex.seller.utils

import android.text.InputFilter
import android.widget.EditText
import java.util.regex.Pattern

/**
 * Input filters for EditText. Each one is added after the filters already set (such as the
 * length limit), and drops the unwanted characters from what is typed or pasted.
 */
object EditUtils {
    private val speChatPattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]")

    private fun addFilter(editText: EditText, filter: InputFilter) {
        editText.filters = editText.filters + filter
    }

    /**
     * 禁止输入特殊字符
     */
    fun setEditTextInhibitInputSpeChat(editText: EditText) {
        addFilter(editText, InputFilter { source, _, _, _, _, _ ->
            val matcher = speChatPattern.matcher(source)
            if (matcher.find()) matcher.replaceAll("") else null
        })
    }

    /**
     * 禁止输入空格
     */
    fun setEditTextInhibitInputBlank(editText: EditText) {
        addFilter(editText, InputFilter { source, _, _, _, _, _ ->
            if (source.any { it.isWhitespace() }) source.filterNot { it.isWhitespace() } else null
        })
    }
}
