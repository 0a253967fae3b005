/*
 * Shows the location screen, whose allow button only closes the activity. It closes through
 * supportFinishAfterTransition, so any exit transition set on the activity runs before it
 * finishes.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import android.view.View
import com.evviria.android.R
import com.evviria.android.user_interface.BaseAppCompatActivity
import kotlinx.android.synthetic.main.activity_location.*

class LocationActivity : BaseAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        setListener()

    }
    private  fun setListener(){
        btn_allow.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                supportFinishAfterTransition()
            }

        })
    }
}
