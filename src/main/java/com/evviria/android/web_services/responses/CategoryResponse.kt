/*
 * Holds a nullable Category list in data and, unlike the other responses here, has no BaseResponse
 * parent.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.Category

import java.util.ArrayList

class CategoryResponse {
    var data: ArrayList<Category>? = null


}
