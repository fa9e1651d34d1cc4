package com.lanvedex.network

import com.lanvedex.network.converter.stringBased
import com.lanvedex.network.entity.LBResult
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.entity.User
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.network.mapper.HttpMapper
import com.lanvedex.seller.data.entitiy.aftersale.RepairEntity
import com.lanvedex.seller.data.service.AfterSaleService
import io.reactivex.Observable
import java.lang.reflect.ParameterizedType
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class ResultRulesTest {

    private fun result(code: String, data: String?) = LBResult<String>().apply {
        this.code = code
        msg = "密码错误"
        this.data = data
    }

    @Test
    fun mapperPassesDataOnSuccessAndThrowsTheServerCodeOtherwise() {
        assertEquals("ok", HttpMapper<String>().apply(result("200", "ok")))
        try {
            HttpMapper<String>().apply(result("4001", null))
            fail("a non-success code must throw")
        } catch (e: ApiException) {
            assertEquals("4001", e.errorCode.code)
            assertEquals("密码错误", e.errorCode.message)
        }
        // a success without data: "" for a String call, an error for an entity call
        assertEquals("", Observable.just(result("200", null)).mapHttpResult().blockingFirst())
        val entity = LBResult<User>().apply { code = "200" }
        assertEquals(1, Observable.just(entity).mapHttpResult().test().errorCount())
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun converterReadsThePagedEnvelopeTheServicesDeclare() {
        val factory = stringBased(
            MediaType.parse("application/json")!!, Json.nonstrict::parse, Json.nonstrict::stringify)
        // the type inside Observable<...> of a real service method
        val type = (AfterSaleService::class.java.methods.first { it.name == "getRepairList" }
            .genericReturnType as ParameterizedType).actualTypeArguments[0]
        val converter = factory.responseBodyConverter(type, arrayOf(), Retrofit.Builder().baseUrl("http://localhost/").build())!!
        val body = ResponseBody.create(MediaType.parse("application/json"),
            """{"code":"200","msg":"","status":true,"extra":1,
               "data":{"pageNo":2,"next":3,"count":31,"list":[{"id":"r1","goodsTitle":"扳手","accid":"b1"}]}}""")
        val result = converter.convert(body) as LBResult<PageResult<RepairEntity>>
        val page = HttpMapper<PageResult<RepairEntity>>().apply(result)
        assertEquals(2, page.pageNo)
        assertEquals(3, page.next)
        assertEquals(31, page.count)
        assertEquals("扳手", page.list[0].goodsTitle)
        assertEquals("", page.list[0].maintenanceStatus)
    }
}
