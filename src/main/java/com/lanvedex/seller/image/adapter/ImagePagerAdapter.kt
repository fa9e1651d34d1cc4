/*
 * Gives a pager one ImageFragment per image, built on demand by position.
 * FragmentStatePagerAdapter can destroy off-screen pages and keep only their saved state.
 */
package com.lanvedex.seller.image.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.lanvedex.seller.data.entitiy.image.Image
import com.lanvedex.seller.image.ui.ImageFragment

class ImagePagerAdapter(childFragmentManager: FragmentManager, private val imageList: List<Image>) : FragmentStatePagerAdapter(childFragmentManager) {


    override fun getItem(position: Int): Fragment {
        return ImageFragment.getInstance(imageList[position])
    }

    override fun getCount(): Int {
        return imageList.size
    }

}
