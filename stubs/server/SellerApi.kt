/*
 * Stand-in for the seller app's own server, written for this app (see SellerServer.kt): what each
 * call does to the server's state and what it answers, in the field names the app's entities read.
 */
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.MockResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

internal class SellerApi(private val s: SellerServer) {

    /** Calls answered in another shape than the LBResult envelope. */
    val raw: Map<String, (Call) -> MockResponse> = mapOf<String, (Call) -> MockResponse>(
            "/luban/oauth/token" to this::oauthToken,
            "/luban/oauth/logout" to this::oauthLogout,
            "/api/user/find-user-password" to this::findPassword
    )

    /** "METHOD /path" to the call's answer (the data of a successful LBResult). */
    val routes: Map<String, (Call) -> Any?> = mapOf<String, (Call) -> Any?>(
            // accounts and tokens
            "POST /api/sendsms/send" to this::sendSms,
            "POST /api/user/login" to this::login,
            "POST /api/user/register" to this::register,
            "POST /api/user/reset-user-password" to this::resetPassword,
            "POST /oauth/refresh-token" to this::refreshToken,
            "POST /api/user/userinfo" to { c: Call -> userJson(s.userOf(c)) },
            "POST /api/user/validate-user-account" to this::validateAccount,
            "POST /api/user/update-user-account" to this::updateAccount,
            "POST /api/user/update-header-img" to this::updateAvatar,
            "POST /api/user/update-user" to this::updateUser,
            "POST /api/user/update-mobile" to this::updateMobile,
            "POST /api/user/validate-mobile" to this::validateMobile,
            "POST /api/user/update-user-password" to this::updatePassword,
            "POST /api/user/set-user-security-password" to this::setTradePassword,
            "POST /api/user/set-update-deal-password" to this::updateTradePassword,
            "POST /api/user/validate-user-security-password" to this::validateTradePassword,
            "POST /api/user/set-user-safe-question" to this::setSafeQuestion,
            // seller information and audit
            "POST /api/seller/mobile-check-seller-data" to this::completeInfo,
            "POST /api/seller/submit-sellerinfo" to this::submitAudit,
            "POST /api/seller/save-store-info" to this::saveStore,
            "POST /api/seller/save-qualification-data" to this::saveQualification,
            "POST /api/seller/save-billing-message" to this::saveBilling,
            "POST /api/seller/save-certification-info" to this::saveCertification,
            "POST /api/seller/select-billing" to this::billing,
            "POST /api/area/query-all-banks" to { _: Call -> s.data.a("banks") },
            // shop
            "POST /api/shop/query-shop-set" to this::shopSet,
            "POST /api/shop/update-shop-set-basic" to this::updateShopBasic,
            "POST /api/shop/update-shop-set-logo" to this::updateShopLogo,
            "POST /api/shop/search-shop-list" to this::searchShops,
            "POST /api/shop/attention/add" to this::follow,
            "POST /api/shop/attention/cancleAttention" to this::unfollow,
            "POST /api/buyer/buyer" to this::shop,
            // orders and shipping
            "POST /api/order/get-seller-order" to this::orderList,
            "POST /api/order/get-seller-order-detail" to this::orderDetail,
            "POST /api/order/get-order-goods" to this::orderGoods,
            "POST /api/order/order-shipments-express" to this::shipExpress,
            "POST /api/order/order-shipments-self" to this::shipSelf,
            "POST /api/offline/seller/create" to this::offline,
            "POST /api/order/deal-return-goods" to this::dealReturn,
            "POST /api/out/express/address" to this::orderAddress,
            "POST /api/out/express/company/list" to this::companies,
            "POST /api/out/express/appointment/order/create/" to this::appoint,
            // after-sale
            "POST /api/after-sale/seller-list" to this::afterSaleList,
            "POST /api/after-sale/seller-info" to this::afterSaleDetail,
            "POST /api/after-sale/completion" to this::dealAfterSale,
            // evaluations
            "POST /api/goods/comment/seller/list" to this::goodsComments,
            "POST /api/goods/comment/seller/item" to this::goodsComment,
            "POST /api/goods/comment/seller/response" to this::reply,
            "POST /api/shop/comment/total/select" to this::storeBrief,
            "POST /api/shop/comment/list" to this::storeComments,
            // funds
            "POST /api/fund/get-seller-fund" to this::fund,
            "POST /api/fund/get-seller-income-record" to this::income,
            "POST /api/fund/apply-present" to this::withdraw,
            // the rest
            "GET /api/contact/list" to { _: Call -> s.data.a("contacts") },
            "GET /api/version/get-android-version" to this::version,
            "POST /api/bug/feedback" to this::feedback,
            "POST /headImgUpload" to { c: Call -> s.userOf(c); keep(c, c.parts.firstOrNull { it.fileName != null }) },
            "POST /headImgUploadList" to { c: Call -> s.userOf(c); c.parts.filter { it.fileName != null }.ifEmpty { fail("请选择要上传的图片") }.map { keep(c, it) } }
    )

    private val phoneRule = Regex("^1[3-9]\\d{9}$")
    private val passwordRule = Regex("^(?=.*[A-Za-z])(?=.*\\d)\\w{6,20}$")
    private val tradeRule = Regex("^\\d{6}$")
    private fun now() = System.currentTimeMillis()
    private fun round2(v: Double) = Math.round(v * 100) / 100.0
    private fun pick(src: JsonObject, vararg keys: String) = obj(*keys.map { it to src.s(it) }.toTypedArray())
    private fun required(c: Call, vararg checks: Pair<String, String>) = checks.forEach { (k, msg) -> if (c[k].isBlank()) fail(msg) }
    private fun phone(value: String, message: String = "请输入正确的手机号") = value.also { if (!it.matches(phoneRule)) fail(message) }

