package kotlinx.serialization

public abstract class StringTaggedEncoder : TaggedEncoder<String?>() {
    /**
     * Each element's tag is the serial tag string for that index, which may be null.
     */
    override fun SerialDescriptor.getTag(index: Int): String? =
        this.serialTag(index)

    protected fun SerialDescriptor.serialTag(index: Int): String? = getSerialTag(this, index)
}

/**
 * The serial tag of an element: its serial name.
 */
internal fun getSerialTag(desc: SerialDescriptor, index: Int): String? = desc.getElementName(index)
