/*
 * Reads the service passed under "key_service", shows its vName in the toolbar, and passes the
 * same service to UiHelper.startQuestionnaireActivity when btn_start is tapped.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import android.view.View

import com.evviria.android.R
import com.evviria.android.models.ServiceDetail
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.UiHelper

import kotlinx.android.synthetic.main.activity_question.*

/**
 * Intro screen for a service's questionnaire; the start button opens the questionnaire
 */
class QuestionablePopupActivity : BaseAppCompatActivity() {

    private var serviceData: ServiceDetail?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question)

        init()
        setListener()
    }

    private fun init() {
        // init runs before setListener, so serviceData is set before any tap. A missing extra
        // makes the !! on the toolbar call throw during onCreate.
        serviceData=intent.getParcelableExtra("key_service")
        setUpToolbar()
        updateToolbar(serviceData!!.vName)
    }

    private fun setListener() {
        btn_start.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                UiHelper.startQuestionnaireActivity(mActivity,serviceData!!)
            }

        })
    }
}
