// Stand-in for the network test's speed-test server (none can be had here): the JDK's HTTP server on this machine, serving a body to download.
package speedtest

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL

object SpeedTestServer {
    /** Serves [size] bytes at [url]'s path, on its host and port. */
    fun start(url: String, size: Int = 1_000_000): HttpServer {
        val address = URL(url)
        val body = ByteArray(size)
        return HttpServer.create(InetSocketAddress(address.host, address.port), 0).apply {
            createContext(address.path) { exchange ->
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
    }
}
