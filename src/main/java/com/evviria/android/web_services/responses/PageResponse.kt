/*
 * Adds one PageModel, named page, to BaseResponse; it is null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.PageModel
import com.evviria.android.web_services.BaseResponse

class PageResponse : BaseResponse() {
    var page : PageModel ?= null
}
