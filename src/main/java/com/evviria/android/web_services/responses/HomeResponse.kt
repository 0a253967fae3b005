/*
 * Adds four nullable lists to BaseResponse: categories, services and recommended_services (both
 * lists of ServiceModel), and BannerModel banners. Each one is null until set, so each must be
 * checked separately.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.BannerModel
import com.evviria.android.models.Category
import com.evviria.android.models.ServiceModel
import com.evviria.android.web_services.BaseResponse

import java.util.ArrayList

class HomeResponse : BaseResponse() {

    var categories: ArrayList<Category>? = null
    var services: ArrayList<ServiceModel>? = null
    var recommended_services: ArrayList<ServiceModel>? = null
    var home_banner_new: ArrayList<BannerModel>? = null
}
