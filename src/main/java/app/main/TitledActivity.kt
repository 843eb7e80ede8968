package app.main

import android.text.Html
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velvovik.internal.impl.CodeStore
import prefs.AppPreferences
import ru.syronix.qrvhod.R

/**
 * Subclasses get a nullable-view title bar helper; layouts may omit the title or back button
 * entirely.
 */
abstract class TitledActivity: AppCompatActivity() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Создает новый экземпляр инициализатора.
     * @return новый экземпляр инициализатора. Никогда не возвращает `null`
     */
    fun openCodeStore() = CodeStore(applicationContext)

    /**
     * Создает новый экземпляр загрузчика.
     * @return новый экземпляр загрузчика. Никогда не возвращает `null`
     */
    fun createLoader() = AppPreferences(applicationContext)

    /**
     * Устанавливает заголовок для активити.
     * Если элементов заголовка нет в разметке, то просто вернет управление
     * @param title заголовок
     */
    fun setupTitleBar(title: String) {

        // Safe call skips layouts without a title view instead of crashing.
        findViewById<TextView>(R.id.title)?.apply {
            // Title may contain HTML markup, which is rendered rather than shown as raw tags.
            text = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)
        }

        findViewById<ImageButton>(R.id.action_back)?.apply {
            // Routes through the dispatcher so registered back callbacks still run before the
            // activity finishes.
            setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        }
    }
}
