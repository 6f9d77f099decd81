package sdk.proxy.component.react.widget

/**
 * Drawable ids by image name, kept in memory for every RCTImageCapInsetView.
 */
class RCTImageCache private constructor() {

    private val cache = hashMapOf<String, Int>()

    companion object {
        val INSTANCE: RCTImageCache by lazy {
            RCTImageCache()
        }
    }

    fun has(uri: String) = cache.containsKey(uri)

    operator fun get(uri: String): Int? = cache[uri]

    fun remove(uri: String) {
        cache.remove(uri)
    }

    fun put(uri: String, id: Int) {
        cache[uri] = id
    }
}
