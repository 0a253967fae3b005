/*
 * Shows one question and its options as a list in which a tap selects one option. Lets the host
 * read that choice back. onCreateView reads the question from the "data" Parcelable argument, and
 * initUI builds an adapter that marks the tapped position. getSelectedQuestion and
 * getSelectedPosition expose that position.
 */
package com.evviria.android.user_interface.fragments

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evviria.android.R
import com.evviria.android.models.OptionsItem
import com.evviria.android.models.QuestionaryData
import com.evviria.android.models.SelectedQuestion
import com.evviria.android.user_interface.BaseFragment
import com.evviria.android.user_interface.adapters.recycler_adapters.QuestionaryOptionsAdapter
import com.evviria.android.utilities.AppConstants
import com.evviria.android.views.XTextView

class QuestionaryFragment : BaseFragment() {

    private var questionData: QuestionaryData? = null
    private var mAdapter: QuestionaryOptionsAdapter? = null

    private var myView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.e("QueFrag", "OnCreatView")
        myView = inflater.inflate(R.layout.pager_questionary_item, container, false)
        // This overwrites any value given earlier through setQuestionaryData, with null when
        // arguments are missing.
        questionData = arguments?.getParcelable("data")

        initUI()
        return myView
    }

    private fun initUI() {
        myView?.findViewById<XTextView>(R.id.tv_question)?.text = questionData?.vQuestionTitle

        // The anonymous subclass keeps the base click handling and then records the tapped
        // position as selected.
        mAdapter = object : QuestionaryOptionsAdapter(mActivity) {
            override fun onItemClick(position: Int, data: OptionsItem) {
                super.onItemClick(position, data)
                mAdapter?.selectItem(position)
            }
        }

        myView?.findViewById<RecyclerView>(R.id.rcv_question_options)?.adapter = mAdapter
        myView?.findViewById<RecyclerView>(R.id.rcv_question_options)?.isNestedScrollingEnabled = false

        mAdapter?.clear()
        mAdapter?.addAll(questionData?.options)

        // INVALID marks that no option is chosen yet.
        mAdapter?.selectItem(AppConstants.INVALID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

/*
Public Methods
 */

    fun getSelectedQuestion(): SelectedQuestion {
        val selectedQuestion = SelectedQuestion()
        // Throws if questionData or its question id is null.
        selectedQuestion.iQuestionId = questionData?.iQuestionId!!.toInt()
        mAdapter?.let { adapter ->
            val options = adapter.mArrayList!!
            // The selected index is used directly as a list index, so callers should check
            // getSelectedPosition first. Without a tap, the lookup fails. If the adapter is null,
            // iOptionId keeps its default.
            selectedQuestion.iOptionId = options[adapter.selectedItem].iOptionId!!.toInt()
        }
        return selectedQuestion
    }


    fun getSelectedPosition(): Int {
        // Before onCreateView the adapter is null, so this returns INVALID.
        return mAdapter?.selectedItem ?: AppConstants.INVALID

    }

    /**
     * This only stores the data. It does not update a view that already exists, and onCreateView
     * replaces it with the "data" argument.
     */
    fun setQuestionaryData(mQuestionData: QuestionaryData) {
        questionData = mQuestionData
    }

}
