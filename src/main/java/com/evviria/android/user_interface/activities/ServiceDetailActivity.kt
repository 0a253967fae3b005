/*
 * Shows the details of one service passed in the launching intent: it requests that service's full
 * detail from the server and fills the name, HTML description, price, image and the video, detail
 * and review lists from the reply. init() must run before loadData(), because the reply callback
 * uses the video and review adapters with !!. The detail adapter is attached after loadData()
 * returns, which works because the callback runs only later. Reviews are first capped at three,
 * and the view-more label swaps in the full list.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.view.View

import com.evviria.android.R
import com.evviria.android.models.ServiceDetail
import com.evviria.android.models.ServiceModel
import com.evviria.android.models.ServicesReviewsItem
import com.evviria.android.models.ServicesVideosItem
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.ReviewAdapter
import com.evviria.android.user_interface.adapters.recycler_adapters.ServiceDetailAdapter
import com.evviria.android.user_interface.adapters.recycler_adapters.VideoAdapter
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.ServiceDetailResponse
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.service_detail_layout.*

import org.xml.sax.XMLReader

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServiceDetailActivity : BaseAppCompatActivity() {

    /**
     * Assigned in onCreate only after loadData() has started the request; the reply callback
     * clears and refills it, so it must be set before that callback runs.
     */
    lateinit var serviceDetailAdapter: ServiceDetailAdapter
    private var videoAdapter: VideoAdapter? = null
    private var reviewAdapter: ReviewAdapter? = null
    /**
     * Service received through the intent extra "key_service"; only its id is used, to request the
     * detail.
     */
    private var serviceData: ServiceModel? = null
    /**
     * Full detail from the last successful reply; stays null until then, and the booking and
     * view-more listeners read it.
     */
    private var mService: ServiceDetail? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.service_detail_layout)

        setUpToolbarWithBackIcon(true)
        updateToolbar("")
        init()
        loadData()

        serviceDetailAdapter = ServiceDetailAdapter(this@ServiceDetailActivity)
        rv_detail.adapter = serviceDetailAdapter


    }

    private fun loadData() {
        // A missing extra or a null id makes the !! below throw. Without network the method
        // returns with no request and no message.
        serviceData = intent.getParcelableExtra("key_service")
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            WebServiceHelper.getServiceDetailCall(serviceData!!.iServiceId!!).enqueue(object : Callback<ServiceDetailResponse> {
                override fun onResponse(call: Call<ServiceDetailResponse>, response: Response<ServiceDetailResponse>) {


                    stopProgress()
                    // A successful HTTP reply with a null body throws here; a reply whose
                    // isSuccess is false leaves the screen unchanged.
                    if (response.isSuccessful && response.body()!!.isSuccess) {

                        mService = response.body()!!.data

                        tv_service_name.text = mService!!.vName
                        tv_service_desc.text = Html.fromHtml(mService?.tPolicy, null, UlTagHandler())
                        tvPrice.text = getString(R.string.x_service_price, mService?.service_price)
                        serviceDetailAdapter.clear()
                        serviceDetailAdapter.addAll(mService?.services_details_new)

                        val serviceImg: String? = mService?.vImage
                        if (StringUtils.isValid(serviceImg)) {
                            // A target height of 0 with the full device width makes Picasso scale
                            // the image while keeping its aspect ratio.
                            Picasso.get().load(mService!!.vImage).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).resize(UiHelper.getDeviceWidthInPercentage(100), 0).into(iv_service)
                        }

                        // set video Data
                        if (mService?.services_videos != null && !mService!!.services_videos!!.isEmpty()) {
                            tv_video_label.visibility = View.VISIBLE
                            rv_video.visibility = View.VISIBLE
                            videoAdapter!!.clear()
                            videoAdapter!!.addAll(mService?.services_videos)
                        }else{
                            tv_video_label.visibility = View.GONE
                            rv_video.visibility = View.GONE
                        }


                        // Set Review Data
                        if (mService?.services_reviews != null && !mService!!.services_reviews!!.isEmpty()) {
                            tv_review_label.visibility = View.VISIBLE

                            val limitedReviewList = ArrayList<ServicesReviewsItem>()

                            // Keeps at most three reviews: with five reviews, indices 0 to 2 are
                            // copied and the loop stops at i == 3; with three or fewer, all are
                            // copied.
                            if(mService!!.services_reviews!!.size > 3)
                            {
                                for (i in mService!!.services_reviews!!.indices)
                                {
                                    if(i == 3)
                                        break
                                    limitedReviewList.add(mService!!.services_reviews!![i])
                                }
                            }else
                            {
                                limitedReviewList.addAll(mService!!.services_reviews!!)
                            }

                            reviewAdapter!!.clear()
                            reviewAdapter!!.addAll(limitedReviewList)

                        } else {
                            tv_review_label.visibility = View.GONE
                        }

                        // visibility show more button
                        if(mService!!.services_reviews != null)
                        {
                            if(mService!!.services_reviews!!.size > 3)
                            {
                                tv_view_more.visibility = View.VISIBLE
                            }else
                            {
                                tv_view_more.visibility = View.GONE
                            }
                        }else
                        {
                            tv_view_more.visibility = View.GONE
                        }

                    }
                }

                // A failed request only hides the progress; no message is shown and the fields
                // stay empty.
                override fun onFailure(call: Call<ServiceDetailResponse>, t: Throwable) {
                    stopProgress()
                }

            })

        }
    }

    private fun init() {

        // Video Adapter
        videoAdapter = object : VideoAdapter(mActivity) {
            override fun onItemClick(position: Int, data: ServicesVideosItem) {
                super.onItemClick(position, data)
                // Uploaded videos open the in-app player with the trimmed URL; any type other than
                // "upload" or "image" is treated as a YouTube id, and image items do nothing on
                // click.
                if (data.eType.equals("upload")) {
                    val videoUrl: String? = data.vVideo?.trim()
                    if (videoUrl != null) {
                        UiHelper.startVideoPlayerActivity(mActivity, videoUrl)
                    }
                } else if (!data.eType.equals("image")) {
                    val youtubeId: String? = data.vVideo?.trim()
                    UiHelper.playYoutubeVideo(youtubeId, mActivity)
                }
            }
        }
        rv_video.adapter = videoAdapter

        // Review Adapter
        reviewAdapter = object : ReviewAdapter(mActivity) {}
        rv_review_detail.adapter = reviewAdapter

        btn_booking.setOnClickListener {
            // mService is set only by a successful response; until then the button does nothing.
            mService?.let { UiHelper.startQuestionablePopupActivity(mActivity, it) }
        }

        tv_view_more.setOnClickListener {

            // Replaces the capped list with every review and hides the label, so it can be pressed
            // once per load.
            reviewAdapter!!.clear()
            reviewAdapter!!.addAll(mService?.services_reviews)

            tv_view_more.visibility = View.GONE

        }
    }

    inner class UlTagHandler : Html.TagHandler {

        /**
         * Html.fromHtml calls this for tags it does not handle itself. For
         * "<ul><li>A</li><li>B</li></ul>" each item gets a newline, tab and bullet before it, and
         * a final newline follows when the ul closes.
         */
        override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
            if (tag == "ul" && !opening) {
                output.append("\n")
            }
            if (tag == "li" && opening) {
                output.append("\n\t•")
            }
        }
    }



}
