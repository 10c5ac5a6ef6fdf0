package backend

import android.app.Activity
import com.github.mzule.activityrouter.router.Routers
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Opens an ast:// link as the app does (Routers, through the manifest's filters) and starts the page it resolves to. */
fun <T : Activity> openLink(url: String, type: Class<T>): ActivityController<T> {
    val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    assertTrue(Routers.open(caller, url))
    return Robolectric.buildActivity(type, shadowOf(caller).nextStartedActivity).setup()
}

/** The answers one upload gets: the storage token, the signature naming the upload url, and the stored key. */
fun StubBackendRule.answerUpload(key: String) {
    write("api/app/customerFeedBack/getToken.json", "{\"status\":1,\"body\":{\"bussinessKey\":\"TEACHER\",\"token\":\"storage-token\"}}")
    write("api/upload/post/signature.json", "{\"body\":[{\"uploadInfo\":{\"fileKey\":\"file\"," +
        "\"url\":\"https://storage.uploads.example/upload\",\"bodyArrs\":[{\"key\":\"key\",\"value\":\"$key\"}]}}]}")
    write("upload.json", "{\"body\":{\"key\":\"$key\"}}")
}
