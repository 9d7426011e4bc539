/*
 * Plays the tutorial video, then leaves. Each onStart creates a new MediaPlayer, registers this as
 * the surface callback, loads the language-specific descriptor and prepares it asynchronously.
 * surfaceCreated attaches the player to the display, onPrepared resizes the surface and starts
 * playback, and onCompletion releases the player and opens MainActivity. The lateinit fields
 * holder and mediaPlayer are set in onStart and read by these callbacks and the skip button.
 */
package com.weltatix.client.ui.custom.activity

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.weltatix.client.R
import app.core.CountryPreferences
import app.core.ResourceProvider
import com.weltatix.client.ui.MainActivity
import org.koin.android.ext.android.inject

/**
 * Plays a full-screen video chosen by language. When it ends, is skipped or the activity
 * stops, it opens MainActivity in a fresh task.
 */
class VideoActivity: AppCompatActivity(), SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private lateinit var holder: SurfaceHolder
    /**
     * Replaced on every onStart and released in onCompletion, so it is only usable between those
     * two points.
     */
    private lateinit var mediaPlayer: MediaPlayer
    private val resourceRepository: ResourceProvider by inject()
    private val appConfigurationRepository: CountryPreferences by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("VideoActivity", "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        findViewById<ImageView>(R.id.btnSkip).setOnClickListener {
            // Skipping takes the same path as a natural end: release the player and move on.
            onCompletion(mediaPlayer)
        }
    }

    override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {}

    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        // Uses the holder field set in onStart rather than the callback argument.
        mediaPlayer.setDisplay(this.holder)
    }

    override fun onStart() {
        super.onStart()
        holder = findViewById<SurfaceView>(R.id.surface).holder
        holder.addCallback(this)
        mediaPlayer = MediaPlayer()
        // The video is asked for by the app's language.
        val descriptor = resourceRepository.openTutorialVideo(appConfigurationRepository.language)
        findViewById<SurfaceView>(R.id.surface).holder.addCallback(this)
        mediaPlayer.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setScreenOnWhilePlaying(true)
        mediaPlayer.prepareAsync()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the foreground also ends playback through onCompletion, so the player is
        // released and the activity moves on instead of resuming the video.
        onCompletion(mediaPlayer)
    }

    override fun onPrepared(mp: MediaPlayer) {
        Log.d("VideoActivity", "onPrepared")
        val videoWidth: Int
        val videoHeight: Int
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val surfaceViewSize = findViewById<SurfaceView>(R.id.surface).layoutParams
        // Fit the 9:16 video inside the screen, keeping its aspect ratio
        if (RATIO_9_16 > width.toFloat() / height) {
            videoWidth = width
            videoHeight = (videoWidth / RATIO_9_16).toInt()
        } else {
            videoHeight = height;
            videoWidth = (videoHeight * RATIO_9_16).toInt()
        }
        surfaceViewSize.width = videoWidth
        surfaceViewSize.height = videoHeight
        findViewById<SurfaceView>(R.id.surface).layoutParams = surfaceViewSize
        findViewById<SurfaceView>(R.id.surface).isClickable = true
        mp.start()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        Log.d("VideoActivity", "onCompletion")
        mp?.release()
        // Once finish() has run, isFinishing is true, so later calls (for example from onStop
        // after a skip) only release and don't start MainActivity again.
        if (!isFinishing) {
            finish()
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    companion object {
        /**
         * Width divided by height for a 9:16 frame, that is 9/16.
         */
        const val RATIO_9_16: Float = 0.5625f
    }
}
