/*
 * Shows a screen with its layout and a toolbar titled with the share-with-friend string; it sets
 * up no listeners or data of its own.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle

import com.evviria.android.R
import com.evviria.android.user_interface.BaseAppCompatActivity

class ShareWithFriendActivity : BaseAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_with_fnd)
        setUpToolbar()
        updateToolbar(getString(R.string.share_with_friend))
    }
}
