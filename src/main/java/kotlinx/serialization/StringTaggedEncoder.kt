package kotlinx.serialization

public abstract class StringTaggedEncoder : TaggedEncoder() {
    /**
     * Each element's tag is the serial tag string for that index, which may be null.
     */
    override fun getTag(desc: SerialDescriptor, index: Int): Any? =
        desc.a(index)

    protected fun SerialDescriptor.a(index: Int): String? = getSerialTag(this, index)
}
