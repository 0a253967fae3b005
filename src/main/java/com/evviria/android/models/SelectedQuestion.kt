/*
 * Plain pair of question and option ids, both 0 until set, and not Parcelable.
 */
package com.evviria.android.models

class SelectedQuestion {
    var iQuestionId: Int = 0
    var iOptionId: Int = 0
}
