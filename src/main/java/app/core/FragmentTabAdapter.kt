/*
 * Backs a tabbed pager with a fixed list of fragments and a parallel list of titles that share the
 * same positions.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.weltatix.client.ui.base.BaseFragment

class FragmentTabAdapter(
    fm: FragmentManager,
    private val fragments: List<BaseFragment>,
    private val titles: List<String>
) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and titles must
     * be at least as long as fragments or getPageTitle throws for the extra positions.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
