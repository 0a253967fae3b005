/*
 * Plays a video from a URL extra in a VideoView, with a MediaController anchored to the view for
 * playback controls. Playback starts in the prepared listener, once the media is ready, and not
 * right after the URI is set.
 */
package com.evviria.android.user_interface.activities

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import com.evviria.android.R
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.AppConstants
import kotlinx.android.synthetic.main.activity_video_player.*

/**
 * Plays the video at the key_url extra, starting as soon as it is prepared.
 */
class VideoPlayerActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        val mediaController = MediaController(this)
        mediaController.setAnchorView(video_view)
        video_view.setMediaController(mediaController)
        // The listener is attached before setVideoURI, so it is already in place whenever
        // preparation completes.
        video_view.setOnPreparedListener { video_view.start() }
        // Uri.parse throws on null, so the url extra must be present.
        video_view.setVideoURI(Uri.parse(intent.getStringExtra(AppConstants.EXTRA_KEY_URL)))
    }
}
