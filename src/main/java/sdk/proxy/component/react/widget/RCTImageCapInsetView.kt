/*
 * Shows a drawable resource, chosen by name, as this view's background, keeping name-to-id results
 * in the shared RCTImageCache so later loads of the same name skip the resource lookup.
 */
package sdk.proxy.component.react.widget

import android.content.Context
import android.widget.ImageView
import java.util.Locale

class RCTImageCapInsetView(context: Context) : ImageView(context) {
    fun setSource(uri: String) =
        reload(uri)

    private fun reload(uri: String) {
        var id: Int? = null
        if (imageCache.has(uri)) {
            id = imageCache[uri]
            // A cached null entry is dropped, and the id is resolved again below.
            if (id == null) {
                imageCache.remove(uri)
            }
        }
        if (id == null) {
            id = getResourceDrawableId(uri)
            imageCache.put(uri, id)
        }

        setBackgroundResource(id)
    }

    private val imageCache: RCTImageCache
        get() = RCTImageCache.INSTANCE

    private fun getResourceDrawableId(name: String): Int {
        if (name.isEmpty()) return 0
        // Resource names are normalized first, for example "My-Icon" becomes "my_icon".
        val resourceName = name.lowercase(Locale.ROOT).replace("-", "_")
        return resources.getIdentifier(resourceName, "drawable", context.packageName)
    }
}
