package types

import android.content.Context
import ru.syronix.qrvhod.R

/**
 * Kind of content a code holds. The order is kept: the code form is chosen by [ordinal].
 *
 * @property titleRes string resource of the type's title
 * @property iconRes drawable resource of the type's icon
 */
enum class CodeType(val titleRes: Int, val iconRes: Int) {
    /**
     * Each constant pairs a title string with an icon drawable. A new type needs both resources
     * and, per the rule above, goes at the end.
     */
    TEXT(R.string.type_text, R.drawable.ic_type_text),
    WEBSITE(R.string.type_website, R.drawable.ic_type_website),
    PHONE(R.string.type_phone, R.drawable.ic_type_phone),
    EMAIL(R.string.type_email, R.drawable.ic_type_email),
    SMS(R.string.type_sms, R.drawable.ic_type_sms),
    LOCATION(R.string.type_location, R.drawable.ic_type_location),
    WIFI(R.string.type_wifi, R.drawable.ic_type_wifi),
    CONTACT(R.string.type_contact, R.drawable.ic_type_contact),
    EVENT(R.string.type_event, R.drawable.ic_type_event),
    CLIPBOARD(R.string.type_clipboard, R.drawable.ic_type_clipboard);

    /**
     * The type's title in the context's language.
     */
    fun getTitle(context: Context): String = context.getString(titleRes)
}
