// Stand-in for the push-notification server that the app reaches at its push_server_url setting
// (app/setup/DefaultsDeclaration.kt). A small HTTP server on localhost: it serves the applications
// and the notification inbox of its data file (push-data.json) and keeps the user tokens that
// devices register and deregister.
package stubs.push

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class PushServer(port: Int, dataFile: File = File("stubs/push/push-data.json")) : Closeable {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val applications: JsonArray = data.getAsJsonArray("applications")
    private val notifications: JsonArray = data.getAsJsonArray("notifications")

    /** Registered user tokens by device id; a device registers one token at a time. */
    private val userTokens = ConcurrentHashMap<String, JsonObject>()

    private val server = bind(port)

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    /** The registration stored for [deviceId], or null when that device has none. */
    fun userToken(deviceId: String): JsonObject? = userTokens[deviceId]

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        when {
            method == "POST" && path == "/v1/user-token" -> {
                val body = readBody(exchange)
                val missing = listOf("token", "deviceId", "uniqueId").filter { text(body, it).isNullOrBlank() }
                if (missing.isNotEmpty()) return error(exchange, 400, "Faltan campos: ${missing.joinToString()}")
                userTokens[text(body, "deviceId")!!] = body
                send(exchange, 201, null)
            }
            method == "POST" && path == "/v1/user-token/deregister" -> {
                val deviceId = text(readBody(exchange), "deviceId")
                    ?: return error(exchange, 400, "Falta deviceId")
                if (userTokens.remove(deviceId) == null) return error(exchange, 404, "Dispositivo no registrado")
                send(exchange, 200, null)
            }
            method == "GET" && path == "/v1/applications" -> send(exchange, 200, applications.toString())
            method == "GET" && path.startsWith("/v1/transactional-notification/") -> {
                val uniqueId = path.removePrefix("/v1/transactional-notification/")
                val applicationId = query(exchange, "applicationId")?.toIntOrNull()
                if (applicationId == null || findApplication(applicationId) == null) {
                    return error(exchange, 404, "Aplicación desconocida")
                }
                val inbox = JsonArray()
                notifications.map { it.asJsonObject }
                    .filter { text(it, "uniqueId") == uniqueId && it.get("applicationId").asInt == applicationId }
                    .forEach { inbox.add(it) }
                send(exchange, 200, inbox.toString())
            }
            method == "POST" && path == "/v1/transactional-notification" -> {
                val body = readBody(exchange)
                val missing = listOf("uniqueId", "applicationId", "title", "body").filter { text(body, it).isNullOrBlank() }
                if (missing.isNotEmpty()) return error(exchange, 400, "Faltan campos: ${missing.joinToString()}")
                if (findApplication(body.get("applicationId").asInt) == null) {
                    return error(exchange, 404, "Aplicación desconocida")
                }
                synchronized(notifications) { notifications.add(body) }
                send(exchange, 201, null)
            }
            else -> error(exchange, 404, "No encontrado: $method $path")
        }
    }

    private fun findApplication(id: Int) = applications.map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }

    private fun readBody(exchange: HttpExchange): JsonObject {
        val text = exchange.requestBody.readBytes().decodeToString()
        return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
    }

    private fun text(body: JsonObject, name: String): String? =
        body.get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun query(exchange: HttpExchange, name: String): String? =
        exchange.requestURI.query?.split('&')?.map { it.split('=', limit = 2) }
            ?.firstOrNull { it[0] == name }?.getOrNull(1)

    private fun error(exchange: HttpExchange, status: Int, message: String) {
        val body = JsonObject()
        body.addProperty("code", status)
        body.addProperty("message", message)
        send(exchange, status, body.toString())
    }

    private fun send(exchange: HttpExchange, status: Int, json: String?) {
        if (json == null) {
            exchange.sendResponseHeaders(status, -1)
            return
        }
        val bytes = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private companion object {
        // The port is the app's setting: another test run on this machine may hold it for a while.
        fun bind(port: Int): HttpServer {
            repeat(60) {
                try {
                    return HttpServer.create(InetSocketAddress("localhost", port), 0)
                } catch (e: BindException) {
                    Thread.sleep(1000)
                }
            }
            return HttpServer.create(InetSocketAddress("localhost", port), 0)
        }
    }
}
