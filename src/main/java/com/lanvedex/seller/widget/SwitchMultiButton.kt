package com.lanvedex.seller.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvedex.seller.R

/**
 * A row of tabs (texts from app:switchTabs) of which one is selected; the first at start.
 * Tapping another tab selects it and calls the OnSwitchListener.
 */
class SwitchMultiButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onSwitchListener: OnSwitchListener? = null
    private var selectedPosition = 0

    init {
        orientation = HORIZONTAL
        val array = context.obtainStyledAttributes(attrs, R.styleable.SwitchMultiButton, defStyleAttr, 0)
        val tabs = array.getTextArray(0) ?: arrayOf()
        array.recycle()
        tabs.forEachIndexed { position, text ->
            addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                setOnClickListener { switchTo(position) }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        showSelected()
    }

    private fun switchTo(position: Int) {
        if (position == selectedPosition) return
        selectedPosition = position
        showSelected()
        onSwitchListener?.onSwitch(position, (getChildAt(position) as TextView).text.toString())
    }

    private fun showSelected() {
        val primary = ContextCompat.getColor(context, R.color.colorPrimary)
        val white = ContextCompat.getColor(context, R.color.white)
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).run {
                isSelected = i == selectedPosition
                setBackgroundColor(if (isSelected) primary else white)
                setTextColor(if (isSelected) white else primary)
            }
        }
    }

    fun setOnSwitchListener(onSwitchListener: OnSwitchListener) {
        this.onSwitchListener = onSwitchListener
    }

    interface OnSwitchListener {
        fun onSwitch(position: Int, tabText: String)
    }
}
