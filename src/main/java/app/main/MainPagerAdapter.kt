package app.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.syronix.qrvhod.ui.fragments.DocumentFragment
import ru.syronix.qrvhod.ui.fragments.QRCodeFragment

/**
 * Адаптер для отображения двух страниц.
 * Первая страница содержит QR code,
 * вторая страница содержит документ
 * @param activity текущая активити
 */
class MainPagerAdapter(activity: FragmentActivity): FragmentStateAdapter(activity) {

    /**
     * Создание новой страницы.
     *
     */
    override fun createFragment(position: Int): Fragment {
        // Only position 1 gives the document page; 0 and any other index fall back to the QR code
        // page.
        return when(position) {
            // New fragment each call, since FragmentStateAdapter restores state itself and must
            // not reuse instances.
            1 -> DocumentFragment()
            else -> QRCodeFragment()
        }
    }

    /**
     * Количество страниц, в нашем примере это 2 страницы
     *@return 2
     */
    override fun getItemCount(): Int = 2
}
