// A small stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), written for this app from its calls.
package com.tbruyelle.rxpermissions2

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions and reports the answer as an Observable. The system's answer
 * comes back to a headless fragment added to the activity or fragment.
 */
class RxPermissions private constructor(private val context: Context, private val fragmentManager: FragmentManager) {

    constructor(activity: FragmentActivity) : this(activity, activity.supportFragmentManager)

    constructor(fragment: Fragment) : this(fragment.requireContext(), fragment.childFragmentManager)

    /**
     * On subscription, emits true at once when every permission is already granted; otherwise
     * asks the system for the missing ones and emits true only if all of them are granted.
     */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            Observable.just(true)
        } else {
            val fragment = fragmentManager.findFragmentByTag(TAG) as PermissionsFragment?
                    ?: PermissionsFragment().also { fragmentManager.beginTransaction().add(it, TAG).commitNow() }
            fragment.ask(missing.toTypedArray())
        }
    }

    /**
     * Receives the system's answers; one request code per pending request.
     */
    class PermissionsFragment : Fragment() {
        private val pending = HashMap<Int, PublishSubject<Boolean>>()
        private var nextRequestCode = 1

        fun ask(permissions: Array<String>): Observable<Boolean> {
            val requestCode = nextRequestCode++
            val answer = PublishSubject.create<Boolean>()
            pending[requestCode] = answer
            requestPermissions(permissions, requestCode)
            return answer
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            val answer = pending.remove(requestCode) ?: return
            answer.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            answer.onComplete()
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
    }
}
