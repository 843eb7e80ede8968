/*
 * Lists the stored codes newest-first in a RecyclerView with a search box. Query text goes to
 * SearchQueryListener, item clicks go to CollectionClickHandler with 0, and the add button uses it
 * with 1. Each onResume reloads every item from the code store. It then calls updateUI, which
 * refreshes the title count, the add button and the empty-state views.
 */
package ru.syronix.qrvhod.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.core.state.SwitchResultCallback
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.TitledActivity
import app.qrcode.ui.CollectionClickHandler
import app.qrcode.ui.QrListAdapter
import app.qrcode.ui.SearchQueryListener
import ui.binding.SearchBinding
import listeners.ButtonClickListener
import ru.syronix.qrvhod.R

class CollectionActivity : TitledActivity() {

    private lateinit var binding: SearchBinding
    lateinit var codeListView: RecyclerView
        private set
    lateinit var codeAdapter: QrListAdapter
        private set

    /**
     * Registered as a property initializer, so it runs before onCreate. The Activity Result API
     * requires registration before the activity is STARTED.
     */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SwitchResultCallback(this, 28))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SearchBinding.inflate(layoutInflater)

        codeListView = binding.codeList
        binding.searchView.setOnQueryTextListener(SearchQueryListener(this))
        // The lookup is null-safe, so a SearchView without this child view is left unstyled
        // instead of crashing.
        binding.searchView.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)?.apply {
            typeface = ResourcesCompat.getFont(context, 2131296267)
        }
        binding.searchView.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)?.apply {
            setHintTextColor(ContextCompat.getColor(context, 2131100603))
        }

        setContentView(binding.root)

        codeAdapter = QrListAdapter(codeListView).apply {
            clickListener = CollectionClickHandler(this@CollectionActivity, 0)
        }

        // Newest codes first
        LinearLayoutManager(this).apply {
            // reverseLayout puts adapter position 0 at the bottom. With stackFromEnd, a short list
            // is then anchored at the top.
            this.reverseLayout = true
            this.stackFromEnd = true
        }.also {
            codeListView.apply {
                layoutManager = it
                adapter = codeAdapter
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume picks up codes added or changed in activities launched from
        // here.
        codeAdapter.setItems(openCodeStore().loadItems(), true)
        updateUI(false)
    }

    /**
     * A true layoutCreating means a search result is being shown: an empty list shows
     * codesNotFound and keeps the search bar. Otherwise, with 0 items, the list and search bar are
     * hidden and noCode is shown.
     */
    fun updateUI(layoutCreating: Boolean) {
        val size = codeAdapter.getItemCount()
        // With 3 items the title text becomes the collection label followed by <sup>3</sup>.
        setupTitleBar("${getString(R.string.collection)}<sup>$size</sup>")

        // The button may be missing from the layout. Each call replaces its click listener and
        // makes it visible.
        findViewById<ImageButton?>(R.id.add_code_btn)?.also {
            it.setImageResource(2131231131)
            it.setOnClickListener(ButtonClickListener(1, CollectionClickHandler(this, 1)))
            it.visibility = View.VISIBLE
        }

        val isEmpty = size == 0
        codeListView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        if (layoutCreating) {
            binding.codesNotFound.visibility = if (isEmpty) View.VISIBLE else View.GONE
            binding.search.visibility = View.VISIBLE
        } else {
            binding.noCode.visibility = if (isEmpty) View.VISIBLE else View.GONE
            binding.search.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
