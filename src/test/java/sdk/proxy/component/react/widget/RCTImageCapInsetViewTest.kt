/*
 * Checks how setSource maps an image name to a drawable id: dashes stand for underscores and case
 * does not matter. The id it finds is kept in the shared RCTImageCache.
 */
package sdk.proxy.component.react.widget

import com.dratetor.react.component.verity.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RCTImageCapInsetViewTest {

    private val view = RCTImageCapInsetView(RuntimeEnvironment.getApplication())

    @Test
    fun setSourceShowsTheDrawableOfThatName() {
        val name = "Node-Modules-AndroidSdkReactNative-HwyPluginRequestVerity-Src-Res-Image-Sdk-Verity-Bg"
        view.setSource(name)
        val id = R.drawable.node_modules_androidsdkreactnative_hwypluginrequestverity_src_res_image_sdk_verity_bg
        assertEquals(id, shadowOf(view.background).createdFromResId)
        assertEquals(id, RCTImageCache.INSTANCE[name])
    }

    @Test
    fun anUppercaseIFindsItsDrawableUnderATurkishLocale() {
        val name = "node-modules-androidsdkreactnative-hwypluginrequestverity-src-res-Image-sdk-verity-bg"
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("tr", "TR"))
        try {
            view.setSource(name)
        } finally {
            Locale.setDefault(locale)
        }
        val id = R.drawable.node_modules_androidsdkreactnative_hwypluginrequestverity_src_res_image_sdk_verity_bg
        assertEquals(id, shadowOf(view.background).createdFromResId)
    }

    @Test
    fun anUnknownNameGivesZeroAndNoBackground() {
        view.setSource("No-Such-Image")
        // An unknown name is still cached, as 0, and leaves the background unset.
        assertEquals(0, RCTImageCache.INSTANCE["No-Such-Image"])
        assertNull(view.background)
    }
}
