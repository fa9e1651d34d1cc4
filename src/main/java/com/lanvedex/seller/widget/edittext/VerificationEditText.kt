/*
 * Wraps an inflated FocusEditText and CountDownTextView in one FrameLayout for entering
 * verification codes. The constructor reads the styled attributes into fields first.
 * initViewAndEvent then inflates the layout and applies those fields to the text field. Every
 * public method forwards to one of the two inner views, so each must be called only after
 * construction has found both of them.
 */
package com.lanvedex.seller.widget.edittext

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lanvedex.seller.R

/**
 * 功能简述
 * 可处理验证码输入组件
 * 注：因为EditText已经强耦合到了此组件中，所以请勿再使用其他的EditText
 */
class VerificationEditText : FrameLayout {
    private var defaultHint: String? = ""
    private var edtMaxLength = 20
    private var edtMaxLine = 1
    private var hintColor: Int? = 0
    private var textType = 5
    private lateinit var editText: FocusEditText
    private lateinit var countDownTextView: CountDownTextView

    @JvmOverloads
    constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
            mContext, attrs, defStyleAttr) {
        if (attrs != null) {
            // Attributes are read by index, so the order in the VerificationEditText styleable
            // decides which value is which. A missing input-type entry yields 0.
            val array = context.obtainStyledAttributes(attrs, R.styleable.VerificationEditText,
                    defStyleAttr,
                    0)
            defaultHint = array.getString(0)
            edtMaxLength = array.getInteger(2, 20)
            edtMaxLine = array.getInteger(3, 1)
            hintColor = array.getColor(1,
                    Color.GRAY)
            textType = array.getInteger(4, 0)
            array.recycle()
        }
        // This must follow the attribute parsing, because it reads the fields set above. Without
        // attrs, the field defaults are used.
        initViewAndEvent(mContext)
    }

    private fun initViewAndEvent(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_verification_edit_text, this)
        editText = findViewById(R.id.et)
        countDownTextView = findViewById(R.id.cdtv)
        editText.maxLines = edtMaxLine
        // The LengthFilter caps the typed or pasted characters. With the default of 20, a
        // 25-character paste keeps only the first 20.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(edtMaxLength))
        editText.maxWidth = edtMaxLength
        editText.setHintTextColor(hintColor!!)
        // textType: 1 phone, 2 number, 3 password, 4 visible password, otherwise plain text
        var inputType = InputType.TYPE_CLASS_TEXT
        // Values outside 1 to 4, such as 0 or the field default 5, keep TYPE_CLASS_TEXT.
        when (textType) {
            1 -> inputType = InputType.TYPE_CLASS_PHONE
            2 -> inputType = InputType.TYPE_CLASS_NUMBER
            3 -> inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            4 -> inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        editText.setInputType(inputType)
    }

    /**
     * The returned Editable is the field's own live buffer.
     */
    fun getText(): Editable {
        return editText.text
    }

    fun setText(text: String) {
        editText.setText(text)
    }

    fun setFocusAnchor(focusAnchor: View) {
        editText.setFocusAnchor(focusAnchor)
    }

    fun setEditTextFocusable(isFocusable: Boolean) {
        editText.setFocusable(isFocusable)
    }

    fun setEditTextFocusInTouchMode(isFocusableInTouchMode: Boolean) {
        editText.setFocusableInTouchMode(isFocusableInTouchMode)
    }

    /**
     * Countdown behaviour lives entirely in CountDownTextView.
     */
    fun startCountDown() {
        countDownTextView.startCountDown()
    }

    fun stopCountDown() {
        countDownTextView.stopCountDown()
    }
}
