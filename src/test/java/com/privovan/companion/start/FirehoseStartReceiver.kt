/*
 * Start setting: a local receiver for what the app sends to this machine. With
 * -Dfirehose.receiver=PORT (or FIREHOSE_RECEIVER=PORT) it listens on PORT of this machine's first
 * non-loopback IPv4 address, answers every POST with 200 and prints it: a Firehose PutRecordBatch
 * as its stream and each record's data (the JSON lines the log tree built), anything else (such as
 * a Sentry envelope from a DSN on this port) as its path and text. Point the app at it with
 * -Daws.firehose.endpoint=http://ADDRESS:PORT/ and a DSN http://key@ADDRESS:PORT/1. Off by default.
 */
package com.privovan.companion.start

import com.sun.net.httpserver.HttpServer
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.util.Base64
import java.util.zip.GZIPInputStream
import org.json.JSONObject

object FirehoseStartReceiver {
    fun install() {
        val port = startSetting("firehose.receiver", "FIREHOSE_RECEIVER")?.toIntOrNull() ?: return
        val address = NetworkInterface.getNetworkInterfaces().toList()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .first { it is Inet4Address && !it.isLoopbackAddress }
        val server = HttpServer.create(InetSocketAddress(address, port), 0)
        server.createContext("/") { exchange ->
            val raw = exchange.requestBody.readBytes()
            val gzip = exchange.requestHeaders.getFirst("Content-Encoding") == "gzip"
            val text = String(if (gzip) GZIPInputStream(raw.inputStream()).readBytes() else raw)
            val target = exchange.requestHeaders.getFirst("X-Amz-Target")
            val lines = if (target == "Firehose_20150804.PutRecordBatch") {
                val batch = JSONObject(text)
                val records = batch.getJSONArray("Records")
                listOf("receiver: $target ${batch.getString("DeliveryStreamName")}, ${records.length()} records") +
                    (0 until records.length()).map {
                        "  " + String(Base64.getDecoder().decode(records.getJSONObject(it).getString("Data"))).trimEnd()
                    }
            } else {
                listOf("receiver: ${exchange.requestMethod} ${exchange.requestURI}") + text.lines().map { "  $it" }
            }
            println(lines.joinToString("\n"))
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        println("receiver: listening on http://${address.hostAddress}:$port/")
    }
}
