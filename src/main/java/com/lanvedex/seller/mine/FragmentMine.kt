/*
 * Builds the seller's own page: the store name, the store logo and a set of rows that each open
 * another screen through LBRouter. onCreate creates the presenter and registers with EventBus, and
 * onViewCreated fills in the views and points every click at this fragment. onClick then picks a
 * destination by view id. Any EventMessage reloads the logo from AccountManager, and onDestroy
 * ends the EventBus registration begun in onCreate.
 */
package com.lanvedex.seller.mine

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lanvedex.base.ViewUtils
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.contact.ContactActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.entitiy.image.Image
import com.lanvedex.seller.event.EventMessage
import com.lanvedex.seller.image.ui.ImageDetailActivity
import com.lanvedex.seller.utils.ImageLoadHelper
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.imageview.RoundImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能: 商户个人
 */
class FragmentMine : BaseFragment(), View.OnClickListener, MineContract.View {

    /**
     * Reading a lateinit before it is set throws. onCreate sets it, and MinePresent's init block
     * assigns the same object again.
     */
    override lateinit var presenter: MineContract.Present

    companion object {
        /**
         * Takes no arguments, so no Bundle is attached to the new fragment.
         */
        fun newInstance(): FragmentMine {
            return FragmentMine()
        }
    }

    private fun showDialog() {
        AlertDialog.Builder(context!!)
            .setTitle(R.string.dialog_title_compelete)
            .setMessage(R.string.hint_not_complete_account)
            .setPositiveButton(R.string.dialog_positive_complete) { dialog, which ->
                ViewUtils.showToast(R.string.hint_not_complete_account)
                LBRouter.navigateToModifyTrade(activity!!)
            }
            .setNegativeButton(R.string.dialog_negative_complete) { dialog, which ->
                dismissProgress()
                System.exit(0)
            }
            .create()
            .show()
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.iv_avatar -> {
                // Wraps the logo URL as a one-item list, and index 0 opens that item. The URL is
                // read at click time, so a logo changed after the view was built is still shown.
                val list = arrayListOf(Image(AccountManager.user.storeLogo))
                ImageDetailActivity.launch(activity!!, list, 0)
            }

            R.id.tv_after_sale -> {
                // run on a null activity is skipped, so a click that arrives after the fragment is
                // detached does nothing.
                activity?.run {
                    LBRouter.navigateToAfterSale(this)
                }
            }
            R.id.tv_capital_info -> {
                activity?.run {
                    LBRouter.navigateToCapital(this)
                }
            }
            // Both the latest-order block and the my-order row open the order screen.
            R.id.ll_latest_order,
            R.id.tv_my_order -> {
                activity?.run {
                    LBRouter.navigateToOrder(this)
                }
            }
            R.id.tv_store_setting -> {
                LBRouter.navigateToStoreSetting(activity)
            }
            R.id.iv_right -> {
                LBRouter.navigateToSetting(activity)
            }
            // The header opens the same store settings screen as tv_store_setting.
            R.id.layout_header -> {
                LBRouter.navigateToStoreSetting(activity)
            }
            R.id.tv_evaluate_manage -> {
                activity?.run {
                    LBRouter.navigateToEvaluate(this)
                }
            }

            R.id.tv_contact -> {
                activity?.run {
                    LBRouter.readyGo(
                        this,
                        ContactActivity::class.java
                    )
                }
            }

            R.id.tv_help -> {
                activity?.run {
                    LBRouter.navigateToHelp(this)
                }
            }

            R.id.tv_store -> {
                activity?.run {
                    LBRouter.readGoShop(this)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is set before the base onCreate runs, so it already exists for any
        // base-class lifecycle code.
        presenter = MinePresent(this)
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance and paired with the unregister in onDestroy, so
        // the subscription stays alive while the view is destroyed and rebuilt.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because initViewAndEvent reads getView(), which is set only after onCreateView
        // has returned.
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        view!!.findViewById<TextView>(R.id.tv_title).setText(R.string.title_mine)

        view!!.findViewById<TextView>(R.id.tv_store_name).run {
            // The store name is read once per view. Unlike the logo, an EventMessage does not
            // refresh it.
            text = AccountManager.user.storeName
        }

        // The toolbar's right icon is made visible, and onClick routes it to the settings screen.
        view!!.findViewById<ImageView>(R.id.iv_right).run {
            visibility = View.VISIBLE
            // Every listener is this fragment, and onClick chooses the action by view id. A new
            // row needs both a listener here and a matching branch in onClick.
            setOnClickListener(this@FragmentMine)
        }
        view!!.findViewById<ConstraintLayout>(R.id.layout_header).run {
            setOnClickListener(this@FragmentMine)
        }

        ImageLoadHelper.load(
            this@FragmentMine,
            AccountManager.user.storeLogo,
            view!!.findViewById<RoundImageView>(R.id.iv_avatar)
        )

        // A tap on the avatar opens the logo in ImageDetailActivity.
        view!!.findViewById<RoundImageView>(R.id.iv_avatar).run {
            setOnClickListener(this@FragmentMine)
        }

        view!!.findViewById<LinearLayout>(R.id.ll_latest_order).run {
            setOnClickListener(this@FragmentMine)
        }

        view!!.findViewById<LinearLayout>(R.id.ll_picture).run {
            setOnClickListener(this@FragmentMine)
        }

        view!!.findViewById<LinearLayout>(R.id.ll_sell_goods).run {
            setOnClickListener(this@FragmentMine)
        }

        view!!.findViewById<TextView>(R.id.tv_store_setting).run {
            setOnClickListener(this@FragmentMine)
        }

        view!!.findViewById<TextView>(R.id.tv_store).run {
            setOnClickListener(this@FragmentMine)
        }

        view!!.findViewById<TextView>(R.id.tv_after_sale).run {
            setOnClickListener(this@FragmentMine)
        }

        view!!.findViewById<TextView>(R.id.tv_my_order).run {
            setOnClickListener(this@FragmentMine)
        }
        view!!.findViewById<TextView>(R.id.tv_evaluate_manage).run {
            setOnClickListener(this@FragmentMine)
        }

        view!!.findViewById<TextView>(R.id.tv_capital_info).run {
            setOnClickListener(this@FragmentMine)
        }

        view!!.findViewById<TextView>(R.id.tv_store_setting).run {
            setOnClickListener(this@FragmentMine)
        }

        view!!.findViewById<TextView>(R.id.tv_account_log).run {
            setOnClickListener(this@FragmentMine)
        }
        view!!.findViewById<TextView>(R.id.tv_contact).run {
            setOnClickListener(this@FragmentMine)
        }
        view!!.findViewById<TextView>(R.id.tv_store).run {
            setOnClickListener(this@FragmentMine)
        }
        view!!.findViewById<TextView>(R.id.tv_help).run {
            setOnClickListener(this@FragmentMine)
        }

    }


    /**
     * MAIN delivery keeps the Glide call and the view lookup on the UI thread. Any EventMessage
     * reloads the logo, and the new URL is read from AccountManager, not from the event. With no
     * view there is nothing to draw: the next onViewCreated loads the logo anew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateStoreLogo(eventMessage: EventMessage) {
        view?.let {
            Glide.with(this@FragmentMine).load(AccountManager.user.storeLogo).into(
                it.findViewById<RoundImageView>(R.id.iv_avatar)
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Without this call the bus would keep a reference to the destroyed fragment and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this)
    }
}
