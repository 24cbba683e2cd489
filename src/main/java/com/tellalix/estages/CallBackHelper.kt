/*
 * Returns a HolderFragment attached to an activity's fragment manager, or to a fragment's child
 * manager, and reuses one already stored under the fixed tag. The transaction is run at once, so
 * the fragment is attached when returned, and a second call finds it instead of adding a
 * duplicate.
 */
package com.tellalix.estages

import android.app.Activity
import android.app.Fragment
import android.app.FragmentManager

/**
 * Only the companion creates instances, one per call. No state is kept between lookups.
 */
class CallBackHelper
private constructor() {

    private val TAG = "com.tellalix.estages"

    companion object {
        fun get(activity: Activity): HolderFragment {
            val callBackHelper = CallBackHelper()
            val fragmentManager = activity.fragmentManager
            return callBackHelper.getHolderFragment(fragmentManager)
        }

        /**
         * Uses the child manager, so the holder belongs to this fragment rather than to its
         * activity.
         */
        operator fun get(fragment: Fragment): HolderFragment {
            val callBackHelper = CallBackHelper()
            val fragmentManager = fragment.childFragmentManager
            return callBackHelper.getHolderFragment(fragmentManager)
        }
    }

    private fun getHolderFragment(fragmentManager: FragmentManager): HolderFragment {
        return findHolderFragment(fragmentManager) ?: HolderFragment().also {
            fragmentManager.beginTransaction().add(it, TAG).commitAllowingStateLoss()
            // Without running the pending add right away, a quick second call could miss the
            // fragment and add another.
            fragmentManager.executePendingTransactions()
        }
    }

    private fun findHolderFragment(fragmentManager: FragmentManager): HolderFragment? {

        val fragmentByTag = fragmentManager.findFragmentByTag(TAG)
        // A fragment of another type under the same tag gives null, so a new HolderFragment gets
        // added under that tag as well.
        return if (fragmentByTag !is HolderFragment) {
            null
        } else fragmentByTag
    }
}
