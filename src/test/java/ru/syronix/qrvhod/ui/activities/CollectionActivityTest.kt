/*
 * Checks CollectionActivity, which the "showDetails" extra switches between two modes: true opens
 * a tapped code in DetailsActivity, false makes it the main code in AppPreferences and closes the
 * screen. Codes go straight into CodeStore's preferences keyed by timestamp, and one more comes
 * through MainActivity's scan save, so the list shows codes from both paths. The title text ends
 * with the item count, and an empty store hides the list and search and shows the no_code view.
 */
package ru.syronix.qrvhod.ui.activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.qrcode.CodeData
import com.velvovik.internal.impl.CodeStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.AppPreferences
import ru.syronix.qrvhod.MainScreen
import ru.syronix.qrvhod.R

/** The collection lists saved codes newest first with their count, and rows open or pick. */
@RunWith(RobolectricTestRunner::class)
class CollectionActivityTest {

    /**
     * Writes each code under its timeStamp as key with its JSON as value in one apply, so two
     * codes with the same timeStamp would share one key.
     */
    private fun save(vararg codes: CodeData) {
        val editor = CodeStore(RuntimeEnvironment.getApplication()).editor
        codes.forEach { editor.putString(it.timeStamp, it.toJson()) }
        editor.apply()
    }

    private fun open(showDetails: Boolean) = Robolectric.buildActivity(
        CollectionActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CollectionActivity::class.java)
            .putExtra("showDetails", showDetails)
    ).setup().get()

    /**
     * Its timestamp is the oldest in these tests, so it sits at adapter index 0.
     */
    private val old = CodeData("first text", 1, "20240101_100000")

    @Test
    fun emptyCollectionShowsEmptyState() {
        val activity = open(true)
        // The count is appended straight onto the title label, here 0.
        assertEquals("Collection0", activity.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_code)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.search)!!.visibility)
        assertEquals(View.GONE, activity.codeListView.visibility)
    }

    @Test
    fun listsNewestFirstAndOpensDetails() {
        // The selected code lives in the same app's preferences but is not a collection entry.
        AppPreferences(RuntimeEnvironment.getApplication()).selectedCode = old
        save(old, CodeData("second", 1, "20240102_100000"))
        // The newest code comes through the app's own scan path.
        MainScreen.start().get().saveScanResult("https://example.com", true)
        // Lets the save through MainActivity finish on the main looper before the store is read.
        MainScreen.settle()
        // The scanned code's timestamp is set by the app, so it is found by content; single also
        // proves it was stored once.
        val newest = CodeStore(RuntimeEnvironment.getApplication()).loadItems().single { it.content == "https://example.com" }
        val activity = open(true)

        // Three codes: two saved directly and the scanned one; the selected code is not counted.
        assertEquals("Collection3", activity.findViewById<TextView>(R.id.title)!!.text.toString())
        val manager = activity.codeListView.layoutManager as LinearLayoutManager
        // Reverse layout: the newest (last) item is drawn at the top.
        val top = (0 until 3).minByOrNull { manager.findViewByPosition(it)!!.top }!!
        // The adapter index drawn at the top holds the newest code, so items are kept in ascending
        // timestamp order and drawn reversed.
        assertEquals(newest, activity.codeAdapter.items[top])
        val topRow = manager.findViewByPosition(top)!!
        assertEquals("https://example.com", topRow.findViewById<TextView>(R.id.content)!!.text.toString())
        // A link from the scan path gets the label Website, the same title DetailsActivityTest
        // expects for a link code.
        assertEquals("Website", topRow.findViewById<TextView>(R.id.name)!!.text.toString())

        // In show-details mode a tap starts DetailsActivity for a result, with the code as JSON
        // under "codeData".
        topRow.findViewById<View>(R.id.item)!!.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(DetailsActivity::class.java.name, started.component!!.className)
        assertEquals(newest, CodeData.fromJson(started.getStringExtra("codeData")!!))

        // The add button starts GenerationActivity with a plain start, not one for a result.
        activity.findViewById<View>(R.id.add_code_btn)!!.performClick()
        assertEquals(GenerationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun pickModeMakesMainCodeAndFinishes() {
        // Position 0 holds the older code, so the check below proves the tap uses the tapped row's
        // code.
        save(old, CodeData("https://example.com", 1, "20240103_100000"))
        val activity = open(false)
        val manager = activity.codeListView.layoutManager as LinearLayoutManager
        manager.findViewByPosition(0)!!.findViewById<View>(R.id.item)!!.performClick()

        // The pick is written to AppPreferences.selectedCode and the activity closes.
        assertEquals(old, AppPreferences(activity).selectedCode)
        assertTrue(activity.isFinishing)
    }
}
