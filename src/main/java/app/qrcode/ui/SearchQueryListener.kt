/*
 * Filters the history list live as the search text changes, matching case-insensitively against
 * each record's type title, name and content. Blank or null text restores every stored record, and
 * a query with no matches empties the adapter. The screen is refreshed after each change.
 */
package app.qrcode.ui

import androidx.appcompat.widget.SearchView

import ru.syronix.qrvhod.ui.activities.CollectionActivity

class SearchQueryListener(
    private val activity: CollectionActivity
) : SearchView.OnQueryTextListener {

    /**
     * Submitting does nothing extra because the list is already filtered while typing; returning
     * true marks the event as handled.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        val adapter = activity.codeAdapter
        val model = activity.openCodeStore()
        if (!newText.isNullOrBlank()) {
            val searchText = newText
            val list = if (!searchText.isBlank()) {
                // A record matches if any one of the three fields contains the text, so "wifi"
                // finds a record named "Home WiFi".
                model.loadItems().filter { record ->
                    val hasTypeMach = record.contentType.getTitle(activity)
                        .contains(searchText, true)
                    val hasNameMach = record.name.contains(searchText, true)
                    val hasContentMach = record.content.contains(searchText, true)
                    hasTypeMach || hasNameMach || hasContentMach
                }.takeIf { it.isNotEmpty() }?.let { it.toMutableList() }
            } else null

            if (list != null) adapter.setItems(list, scroll = true)
            else {
                // For an empty result, setItems is bypassed: the list is cleared directly and
                // notifyDataSetChanged redraws it.
                adapter.items = emptyList()
                adapter.notifyDataSetChanged()
            }
        } else adapter.setItems(model.loadItems(), true)

        activity.updateUI(true)
        return true
    }
}
