/*
 * Second step of changing the trade password: the user re-enters the password passed in from the
 * first page, and the two are compared before anything is sent. getInstance stores the first
 * password in the arguments, onCreate reads it back, and onViewCreated builds the
 * ConfirmTradePresent that submits it. On a mismatch the host goes back to the first page. On
 * success the user is flagged as having a safe password and the flow is closed.
 */
package com.lanvedex.seller.setting.safe.modifytrade.validate.confirmtrade

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvedex.base.ViewUtils
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.setting.safe.modifytrade.ITradeRouter
import com.lanvedex.seller.widget.edittext.PayEditText
import kotlinx.android.synthetic.main.fragment_confirm_trade_pwd.*

const val FIRST_PASSWORD = "first_password"

/**
 * 设置交易密码页
 */
class ConfirmTradePwdFragment : BaseFragment(),ConfirmContract.View{

    /**
     * Assigned in onViewCreated, so it must not be used before the view exists.
     */
    override lateinit var presenter: ConfirmContract.Present

    /**
     * 第一次设置的密码
     */
    lateinit var firstPwd:String

    companion object {
        fun getInstance (password:String):ConfirmTradePwdFragment{
            val result = ConfirmTradePwdFragment()
            val bundle = Bundle()
            // Kept in the arguments bundle, which Android restores when it recreates the fragment.
            bundle.putString(FIRST_PASSWORD,password)
            result.arguments = bundle
            return  result
        }
    }

    private var tradeRouter:ITradeRouter? = null
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        tradeRouter = context as ITradeRouter
    }

    override fun onDetach() {
        super.onDetach()
        tradeRouter = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments !=null){
            // Throws if the bundle lacks FIRST_PASSWORD; instances made through getInstance always
            // carry it.
            firstPwd = arguments!!.getString(FIRST_PASSWORD)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_confirm_trade_pwd,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = ConfirmTradePresent(this)
        // the presenter only exists from here on, so it gets the first password now
        if (::firstPwd.isInitialized) {
            presenter.firstPwd = firstPwd
        }
        initViewAndEvent()
    }

    override fun modifyTransactionSuccess() {
        // Marks the cached user as having a trade password set before the host closes the flow.
        AccountManager.getUser().isSetSafePwd = "1"
        tradeRouter?.finishAll()
    }

    private fun initViewAndEvent(){
        pet_trade_pwd.setInputCallBack(object:PayEditText.InputCallBack{
            override fun onInputFinish(password: String) {
               // Input completion and the submit button go through the same check.
               judgePwd(password,firstPwd)
            }
        })
        //输入完毕手机端键盘下落
        pet_trade_pwd.setFinishInputListener(object : PayEditText.InputFinishListener{
            override fun finishInput() {
                hideKeyboard(this@ConfirmTradePwdFragment)
            }
        })

        btn_submit.setOnClickListener {
            hideKeyboard(this@ConfirmTradePwdFragment)
            val confirmPwd = pet_trade_pwd.psw
            judgePwd(confirmPwd,firstPwd)
        }
    }

    /**
     * 判断两次密码是否正确
     * @param  confirmPwd 第二次设置的密码
     * @param  firstPwd 第一次设置的密码
     */
    private fun judgePwd(confirmPwd:String,firstPwd:String){
        // Example with first password "123456": "12345" fails the length check, "123465" shows the
        // not-same toast and returns to the first page, and "123456" is submitted through the
        // presenter.
        if (confirmPwd.isEmpty() || confirmPwd.length != 6){
            ViewUtils.showToast(R.string.hint_input_legal_trade_pwd)
        }else if (confirmPwd != firstPwd){
            ViewUtils.showToast(R.string.hint_trade_not_same)
            // Leaves this page, so the user starts over with a new first password.
            tradeRouter?.showNewTradePwdPage()
        }else {
            //设置支付密码
            presenter.setTradePwd(firstPwd)
        }
    }
}
