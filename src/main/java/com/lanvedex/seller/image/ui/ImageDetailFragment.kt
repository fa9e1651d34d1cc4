/*
 * Shows a swipeable pager of images that opens at a given index, with both read from the arguments
 * in onCreate. A missing list fails at once. The adapter is attached in onActivityCreated, after
 * onCreateView has inflated the layout holding the pager.
 */
package com.lanvedex.seller.image.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.image.Image
import com.lanvedex.seller.image.adapter.ImagePagerAdapter

class ImageDetailFragment : Fragment() {


    private var imageList: List<Image>? = null
    private var position: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            imageList = bundle.getParcelableArrayList(PARAM_IMAGE_LIST)
            // The position defaults to 0 when the key is absent.
            position = bundle.getInt(PARAM_DEFAULT_POSITION)
        }
        // This also fires when the arguments are null, so the fragment cannot run without launch's
        // extras.
        if (imageList == null) {
            throw IllegalArgumentException("Not found image list by")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context ?: return
        if (imageList != null) {
            // The child manager is used because the page fragments are nested inside this one.
            val adapter = ImagePagerAdapter(childFragmentManager, imageList!!)
            val pager = view!!.findViewById<ViewPager>(R.id.pager_detail_content)
            pager.adapter = adapter
            // ViewPager clamps the index, so position 7 with three images shows the last image.
            pager.currentItem = position
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_detail, container, false)
    }


    companion object {

        const val PARAM_IMAGE_LIST = "param_image_list"
        const val PARAM_DEFAULT_POSITION = "param_default_position"
    }
}
