/*
 * Feeds a RecyclerView from one list, with AdapterConstraint choosing each item's view type and
 * building its holder. When a constraint maps to a FooterViewHolder subclass, the last item is
 * taken to be a Footer that drives paging. Binding the footer calls onLoadMoreListener. The page
 * then comes back through onDataLoaded or onDataLoadError, which update the footer's status and
 * currentPage. Call setData before the load callbacks, and set a constraint before RecyclerView
 * asks for view types or holders.
 */
package com.lanvedex.recyclerview

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.lanvedex.recyclerview.entity.Footer

class CommonAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>, IDataLoadListener<T> {
    var isShowFooter: Boolean = false

    /**
     * The getter uses !!, so reading it before any constraint is set throws.
     */
    var adapterConstraint: AdapterConstraint
        get() = _adapterConstraint!!
        set(value) {
            _adapterConstraint = value
            // Footer handling turns on when any mapped holder class is FooterViewHolder or a
            // subclass, and off otherwise. Setting isShowFooter directly afterwards overrides
            // this.
            isShowFooter = value.constraintMap.entries.any { FooterViewHolder::class.java.isAssignableFrom(it.value) }
        }
    private var _adapterConstraint: AdapterConstraint? = null

    lateinit var onItemClickListener: OnItemClickListener<T>

    lateinit var onBindHolderListener: OnBindHolderListener

    lateinit var onLoadMoreListener: OnLoadMoreListener

    // Setter forms the screens call, with listener objects or lambdas.
    @JvmName("applyAdapterConstraint") fun setAdapterConstraint(constraint: AdapterConstraint) { adapterConstraint = constraint }
    @JvmName("applyOnItemClickListener") fun setOnItemClickListener(listener: OnItemClickListener<T>) { onItemClickListener = listener }
    fun setOnItemClickListener(listener: (CommonAdapter<T>, View, T, Int) -> Unit) {
        onItemClickListener = object : OnItemClickListener<T> {
            override fun onItemClick(adapter: CommonAdapter<T>, view: View, data: T, position: Int) = listener(adapter, view, data, position)
        }
    }
    @JvmName("applyOnBindHolderListener") fun setOnBindHolderListener(listener: OnBindHolderListener) { onBindHolderListener = listener }
    fun setOnBindHolderListener(listener: (BaseViewHolder<*>, Any) -> Unit) {
        onBindHolderListener = object : OnBindHolderListener {
            override fun onBindHolder(holder: BaseViewHolder<*>, data: Any) = listener(holder, data)
        }
    }
    @JvmName("applyOnLoadMoreListener") fun setOnLoadMoreListener(listener: OnLoadMoreListener) { onLoadMoreListener = listener }
    fun setOnLoadMoreListener(listener: (Footer) -> Unit) {
        onLoadMoreListener = object : OnLoadMoreListener {
            override fun onLoadMore(footer: Footer) = listener(footer)
        }
    }

    lateinit private var data: MutableList<T>
    fun clearData() {
        // The initialization check lets this run before setData without throwing.
        if (this::data.isInitialized && data.isNotEmpty()) {
            data.clear()
            notifyDataSetChanged()
        }
    }

