/*
 * Wraps a FocusEditText and a clear icon, both inflated from item_clear_edit_text, into one view.
 * The init block first reads the XML attributes into fields, then initView applies them to the
 * inner field. The icon is visible only while the field holds text, and tapping it empties the
 * field. The remaining methods pass calls through to the inner field or the icon.
 */
package com.lanvedex.seller.widget.edittext

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.lanvedex.seller.R
import com.lanvedex.seller.utils.EditUtils

class ClearEditText @JvmOverloads constructor(
        mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    private lateinit var editText: FocusEditText
    private lateinit var imageView: ImageView

    /**
     * These defaults only apply when no attributes are given. With attributes, unset values fall
     * back to the getX defaults below, so hintColor becomes Color.GRAY rather than 0, and textType
     * becomes 0 rather than 5.
     */
    private var defaultHint: String? = ""
    private var edtMaxLength: Int = 20
    private var edtMaxLine: Int = 1
    private var hintColor: Int? = 0
    private var textType: Int = 5;

    init {
        if (attrs != null) {
            // attribute indices within R.styleable.ClearEditText
            val array = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText, defStyleAttr, 0)
            // getString returns null when the attribute is absent, which leaves the hint empty.
            defaultHint = array.getString(0);
            edtMaxLength = array.getInteger(2, 20);
            edtMaxLine = array.getInteger(3, 1);
            hintColor = array.getColor(1, Color.GRAY)
            textType = array.getInteger(4, 0)
            // The TypedArray must be recycled once its values have been copied out.
            array.recycle()
        }
        // initView must run after the attributes are read, since it applies the fields.
        initView(mContext)

    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.item_clear_edit_text, this)
        editText = findViewById(R.id.et)
        imageView = findViewById(R.id.iv)
        editText.maxLines = edtMaxLine
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(edtMaxLength))
        editText.maxWidth = edtMaxLength
        editText.hint = defaultHint
        // The !! cannot fail, because both assignments to hintColor give non-null Ints.
        editText.setHintTextColor(hintColor!!)
        // Unmatched codes fall to plain text. For example, the XML default 0 and the field default
        // 5 both give TYPE_CLASS_TEXT, while 3 gives a masked password.
        when (textType) {
            1 -> editText.inputType = InputType.TYPE_CLASS_PHONE
            2 -> editText.inputType = InputType.TYPE_CLASS_NUMBER
            3 -> editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            4 -> editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            else -> editText.inputType = InputType.TYPE_CLASS_TEXT
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // INVISIBLE keeps the icon's layout space, so the text does not shift. This also
                // fires for setText("") from the icon, which hides it again.
                imageView.visibility = if (s.length == 0) View.INVISIBLE else View.VISIBLE
            }

        })
        imageView.setOnClickListener {
            editText.setText("")
        }
    }

    /**
     * Returns the field's live Editable, so editing it changes the displayed text.
     */
    val text: Editable get() {

        return editText.text;
    }

    fun setText(text: String) {
        editText.setText(text)
    }

    fun setFocusAnchor(focusAnchor: View) {
        editText.setFocusAnchor(focusAnchor)
    }

    fun setEditTextFocusable(isFocusable: Boolean) {
        editText.isFocusable = isFocusable
    }

    fun setEditTextClickable(isClickable: Boolean) {
        editText.isClickable = isClickable
    }

    fun setEditTextFocusInTouchMode(isFocusableInTouchMode: Boolean) {
        editText.isFocusableInTouchMode = isFocusableInTouchMode
    }

    fun setClearViewVisible(visibility: Int) {
        // A visibility set here lasts only until the next text change, because the internal
        // watcher overwrites it.
        imageView.visibility = visibility
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        // The added watcher runs alongside the internal one that toggles the clear icon.
        editText.addTextChangedListener(textWatcher)
    }

    fun banSpecChat() {
        EditUtils.setEditTextInhibitInputSpeChat(editText)
    }

    fun banBlank() {
        EditUtils.setEditTextInhibitInputBlank(editText)
    }
}
