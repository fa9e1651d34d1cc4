/*
 * Stand-in for the seller app's own server, written for this app; it runs only in tests and local runs.
 * One in-process HTTP server (okhttp3 mockwebserver) that answers the calls declared in
 * seller/data/service and seller/data/datasource/FeedBackDataSource, working on its own state loaded from
 * seller-data.json. Nothing leaves the machine: SMS codes are kept here and read back with smsCode().
 */
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.lanvedex.network.errorcode.ErrorCode
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The stand-in server. start() loads the data and listens on a free port of this machine; url is then
 * the base URL to hand to the app as the system property "seller.server".
 */
class SellerServer {
    private val web = MockWebServer()

    /** Base URL with a trailing "/", e.g. http://localhost:PORT/ */
    lateinit var url: String
        private set

    /** Seconds an access token issued from now on stays valid (tests may shorten it). */
    @Volatile
    var accessTokenSeconds = 2 * 60 * 60L

    /** "METHOD /path" of every request answered, oldest first. */
    val calls: MutableList<String> = Collections.synchronizedList(ArrayList())

    internal lateinit var data: JsonObject
    internal val accessTokens = HashMap<String, Pair<String, Long>>() // token -> user id, expiry millis
    internal val refreshTokens = HashMap<String, String>() // refresh token -> user id
    private val smsCodes = HashMap<String, Pair<String, Long>>() // "phone|purpose" -> code, expiry millis
    private val lastSms = HashMap<String, String>() // phone -> last code sent
    internal val files = HashMap<String, Pair<String, ByteArray>>() // path -> content type, bytes
    private val random = SecureRandom()
    private val api = SellerApi(this)

