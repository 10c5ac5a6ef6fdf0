package backend

import base.app.com.soldador.shakeconfigcenter.GSConfigManager
import base.app.com.soldador.shakeconfigcenter.SharedPreferenceUtil
import host.HostNetwork
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/**
 * The backend stand-in on a free port over an empty data folder, with the app pointed at it
 * through its own mock-server setting, and the storage replacement beside it, as the start command does.
 */
class StubBackendRule : ExternalResource() {
    private val data = TemporaryFolder()
    private val log = ByteArrayOutputStream()
    private lateinit var backend: StubBackend
    private lateinit var storage: StubStorage

    override fun before() {
        data.create()
        val out = PrintStream(log, true, "UTF-8")
        backend = StubBackend(data.root, out)
        val port = backend.start(0)
        // the storage replacement, which the device reaches for Qiniu's hosts
        storage = StubStorage(data.root, out).apply { start() }
        HostNetwork.reach(storage)
        SharedPreferenceUtil.getInstance().injectContext(RuntimeEnvironment.getApplication())
            .setStringDataIntoSP("GSConfig", "MOCK_SERVER_IP", "127.0.0.1:$port")
        GSConfigManager.useMock = true
        // a click that an earlier test left debounced is no guard here
        butterKnifeClicksEnabled()
    }

    override fun after() {
        backend.stop()
        storage.stop()
        data.delete()
        GSConfigManager.useMock = false
    }

    /** The answer to one request path. */
    fun write(path: String, json: String) {
        val file = File(data.root, path)
        file.parentFile.mkdirs()
        file.writeText(json)
    }

    /** Answers the path as the sample data folder does. */
    fun copySample(path: String) = File("stubs/backend/data", path).copyTo(File(data.root, path), true)

    /**
     * What the stand-in printed of the requests it got, less the performance log's uploads, which
     * carry the addresses of earlier requests.
     */
    fun requests(): String = log.toString("UTF-8").lines().filterNot { it.startsWith(PLOG_UPLOAD) }.joinToString("\n")

    /** The performance log's uploads the stand-in got. */
    fun logUploads(): List<String> = log.toString("UTF-8").lines().filter { it.startsWith(PLOG_UPLOAD) }

    private companion object {
        const val PLOG_UPLOAD = "[backend] POST /collectWeb/app_log/save"
    }
}
