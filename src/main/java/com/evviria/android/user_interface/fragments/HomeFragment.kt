/*
 * Builds the home screen: it inflates the layout, binds four lists to adapters, asks the server
 * once for home data and fills each list from the reply. onCreateView runs the setup in a fixed
 * order. initUI creates the adapters before loadData runs, because the network callback and the
 * "see all" buttons use them with non-null assertions. When location permission is already
 * granted, the location lookup starts right away; otherwise a tap on the toolbar title asks for
 * permission first. The first location fix is turned into a city, state and country title, and
 * then updates stop.
 */
package com.evviria.android.user_interface.fragments

import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evviria.android.R
import com.evviria.android.models.Category
import com.evviria.android.models.ServiceModel
import com.evviria.android.receiver.AppLocationListener
import com.evviria.android.receiver.PermissionCallBack
import com.evviria.android.user_interface.BaseFragment
import com.evviria.android.user_interface.adapters.BannerAdapter
import com.evviria.android.user_interface.adapters.recycler_adapters.CategoriesAdapter
import com.evviria.android.user_interface.adapters.recycler_adapters.RecommendedServiceAdapter
import com.evviria.android.user_interface.adapters.recycler_adapters.ServiceAdapter
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.LocationProviderHelper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XTextView
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.HomeResponse

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragment : BaseFragment() {

    /**
     * All four adapters stay null until initUI assigns them. Code that runs later, such as the web
     * callback and the click listeners, relies on that order.
     */
    private var categoryAdapter: CategoriesAdapter? = null
    private var mServiceAdapter: ServiceAdapter? = null
    private var mRecommendedAdapter: RecommendedServiceAdapter? = null
    private var bannerAdapter: BannerAdapter? = null
    /**
     * This is set to the inflated layout in onCreateView, and every findViewById call below goes
     * through it.
     */
    internal lateinit var view: View
    private var locationProviderHelper: LocationProviderHelper? = null


    /**
     * setListener and loadData must come after initUI, or they would dereference adapters that are
     * still null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.fragment_home, container, false)
        setUpToolbar(view)
        updateToolbarTitle("Set Location")
        setupMenu()
        initUI()
        setListener()
        loadData()
        txtDashboardHeader?.isSelected = true
        return view
    }

    private fun loadData() {
        // With no network, no request is made and no message is shown, so the lists stay empty.
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            WebServiceHelper.getHomeCall(AppConstants.HOME).enqueue(object : Callback<HomeResponse> {
                override fun onFailure(call: Call<HomeResponse>, t: Throwable) {
                    stopProgress()
                    // A home screen left meanwhile has no resources to show a message with.
                    if (!isAdded) return
                    toast(getString(R.string.ws_failure))
                }

                override fun onResponse(call: Call<HomeResponse>, response: Response<HomeResponse>) {
                    stopProgress()
                    if (!isAdded) return
                    // An HTTP error (non-2xx) gets the generic failure text. A 2xx reply whose
                    // body reports failure shows the server's own message instead.
                    if (response.isSuccessful) {
                        if (response.body()!!.isSuccess()) {
                            // Each list is replaced only when its field is present, so a missing
                            // field keeps the previous contents. Clearing before addAll stops a
                            // repeat load from adding duplicate rows.
                            if (response.body()?.categories != null) {
                                categoryAdapter!!.clear()
                                categoryAdapter!!.addAll(response.body()!!.categories)
                            }
                            if (response.body()!!.recommended_services != null) {
                                mRecommendedAdapter!!.clear()
                                mRecommendedAdapter!!.addAll(response.body()!!.recommended_services)
                            }
                            if (response.body()!!.services != null) {
                                mServiceAdapter!!.clear()
                                mServiceAdapter!!.addAll(response.body()!!.services)
                            }
                            if(response.body()!!.home_banner_new !=null){
                                bannerAdapter!!.clear()
                                bannerAdapter!!.addAll(response.body()!!.home_banner_new)
                            }
                        } else {
                            toast(response.body()!!.message)
                        }
                    } else {
                        toast(getString(R.string.ws_failure))
                    }
                }
            })
        }
    }

    /**
     * Each adapter is an anonymous subclass whose item click, after the base handling, opens
     * another screen with the tapped item.
     */
    private fun initUI() {
        bannerAdapter = BannerAdapter(mActivity)
        view.findViewById<RecyclerView>(R.id.rvbanner).apply {
            adapter = bannerAdapter
        }
        view.findViewById<RecyclerView>(R.id.rvbanner).apply {
            // Turning off nested scrolling lets the enclosing scroll container move these lists
            // together instead of each scrolling on its own.
            isNestedScrollingEnabled = false
        }

        // Taps on recommended services and on regular services both open the same service detail
        // screen.
        mRecommendedAdapter = object : RecommendedServiceAdapter(mActivity) {
            override fun onItemClick(position: Int, data: ServiceModel) {
                super.onItemClick(position, data)
                UiHelper.startServiceDetailActivity(mActivity, data)
            }
        }
        view.findViewById<RecyclerView>(R.id.rcv_recomended).apply {
            adapter = mRecommendedAdapter
        }
        view.findViewById<RecyclerView>(R.id.rcv_recomended).apply {
            isNestedScrollingEnabled = false

        }
        // A category tap opens the all-services screen with that category.
        categoryAdapter = object : CategoriesAdapter(mActivity) {
            override fun onItemClick(position: Int, data: Category) {
                super.onItemClick(position, data)
                UiHelper.startAllServiceActivity(mActivity, data)
            }
        }
        view.findViewById<RecyclerView>(R.id.rcv_categories).apply {
            adapter = categoryAdapter
        }
        view.findViewById<RecyclerView>(R.id.rcv_categories).apply {
            isNestedScrollingEnabled = false
        }
        mServiceAdapter = object : ServiceAdapter(mActivity) {
            override fun onItemClick(position: Int, data: ServiceModel) {
                super.onItemClick(position, data)
                UiHelper.startServiceDetailActivity(mActivity, data)

            }
        }
        view.findViewById<RecyclerView>(R.id.rcv_services).apply {
            adapter = mServiceAdapter
        }

        view.findViewById<RecyclerView>(R.id.rcv_services).apply {
            isNestedScrollingEnabled = false

        }

        // Without permission, nothing happens until the user taps the toolbar title, and only a
        // granted request starts the location lookup.
        if (!Helper.isLocationAllow(mActivity)) {
            txtTitle!!.setOnClickListener {
                Helper.getLocationPermission(mActivity, object : PermissionCallBack {
                    override fun allow() {
                        initLocation()
                    }

                    // On denial the title stays enabled and keeps its listener, so another tap
                    // asks for permission again.
                    override fun denied() {

                    }
                })
            }

        } else {
            initLocation()
        }

        view.findViewById<XTextView>(R.id.tv_search_service).setOnClickListener {
            UiHelper.startSearchServiceActivity(mActivity)
        }

    }


    /**
     * The progress indicator shown here is hidden either by the helper's stopLocationProgress
     * callback or when the first fix arrives.
     */
    fun initLocation() {
        startProgress(false)
        locationProviderHelper = LocationProviderHelper(mActivity, object : AppLocationListener {

            override fun stopLocationProgress() {
                stopProgress()
            }

            // The first fix saves the coordinates, sets the title to the place name and disables
            // the title so taps no longer ask for permission.
            override fun onLocationChanged(location: Location?) {
                // a missing location is stored as the text "null"
                Helper.setStringValue("key_latitude", location?.latitude.toString())
                Helper.setStringValue("key_longitude", location?.longitude.toString())
                locationProviderHelper?.stopLocationUpdates()
                updateToolbarTitle(getAddressFromLocation(location))
                txtTitle!!.isEnabled = false
                locationProviderHelper?.stopLocationUpdates()
                stopProgress()
            }
        })
    }

    /**
     * This returns "" for a null location and for any exception, including an empty result list,
     * which makes addresses[0] throw. Otherwise it joins the first match as "locality, adminArea,
     * countryName".
     */
    private fun getAddressFromLocation(location: Location?): String {
        if (location == null) return ""
        try {
            val geocoder = Geocoder(mActivity, Locale.getDefault())
            // The last argument limits the result to a single address.
            val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            val city = addresses[0].locality
            val state = addresses[0].adminArea
            val country = addresses[0].countryName
            return "$city, $state, $country"
        } catch (e: Exception) {
            e.printStackTrace()

        }
        return ""
    }

    private fun setListener() {
        // Both "see all" buttons pass the list their adapter holds at the time of the tap, so
        // before the home data arrives that list may be empty.
        view.findViewById<XTextView>(R.id.btn_category_all).setOnClickListener {
            UiHelper.startAllCategoryActivity(mActivity, categoryAdapter!!.mArrayList!!)
        }
        view.findViewById<XTextView>(R.id.btn_see_all_service).setOnClickListener {
            UiHelper.startAllServiceActivity(mActivity, mServiceAdapter!!.mArrayList!!)
        }
    }

    private fun setupMenu() {


    }

    // Updates still awaited (no first fix yet) end with the fragment.
    override fun onDestroy() {
        super.onDestroy()
        locationProviderHelper?.stopLocationUpdates()
    }
}
