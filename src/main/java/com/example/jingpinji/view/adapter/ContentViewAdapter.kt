/*
 * Serves a list of fragments to a ViewPager. Before adopting a new list, it swaps in any fragment
 * the FragmentManager already holds under FragmentPagerAdapter's tag for that position, so
 * restored fragments are reused instead of duplicated.
 */
package com.example.jingpinji.view.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ContentViewAdapter(private var fm: FragmentManager,behavior:Int) : FragmentPagerAdapter(fm,behavior) {
    private var mFragments: MutableList<Fragment> = arrayListOf()
    /**
     * The one-argument form passes behavior 0 to FragmentPagerAdapter.
     */
    constructor(fm: FragmentManager):this(fm,0)
    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }
    override fun getCount(): Int {
        return mFragments.size
    }

    /**
     * This changes the caller's list in place. Container must be the pager, because its id forms
     * the tag. The method does not call notifyDataSetChanged.
     */
    fun setFragments(container:ViewGroup,fragments: MutableList<Fragment>) {
        for (i in 0 until fragments.size) {
            // reuse a fragment the FragmentManager already holds under the pager's tag
            val oldFragment = findFragment(container.id, i)
            if (null != oldFragment) {
                fragments[i] = oldFragment
            }
        }

        this.mFragments=fragments
    }

    private fun findFragment(viewId: Int, position: Int): Fragment? {
        // getItemId defaults to the position, so position 2 in a pager with id 7 looks up the tag
        // android:switcher:7:2.
        val tag = makeFragmentName(viewId, getItemId(position))
        return fm.findFragmentByTag(tag)
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:$viewId:$id"
    }
}
