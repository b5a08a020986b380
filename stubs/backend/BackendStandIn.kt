// Stand-in for the app's backend (stubs/): a small HTTPS server on localhost that serves the API of
// app/api2/ApiService.kt from a data file of accounts, kiosks, locks, digital keys and the remote
// configuration (stubs/backend-data.json). Login checks the credentials and issues tokens, the
// refresh token rotates them (once), an access token ends after the expires_in it was given, the
// kiosk, profile and log calls need a valid bearer token, and the lock logs it receives are kept
// and can be counted. It shows the certificate the app pins
// (stubs/backend/server.p12, whose certificate is the app's assets/certs/server.pem) and admits only
// the app's client certificate (stubs/backend/client.pem, from assets/certs/client.p12). Run it alone with
// `java -cp <test classpath> stubs.backend.BackendStandInKt [port] [data file] [expires_in seconds]`.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsParameters
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class BackendStandIn(
    private val dataFile: File,
    val port: Int,
    private val serverKeyStore: File = File(dataFile.parentFile, "backend/server.p12"),
    private val clientCertificate: File = File(dataFile.parentFile, "backend/client.pem"),
) {
    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    /** Each access token's user and the time (ms) it ends, `expires_in` after it was issued. */
    private val accessTokens = ConcurrentHashMap<String, Pair<String, Long>>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    private val gson = Gson()
    private var server: HttpServer? = null

    /** The lock logs received, each with the user that sent it. */
    val receivedLogs = CopyOnWriteArrayList<JsonObject>()

    /** While set, every call answers with this status and a plain-text body (a failing server). */
    @Volatile
    var failureStatus: Int? = null

    /** The plain-text body of those failing answers; empty, the answer has no body. */
    @Volatile
    var failureBody = "Servicio no disponible"

    /** The `expires_in` (seconds) of the access tokens issued from now on. */
    @Volatile
    var expiresIn = 3600L

    /** While set, every connection is dropped before an answer (the network is down). */
    @Volatile
    var offline = false

    fun start(): BackendStandIn {
        // Another run on this machine may hold the port for a while: wait for it.
        val deadline = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
                    httpsConfigurator = object : HttpsConfigurator(tlsContext()) {
                        override fun configure(params: HttpsParameters) {
                            params.needClientAuth = true
                        }
                    }
                    createContext("/pro/app-ui/api/") { exchange -> exchange.use { handle(it) } }
                    start()
                }
                return this
            } catch (e: BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(500)
            }
        }
    }

    // The server's key, and the one client certificate it accepts.
    private fun tlsContext(): SSLContext {
        val password = "kioscos".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { serverKeyStore.inputStream().use { load(it, password) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
        val trusted = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null, null)
            setCertificateEntry("app", clientCertificate.inputStream().use { CertificateFactory.getInstance("X.509").generateCertificate(it) })
        }
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }
        return SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, trustManagers.trustManagers, null) }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Ends every session, as when tokens expire on the server. */
    fun expireSessions() {
        accessTokens.clear()
        refreshTokens.clear()
    }

    private fun handle(exchange: HttpExchange) {
        if (offline) return
        failureStatus?.let { return reply(exchange, it, failureBody, "text/plain") }
        val path = exchange.requestURI.path.removePrefix("/pro/app-ui/api/")
        when (exchange.requestMethod to path) {
            "POST" to "login" -> login(exchange)
            "GET" to "configuration" -> replyJson(exchange, 200, data["configuration"])
            "POST" to "token/refresh" -> refresh(exchange)
            "GET" to "profile" -> withUser(exchange) { account -> replyJson(exchange, 200, profileOf(account)) }
            "GET" to "kiosks" -> withUser(exchange) { account -> replyJson(exchange, 200, kiosksOf(account)) }
            "POST" to "kiosks/logs" -> withUser(exchange) { account -> storeLogs(exchange, account) }
            else -> replyJson(exchange, 404, error(404, "Recurso no encontrado"))
        }
    }

    private fun login(exchange: HttpExchange) {
        val body = readBody(exchange)
        val username = body?.get("username")?.takeUnless { it.isJsonNull }?.asString
        val password = body?.get("password")?.takeUnless { it.isJsonNull }?.asString
        val account = accounts().firstOrNull {
            it["username"].asString == username && it["password"].asString == password
        } ?: return replyJson(exchange, 401, error(401, "Usuario o contraseña incorrectos"))
        replyJson(exchange, 200, issueTokens(account["username"].asString))
    }

    private fun refresh(exchange: HttpExchange) {
        val token = readBody(exchange)?.get("refresh_token")?.takeUnless { it.isJsonNull }?.asString
        // A refresh token is good for one renewal: the old one stops working.
        val username = token?.let { refreshTokens.remove(it) }
            ?: return replyJson(exchange, 401, error(401, "Sesión caducada"))
        replyJson(exchange, 200, issueTokens(username))
    }

    private fun issueTokens(username: String): JsonObject {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = username to System.currentTimeMillis() + expiresIn * 1000
        refreshTokens[refresh] = username
        return JsonObject().apply {
            addProperty("access_token", access)
            addProperty("refresh_token", refresh)
            addProperty("expires_in", expiresIn.toString())
        }
    }

    private fun withUser(exchange: HttpExchange, block: (JsonObject) -> Unit) {
        val header = exchange.requestHeaders.getFirst("Authorization")
        val username = header?.takeIf { it.startsWith("Bearer ") }?.let { accessTokens[it.removePrefix("Bearer ")] }
            ?.takeIf { System.currentTimeMillis() < it.second }?.first
            ?: return replyJson(exchange, 401, error(401, "Token no válido"))
        block(accounts().first { it["username"].asString == username })
    }

    private fun profileOf(account: JsonObject): JsonObject =
        account["profile"].asJsonObject.deepCopy().apply { add("keys", account["keys"].deepCopy()) }

    private fun kiosksOf(account: JsonObject): JsonArray {
        val ids = account["kiosks"].asJsonArray.map { it.asString }.toSet()
        return JsonArray().apply {
            data["kiosks"].asJsonArray.filter { it.asJsonObject["id"].asString in ids }.forEach { add(it) }
        }
    }

    private fun storeLogs(exchange: HttpExchange, account: JsonObject) {
        val body = JsonParser.parseString(String(exchange.requestBody.readBytes(), Charsets.UTF_8))
        if (!body.isJsonArray) return replyJson(exchange, 400, error(400, "Se esperaba una lista de registros"))
        val required = listOf("id_kiosk", "log", "id_lock", "op_result", "op_auth_message", "op_datetime")
        val logs = body.asJsonArray.map { it.asJsonObject }
        if (logs.any { log -> required.any { !log.has(it) } }) {
            return replyJson(exchange, 400, error(400, "Registro incompleto"))
        }
        logs.forEach { receivedLogs.add(it.deepCopy().apply { addProperty("user", account["username"].asString) }) }
        reply(exchange, 201, "", "application/json")
    }

    private fun accounts(): List<JsonObject> = data["accounts"].asJsonArray.map { it.asJsonObject }

    private fun readBody(exchange: HttpExchange): JsonObject? =
        runCatching { JsonParser.parseString(String(exchange.requestBody.readBytes(), Charsets.UTF_8)).asJsonObject }.getOrNull()

    private fun error(code: Int, message: String) = JsonObject().apply {
        addProperty("code", code)
        addProperty("error", message)
    }

    private fun replyJson(exchange: HttpExchange, status: Int, body: JsonElement?) =
        reply(exchange, status, gson.toJson(body), "application/json")

    private fun reply(exchange: HttpExchange, status: Int, body: String, type: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }
}

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 18089
    val file = File(args.getOrNull(1) ?: "stubs/backend-data.json")
    BackendStandIn(file, port).apply { args.getOrNull(2)?.let { expiresIn = it.toLong() } }.start()
    println("Backend stand-in on https://localhost:$port/pro/app-ui/")
}
