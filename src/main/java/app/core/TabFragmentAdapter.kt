/*
 * Pager adapter that serves a fixed list of fragments, with page titles taken at the same index.
 * Only the current page's fragment is resumed. titles needs at least as many entries as fragments,
 * or getPageTitle throws.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.weltatix.client.ui.base.BaseFragment

class TabFragmentAdapter(
    fm: FragmentManager,
    private val fragments: List<BaseFragment>,
    private val titles: List<String>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
