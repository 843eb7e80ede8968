/*
 * Looks up the four views of one code row once, when the holder is created, so later binds can
 * reuse them. The !! makes a row layout that lacks any of these ids fail right here.
 */
package app.qrcode.ui

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.syronix.qrvhod.R

/**
 * Holds the views of one QR code item in a RecyclerView.
 */
class QrItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val itemLayout: RelativeLayout = itemView.findViewById(R.id.item)!!
    val iconView: ImageView = itemView.findViewById(R.id.icon)!!
    val titleView: TextView = itemView.findViewById(R.id.name)!!
    val contentView: TextView = itemView.findViewById(R.id.content)!!

}
