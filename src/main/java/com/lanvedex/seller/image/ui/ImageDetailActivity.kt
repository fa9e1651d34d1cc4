/*
 * Hosts the full-screen image viewer. launch puts an image list and a starting index into the
 * intent, and onCreate passes those extras unchanged as the arguments of an ImageDetailFragment.
 * Push and pop animations run on entry and on back.
 */
package com.lanvedex.seller.image.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.jaeger.library.StatusBarUtil
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.image.Image
import java.util.ArrayList

class ImageDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An alpha of 0 gives a fully transparent status bar.
        StatusBarUtil.setTranslucent(this, 0)
        setContentView(R.layout.activity_image_detail)
        val imageDetailFragment = ImageDetailFragment()
        imageDetailFragment.arguments = intent.extras
        // replace removes any fragment that the manager restored into the container after
        // recreation, so pages do not stack.
        supportFragmentManager.beginTransaction()
                .replace(R.id.layout_image_content, imageDetailFragment)
                .commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This is set after finishing starts, so it overrides the default exit transition.
        overridePendingTransition(R.anim.window_pop_enter,R.anim.window_pop_exit)
    }

    companion object {

        fun launch(activity:Activity, list: ArrayList<Image>, position: Int) {
            val intent = Intent(activity, ImageDetailActivity::class.java)
            intent.putExtra(ImageDetailFragment.PARAM_IMAGE_LIST, list)
            intent.putExtra(ImageDetailFragment.PARAM_DEFAULT_POSITION, position)
            activity.startActivity(intent)
            // This must follow startActivity to apply to that transition.
            activity.overridePendingTransition(R.anim.window_push_enter,R.anim.window_push_exit)
        }
    }
}
