/*
 * Adds a list of QuestionaryData, service_questionnaire, to BaseResponse; it is null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.QuestionaryData
import com.evviria.android.web_services.BaseResponse

import java.util.ArrayList

class QuestionaryResponse : BaseResponse() {
    var service_questionnaire : ArrayList<QuestionaryData>?= null

    /**
     * Shows only service_questionnaire and prints null when it is unset; no BaseResponse fields
     * are included.
     */
    override fun toString(): String {
        return "QuestionaryResponse(service_questionnaire=$service_questionnaire)"
    }
}
