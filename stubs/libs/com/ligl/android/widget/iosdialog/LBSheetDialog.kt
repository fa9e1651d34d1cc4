// A small stand-in for the iOS-style sheet dialog library (com.ligl.android.widget.iosdialog), written for this app from its calls.
package com.ligl.android.widget.iosdialog

import android.content.Context
import android.content.DialogInterface
import android.support.design.widget.BottomSheetDialog
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A bottom sheet (the design library's BottomSheetDialog) with a title row, one row per item
 * and a cancel row. A click on an item closes the sheet and passes the item's index on.
 */
class LBSheetDialog private constructor(context: Context) : BottomSheetDialog(context) {

    /**
     * One row: its text, text colour and text size in sp.
     */
    class SheetItem(val text: String, val color: Int, val textSize: Float)

    class Builder(private val context: Context) {
        private var title: SheetItem? = null
        private var items: Array<SheetItem> = arrayOf()
        private var listener: DialogInterface.OnClickListener? = null
        private var cancel: SheetItem? = null

        fun setTitle(title: SheetItem) = apply { this.title = title }

        fun setData(items: Array<SheetItem>, listener: DialogInterface.OnClickListener) = apply {
            this.items = items
            this.listener = listener
        }

        fun setData(items: Array<SheetItem>, listener: (DialogInterface, Int) -> Unit) =
                setData(items, DialogInterface.OnClickListener(listener))

        fun setCancel(cancel: SheetItem) = apply { this.cancel = cancel }

        fun show(): LBSheetDialog {
            val dialog = LBSheetDialog(context)
            val content = LinearLayout(context)
            content.orientation = LinearLayout.VERTICAL
            title?.let { content.addView(row(it)) }
            for ((index, item) in items.withIndex()) {
                content.addView(row(item).apply {
                    setOnClickListener {
                        dialog.dismiss()
                        listener?.onClick(dialog, index)
                    }
                })
            }
            cancel?.let { content.addView(row(it).apply { setOnClickListener { dialog.dismiss() } }) }
            dialog.setContentView(content)
            dialog.show()
            return dialog
        }

        private fun row(item: SheetItem): TextView {
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            return TextView(context).apply {
                text = item.text
                setTextColor(item.color)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize)
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
            }
        }
    }
}
