/*
 * Supplies the fragments for a ViewPager. The page count comes from the title list, while the
 * pages come from the fragment list, so both lists must be the same length or getItem fails past
 * the end of the fragments. setFragments should run before the pager asks for pages: it swaps in
 * any fragment the FragmentManager already holds under the tag FragmentPagerAdapter gives that
 * page.
 */
package com.example.imxchm.view.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainTabViewAdapter : FragmentPagerAdapter {

    private var mTitles: List<String> = ArrayList()
    private var mFragments: MutableList<Fragment> = ArrayList()

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior) {
        this.fm = fm
    }

    /**
     * By default only the current page's fragment is resumed.
     */
    constructor(fm: FragmentManager) : this(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mTitles.size
    }

    fun setTitles(mTitles: List<String>) {
        this.mTitles = mTitles
        // Notifying makes the pager read the new count from the titles.
        notifyDataSetChanged()
    }

    private val fm: FragmentManager

    // Reuses fragments the FragmentManager already holds for this container
    fun setFragments(container: ViewGroup, fragments: MutableList<Fragment>) {
        val len = fragments.size
        for (i in 0 until len) {
            // getItemId is not overridden, so it returns the position. Position 2 in a container
            // with id X is looked up as "android:switcher:X:2".
            val f = findFragment(container.id, i)
            if (null != f) {
                fragments[i] = f
            }
        }
        // The caller's list is stored as it is, including any entries replaced above.
        mFragments = fragments
    }

    private fun findFragment(viewId: Int, position: Int): Fragment? {
        val name = makeFragmentName(viewId, getItemId(position))
        return fm.findFragmentByTag(name)
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:" + viewId + ":" + id

    }
}