    fun start(): SellerServer {
        mockWebServerLog.level = Level.WARNING // one log line per request otherwise
        web.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        })
        web.start()
        url = web.url("/").toString()
        reset()
        return this
    }

    /** Back to the starting data of the data file: issued tokens, SMS codes, uploads and calls are forgotten. */
    fun reset() = synchronized(this) {
        val text = javaClass.getResourceAsStream("/seller-data.json")!!.reader(Charsets.UTF_8).readText()
        data = JsonParser().parse(text.replace("{server}/", url)).asJsonObject
        listOf(accessTokens, refreshTokens, smsCodes, lastSms, files).forEach { it.clear() }
        calls.clear()
        data.a("users").forEach { refreshTokens[it.asJsonObject.s("refreshToken")] = it.asJsonObject.s("id") }
        files["/files/apk/" + data.o("version").s("apk")] = "application/vnd.android.package-archive" to apk()
    }

    fun shutdown() = web.shutdown()

    /** The last SMS code sent to [phone] (for [purpose], the currentOrderType, when given), or null. */
    fun smsCode(phone: String, purpose: String? = null): String? = synchronized(this) {
        if (purpose == null) lastSms[phone] else smsCodes["$phone|$purpose"]?.first
    }

    private fun answer(request: RecordedRequest): MockResponse = synchronized(this) {
        val call = Call(request)
        calls.add("${call.method} ${call.path}")
        try {
            if (call.method == "GET" && call.path.startsWith("/files/")) return file(call.path)
            api.raw[call.path]?.let { return it(call) }
            val route = api.routes["${call.method} ${call.path}"]
                    ?: return envelope("404", "接口不存在：${call.path}", null).setResponseCode(404)
            envelope(SUCCESS, "操作成功", json(route(call)))
        } catch (f: Fail) {
            envelope(f.code, f.message ?: "", null)
        } catch (e: Exception) {
            e.printStackTrace()
            envelope("500", "服务器错误：$e", null)
        }
    }

    internal fun envelope(code: String, msg: String, data: JsonElement?): MockResponse =
            respond(obj("code" to code, "msg" to msg, "data" to data, "status" to (code == SUCCESS)))

    internal fun respond(body: JsonElement): MockResponse = MockResponse()
            .setHeader("Content-Type", "application/json;charset=UTF-8").setBody(gson.toJson(body))

    private fun file(path: String): MockResponse {
        val (type, bytes) = files[path]
                ?: if (path.startsWith("/files/seed/")) "image/png" to png(path) else return MockResponse().setResponseCode(404)
        return MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
    }

    // ---- SMS codes and tokens ----

    internal fun sendSms(phone: String, purpose: String): String {
        val code = String.format("%06d", random.nextInt(1000000))
        smsCodes["$phone|$purpose"] = code to System.currentTimeMillis() + 5 * 60 * 1000
        lastSms[phone] = code
        println("[stand-in server] SMS to $phone (type $purpose): $code")
        return code
    }

    /** Checks [code] against the codes last sent to [phone] for one of [purposes]; a used code is gone. */
    internal fun checkSms(phone: String, code: String, vararg purposes: String, consume: Boolean = true) {
        if (code.isBlank()) fail("请输入验证码")
        val key = purposes.map { "$phone|$it" }.firstOrNull { smsCodes[it]?.first == code } ?: fail("验证码错误")
        if (smsCodes[key]!!.second < System.currentTimeMillis()) {
            smsCodes.remove(key)
            fail("验证码已过期，请重新获取")
        }
        if (consume) smsCodes.remove(key)
    }

    internal fun issueToken(userId: String, refreshToken: String? = null): JsonObject {
        val access = "at-" + UUID.randomUUID()
        val refresh = refreshToken ?: "rt-" + UUID.randomUUID()
        val expires = System.currentTimeMillis() + accessTokenSeconds * 1000
        accessTokens[access] = userId to expires
        refreshTokens[refresh] = userId
        return obj("access_token" to access, "token_type" to "bearer", "refresh_token" to refresh,
                "expire_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(expires)))
    }

    /** The signed-in seller of a call: its "Authorization: Bearer <access token>" must be one this server issued. */
    internal fun userOf(call: Call): JsonObject {
        val header = call.header("Authorization") ?: fail("请先登录", "401")
        val (id, expires) = accessTokens[header.removePrefix("Bearer ").trim()] ?: fail("登录已失效，请重新登录", "401")
        if (expires < System.currentTimeMillis()) fail("登录已过期，请重新登录", "401")
        return userById(id)!!
    }

    /** The token calls carry "Authorization: Basic base64(clientId:clientSecret)". */
    internal fun checkClient(call: Call) {
        val expected = "Basic " + java.util.Base64.getEncoder()
                .encodeToString("${data.s("clientId")}:${data.s("clientSecret")}".toByteArray())
        if (call.header("Authorization") != expected) fail("客户端认证失败", "401")
    }

    internal fun users(): List<JsonObject> = data.a("users").map { it.asJsonObject }
    internal fun userById(id: String) = users().firstOrNull { it.s("id") == id }
    internal fun userByMobile(mobile: String) = users().firstOrNull { it.s("mobile") == mobile }

    // ---- files it holds ----

    /** A small solid-colour PNG whose colour follows the name, for the pictures of the starting data. */
    private fun png(name: String): ByteArray {
        val size = 48
        val c = name.hashCode()
        val raw = ByteArrayOutputStream()
        repeat(size) {
            raw.write(0)
            repeat(size) { raw.write(96 + (c and 0x7f)); raw.write(96 + (c shr 8 and 0x7f)); raw.write(96 + (c shr 16 and 0x7f)) }
        }
        val idat = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { it.write(raw.toByteArray()) } }
        val out = ByteArrayOutputStream()
        val d = DataOutputStream(out)
        d.write(byteArrayOf(0x89.toByte(), 'P'.toByte(), 'N'.toByte(), 'G'.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, bytes: ByteArray) {
            val typed = type.toByteArray() + bytes
            d.writeInt(bytes.size)
            d.write(typed)
            d.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(byteArrayOf(8, 2, 0, 0, 0)).array())
        chunk("IDAT", idat.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    /** The package behind the newer version's apkUrl: a small archive, not an installable app. */
    private fun apk(): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use {
            it.putNextEntry(ZipEntry("README.txt"))
            it.write("stand-in package for version ${data.o("version").s("versionName")}\n".toByteArray())
            it.closeEntry()
        }
    }.toByteArray()

    companion object {
        /** Success code: the very value the app checks. */
        val SUCCESS: String = ErrorCode.SUCCESS.code

        internal val gson = GsonBuilder().disableHtmlEscaping().create()

        private val mockWebServerLog: Logger = Logger.getLogger(MockWebServer::class.java.name)
    }
}

/** A failed call: answered with a non-success code and a message the app shows. */
class Fail(val code: String, message: String) : Exception(message)

internal fun fail(message: String, code: String = "400"): Nothing = throw Fail(code, message)

/** One request, with its form fields, multipart parts and JSON body read out. */
class Call(request: RecordedRequest) {
    class Part(val name: String, val fileName: String?, val type: String?, val bytes: ByteArray)

    val method: String = request.method
    val path: String = request.requestUrl.encodedPath()
    private val headers = request.headers
    private val body: ByteArray = request.body.readByteArray()
    private val contentType = request.getHeader("Content-Type") ?: ""
    val form: Map<String, String> = if (contentType.startsWith("application/x-www-form-urlencoded"))
        String(body, Charsets.UTF_8).split("&").filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        } else emptyMap()
    val parts: List<Part> = if (contentType.startsWith("multipart/")) multipart(contentType.substringAfter("boundary=")) else emptyList()
    val json: JsonObject? = if (contentType.contains("json") && body.isNotEmpty())
        JsonParser().parse(String(body, Charsets.UTF_8)).asJsonObject else null

    fun header(name: String): String? = headers.get(name)

    /** A form field or plain multipart part; "" when absent. */
    operator fun get(name: String): String = form[name]
    ?: parts.firstOrNull { it.name == name && it.fileName == null }?.let { String(it.bytes, Charsets.UTF_8) } ?: ""

    fun int(name: String) = get(name).toIntOrNull() ?: 0

    private fun multipart(boundary: String): List<Part> =
            String(body, Charsets.ISO_8859_1).split("--${boundary.trim('"')}").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
                val split = chunk.indexOf("\r\n\r\n")
                if (split < 0) return@mapNotNull null
                val head = chunk.substring(0, split).lines()
                val disposition = head.firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
                Part(Regex("(?<![a-z])name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: "",
                        Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1),
                        head.firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(":")?.trim(),
                        chunk.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
            }
}

// ---- small JSON helpers ----

internal fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Iterable<*> -> JsonArray().apply { value.forEach { add(json(it)) } }
    else -> SellerServer.gson.toJsonTree(value)
}

/** A JSON object of the pairs given; null values are left out (the app's entities take their defaults). */
internal fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
    pairs.forEach { (k, v) -> if (v != null) add(k, json(v)) }
}

internal fun JsonObject.s(key: String): String =
        get(key)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""

internal fun JsonObject.d(key: String): Double = s(key).toDoubleOrNull() ?: 0.0
internal fun JsonObject.i(key: String): Int = s(key).toIntOrNull() ?: 0
internal fun JsonObject.l(key: String): Long = s(key).toLongOrNull() ?: 0L
internal fun JsonObject.o(key: String): JsonObject = get(key)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
internal fun JsonObject.a(key: String): JsonArray = get(key)?.takeIf { it.isJsonArray }?.asJsonArray
        ?: JsonArray().also { add(key, it) }

internal fun JsonObject.objects(key: String): List<JsonObject> = a(key).map { it.asJsonObject }
internal fun JsonObject.put(vararg pairs: Pair<String, Any?>) = pairs.forEach { (k, v) -> add(k, json(v)) }

internal fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { String.format("%02x", it) }
