/*
 * Hands the pager the fragment at each position and reports the list size as the page count.
 * Titles are optional and matched by index, so a position with no title yields null instead of
 * throwing.
 */
package com.tellalix.finance.function.home.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 首页资讯分类的页面适配器：每个分类一页，标题取分类名。
 */
class ComFragmentAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String> = emptyList()
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
