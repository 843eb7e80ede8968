/*
 * Unit checks for three ad SDK helpers. AdSize.findBestFit maps a space to a standard size, or
 * null when too small. ObservableValueHolder tells listeners of every value set, including null.
 * NativeAdUtils collects each distinct AssetType, and TextValueViewHolder binds, matches and
 * clears text. AdRequestController$3 reports one request's outcome to its listener, removes it
 * from the pending requests and always calls the completion step.
 */
package sg.bigo.ads.controller.request

import ads.ui.AdSize
import android.util.Pair
import android.widget.TextView
import com.yandex.mobile.ads.impl.AssetType
import com.yandex.mobile.ads.impl.NativeAdData
import com.yandex.mobile.ads.impl.ObservableValueHolder
import com.yandex.mobile.ads.impl.TextValueViewHolder
import com.yandex.mobile.ads.impl.ViewValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sg.bigo.ads.api.AdRequestParams
import sg.bigo.ads.api.core.AdExtra
import sg.bigo.ads.controller.task.AdLoadTask

/** AdSize, the Yandex value holders and Bigo's no-fill mapping. */
@RunWith(RobolectricTestRunner::class)
class SdkFilesTest {
    @Test
    fun adSizeBestFit() {
        // The expected sizes here are the fits the method returns for each input.
        assertEquals(AdSize.MEDIUM_RECTANGLE, AdSize(320, 250).findBestFit())
        assertEquals(AdSize.LARGE_BANNER, AdSize(728, 90).findBestFit())
        assertEquals(AdSize.BANNER, AdSize(400, 60).findBestFit())
        // A space this small fits no size, so the result is null.
        assertNull(AdSize(299, 49).findBestFit())
    }

    @Test
    fun yandexValueHolders() {
        val seen = ArrayList<c0.i2_2?>()
        val holder = ObservableValueHolder()
        holder.addListener { seen.add(it) }
        val value = c0.i2_2()
        holder.setValue(value)
        holder.setValue(null)
        // The listener is called for each setValue, null included, in call order.
        assertEquals(listOf(value, null), seen)
        // Once null is set, the holder reports no value.
        assertFalse(holder.hasValue())

        val title = AssetType()
        // The list holds the same AssetType twice and a plain String in between.
        val assets = listOf(title, "text", title).map { NativeAdData.Asset(it) }
        // Only AssetType values are collected, and the set keeps one copy of the repeat.
        assertEquals(setOf(title), com.yandex.mobile.ads.impl.NativeAdUtils.collectAssetTypes(NativeAdData(assets)))

        val view = TextView(RuntimeEnvironment.getApplication())
        val viewHolder = TextValueViewHolder(view)
        viewHolder.bind(view, ViewValue(ViewValue.ValueKind.TEXT, "Buy"))
        // matches compares the value against what bind put in the view: same text, true; other
        // text, false.
        assertTrue(viewHolder.matches(view, ViewValue(ViewValue.ValueKind.TEXT, "Buy")))
        assertFalse(viewHolder.matches(view, ViewValue(ViewValue.ValueKind.TEXT, "Sell")))
        viewHolder.unbind(view)
        // unbind leaves the view with empty text.
        assertEquals("", view.text.toString())
    }

    @Test
    fun bigoErrorMapping() {
        var completed = 0
        // The override counts the completion calls without running the controller's real request
        // and bid step.
        val controller = object : AdRequestController() {
            override fun doRequestCompleteOperationsAndRequestBid() {
                completed++
            }
        }
        val errors = ArrayList<String>()
        val params = AdRequestParams()
        val extra = AdExtra()
        val listener = AdRequestController.Listener { id, code, errorCode, message, info: Pair<AdRequestParams, AdExtra> ->
            assertTrue(info.first === params && info.second === extra)
            errors.add("$id $code $errorCode $message")
        }
        // Ids 1 to 3 each get a pending request, so each report below finds one.
        for (id in 1..3) controller.pendingRequests.put(id, AdRequestController.PendingRequest(AdLoadTask(params), listener))

        // Code 1005 with error code -6 is reported as 1004 with the fixed no-ad message, and the
        // message x is dropped.
        `AdRequestController$3`(controller, 1, 1005, "x", -6, extra).run()
        // Code 1005 with any other error code, here 7, keeps 1005 and prefixes the message with
        // Error from server.
        `AdRequestController$3`(controller, 2, 1005, "bad", 7, extra).run()
        // Code 1001 passes the message through unchanged.
        `AdRequestController$3`(controller, 3, 1001, "timeout", 0, extra).run()
        // A second report for a removed id only completes.
        `AdRequestController$3`(controller, 3, 1001, "timeout", 0, extra).run()
        // Three lines, not four: the repeated report for id 3 reached no listener.
        assertEquals(
            listOf(
                "1 1004 -6 The sdk integration and ad request are successful, but no ad wins at this time.",
                "2 1005 7 Error from server: bad",
                "3 1001 0 timeout"
            ),
            errors
        )
        // Each of the four runs completes, including the one for an id already removed.
        assertEquals(4, completed)
        // Each report removes its id, so nothing is left pending.
        assertEquals(0, controller.pendingRequests.size())
    }
}