    /** PageResult of one page of [all]: pageNo equals last on the last page. */
    private fun page(all: List<Any>, pageNo: Int, pageSize: Int): JsonObject {
        val size = if (pageSize > 0) pageSize else 15
        val no = maxOf(pageNo, 1)
        val last = maxOf(1, (all.size + size - 1) / size)
        return obj("pageNo" to no, "pageSize" to size, "count" to all.size, "first" to 1, "last" to last,
                "prev" to maxOf(no - 1, 1), "next" to minOf(no + 1, last), "list" to all.drop((no - 1) * size).take(size))
    }

    // ---- accounts and tokens ----

    /** A User with the seller's shop and, after a sign-in, its token fields. */
    private fun userJson(u: JsonObject, token: JsonObject? = null): JsonObject = u.o("profile").deepCopy().apply {
        val store = u.o("audit").o("store")
        put("id" to u.s("id"), "mobile" to u.s("mobile"), "storeName" to store.s("storeName"), "storeLogo" to store.s("storeLogo"),
                "isSetSafePwd" to if (u.s("tradePassword").isEmpty()) "0" else "1",
                "isSetSafeQuestion" to if (u.has("safeQuestion")) "1" else "0")
        token?.let { put("access_token" to it["access_token"], "refresh_token" to it["refresh_token"], "expire_time" to it["expire_time"]) }
    }

    private fun signedIn(u: JsonObject): JsonObject {
        if (u.o("profile").s("status") == "1") fail("账号已被禁用")
        return userJson(u, s.issueToken(u.s("id")))
    }

    private fun sendSms(c: Call): Any? {
        val mobile = phone(c["mobile"])
        val type = c["currentOrderType"]
        val user = s.userByMobile(mobile)
        when (type) {
            "0" -> Unit // sign-in, register, reset
            "1", "2" -> if (user == null) fail("该手机号未注册")
            "3" -> if (user != null) fail("该手机号已被其他账号绑定")
            else -> fail("短信类型错误")
        }
        return md5(mobile + "_" + s.sendSms(mobile, type))
    }

    private fun login(c: Call): Any? {
        if (c["mobile"].isBlank()) fail("请输入手机号")
        val u = s.userByMobile(c["mobile"])
        when (c["type"]) {
            "2" -> {
                if (u == null) fail("该手机号未注册")
                if (c["pwd"].isEmpty()) fail("请输入密码")
                if (u.s("password") != c["pwd"]) fail("密码错误")
            }
            "0" -> {
                if (u == null) fail("该手机号未注册")
                s.checkSms(c["mobile"], c["code"], "0")
            }
            else -> fail("不支持的登录方式")
        }
        return signedIn(u!!)
    }

