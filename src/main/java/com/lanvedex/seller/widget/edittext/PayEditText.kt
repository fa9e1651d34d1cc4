package com.lanvedex.seller.widget.edittext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

/**
 * Six-digit password input drawn as six boxes, a dot in each filled box. When the sixth digit is
 * typed, InputCallBack gets the password and InputFinishListener is told.
 */
class PayEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    private var inputCallBack: InputCallBack? = null
    private var finishInputListener: InputFinishListener? = null

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = resources.displayMetrics.density
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
    }

    val psw: String
        get() = text.toString()

    init {
        background = null
        isCursorVisible = false
        isLongClickable = false
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(PSW_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length == PSW_LENGTH) {
                    inputCallBack?.onInputFinish(s.toString())
                    finishInputListener?.finishInput()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                invalidate()
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        val boxWidth = (width - paddingLeft - paddingRight) / PSW_LENGTH.toFloat()
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val half = boxPaint.strokeWidth / 2
        for (i in 0 until PSW_LENGTH) {
            val left = paddingLeft + i * boxWidth
            canvas.drawRect(left + half, top + half, left + boxWidth - half, bottom - half, boxPaint)
            if (i < length()) {
                canvas.drawCircle(left + boxWidth / 2, (top + bottom) / 2, Math.min(boxWidth, bottom - top) / 8, dotPaint)
            }
        }
    }

    fun clearPsw() {
        setText("")
    }

    fun setInputCallBack(inputCallBack: InputCallBack) {
        this.inputCallBack = inputCallBack
    }

    fun setFinishInputListener(finishInputListener: InputFinishListener) {
        this.finishInputListener = finishInputListener
    }

    interface InputCallBack {
        fun onInputFinish(password: String)
    }

    interface InputFinishListener {
        fun finishInput()
    }

    companion object {
        private const val PSW_LENGTH = 6
    }
}
