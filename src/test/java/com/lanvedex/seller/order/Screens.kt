package com.lanvedex.seller.order

import android.app.Activity
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.recyclerview.CommonAdapter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Lays the list out on a tall screen (binding every row, the load-more footer too) and answers its holders. */
internal fun RecyclerView.rows(height: Int = 30000): List<BaseViewHolder<*>> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, height)
    return (0 until childCount).map { getChildViewHolder(getChildAt(it)) as BaseViewHolder<*> }
}

/** The items the list's CommonAdapter holds. */
@Suppress("UNCHECKED_CAST")
internal val RecyclerView.items: List<Any> get() = (adapter as CommonAdapter<Any>).let { if (it.itemCount == 0) emptyList() else it.getData() }

/** The row holder showing [item]. */
internal fun RecyclerView.rowOf(item: (Any) -> Boolean): BaseViewHolder<*> = rows().first { item(items[it.adapterPosition]) }

/** A text view's text, or null when it is not shown. */
internal fun View.shown(id: Int): String? = findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

/** A text view's text on the screen, or null when it is not shown. */
internal fun Activity.shown(id: Int): String? = window.decorView.shown(id)

/** What a user's pull on the list does: the refresh listener runs. */
internal fun SwipeRefreshLayout.pull() {
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** Runs the main looper for [millis]: long enough for the stand-in server to answer what was asked. */
internal fun idleFor(millis: Long = 1000) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Opens the screen that [from] started last, the way Android would. */
internal fun <T : Activity> opened(from: Activity, screen: Class<T>): T {
    val intent: Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
    if (intent.component?.className != screen.name) throw AssertionError("started ${intent.component?.className}")
    return Robolectric.buildActivity(screen, intent).setup().get()
}

/** Hands the result [child] finished with back to [parent], which started it for a result. */
internal fun returnResult(parent: Activity, child: Activity) {
    val request = shadowOf(parent).nextStartedActivityForResult.intent
    shadowOf(parent).receiveResult(request, shadowOf(child).resultCode, shadowOf(child).resultIntent)
}
