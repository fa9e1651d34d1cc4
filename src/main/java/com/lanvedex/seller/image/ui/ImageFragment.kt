/*
 * Shows one image, which Glide loads from its normal-quality URL. getInstance stores the Image in
 * the arguments, and onCreate reads it back, so a page recreated from saved state still finds it.
 */
package com.lanvedex.seller.image.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.image.Image

const val IMAGE_BEAN = "image_bean"

class ImageFragment : Fragment() {

    private lateinit var image: Image

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // If the arguments are null, image stays uninitialized and onViewCreated throws. The
            // !! throws if the key holds nothing.
            image = bundle.getParcelable<Image>(IMAGE_BEAN)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this).load(image.normalQualityUrl)
                .into(getView()!!.findViewById<ImageView>(R.id.iv_image))
    }

    companion object {
        /**
         * The image goes through the arguments because the framework recreates fragments with the
         * empty constructor.
         */
        fun getInstance(image: Image): Fragment {
            val fragment = ImageFragment()
            val bundle = Bundle()
            bundle.putParcelable(IMAGE_BEAN, image)
            fragment.arguments = bundle
            return fragment
        }
    }
}
