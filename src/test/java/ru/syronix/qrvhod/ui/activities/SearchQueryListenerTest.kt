/*
 * Puts three codes straight into CodeStore before CollectionActivity starts, then types queries
 * into its SearchView. After each query the test checks the adapter's items. Each query finds its
 * code by a different field: type title, name or content. A query that matches nothing shows the
 * not-found view, and an empty query restores the full list.
 */
package ru.syronix.qrvhod.ui.activities

import android.view.View
import androidx.appcompat.widget.SearchView
import app.qrcode.CodeData
import com.velvovik.internal.impl.CodeStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.syronix.qrvhod.R

/** The search field filters the collection by type title, name and content. */
@RunWith(RobolectricTestRunner::class)
class SearchQueryListenerTest {

    @Test
    fun filtersByTypeNameAndContent() {
        // The second constructor argument differs for this item only, and "wi-fi" finds it by its
        // type title alone.
        val wifi = CodeData("WIFI:S:Home;T:WPA;P:secret12;H:false;", 2, "20240101_100000")
        val named = CodeData("just some text", 1, "20240102_100000").apply { name = "Office door" }
        val link = CodeData("https://example.com/menu", 1, "20240103_100000")
        val editor = CodeStore(RuntimeEnvironment.getApplication()).editor
        // Items are stored under their timestamp as key and their JSON as value, the same form
        // CodeStore reads back.
        listOf(wifi, named, link).forEach { editor.putString(it.timeStamp, it.toJson()) }
        editor.apply()

        val activity = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        val search = activity.findViewById<SearchView>(R.id.search_view)!!

        // The content holds WIFI but not wi-fi with a hyphen, so this match can only come from the
        // type title.
        search.setQuery("wi-fi", false)
        assertEquals(listOf(wifi), activity.codeAdapter.items)
        // The name is Office door, so the uppercase query shows that name matching ignores case.
        search.setQuery("OFFICE", false)
        assertEquals(listOf(named), activity.codeAdapter.items)
        // menu appears only in the link's content.
        search.setQuery("menu", false)
        assertEquals(listOf(link), activity.codeAdapter.items)

        search.setQuery("nothing like this", false)
        assertEquals(0, activity.codeAdapter.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.codes_not_found)!!.visibility)
        // The search view stays visible with no results, so the query can still be changed.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.search)!!.visibility)

        search.setQuery("", false)
        // The full list comes back in the order the items were stored, which is also their
        // timestamp order.
        assertEquals(listOf(wifi, named, link), activity.codeAdapter.items)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.codes_not_found)!!.visibility)
    }
}