    private fun register(c: Call): Any? {
        val mobile = phone(c["mobile"])
        if (s.userByMobile(mobile) != null) fail("该手机号已注册")
        if (!c["password"].matches(passwordRule)) fail("密码须为6-20位字母和数字的组合")
        s.checkSms(mobile, c["code"], "0")
        val id = ((s.users().map { it.i("id") }.max() ?: 1000) + 1).toString()
        val u = obj("id" to id, "mobile" to mobile, "password" to c["password"], "tradePassword" to "",
                "profile" to obj("isCompleteData" to "0", "userType" to c["userType"].ifEmpty { "1" }, "nickName" to "店主" + mobile.takeLast(4),
                        "sex" to "-1", "isSetAccount" to "0", "isBank" to "-1", "isStore" to "-1", "isSellerData" to "0", "status" to "0",
                        "isDelete" to "0", "createTime" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()),
                        "yunxinBo" to obj("accid" to "seller_$id", "token" to "nim-" + UUID.randomUUID())),
                "audit" to JsonObject(), "fund" to obj("id" to "f$id", "availableBalance" to 0.0))
        s.data.a("users").add(u)
        return signedIn(u)
    }

    private fun resetPassword(c: Call): Any? {
        val u = s.userByMobile(phone(c["mobile"])) ?: fail("该手机号未注册")
        if (!c["firstPwd"].matches(passwordRule)) fail("密码须为6-20位字母和数字的组合")
        if (c["firstPwd"] != c["secondPwd"]) fail("两次输入的密码不一致")
        s.checkSms(c["mobile"], c["code"], "0")
        u.addProperty("password", c["firstPwd"])
        return "密码已重置"
    }

    /** Answers a bare JSON string, as the service declares. */
    private fun findPassword(c: Call): MockResponse = try {
        s.userByMobile(c["mobile"]) ?: fail("该手机号未注册")
        s.checkSms(c["mobile"], c["code"], "0", consume = false)
        s.respond(JsonPrimitive("验证成功"))
    } catch (f: Fail) {
        s.respond(JsonPrimitive(f.message)).setResponseCode(400)
    }

    /** Password grant; answers the Token itself, not an LBResult. */
    private fun oauthToken(c: Call): MockResponse = try {
        s.checkClient(c)
        if (c["grant_type"] != "password") fail("不支持的授权方式")
        val u = s.userByMobile(c["username"])?.takeIf { it.s("password") == c["password"] } ?: fail("用户名或密码错误")
        s.respond(s.issueToken(u.s("id")))
    } catch (f: Fail) {
        s.respond(obj("error" to "invalid_grant", "error_description" to f.message)).setResponseCode(400)
    }

    private fun oauthLogout(c: Call): MockResponse {
        val id = s.refreshTokens.remove(c["refresh_token"])
        s.accessTokens.entries.removeAll { it.value.first == id }
        return s.envelope(SellerServer.SUCCESS, "已退出登录", null)
    }

    /** Keeps the refresh token and issues a new access token. */
    private fun refreshToken(c: Call): Any? {
        s.checkClient(c)
        if (c["grant_type"] != "refresh_token") fail("不支持的授权方式")
        val id = s.refreshTokens[c["refresh_token"]] ?: fail("登录已过期，请重新登录", "401")
        return s.issueToken(id, c["refresh_token"])
    }

    private fun validateAccount(c: Call): Any? {
        if (s.users().any { it.o("profile").s("userAccount") == c["account"] }) fail("该用户名已被使用")
        return "用户名可以使用"
    }

    private fun updateAccount(c: Call): Any? {
        val u = s.userOf(c)
        if (!c["userAccount"].matches(passwordRule)) fail("用户名须为6-20位字母和数字的组合")
        if (s.users().any { it !== u && it.o("profile").s("userAccount") == c["userAccount"] }) fail("该用户名已被使用")
        u.o("profile").addProperty("userAccount", c["userAccount"])
        return userJson(u)
    }

    private fun updateAvatar(c: Call): Any? {
        val u = s.userOf(c)
        required(c, "path" to "请上传头像")
        u.o("profile").addProperty("headerUrl", c["path"])
        return c["path"]
    }

    private fun updateUser(c: Call): Any? {
        val u = s.userOf(c)
        required(c, "nickName" to "请输入昵称")
        if (c["sex"] !in setOf("-1", "0", "1")) fail("性别不正确")
        u.o("profile").put("nickName" to c["nickName"], "sex" to c["sex"], "birth" to c["birth"])
        return userJson(u)
    }

    /** The new phone's code (type "3") binds the phone to this account. */
    private fun updateMobile(c: Call): Any? {
        val u = s.userOf(c)
        val mobile = phone(c["mobile"])
        if (s.userByMobile(mobile) != null) fail("该手机号已被其他账号绑定")
        s.checkSms(mobile, c["code"], "3")
        u.addProperty("mobile", mobile)
        return "手机号已修改"
    }

    /** The signed-in seller, when the call's mobile is its own phone. */
    private fun ownPhone(c: Call): JsonObject {
        val u = s.userOf(c)
        if (c["mobile"] != u.s("mobile")) fail("手机号与当前账号不符")
        return u
    }

    private fun validateMobile(c: Call): Any? {
        ownPhone(c)
        s.checkSms(c["mobile"], c["code"], "1", "2")
        return "验证成功"
    }

    /** Sets the seller's [key] to the entry [first], when it matches [rule], [second] repeats it and the SMS code (type "1") is right. */
    private fun newPassword(c: Call, key: String, first: String, second: String, rule: Regex, ruleMessage: String, mismatch: String) {
        val u = ownPhone(c)
        if (!c[first].matches(rule)) fail(ruleMessage)
        if (c[first] != c[second]) fail(mismatch)
        s.checkSms(c["mobile"], c["code"], "1")
        u.addProperty(key, c[first])
    }

    private fun updatePassword(c: Call): Any? {
        newPassword(c, "password", "newFirstPwd", "newSecondPwd", passwordRule, "密码须为6-20位字母和数字的组合", "两次输入的密码不一致")
        return "登录密码已修改"
    }

    private fun setTradePassword(c: Call): Any? {
        newPassword(c, "tradePassword", "firstPwd", "secondPwd", tradeRule, "交易密码须为6位数字", "两次输入的交易密码不一致")
        return "交易密码已设置"
    }

    private fun updateTradePassword(c: Call): Any? {
        val u = ownPhone(c)
        if (!c["dealPassword"].matches(tradeRule)) fail("交易密码须为6位数字")
        u.addProperty("tradePassword", c["dealPassword"])
        return "交易密码已修改"
    }

    private fun validateTradePassword(c: Call): Any? {
        val u = s.userOf(c)
        if (u.s("tradePassword").isEmpty()) fail("尚未设置交易密码")
        if (u.s("tradePassword") != c["pwd"]) fail("交易密码错误")
        return "验证成功"
    }

    private fun setSafeQuestion(c: Call): Any? {
        val u = s.userOf(c)
        required(c, "securityIssue" to "请选择安全问题", "issueQuestion" to "请输入答案")
        u.add("safeQuestion", obj("question" to c["securityIssue"], "answer" to c["issueQuestion"]))
        return "安全问题已设置"
    }

    // ---- seller information and audit: four sections, each with a status ----
    // status: "-1" not filled (no section), "0" saved, "1" passed, "2" failed (reason), "3" submitted, waiting

    private val sectionNames = linkedMapOf("store" to "店铺信息", "qual" to "资质信息", "bilm" to "入账信息", "cert" to "签约主体信息")

    private fun section(u: JsonObject, name: String): JsonObject? = u.o("audit").get(name)?.asJsonObject

    /** The app sends the region picker's codes; the server keeps and answers the names (an unknown value is kept as sent). */
    private val regionKeys = listOf("businessProvince", "businessCity", "businessArea")
    private fun region(code: String) = s.data.o("regions").s(code).ifEmpty { code }

    /** Saves a section from the form fields; an audited seller's change takes effect at once. */
    private fun save(c: Call, name: String, vararg fields: String): JsonObject {
        val u = s.userOf(c)
        val profile = u.o("profile")
        if (profile.s("isCompleteData") == "1") fail("资料审核中，暂不能修改")
        val saved = obj(*fields.map { it to c[it] }.toTypedArray())
        saved.put("status" to if (profile.s("isCompleteData") == "2") "1" else "0", "reason" to "")
        if (!u.has("audit")) u.add("audit", JsonObject())
        u.o("audit").add(name, saved)
        return u
    }

    private fun saveStore(c: Call): Any? {
        required(c, "storeName" to "请填写店铺名称", "ownerName" to "请填写联系人")
        phone(c["contactPhone"], "请填写正确的联系电话")
        required(c, "businessProvince" to "请选择所在地区", "address" to "请填写详细地址",
                "exteriorView" to "请上传门店照片", "cashierDesk" to "请上传收银台照片")
        val u = save(c, "store", "storeName", "ownerName", "contactPhone", "businessProvince", "businessCity", "businessArea", "address",
                "exteriorView", "cashierDesk", "businessLicense", "license", "storeLogo")
        u.o("profile").addProperty("isStore", "2")
        section(u, "store")!!.let { store -> regionKeys.forEach { store.addProperty(it, region(store.s(it))) } }
        return "店铺信息已保存"
    }

    private fun saveQualification(c: Call): Any? {
        required(c, "businessLicense" to "请上传营业执照", "businessLicenseName" to "请填写营业执照名称",
                "registrationNumber" to "请填写营业执照注册号", "idCardPositive" to "请上传法人身份证正面",
                "idCardReverse" to "请上传法人身份证反面")
        save(c, "qual", "businessLicense", "businessLicenseName", "registrationNumber", "legalRepresentative", "businessLocation",
                "businessLicenseValidity", "idCardPositive", "idCardReverse", "name", "idNumber", "licenseMap", "licenseName",
                "permitNumber", "licenseAddress", "licenseValidity", "legalName")
        return "资质信息已保存"
    }

    private fun saveBilling(c: Call): Any? {
        if (c["accountType"] !in setOf("0", "1")) fail("请选择账户类型")
        required(c, "receivablesType" to "请选择收款方式", "accountBank" to "请选择开户银行", "payeeName" to "请填写收款人",
                "payeeAccount" to "请填写收款账号")
        val u = save(c, "bilm", "accountType", "receivablesType", "provice", "city", "area", "accountBank", "payeeName", "payeeAccount")
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        section(u, "bilm")!!.put("id" to "b" + u.s("id"), "createTime" to time, "updateTime" to time)
        u.o("profile").put("isSetAccount" to "1", "isBank" to "2")
        return "入账信息已保存"
    }

    private fun saveCertification(c: Call): Any? {
        required(c, "contractorName" to "请填写签约主体名称", "idCard" to "请填写身份证号")
        phone(c["mobile"])
        save(c, "cert", "contractorType", "contractorName", "idCard", "accountBank", "cardNum", "mobile")
        return "签约主体信息已保存"
    }

    private fun completeInfo(c: Call): Any? {
        val u = s.userOf(c)
        fun status(name: String) = section(u, name)?.s("status") ?: "-1"
        fun reason(name: String) = section(u, name)?.s("reason") ?: ""
        return obj("isCompleteStore" to status("store"), "isCompleteQual" to status("qual"),
                "isCompleteBilm" to status("bilm"), "isCompleteCert" to status("cert"),
                "storeCancle" to reason("store"), "qualCancle" to reason("qual"), "bilmCancle" to reason("bilm"), "certCancle" to reason("cert"),
                "isComplete" to if (sectionNames.keys.all { status(it) != "-1" }) "1" else "-1")
    }

    private fun submitAudit(c: Call): Any? {
        val u = s.userOf(c)
        val profile = u.o("profile")
        when (profile.s("isCompleteData")) {
            "1" -> fail("资料正在审核中，请耐心等待")
            "2" -> fail("店铺已通过审核")
        }
        sectionNames.forEach { (name, title) ->
            val status = section(u, name)?.s("status") ?: fail("请先完善$title")
            if (status == "2") fail("${title}未通过审核，请修改后再提交")
        }
        sectionNames.keys.forEach { name -> section(u, name)!!.takeIf { it.s("status") != "1" }?.addProperty("status", "3") }
        profile.put("isCompleteData" to "1", "isSellerData" to "1")
        return "已提交审核"
    }

    private fun bankLogo(bankName: String) =
            s.data.objects("banks").firstOrNull { it.s("bankName") == bankName }?.s("bankLogo") ?: ""

    private fun billing(c: Call): Any? {
        val u = s.userOf(c)
        val b = section(u, "bilm") ?: fail("尚未设置收款账户")
        return pick(b, "id", "accountBank", "accountType", "area", "city", "provice", "receivablesType", "payeeAccount", "payeeName",
                "createTime", "updateTime").apply {
            put("uid" to u.s("id"), "failedReason" to b.s("reason"), "bankLogo" to bankLogo(b.s("accountBank")),
                    "checkStatus" to when (b.s("status")) { "1" -> "1"; "2" -> "0"; else -> "" })
        }
    }

    // ---- shop ----

    private fun passed(section: JsonObject) = if (section.s("status") == "1") "1" else "0"

    private fun shopSet(c: Call): Any? {
        val u = s.userOf(c)
        val store = section(u, "store")
        val qual = section(u, "qual")
        val cert = section(u, "cert")
        return obj("storeName" to (store?.s("storeName") ?: ""), "storeLogo" to (store?.s("storeLogo") ?: ""),
                "sellerShopSetBasicBo" to store?.let {
                    pick(it, "storeName", "address", "businessProvince", "businessCity", "businessArea").apply { put("isComplete" to passed(it)) }
                },
                "sellerShopSetAuthBo" to qual?.let {
                    pick(it, "idCardPositive", "idCardReverse", "idNumber", "name").apply { put("isComplete" to passed(it)) }
                },
                "sellerShopSetBuslBo" to qual?.let {
                    pick(it, "businessLicense", "businessLicenseName", "businessLicenseValidity", "businessLocation",
                            "legalRepresentative", "registrationNumber").apply { put("isComplete" to passed(it)) }
                },
                "sellerShopSetLicenceBo" to qual?.takeIf { it.s("licenseName").isNotEmpty() }?.let {
                    obj("licenceAddress" to it.s("licenseAddress"), "licenceMap" to it.s("licenseMap"), "licenceName" to it.s("licenseName"),
                            "licenceNum" to it.s("permitNumber"), "licenseValidity" to it.s("licenseValidity"), "name" to it.s("legalName"),
                            "isComplete" to passed(it))
                },
                "sellerShopSetCertBo" to cert?.let {
                    pick(it, "accountBank", "cardNum", "contractorName", "contractorType", "idCard", "mobile").apply { put("isComplete" to passed(it)) }
                })
    }

    private fun ownStore(c: Call) = section(s.userOf(c), "store") ?: fail("请先完善店铺信息")

    private fun updateShopBasic(c: Call): Any? {
        val store = ownStore(c)
        required(c, "storeName" to "请填写店铺名称", "businessProvince" to "请选择所在地区", "address" to "请填写详细地址")
        store.put("storeName" to c["storeName"], "businessProvince" to region(c["businessProvince"]), "businessCity" to region(c["businessCity"]),
                "businessArea" to region(c["businessArea"]), "address" to c["address"])
        return "店铺信息已修改"
    }

    private fun updateShopLogo(c: Call): Any? {
        val store = ownStore(c)
        required(c, "storeLogo" to "请上传店铺logo")
        store.addProperty("storeLogo", c["storeLogo"])
        return c["storeLogo"]
    }

    /** A Store; its id is "s" + the seller's id. */
    private fun storeJson(u: JsonObject): JsonObject {
        val store = section(u, "store") ?: JsonObject()
        return pick(store, "storeName", "ownerName", "contactPhone", "businessProvince", "businessCity", "businessArea", "address",
                "exteriorView", "cashierDesk", "businessLicense", "license", "storeLogo").apply {
            put("id" to "s" + u.s("id"), "uid" to u.s("id"), "contact" to store.s("ownerName"), "checkStatus" to passed(store))
        }
    }

    private fun storeById(id: String) = s.users().firstOrNull { "s" + it.s("id") == id && section(it, "store") != null } ?: fail("店铺不存在")

    private fun searchShops(c: Call): Any? = page(s.users()
            .filter { it.o("profile").s("isCompleteData") == "2" && section(it, "store") != null }
            .filter { section(it, "store")!!.s("storeName").contains(c["words"]) }
            .map { storeJson(it) }, c.int("pageNo"), c.int("pageSize"))

    private fun follow(c: Call): Any? {
        val follows = s.userOf(c).a("follows")
        storeById(c["shopId"])
        if (follows.none { it.asString == c["shopId"] }) follows.add(c["shopId"])
        return "关注成功"
    }

    private fun unfollow(c: Call): Any? {
        val follows = s.userOf(c).a("follows")
        follows.firstOrNull { it.asString == c["shopId"] }?.let { follows.remove(it) } ?: fail("尚未关注该店铺")
        return "已取消关注"
    }

    private fun shop(c: Call): Any? {
        val u = s.userOf(c)
        return storeJson(if (c["id"].isEmpty()) u else storeById(c["id"]))
    }

    // ---- orders ----
    // orderStatus: "0" to pay, "1" to ship, "2" shipped, "3"/"11" to evaluate, "4" done, "5" cancelled, "6" offline,
    // "7" return requested, "8" returned, "9" refund requested, "10" refunded. shipmentsStatus "1": appointment booked.

    private val statusGroups = mapOf("3" to setOf("3", "11"), "7" to setOf("7", "8", "9", "10"))

    private fun order(u: JsonObject, id: String) = u.objects("orders").firstOrNull { it.s("id") == id } ?: fail("订单不存在")
    private fun items(o: JsonObject) = o.objects("items")
    private fun goodsAmount(o: JsonObject) = round2(items(o).sumByDouble { it.d("price") * it.i("number") })
    private fun totalNum(o: JsonObject) = items(o).sumBy { it.i("number") }
    private fun actualPayment(o: JsonObject) = round2(goodsAmount(o) + o.d("freight") - o.d("preferentialActivities"))

    private fun itemBo(item: JsonObject, o: JsonObject) = pick(item, "id", "goodsTitle", "chooseModel", "modelPictures", "aftersaleStatus",
            "productSnapshotId", "goodsSnapshotId").apply { put("number" to item.i("number"), "price" to item.d("price"), "orderId" to o.s("id")) }

    private fun orderRow(u: JsonObject, o: JsonObject) = pick(o, "id", "orderSn", "orderStatus", "shipmentsStatus", "offlineStatus",
            "offlinePaymentWay").apply {
        put("createTime" to o.l("createTime"), "actualPayment" to actualPayment(o), "orderNum" to totalNum(o), "sid" to u.s("id"),
                "storeId" to "s" + u.s("id"), "uid" to o.o("buyer").s("accid"), "getSellerOrderUserBo" to o.o("buyer"),
                "getSellerOrderItemBoList" to items(o).map { itemBo(it, o) })
    }

    private fun orderList(c: Call): Any? {
        val u = s.userOf(c)
        val status = c["orderStatus"]
        val key = c["search"].trim()
        return page(u.objects("orders")
                .filter { status.isEmpty() || it.s("orderStatus") in (statusGroups[status] ?: setOf(status)) }
                .filter {
                    key.isEmpty() || it.s("orderSn").contains(key) || it.o("buyer").s("nickName").contains(key) ||
                            items(it).any { item -> item.s("goodsTitle").contains(key) }
                }
                .sortedByDescending { it.l("createTime") }
                .map { orderRow(u, it) }, c.int("pageSet"), c.int("pageSize"))
    }

    private fun orderDetail(c: Call): Any? {
        val u = s.userOf(c)
        val o = order(u, c["orderId"])
        val ship = o.o("shipping")
        return pick(o, "id", "orderSn", "orderStatus", "shipmentsStatus", "offlineStatus", "offlinePaymentWay", "createTime", "paymentTime",
                "deliveryTime", "tradingFinishTime", "cancelTime", "paymentId", "distributionWay", "buyerMessage", "transactionNumber").apply {
            put("actualPayment" to actualPayment(o), "goodsAmount" to goodsAmount(o), "freight" to o.d("freight"),
                    "preferentialActivities" to o.d("preferentialActivities"), "totalNum" to totalNum(o),
                    "getSellerOrderDetailItemBo" to itemBo(items(o).first(), o), "getSellerOrderUserBo" to o.o("buyer"),
                    "shippingAddressId" to ship.s("id"), "shippingName" to ship.s("name"), "shippingMobile" to ship.s("mobile"),
                    "shippingDetailedAddress" to ship.s("province") + ship.s("city") + ship.s("area") + ship.s("address"),
                    "sid" to u.s("id"), "storeId" to "s" + u.s("id"), "uid" to o.o("buyer").s("accid"), "isAnonymous" to "0",
                    "orderType" to "1", "coupons" to "", "remark" to o.s("remark"))
        }
    }

    private fun orderGoods(c: Call): Any? {
        val o = order(s.userOf(c), c["orderId"])
        return page(items(o).map { itemBo(it, o) }, c.int("pageNo"), c.int("pageSize"))
    }

    /** Ships an order that waits to be shipped, once [check] accepts the form. */
    private fun ship(c: Call, check: () -> Unit): Any? {
        val o = order(s.userOf(c), c["orderId"])
        if (o.s("orderStatus") != "1") fail("只有待发货的订单可以发货")
        check()
        o.put("orderStatus" to "2", "shipmentsStatus" to "2", "deliveryTime" to now().toString())
        return "发货成功"
    }

    private fun company(code: String) =
            s.data.objects("companies").firstOrNull { it.s("expressCompanyCode") == code && code.isNotEmpty() } ?: fail("请选择物流公司")

    private fun shipExpress(c: Call) = ship(c) {
        company(c["shipperCode"])
        required(c, "logisticsSn" to "请填写物流单号")
    }

    private fun shipSelf(c: Call) = ship(c) {
        required(c, "distributor" to "请填写配送人姓名")
        phone(c["distributorPhone"], "请填写正确的配送人手机号")
    }

    /** An unpaid order paid offline: to ship, marked offline-agreed ("3"). */
    private fun offline(c: Call): Any? {
        val u = s.userOf(c)
        required(c, "offlinePaymentWay" to "请选择付款方式")
        val ids = c["orderIds"].split(",").map { it.trim() }.filter { it.isNotEmpty() }.ifEmpty { fail("请选择订单") }
        val orders = ids.map { order(u, it) }
        if (orders.any { it.s("orderStatus") != "0" }) fail("只有待付款的订单可以线下交易")
        orders.forEach {
            it.put("orderStatus" to "1", "offlineStatus" to "3", "offlinePaymentWay" to c["offlinePaymentWay"], "paymentTime" to now().toString())
        }
        return ids
    }

    /** isAgree "0" agrees (return/refund done), "1" refuses (back to the status before the request). */
    private fun dealReturn(c: Call): Any? {
        val o = order(s.userOf(c), c["orderId"])
        val agree = when (c["isAgree"]) { "0" -> true; "1" -> false; else -> fail("请选择同意或拒绝") }
        val done = mapOf("7" to "8", "9" to "10")[o.s("orderStatus")] ?: fail("该订单没有待处理的退货退款申请")
        if (agree) {
            o.put("orderStatus" to done, "tradingFinishTime" to now().toString())
        } else {
            o.addProperty("orderStatus", o.s("statusBeforeReturn").ifEmpty { "2" })
        }
        return if (agree) "已同意" else "已拒绝"
    }

    private fun orderAddress(c: Call): Any? {
        val u = s.userOf(c)
        val ship = order(u, c["orderId"]).o("shipping")
        val store = section(u, "store") ?: JsonObject()
        return obj("receiverName" to ship.s("name"), "receiverMobile" to ship.s("mobile"), "receiverProvinceName" to ship.s("province"),
                "receiverCityName" to ship.s("city"), "receiverExpAreaName" to ship.s("area"), "receiverAddress" to ship.s("address"),
                "senderName" to store.s("ownerName"), "senderMobile" to store.s("contactPhone"),
                "senderProvinceName" to store.s("businessProvince"), "senderCityName" to store.s("businessCity"),
                "senderExpAreaName" to store.s("businessArea"), "senderAddress" to store.s("address"))
    }

    private fun companies(c: Call): Any? = s.data.objects("companies").filter { it.s("status") == c["status"].ifEmpty { "1" } }
            .map { pick(it, "expressCompanyCode", "expressCompanyName", "expressCompanyLogo") }

    /** The JSON body is an AppointBackEntity; orderCode is the order number. Books the pick-up. */
    private fun appoint(c: Call): Any? {
        val u = s.userOf(c)
        val body = c.json ?: fail("请求内容为空")
        val o = u.objects("orders").firstOrNull { it.s("orderSn") == body.s("orderCode") } ?: fail("订单不存在")
        if (o.s("orderStatus") != "1") fail("只有待发货的订单可以预约发货")
        company(body.s("shipperCode"))
        listOf("sender" to "寄件人", "receiver" to "收件人").forEach { (key, who) ->
            val p = body.o(key)
            if (listOf("name", "mobile", "provinceName", "address").any { p.s(it).isBlank() }) fail("请完善${who}信息")
        }
        o.addProperty("shipmentsStatus", "1")
        return "YY" + now()
    }

    // ---- after-sale: afterSaleType "1" repair, "2" barter, "3" refund; status "0" waiting, "1" agreed/done, "2" refused ----

    private fun sale(u: JsonObject, id: String) = u.objects("afterSales").firstOrNull { it.s("id") == id } ?: fail("售后单不存在")

    /** A list row or detail of one kind; the list rows of repair and barter read buyNum (repair also goodsPrice) as text. */
    private fun saleJson(u: JsonObject, r: JsonObject, detail: Boolean): JsonObject {
        val buyer = r.o("buyer")
        val kind = r.s("afterSaleType")
        val j = pick(r, "id", "chooseModel", "goodsTitle", "modelPictures", "orderItemsId")
        j.put("accid" to buyer.s("accid"), "uid" to buyer.s("accid"), "buyerHeaderUrl" to buyer.s("headerUrl"),
                "buyerNickname" to buyer.s("nickName"), "sid" to u.s("id"),
                "buyNum" to if (!detail && kind != "3") r.s("buyNum") as Any else r.i("buyNum"),
                "goodsPrice" to if (!detail && kind == "1") String.format("%.2f", r.d("goodsPrice")) as Any else r.d("goodsPrice"))
        when (kind) {
            "1" -> j.put("maintenanceReason" to r.s("reason"), "maintenanceStatus" to r.s("status"), "maintenanceSn" to r.s("sn"))
            "2" -> j.put("exchangeReasons" to r.s("reason"), "exchangeDetails" to r.s("details"), "exchangeStatus" to r.s("status"),
                    "exchangeSn" to r.s("sn"))
            else -> j.put("returnReasons" to r.s("reason"), "returnDetails" to r.s("details"), "returnStatus" to r.s("status"),
                    "returnGoodsType" to r.s("returnGoodsType"), "returnSn" to r.s("sn"),
                    "refundAmount" to if (detail) r.s("refundAmount") as Any else r.d("refundAmount"))
        }
        if (detail) j.put("applicationTime" to r.l("applicationTime"), "orderTime" to r.l("orderTime"), "certificate" to r.s("certificate"),
                "disagreeReason" to r.s("disagreeReason"), "isAgree" to r.s("isAgree"), "orderId" to r.s("orderId"), "orderSn" to r.s("orderSn"))
        return j
    }

    /** afterSaleStatus "0" waiting, "1" dealt with (agreed or refused), "2" all. */
    private fun afterSaleList(c: Call): Any? {
        val u = s.userOf(c)
        val kind = c["afterSaleType"]
        if (kind !in setOf("1", "2", "3")) fail("售后类型不正确")
        val statuses = when (c["afterSaleStatus"]) { "0" -> setOf("0"); "1" -> setOf("1", "2"); "2" -> setOf("0", "1", "2"); else -> fail("售后状态不正确") }
        val key = c["search"].trim()
        return page(u.objects("afterSales")
                .filter { it.s("afterSaleType") == kind && it.s("status") in statuses }
                .filter { key.isEmpty() || listOf("goodsTitle", "sn", "orderSn").any { k -> it.s(k).contains(key) } || it.o("buyer").s("nickName").contains(key) }
                .sortedByDescending { it.l("applicationTime") }
                .map { saleJson(u, it, false) }, c.int("pageNo"), c.int("pageSize"))
    }

    private fun afterSaleDetail(c: Call): Any? {
        val u = s.userOf(c)
        return saleJson(u, sale(u, c["id"]), true)
    }

    /** isAgree "1" agrees, "0" refuses; only a waiting item can be dealt with. */
    private fun dealAfterSale(c: Call): Any? {
        val r = sale(s.userOf(c), c["id"])
        if (r.s("afterSaleType") != c["afterSaleType"]) fail("售后类型不符")
        if (r.s("status") != "0") fail("该售后单已处理")
        when (c["isAgree"]) {
            "1" -> r.put("status" to "1", "isAgree" to "1")
            "0" -> r.put("status" to "2", "isAgree" to "0", "disagreeReason" to "商家拒绝了申请")
            else -> fail("请选择同意或拒绝")
        }
        return "处理成功"
    }

    // ---- evaluations ----

    private fun comments(u: JsonObject) = u.objects("comments").sortedByDescending { it.l("buyerCommentTime") }

    private fun goodsComments(c: Call): Any? = page(comments(s.userOf(c)).map {
        pick(it, "id", "comment", "goodsName", "grade", "handleStatus", "buyerName", "headerUrl", "blueprint", "buyerCommentTime")
    }, c.int("currentPage"), c.int("size"))

    private fun goodsComment(c: Call): Any? {
        val u = s.userOf(c)
        val e = u.objects("comments").firstOrNull { it.s("id") == c["id"] } ?: fail("评价不存在")
        val store = section(u, "store") ?: JsonObject()
        return pick(e, "id", "blueprint", "buyerName", "chooseModel", "comment", "goodsName", "goodsPic", "grade", "handleStatus",
                "headerUrl", "sellerResponse").apply {
            put("buyerCommentTime" to e.l("buyerCommentTime"), "sellerResponseTime" to e.l("sellerResponseTime"),
                    "sellerName" to store.s("storeName"), "sellerLogo" to store.s("storeLogo"))
        }
    }

    private fun reply(c: Call): Any? {
        val e = s.userOf(c).objects("comments").firstOrNull { it.s("id") == c["id"] } ?: fail("评价不存在")
        required(c, "sellerResponse" to "请输入回复内容")
        if (e.s("handleStatus") == "1") fail("该评价已回复")
        e.put("sellerResponse" to c["sellerResponse"], "handleStatus" to "1", "sellerResponseTime" to now())
        return pick(e, "sellerResponse", "id")
    }

    /** Averages of the shop ratings; favorableRate is the percentage of goods ratings of 4 or more. */
    private fun storeBrief(c: Call): Any? {
        val u = s.userOf(c)
        val ratings = u.objects("storeComments")
        val grades = u.objects("comments").map { it.i("grade") }
        fun average(key: String) = if (ratings.isEmpty()) 0.0 else round2(ratings.sumByDouble { it.d(key) } / ratings.size)
        val store = section(u, "store") ?: JsonObject()
        return obj("descriptionConsistent" to average("goodsRating"), "serviceAttitude" to average("serviceRating"),
                "logisticsService" to average("logisticsRating"),
                "favorableRate" to if (grades.isEmpty()) 0.0 else round2(grades.count { it >= 4 } * 100.0 / grades.size),
                "storeName" to store.s("storeName"), "storeLogo" to store.s("storeLogo"))
    }

    private fun storeComments(c: Call): Any? = page(s.userOf(c).objects("storeComments").sortedByDescending { it.l("buyerCommentTime") },
            c.int("currentPage"), c.int("size"))

    // ---- funds ----

    private fun fund(c: Call): Any? {
        val u = s.userOf(c)
        val f = u.o("fund")
        val pending = u.objects("income").sumByDouble { if (it.s("incomeStatus") in setOf("0", "1")) it.d("incomeMoney") else -it.d("incomeMoney") }
        return obj("fundBo" to obj("id" to f.s("id"), "uid" to u.s("id"), "availableBalance" to f.d("availableBalance"),
                "purseBalance" to f.d("availableBalance"), "inTradeAmount" to round2(pending), "presentAmount" to f.d("presentAmount"),
                "totalTransactionAmount" to f.d("totalTransactionAmount")),
                "fundRecordBoList" to u.objects("fundRecords").sortedByDescending { it.l("time") })
    }

    private fun income(c: Call): Any? {
        val u = s.userOf(c)
        return page(u.objects("income").sortedByDescending { it.l("createTime") }.map {
            it.deepCopy().apply { addProperty("sellerId", u.s("id")) }
        }, c.int("pageNo"), c.int("pageSize"))
    }

    /** bilmId: the fund id the capital screen sends (the receipt account's id is taken too). */
    private fun withdraw(c: Call): Any? {
        val u = s.userOf(c)
        val f = u.o("fund")
        val account = section(u, "bilm") ?: fail("请先设置收款账户")
        if (account.s("status") != "1") fail("收款账户尚未通过审核")
        if (c["bilmId"] != f.s("id") && c["bilmId"] != account.s("id")) fail("账户信息有误")
        val money = c["money"].toDoubleOrNull() ?: fail("请输入正确的提现金额")
        if (money <= 0) fail("提现金额须大于0")
        if (money > f.d("availableBalance") + 1e-9) fail("提现金额不能超过可用余额")
        f.put("availableBalance" to round2(f.d("availableBalance") - money), "presentAmount" to round2(f.d("presentAmount") + money))
        u.a("fundRecords").add(obj("id" to "fr" + now(), "fundType" to (account.s("receivablesType").takeIf { it in setOf("1", "2", "3") } ?: "3"),
                "amount" to money, "nickName" to account.s("payeeName"), "time" to now()))
        return "提现申请已提交"
    }

    // ---- version, feedback, uploads ----

    private fun version(c: Call): Any? {
        val v = s.data.o("version")
        return pick(v, "id", "type", "versionName", "versionCode", "description", "versionTime").apply {
            addProperty("apkUrl", s.url + "files/apk/" + v.s("apk"))
        }
    }

    private fun feedback(c: Call): Any? {
        val u = s.userOf(c)
        required(c, "bugType" to "请选择反馈类型", "bugDetail" to "请填写反馈内容")
        s.data.a("feedback").add(obj("uid" to u.s("id"), "bugType" to c["bugType"], "bugDetail" to c["bugDetail"],
                "bugImgs" to c["bugImgs"].split(";").filter { it.isNotEmpty() }, "time" to now()))
        return "感谢您的反馈"
    }

    /** Keeps an uploaded file and answers the URL this server serves it at. */
    private fun keep(c: Call, part: Call.Part?): String {
        if (part == null || part.bytes.isEmpty()) fail("请选择要上传的图片")
        val folder = c["folderCode"].ifEmpty { fail("缺少文件夹编号") }
        val path = "/files/upload/$folder/${UUID.randomUUID()}.${part.fileName!!.substringAfterLast('.', "jpg")}"
        s.files[path] = (part.type ?: "image/jpeg") to part.bytes
        return s.url + path.removePrefix("/")
    }
}
