/*
 * Supplies the fragments for a ViewPager, with the page count taken from the fragment list itself.
 * setFragments should run before the pager asks for pages. It replaces each entry with a fragment
 * the FragmentManager already holds under FragmentPagerAdapter's tag for that page, if there is
 * one.
 */
package com.example.imxchm.view.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainViewAdapter : FragmentPagerAdapter {
    private var mFragments: MutableList<Fragment> = ArrayList()

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior) {
        this.fm = fm
    }

    /**
     * The default behavior is BEHAVIOR_SET_USER_VISIBLE_HINT.
     */
    constructor(fm: FragmentManager) : this(fm, BEHAVIOR_SET_USER_VISIBLE_HINT)

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    private val fm: FragmentManager

    // Reuses fragments the FragmentManager already holds for this container
    fun setFragments(container: ViewGroup, fragments: MutableList<Fragment>) {
        val len = fragments.size
        for (i in 0 until len) {
            // With getItemId at its default of the position, index i is looked up as
            // "android:switcher:<container id>:i".
            val f = findFragment(container.id, i)
            if (null != f) {
                fragments[i] = f
            }
        }
        // The caller's list is kept as it is, so getCount follows its size.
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
