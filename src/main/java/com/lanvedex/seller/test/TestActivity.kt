/*
 * Test screen that downloads an APK with progress and then hands it to the system package
 * installer. Tapping the button starts DownloadDataSource.progressDownload with a source URL and a
 * local target path and subscribes to it. Each emitted Int is logged, errors print their stack
 * trace, and completion wraps the saved file in a FileProvider content URI and starts an
 * ACTION_VIEW intent for it.
 */
package com.lanvedex.seller.test

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.Button
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.DownloadDataSource
import com.lanvedex.seller.utils.LLog
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.File

class TestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // The target sits under the app's cache directory in an apks folder; the same path is
        // reused on completion to find the file.
        val path = "${cacheDir.absoluteFile}/apks/test.apk"
        LLog.d("abc", path)
        findViewById<Button>(R.id.btn_download).setOnClickListener {
            DownloadDataSource.progressDownload(
                // The system property "seller.download" points the button at another file, such as one on this machine.
                System.getProperty("seller.download") ?:
                "https://alissl.ucdl.pp.uc.cn/fs08/2018/11/12/11/110_e102db79b74d9ec64e182d21ec01dec0.apk?appid=7896289&packageid=200721367&md5=8f7da812f13482a808b93f05d472e34e&apprd=7896289&pkg=com.lanvedex.android&vcode=1010&fname=%E5%90%BE%E9%87%91%E9%93%BA&iconUrl=http%3A%2F%2Fandroid%2Dartworks%2E25pp%2Ecom%2Ffs",
                path
            ).subscribe(Consumer<Int> {
                LLog.d("abc", it.toString())
            }, Consumer<Throwable> {
                it.printStackTrace()
            }, Action {
                val futureFile = File(path)
                // getUriForFile throws IllegalArgumentException if this path is not covered by the
                // paths configured for that authority.
                val uri = FileProvider.getUriForFile(this, "com.lanvedex.seller.fileprovider", futureFile)
                val intent = Intent(Intent.ACTION_VIEW)
                // The read grant lets the installer open the content URI; NEW_TASK starts it in
                // its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
                startActivity(intent)
                Log.d("abc", "onSuccess")
            })
        }

    }
}
