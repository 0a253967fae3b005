// A stand-in for the app's REST backend, written for running and testing the app here (JDK HttpServer + Gson, state in memory).
package backend

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendServer(port: Int = 8089) {
    /** The port it listens on; the real one after start() when 0 was asked for. */
    var port: Int = port
        private set
    val state = State().also { it.load() }
    var verbose = true
    private val api = Api(state)
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null

    fun start(): BackendServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: Throwable) {
                e.printStackTrace()
                runCatching { send(ex, 500, "application/json", gson.toJson(mapOf("status" to 0, "message" to "Server error")).toByteArray()) }
            } finally {
                ex.close()
            }
        }
        pool = Executors.newFixedThreadPool(4).also { server.executor = it }
        server.start()
        http = server
        port = server.address.port
        return this
    }

    fun stop() {
        http?.stop(0)
        pool?.shutdownNow()
        http = null; pool = null
    }

    val baseUrl: String get() = "http://127.0.0.1:$port/"

    // ---- hooks for tests (the provider side and the payment gateway are outside the app) ----
    fun reset() = synchronized(this) { state.load(); failing.clear() }
    /** Paths that answer HTTP 500 (a server fault) until taken out again. */
    val failing: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())
    fun markOrderPaid(orderId: String): String = synchronized(this) { api.markOrderPaid(orderId) }
    fun lastOtp(emailOrUserId: String): String? = synchronized(this) { (state.userByEmail(emailOrUserId) ?: state.user(emailOrUserId))?.otp }
    fun completeBooking(bookingId: String): Boolean = synchronized(this) { api.completeBooking(bookingId) }
    fun providerMessage(bookingId: String, providerId: String, text: String): Boolean =
        synchronized(this) { api.providerMessage(bookingId, providerId, text) }
    fun providerResponds(bookingId: String, providerId: String, price: String, note: String = ""): Boolean = synchronized(this) {
        val b = state.booking(bookingId)?.takeIf { it.eBookingStatus == "Pending" } ?: return false
        val p = state.provider(providerId) ?: return false
        api.addInterest(b, p, price, note.ifEmpty { p.tInterestNote }); true
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val base = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port")
        val body = ex.requestBody.readBytes()
        val form = LinkedHashMap<String, String>()
        val files = LinkedHashMap<String, Upload>()
        ex.requestURI.rawQuery?.let { parseUrlEncoded(it, form) }
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.startsWith("multipart/form-data", ignoreCase = true)) parseMultipart(body, type, form, files)
        else if (body.isNotEmpty()) parseUrlEncoded(String(body, Charsets.UTF_8), form)

        when {
            path.startsWith("/images/") -> return send(ex, 200, "image/png", PLACEHOLDER_PNG)
            path.startsWith("/uploads/") -> {
                val bytes = synchronized(this) { state.uploads[path.removePrefix("/uploads/")] }
                return if (bytes == null) send(ex, 404, "text/plain", "Not found".toByteArray())
                else send(ex, 200, if (path.endsWith(".png")) "image/png" else "image/jpeg", bytes)
            }
            path == "/reset-password" -> return send(ex, 200, "text/html; charset=utf-8", resetPage(form).toByteArray())
        }
        if (synchronized(this) { path in failing }) return send(ex, 500, "application/json", gson.toJson(mapOf("status" to 0, "message" to "Server error")).toByteArray())
        val route = api.routes[path]
        val answer = if (route == null) mapOf("status" to 0, "message" to "Not found: $path")
        else synchronized(this) { api.call(route, path, form, files, base) }
        if (verbose) println("[backend] ${ex.requestMethod} $path -> ${answer["status"] ?: answer["STATUS"] ?: answer["paytSTATUS"]} ${answer["message"] ?: answer["RESPMSG"] ?: ""}")
        send(ex, if (route == null) 404 else 200, "application/json; charset=utf-8", gson.toJson(answer).toByteArray(Charsets.UTF_8))
    }

    private fun resetPage(form: Map<String, String>): String {
        val token = form["token"].orEmpty().filter { it.isLetterOrDigit() }
        val text = if (form["vPassword"] == null) "Choose a new password." else synchronized(this) { api.resetPassword(token, form["vPassword"]!!) }
        return "<html><body><p>$text</p><form method=\"post\" action=\"/reset-password\"><input type=\"hidden\" name=\"token\" value=\"$token\">" +
            "<input type=\"password\" name=\"vPassword\"><button>Save</button></form></body></html>"
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        val PLACEHOLDER_PNG: ByteArray = Base64.getDecoder()
            .decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mM4c/UuVsQwtCQATiqfgemtivsAAAAASUVORK5CYII=")

        fun parseUrlEncoded(text: String, into: MutableMap<String, String>) {
            for (pair in text.split('&')) {
                if (pair.isEmpty()) continue
                val k = pair.substringBefore('='); val v = if ('=' in pair) pair.substringAfter('=') else ""
                into[URLDecoder.decode(k, "UTF-8")] = URLDecoder.decode(v, "UTF-8")
            }
        }

        // parts without a filename are text fields, parts with one are files (the app labels both multipart/form-data)
        fun parseMultipart(body: ByteArray, contentType: String, form: MutableMap<String, String>, files: MutableMap<String, Upload>) {
            val boundary = contentType.substringAfter("boundary=", "").substringBefore(';').trim().trim('"')
            if (boundary.isEmpty()) return
            val delim = "--$boundary".toByteArray(Charsets.ISO_8859_1)
            var pos = indexOf(body, delim, 0)
            while (pos >= 0) {
                val start = pos + delim.size + 2
                if (start > body.size || (body.getOrNull(start - 2) == '-'.code.toByte() && body.getOrNull(start - 1) == '-'.code.toByte())) break
                val next = indexOf(body, delim, start)
                if (next < 0) break
                val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
                if (headerEnd in start until next) {
                    val headers = String(body, start, headerEnd - start, Charsets.UTF_8)
                    val disposition = headers.lines().firstOrNull { it.startsWith("content-disposition", ignoreCase = true) }.orEmpty()
                    val name = Regex("[;\\s]name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    val content = body.copyOfRange(headerEnd + 4, maxOf(headerEnd + 4, next - 2))
                    if (name != null) {
                        if (filename != null) files[name] = Upload(filename, content) else form[name] = String(content, Charsets.UTF_8)
                    }
                }
                pos = next
            }
        }

        private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
            outer@ for (i in maxOf(from, 0)..data.size - pattern.size) {
                for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
                return i
            }
            return -1
        }
    }
}

fun main(args: Array<String>) {
    val server = BackendServer(args.getOrNull(0)?.toIntOrNull() ?: 8089).start()
    println("Backend listening on ${server.baseUrl} (seed user asha@example.com / secret123)")
}
