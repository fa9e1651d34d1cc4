/*
 * Turns a TextView into a one-minute countdown button. A click subscribes a shared observer to a
 * per-second stream, which writes the remaining seconds as the text and keeps the view disabled
 * until the stream completes. The observer's onSubscribe saves the current text and disables the
 * view, onNext writes each count, and onComplete re-enables the view and restores the saved text.
 * Detaching from the window calls stopCountDown, which disposes the observer and does the same
 * restore if a run is still in progress.
 */
package com.lanvedex.seller.widget.edittext

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.widget.TextView
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CountDownTextView : TextView {
    /**
     * A cold stream, so each subscribe starts a fresh run from 60 rather than joining one already
     * in progress.
     */
    private lateinit var timeObservable: Observable<String>
    /**
     * A single observer that every startCountDown call reuses and that stopCountDown disposes; its
     * callbacks make all the view changes for a run.
     */
    private lateinit var timeObserver: PerceptibleAutoDisposeObserver<String>

    private var startTimeMillis: Long = 0
    /**
     * Set only in onSubscribe, so it stays uninitialised until the first run starts; stopCountDown
     * checks this before reading it.
     */
    private lateinit var originalText: CharSequence

    constructor(context: Context?) : super(context) {
        // interval(0, 1, SECONDS) emits 0..59, starting at once, and map turns each t into 60 - t.
        // The label reads 60 at the click and 1 at 59 s, and take(60) completes right after that
        // item, so the view re-enables about 59 s after the click. observeOn(mainThread) is needed
        // because onNext and onComplete touch the view.
        timeObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map { t -> (60 - t).toString() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        timeObserver = object : PerceptibleAutoDisposeObserver<String>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                startTimeMillis = System.currentTimeMillis()
                originalText = text
                // While the view is disabled its click listener does not fire, so further taps
                // cannot start an overlapping run.
                this@CountDownTextView.isEnabled = false
            }

            override fun onComplete() {
                super.onComplete()
                this@CountDownTextView.isEnabled = true
                // Puts back the label captured in onSubscribe, replacing the last count written by
                // onNext.
                text = originalText
            }

            override fun onNext(t: String) {
                super.onNext(t)
                text = t
            }
        }

        setOnClickListener { startCountDown() }
    }

    /**
     * Builds the same stream, observer and click listener as the one-argument constructor, so
     * views inflated from XML behave the same way.
     */
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        timeObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map { t -> (60 - t).toString() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        timeObserver = object : PerceptibleAutoDisposeObserver<String>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                startTimeMillis = System.currentTimeMillis()
                originalText = text
                this@CountDownTextView.isEnabled = false
            }

            override fun onComplete() {
                super.onComplete()
                this@CountDownTextView.isEnabled = true
                text = originalText
            }

            override fun onNext(t: String) {
                super.onNext(t)
                text = t
            }
        }

        setOnClickListener { startCountDown() }
    }

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        timeObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map { t -> (60 - t).toString() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        timeObserver = object : PerceptibleAutoDisposeObserver<String>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                startTimeMillis = System.currentTimeMillis()
                originalText = text
                this@CountDownTextView.isEnabled = false
            }

            override fun onComplete() {
                super.onComplete()
                this@CountDownTextView.isEnabled = true
                text = originalText
            }

            override fun onNext(t: String) {
                super.onNext(t)
                text = t
            }
        }

        setOnClickListener { startCountDown() }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        timeObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map { t -> (60 - t).toString() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        timeObserver = object : PerceptibleAutoDisposeObserver<String>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                startTimeMillis = System.currentTimeMillis()
                originalText = text
                this@CountDownTextView.isEnabled = false
            }

            override fun onComplete() {
                super.onComplete()
                this@CountDownTextView.isEnabled = true
                text = originalText
            }

            override fun onNext(t: String) {
                super.onNext(t)
                text = t
            }
        }

        setOnClickListener { startCountDown() }
    }

    /**
     * Stops the ticks so they don't keep updating a view that is no longer shown; a countdown cut
     * short ends as a finished one does, so the view can be clicked again once it is back.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCountDown()
    }

    fun startCountDown() {
        // Subscribing is what starts a run. This method does no check of its own; only the
        // disabled state guards the click path.
        timeObservable.subscribe(timeObserver)
    }

    fun stopCountDown() {
        timeObserver.dispose()
        // The isInitialized check avoids an UninitializedPropertyAccessException when the view
        // detaches before any run. !isEnabled limits the restore to a run that onComplete has not
        // already undone.
        if (this::originalText.isInitialized && !isEnabled) {
            isEnabled = true
            text = originalText
        }
    }
}