    fun setData(data: List<T>) {
        // An ArrayList passed in is kept as is, so later changes the caller makes to it show up
        // here; any other list is copied, as it may be read-only.
        this.data = if (data is ArrayList<T>) data else data.toMutableList()
        // With footer handling on, a non-empty list must end with a Footer, or getFoot's cast
        // fails. Example with pageSize 10: a list of 11 sets status 257, a list of 5 sets 258.
        if (this.data.isNotEmpty() && isShowFooter) {
            val foot = getFoot()
            if (data.size >= foot.pageSize) {
                foot.status = 257
            } else {
                foot.status = 258
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it need a notify call to
     * show.
     */
    fun getData(): List<T> = data

    /**
     * Reads this.data with no initialization check, so setData must come first.
     */
    override fun onDataLoaded(data: List<T>) {
        if (this.data.isNotEmpty() && isShowFooter) {
            // new items go in front of the footer, which stays the last item
            val footerPosition = this.data.size - 1
            // Example: 10 items plus the footer give footerPosition 10. Ten new items fill 10..19,
            // and the footer moves to 20, which the later notifyItemChanged refreshes.
            this.data.addAll(footerPosition, data)
            val foot = getFoot()
            if (data.size >= foot.pageSize) {
                foot.status = 257
            } else {
                foot.status = 258
            }
            foot.currentPage++
            notifyItemRangeInserted(footerPosition, data.size)
            // the footer, now after the new items, shows its new status
            notifyItemChanged(this.data.size - 1)
        } else {
            // With no footer or an empty list, the page is simply appended.
            val size = this.data.size
            this.data.addAll(size, data)
            notifyItemRangeInserted(size, data.size)
        }
    }

    /**
     * Only the footer's status changes here. Nothing happens before setData or without a footer.
     */
    override fun onDataLoadError() {
        if (this::data.isInitialized && data.isNotEmpty() && isShowFooter) {
            getFoot().status = 259
        }

        if (this::data.isInitialized && data.isNotEmpty() && isShowFooter) {
            notifyItemChanged(data.size - 1)
        }
    }

    /**
     * The cast throws if the last item is not a Footer, and an empty list throws on the index.
     */
    fun getFoot(): Footer = data[data.lastIndex] as Footer

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        // The cast to BaseViewHolder<T> is unchecked.
        return adapterConstraint.createViewHolder(parent.context, parent, viewType) as BaseViewHolder<T>
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        if (isShowFooter && holder is FooterViewHolder<*> && this::onLoadMoreListener.isInitialized) {
            val foot = getFoot()
            // The status becomes 256 before the call, so rebinding the footer during that load
            // does not request the page again. Statuses 258 and 259 also block loading until
            // setData or onDataLoaded sets a new one.
            if (foot.status != 258 && foot.status != 256 && foot.status != 259) {
                getFoot().status = 256
                onLoadMoreListener.onLoadMore(foot)
            }
        }
        holder.bind(data[position])
        if (this::onBindHolderListener.isInitialized) {
            onBindHolderListener.onBindHolder(holder, data[position] as Any)
        }
        // The listener is replaced on every bind. The item is looked up by this bind's position,
        // while the reported position is holder.adapterPosition at click time.
        holder.itemView.setOnClickListener({ v -> callOnItemClick(v, position, holder) })
    }

    private fun callOnItemClick(v: View, position: Int, holder: BaseViewHolder<*>) {
        if (this::onItemClickListener.isInitialized) {
            onItemClickListener.onItemClick(this, v, this.data[position]!!, holder.adapterPosition)
        }
    }

    /**
     * Reports 0 before setData, so RecyclerView binds nothing until data exists.
     */
    override fun getItemCount(): Int = if (!this::data.isInitialized) 0 else data.size

    override fun getItemViewType(position: Int): Int {
        return adapterConstraint.getViewType(data[position] as Any)
    }

    /**
     * Leaves the constraint unset, so assign adapterConstraint before items are laid out.
     */
    constructor() : super()

    constructor(adapterConstraint: AdapterConstraint) : super() {
        this.adapterConstraint = adapterConstraint
    }

    interface OnItemClickListener<T> {
        fun onItemClick(adapter: CommonAdapter<T>, view: View, data: T, position: Int)
    }

    interface OnBindHolderListener {
        fun onBindHolder(holder: BaseViewHolder<*>, data: Any)
    }

    /**
     * Receives the Footer already set to 256. The adapter's onDataLoaded or onDataLoadError later
     * updates that footer.
     */
    interface OnLoadMoreListener {
        fun onLoadMore(footer: Footer)
    }
}
