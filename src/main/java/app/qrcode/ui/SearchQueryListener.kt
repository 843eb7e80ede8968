package app.qrcode.ui

import androidx.appcompat.widget.SearchView

import android.content.Context

import ru.syronix.qrvhod.ui.activities.CollectionActivity

/**
 * Filters the collection list as the search text changes; submitting adds nothing extra.
 */
class SearchQueryListener(
    private val activity: CollectionActivity
) : SearchView.OnQueryTextListener {

    /**
     * Returning true marks the submit as handled, so the SearchView takes no default action.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        val adapter = activity.codeAdapter
        val model = activity.model
        // Null or blank text restores the full list from the model.
        if (!newText.isNullOrBlank()) {
            val searchText = newText
            val list = if (!searchText.isBlank()) {
                // A record matches when its type label, name or content contains the text,
                // ignoring case.
                model.i().filter { record ->
                    val hasTypeMach = record.contentType.toText(model.b_3 as Context)
                        .contains(searchText, true)
                    val hasNameMach = record.name.contains(searchText, true)
                    val hasContentMach = record.content.contains(searchText, true)
                    hasTypeMach || hasNameMach || hasContentMach
                }.takeIf { it.isNotEmpty() }?.let { o8.n_2.d4(it) }
            } else null

            // When nothing matches, the adapter is emptied instead of keeping the previous
            // results.
            if (list != null) adapter.setItems(list, notifyChanged = true)
            else {
                adapter.items.clear()
                adapter.notifyDataSetChanged()
            }
        } else adapter.setItems(model.i(), true)

        activity.updateUI(true)
        return true
    }
}
