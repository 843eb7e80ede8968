/*
 * Shows a list of CodeData rows, each with a title, its content and a type icon, and reports a
 * tapped row through clickListener. setItems replaces the whole list, redraws every row and can
 * scroll to the end. onBindViewHolder reads the stored selected code from AppPreferences for each
 * row to choose that row's background.
 */
package app.qrcode.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import prefs.AppPreferences
import utils.CasUtils
import app.qrcode.CodeData

/**
 * RecyclerView adapter that displays a scrollable list of QR codes, handling user selection
 * and highlighting the currently active QR code.
 */
class QrListAdapter(val recyclerView: RecyclerView) : RecyclerView.Adapter<QrItemViewHolder>() {
    var clickListener: ((CodeData) -> Unit)? = null
    val context: Context = recyclerView.context

    var items: List<CodeData> = ArrayList()

    /**
     * The list is kept by reference. notifyDataSetChanged then rebinds every visible row, and
     * scroll set to true jumps to the last position.
     */
    fun setItems(qrCodes: List<CodeData>, scroll: Boolean) {
        items = qrCodes
        notifyDataSetChanged()

        if (scroll) {
            val lastPosition = CasUtils.lastIndex(qrCodes)
            recyclerView.scrollToPosition(lastPosition)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: QrItemViewHolder, position: Int) {
        val item = items[position]
        val contentType = item.contentType
        val name = item.name
        // Unnamed codes show the name of their content type
        val title = if (name.isEmpty()) contentType.getTitle(context) else name
        val content = item.content

        // The preferences are read again for each bound row. The check uses CodeData equality
        // rather than identity.
        val selectedItem = AppPreferences(context.applicationContext).getSelectedCode()
        val isSelected = (item == selectedItem)

        val backgroundRes = if (isSelected) {
            2131231013
        } else {
            2131231016
        }

        holder.titleView.text = title
        holder.contentView.text = content
        holder.itemLayout.setBackgroundResource(backgroundRes)
        // The listener is read at tap time, so one set after binding still takes effect. With no
        // listener set, a tap does nothing.
        holder.itemLayout.setOnClickListener { clickListener?.invoke(item) }
        holder.iconView.setImageResource(contentType.iconRes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QrItemViewHolder {
        val viewItem = LayoutInflater.from(parent.context)
            .inflate(2131558600, parent, false)
        return QrItemViewHolder(viewItem)
    }
}
