/*
 * Maps data classes to view holder classes so an adapter can choose and build holders by
 * reflection. Both putConstraint paths validate through checkConstraint before writing the map,
 * and build hands Builder's map to the instance. getViewType turns an item into its holder class's
 * hash code, and createViewHolder expects exactly that value back.
 */
package com.lanvedex.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.lang.reflect.Field
import kotlin.reflect.KClass

class AdapterConstraint(
        var constraintMap: HashMap<Class<*>, Class<*>>
) {

    fun putConstraint(dataClass: Class<*>, viewHolderClass: Class<*>) {
        checkConstraint(constraintMap, dataClass, viewHolderClass)
        constraintMap[dataClass] = viewHolderClass
    }

    // The view type is the hash code of the view holder class; its static LAYOUT field supplies the layout id.
    fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): BaseViewHolder<*> {

        // Scans the entries in order and builds the first holder whose class hash equals viewType,
        // so data classes that share one holder all resolve to it.
        for (entry in constraintMap.entries) {
            val holderViewType = entry.value.hashCode()
            if (holderViewType == viewType) {
                val holderClass = entry.value

                // The holder needs a public constructor taking a single View; otherwise
                // getConstructor throws.
                val constructor = holderClass.getConstructor(View::class.java)

                val layoutField: Field
                try {
                    layoutField = holderClass.getField("LAYOUT")
                    layoutField.isAccessible = true
                } catch (e: Exception) {
                    throw RuntimeException("Add static member named LAYOUT in " + holderClass.simpleName)
                }

                // getInt ignores its object argument for a static field; attachToRoot is false
                // because RecyclerView attaches holder views itself.
                return constructor.newInstance(LayoutInflater.from(context).inflate(layoutField.getInt(holderClass), parent, false)) as BaseViewHolder<*>

            }
        }
        throw RuntimeException("Not found data and holder constraint")
    }

    /**
     * Looks up the item's exact runtime class, so a subclass of a registered data class finds no
     * match.
     */
    fun getViewType(item: Any): Int =
            constraintMap[item::class.java]?.hashCode()
                    ?: throw IllegalArgumentException("Can't find the ViewHolder relates to " + item::class.java.simpleName)

    class Builder {

        private var constraintMap = HashMap<Class<*>, Class<*>>()

        fun putConstraint(dataClass: Class<*>, viewHolderClass: Class<*>): Builder {
            checkConstraint(constraintMap, dataClass, viewHolderClass)
            constraintMap[dataClass] = viewHolderClass
            return this
        }

        fun putConstraint(dataClass: KClass<*>, viewHolderClass: KClass<*>): Builder {
            return putConstraint(dataClass.java, viewHolderClass.java)
        }

        fun build(): AdapterConstraint {
            return AdapterConstraint(constraintMap)
        }

    }

    companion object {

        fun checkConstraint(
                constraintMap: Map<Class<*>, Class<*>>,
                dataClass: Class<*>,
                viewHolderClass: Class<*>
        ) {
            // Each data class may be registered only once; adding it again throws instead of
            // replacing its holder.
            if (null != constraintMap[dataClass]) {
                throw IllegalArgumentException(dataClass.simpleName + " has been added!")
            }
            if (!BaseViewHolder::class.java.isAssignableFrom(viewHolderClass)) {
                throw IllegalArgumentException(viewHolderClass.simpleName + " must be extends " + BaseViewHolder::class.java.simpleName)
            }
        }

    }

}
