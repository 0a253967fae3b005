/*
 * Lists the user's notifications on a pull-to-refresh screen. loadData fetches the list on
 * creation and on each refresh, replaces the adapter contents, and then setNoData switches between
 * the list and the empty label. Tapping a row opens the current booking screen for that
 * notification's booking_id.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import com.evviria.android.R
import com.evviria.android.models.NotificationData
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.NotificationsAdapter
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.NotificationsResponse
import kotlinx.android.synthetic.main.activity_notification.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationListActivity : BaseAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        init()
        setAdapter()
        // setAdapter must run before loadData; the callback fills mAdapter and silently drops the
        // results while it is still null.
        loadData()
    }
    private  fun loadData(){
        if(Helper.isNetworkAvailable(mActivity)){
            // The spinner is turned on here and turned off again on every path: failure, response
            // and offline.
            swipe_layout.isRefreshing = true
            WebServiceHelper.notificationListCall.enqueue(object : Callback<NotificationsResponse>{
                override fun onFailure(call: Call<NotificationsResponse>, t: Throwable) {
                    swipe_layout.isRefreshing = false
                    setNoData()
                }

                override fun onResponse(call: Call<NotificationsResponse>, response: Response<NotificationsResponse>) {
                    swipe_layout.isRefreshing = false
                    if(response.isSuccessful){
                        // A null list leaves the adapter as it was; setNoData still runs below, so
                        // the view reflects whatever items remain.
                        if(response.body()?.notifications!=null){
                            if(mAdapter !=null ){
                                mAdapter?.clear()
                                mAdapter?.addAll(response.body()?.notifications)
                            }

                        }
                    }
                    // This runs for error responses too, so an HTTP failure with an empty adapter
                    // shows the empty label.
                    setNoData()


                }

            })
        } else {
            // When offline no call is made, and the current contents decide what is visible.
            swipe_layout.isRefreshing = false
            setNoData()
        }
    }
    private  var  mAdapter: NotificationsAdapter? = null
    private  fun setAdapter(){
        mAdapter = object : NotificationsAdapter(mActivity){
            override fun onItemClick(position: Int, data: NotificationData) {
                super.onItemClick(position, data)
                UiHelper.startCurrentBookingActivity(mActivity,data.booking_id)
            }
        }
        rcv_notifications.adapter = mAdapter

        rcv_notifications.isNestedScrollingEnabled = false

        // A refresh clears the list before loading, so a refresh while offline or after a failed
        // call ends on the empty label.
        swipe_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                if(mAdapter!=null){
                    mAdapter?.clear();
                }
                loadData()

            }
        })
    }
    private  fun setNoData(){
        // The item count picks the view: for example, after a clear and a failed call the count is
        // 0, so the list is hidden and the no-data text is shown.
        if(mAdapter!=null && mAdapter!!.itemCount>0){
            rcv_notifications.visibility  = View.VISIBLE
            tv_no_data.visibility = View.GONE
        }else{
            rcv_notifications.visibility  = View.GONE
            tv_no_data.visibility = View.VISIBLE
        }
    }

    /**
     * Sets up the toolbar with the notification title before the adapter and data load run.
     */
    private fun init(){
        setUpToolbar()
        updateToolbar(getString(R.string.notification))

    }
}
