/*
 * Fetches a service's questionnaire and shows one QuestionaryFragment per question in a pager that
 * only code can move, then collects the chosen answers into a JSON array for the share dialog. The
 * service arrives under "key_service" and must be read before init and loadData, which both
 * dereference it. loadData fills pagerAdapter asynchronously, and until then the next button does
 * nothing. Forward moves go through btn_next after it checks the current page's selection, and
 * backward moves go through the back and home buttons. A page-change listener keeps the progress
 * bar and the "n/total" label in step.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View

import com.google.gson.GsonBuilder
import com.evviria.android.R
import com.evviria.android.models.ServiceDetail
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.BaseFragment
import com.evviria.android.user_interface.adapters.QuestionariesPagerAdapter
import com.evviria.android.user_interface.fragments.QuestionaryFragment
import com.evviria.android.user_interface.fragments.SharePopupDialog
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.QuestionaryResponse

import android.support.v4.view.ViewPager

import kotlinx.android.synthetic.main.activity_question_next.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuestionarieActivity : BaseAppCompatActivity() {

    private var serviceDetail:ServiceDetail?=null
    /**
     * Stays null until a non-empty questionnaire loads; btn_next returns early while it is null.
     */
    var pagerAdapter:QuestionariesPagerAdapter?=null
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_next)
         serviceDetail=intent.getParcelableExtra("key_service")
        init()
        setListener()
        loadData()
    }

    private fun loadData() {
        // Swiping is turned off, so a page can only be left through btn_next, which checks for an
        // answer, or through back.
        pager.setSwipePagingEnabled(false)
        // Without a network nothing is requested and no message is shown, which leaves an empty
        // pager and a null pagerAdapter.
        if(Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)

            // serviceDetail and its iServiceId must be non-null here, or the !! throws before the
            // call is made.
            WebServiceHelper.getServiceQuestionnaireCall(serviceDetail!!.iServiceId!!).enqueue(object : Callback<QuestionaryResponse?> {
                override fun onResponse(call: Call<QuestionaryResponse?>, response: Response<QuestionaryResponse?>) {
                    stopProgress()
                    if (response.isSuccessful){
                        // A false success flag closes the screen. A null or empty questionnaire or
                        // an unsuccessful HTTP status leaves the pager empty with no message.
                        if (response.body()!!.isSuccess) {
                            if (response.body()!!.service_questionnaire != null) {


                                if (!response.body()!!.service_questionnaire!!.isEmpty()) {


                                    val fragmentList = java.util.ArrayList<BaseFragment>()

                                    for (i in 0 until response.body()!!.service_questionnaire!!.size) {

                                        val data = response.body()!!.service_questionnaire!![i]
                                        val frag = QuestionaryFragment()
                                        val bundle = Bundle()
                                        bundle.putParcelable("data", data)
                                        frag.arguments = bundle
                                        // Each question reaches its fragment both as the "data"
                                        // argument and through setQuestionaryData.
                                        frag.setQuestionaryData(data)
                                        fragmentList.add(frag)
                                    }
                                    pagerAdapter = QuestionariesPagerAdapter(supportFragmentManager, fragmentList)

                                    pager.adapter = pagerAdapter
                                    // A limit of count minus one keeps every page's fragment
                                    // alive, so earlier answers survive while moving forward. For
                                    // five questions the limit is 4.
                                    pager.offscreenPageLimit = (pagerAdapter!!.count - 1)
                                    progress_bar.max = pagerAdapter!!.count
                                    // The label counts from 1, so five questions start at "1/5".
                                    progress_bar.progress = 1
                                    tv_question_no.text = "${progress_bar.progress}/${progress_bar.max}"


                                    pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                                        override fun onPageSelected(pos: Int) {

                                            // pos is zero-based, so selecting index 2 of five
                                            // pages shows "3/5".
                                            progress_bar.progress = pos + 1

                                            tv_question_no.text = "${progress_bar.progress}/${progress_bar.max}"


                                        }

                                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                                        override fun onPageScrollStateChanged(state: Int) {}

                                    })

                                    if ((pagerAdapter?.count ?: 0) > 0)
                                        pager.currentItem = 0
                                }
                            }
                        }else{
                            toast(getString(R.string.service_not_available))
                            finish()
                        }
                    }
                }

                // A network or parsing failure keeps the screen open with an empty pager and
                // offers no retry.
                override fun onFailure(call: Call<QuestionaryResponse?>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))
                }

            })
        }
    }

    override fun onBackPressed() {

        // Back steps to the previous question instead of leaving. The activity closes only from
        // the first page, or when the empty pager sits at 0.
        var position=pager.currentItem
        if(position>0){
            pager.currentItem=position-1
        }else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId==android.R.id.home) {
            // The toolbar's up arrow follows the same page-by-page back rule.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun init() {
        setUpToolbar()
        updateToolbar(serviceDetail!!.vName)
    }


    private fun setListener() {
        // Advances only once the current question is answered; on the last page the answers go to the share dialog
        btn_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // No questionnaire was loaded, so there is no page to check.
                if (pagerAdapter == null) return
                var position=pager.currentItem
                // Any page before the last only needs its own answer checked before moving
                // forward.
                if(position<pagerAdapter!!.count-1) {
                    val fragment=pagerAdapter!!.getFragment(position) as QuestionaryFragment
                    // AppConstants.INVALID marks a page with no option chosen.
                    if(fragment.getSelectedPosition()==AppConstants.INVALID){
                        toast(getString(R.string.validation_select_question))
                        return
                    }

                    pager.setCurrentItem(position+1)
                }else if(position==pagerAdapter!!.count-1){
                    val fragment=pagerAdapter!!.getFragment(position) as QuestionaryFragment
                    if(fragment.getSelectedPosition()==AppConstants.INVALID){
                        toast(getString(R.string.validation_select_question))
                        return
                    }

                    // Answers are gathered in page order, one entry per question, from each
                    // fragment's getSelectedQuestion.
                    val list=java.util.ArrayList<Any?>()

                    for(i in 0 until pagerAdapter!!.count) {
                        val pageFragment=pagerAdapter!!.getFragment(i) as QuestionaryFragment

                        list.add(pageFragment.getSelectedQuestion())
                    }

                    val gson = GsonBuilder().create()
                    // Gson turns the list into a JSON array in page order, and a null answer
                    // becomes a JSON null.
                    val answers = gson.toJsonTree(list).asJsonArray
                    Log.d("tag","JSON  :: "+answers)

                    val newFragment = SharePopupDialog.newInstance()

                    // The share dialog gets the service plus the answers as a JSON string, not as
                    // the parsed array.
                    newFragment.setData(serviceDetail!!,answers.toString())
                    newFragment.show(supportFragmentManager, "SharePopupDialog")

                }
            }

        })
    }




}
