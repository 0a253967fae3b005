/*
 * Holds one page record that Gson reads from JSON. Each property is bound to its JSON key by
 * @SerializedName, and every field is a nullable String that defaults to null, so absent keys stay
 * null.
 */
package com.evviria.android.models

import com.google.gson.annotations.SerializedName

data class PageModel(

        @SerializedName("dUpdatedDate")
        val dUpdatedDate: String? = null,

        @SerializedName("tDescription")
        val tDescription: String? = null,

        @SerializedName("iPageId")
        val iPageId: String? = null,

        @SerializedName("dAddedDate")
        val dAddedDate: String? = null,

        @SerializedName("vCode")
        val vCode: String? = null,

        @SerializedName("iAbA_Id")
        val iAbAId: String? = null,

        @SerializedName("vTitle")
        val vTitle: String? = null
)
