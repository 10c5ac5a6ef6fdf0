/*
 * Exercises Upload.upload against the backend rule, which answers the signature request and the
 * file post from canned replies and records every request it receives. Each test first sets those
 * replies with answerUpload or write, then calls the upload helper. The helper picks one of the
 * two upload overloads, waits until the listener reports, and returns the listener. Assertions
 * then compare the listener's result list with the recorded request log.
 */
package com.soldador.util.upload

import backend.StubBackendRule
import backend.answerUpload
import backend.idleUntil
import com.lzy.okgo.model.Progress
import com.soldador.application.WeexApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The storage upload: the signed form asked for first, then the file posted with its fields. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class UploadTest {

    @get:Rule
    val backend = StubBackendRule()

    @get:Rule
    val files = TemporaryFolder()

    /**
     * Appends each outcome in order, either the reported url or "error", so a test can assert that
     * exactly one outcome arrived; progress only sets a flag.
     */
    private class Listener : Upload.UploadProgressListener {
        val results = mutableListOf<String>()
        var progressed = false
        override fun uploadError() { results += "error" }
        override fun uploadSuccess(url: String) { results += url }
        override fun uploadProgress(progress: Progress) { progressed = true }
    }

    /**
     * createTempFile uses the name argument as the suffix, so file(".mp3") gives a name ending in
     * .mp3, and file(".") gives one ending in a bare dot.
     */
    private fun file(name: String) = java.io.File.createTempFile("voice", name, files.root).apply { writeText("voice") }

    /**
     * Only TEACHER without isAsync takes the five-argument overload that has no business key;
     * every other combination goes through the six-argument one. idleUntil keeps running the
     * looper until a result arrives, so a call that never reports stalls there.
     */
    private fun upload(businessKey: String = "TEACHER", token: String = "storage-token", path: String = file(".mp3").path, isAsync: Boolean = false): Listener {
        val listener = Listener()
        if (businessKey == "TEACHER" && !isAsync) Upload.upload(token, path, false, false, listener)
        else Upload.upload(businessKey, token, path, false, isAsync, listener)
        idleUntil { listener.results.isNotEmpty() }
        return listener
    }

    @Test
    fun aFileGoesUpWithTheSignedFormAndItsProgress() {
        backend.answerUpload("voice/1.mp3")
        val listener = upload()
        assertEquals(listOf("{\"key\":\"voice/1.mp3\"}"), listener.results)
        assertTrue(listener.progressed)
        val signature = backend.requests().lines().first { it.contains("/api/upload/post/signature") }
        // The signature request must carry the business key and a file entry whose name ends in
        // the .mp3 suffix.
        assertTrue(signature, signature.contains("\"businessKey\":\"TEACHER\"") && signature.contains(".mp3\"}]"))
        assertTrue(backend.requests().contains("name=\"key\"\r\n\r\nvoice/1.mp3") || backend.requests().contains("voice/1.mp3"))
    }

    @Test
    fun otherBusinessKeysGetTheKeyAndAsyncOnesHearAtOnce() {
        backend.answerUpload("k/2.mp3")
        // Unlike the TEACHER case in the first test, which gets a JSON object around the key,
        // another business key hands the listener the bare key.
        assertEquals(listOf("k/2.mp3"), upload("OTHER").results)
        // async: the key from the signed form is the answer, before the file is sent
        assertEquals(listOf("k/2.mp3"), upload("TEACHER", isAsync = true).results)
    }

    @Test
    fun refusedInputsAndEmptyOrFailedAnswersReportAnError() {
        // Splitting the log on the signature path yields n+1 pieces for n requests, so three
        // requests give four pieces and a result of 3.
        val sent = { backend.requests().split("/api/upload/post/signature").size - 1 }
        assertEquals(listOf("error"), upload(token = "").results)
        assertEquals(listOf("error"), upload(path = files.root.path + "/missing.mp3").results)
        assertEquals(listOf("error"), upload(path = file(".").path).results)
        // The empty token, the missing file and the name without an extension are all refused
        // before any signature request is sent.
        assertEquals(0, sent())
        // no signature answer, then an empty list of forms, then a form whose upload gets no answer
        assertEquals(listOf("error"), upload().results)
        backend.write("api/upload/post/signature.json", "{\"body\":[]}")
        assertEquals(listOf("error"), upload().results)
        backend.answerUpload("k/3.mp3")
        backend.write("upload.json", "{\"status\":0}")
        assertEquals(listOf("error"), upload().results)
        assertEquals(3, sent())
    }
}
