/*
 * Collects the first entry of a new trade password and passes it to the hosting activity, which
 * must implement ITradeRouter, to open the confirmation page. Two paths lead there. The
 * PayEditText input callback forwards whatever it reports as finished, while the confirm button
 * first requires exactly six characters.
 */
package com.lanvedex.seller.setting.safe.modifytrade.validate

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvedex.base.ViewUtils
import com.lanvedex.seller.R
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.setting.safe.modifytrade.ITradeRouter
import com.lanvedex.seller.widget.edittext.PayEditText
import kotlinx.android.synthetic.main.fragment_new_trade_pwd.*

/**
 * 输入第一次密码页
 */
class NewTradePwdFragment : Fragment(){

    companion object {
        fun getInstance(): NewTradePwdFragment = NewTradePwdFragment()
    }

    // Set from the host in onAttach and cleared in onDetach, so routing calls made while detached
    // do nothing.
    private var tradeRouter:ITradeRouter? = null
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement ITradeRouter.
        tradeRouter = context as ITradeRouter
    }

    override fun onDetach() {
        super.onDetach()
        tradeRouter = null
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return  inflater.inflate(R.layout.fragment_new_trade_pwd,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewAndEvent()
    }


    private fun initViewAndEvent(){
        pet_trade_pwd.setInputCallBack(object :PayEditText.InputCallBack{
            override fun onInputFinish(password: String) {
                tradeRouter?.showConfirmTradePwdPage(password)
            }
        })
        //输入完毕手机端键盘下落
        pet_trade_pwd.setFinishInputListener(object : PayEditText.InputFinishListener{
            override fun finishInput() {
                hideKeyboard(this@NewTradePwdFragment)
            }
        })

        btn_confirm.setOnClickListener {
            // Example: "12345" has length 5, so a toast is shown and the page stays; "123456" goes
            // on to the confirmation page.
            if (pet_trade_pwd.psw.isEmpty() || pet_trade_pwd.psw.length !=6){
                ViewUtils.showToast(R.string.hint_input_legal_trade_pwd)
            }else{
                tradeRouter?.showConfirmTradePwdPage(pet_trade_pwd.psw)
            }
        }
    }


}
