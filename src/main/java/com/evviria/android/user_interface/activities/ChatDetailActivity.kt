/*
 * Shows the message thread for one booking and keeps it current from two sources: an initial
 * server fetch and live pushes from FirebaseMessaging. The booking and provider ids come from
 * intent extras in init, which must run before loadData because the fetch and the send call both
 * depend on them. Fetched, pushed and sent messages all go into the same adapter. After each
 * change to the list, the view scrolls to the newest item.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import com.evviria.android.R
import com.evviria.android.cloud_messaging.FirebaseMessaging
import com.evviria.android.models.MessageDetail
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.ChatMessagesAdapter
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.ChatMessagesResponse
import com.evviria.android.web_services.responses.SendMessageResponse
import kotlinx.android.synthetic.main.activity_chat_detail.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatDetailActivity : BaseAppCompatActivity(), FirebaseMessaging.ChatListener {
    /**
     * This id comes from the "key_booking" extra. It selects the chat for both fetching and
     * sending, and it is passed to the push listener.
     */
    private var bookingId: String? = null
    lateinit var mAdapter: ChatMessagesAdapter
    /**
     * This id comes from the "key_provider" extra. It is needed when sending a message and when
     * registering the push listener.
     */
    private var providerId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_detail)
        init()
        loadData()
    }

    /**
     * Push callbacks may arrive off the main thread, so the adapter update is posted to the UI
     * thread. A pushed message is appended to the end of the thread.
     */
    override fun onMessage(messageDetail: MessageDetail?) {
        runOnUiThread {
            mAdapter.add(messageDetail!!)
            scrollToBottom()
        }
    }

    /**
     * If the network is unavailable, no fetch happens and the list stays empty until a message is
     * pushed or sent.
     */
    private fun loadData() {
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            WebServiceHelper.getChatMessagesCall(bookingId!!)
                    .enqueue(object : Callback<ChatMessagesResponse> {
                        override fun onFailure(call: Call<ChatMessagesResponse>, t: Throwable) {
                            stopProgress()
                            toast(getString(R.string.ws_failure))
                        }

                        override fun onResponse(call: Call<ChatMessagesResponse>, response: Response<ChatMessagesResponse>) {
                            stopProgress()
                            if (response.isSuccessful) {
                                val baseResponse: ChatMessagesResponse = response.body()!!
                                if (baseResponse.isSuccess) {
                                    if (baseResponse.messages != null) {
                                        val messages: ArrayList<MessageDetail> = baseResponse.messages!!
                                        // An empty or missing list leaves the current items in
                                        // place. A non-empty list replaces them completely, so any
                                        // message pushed before the response arrives is dropped
                                        // and replaced by the server's copy.
                                        if (!messages.isEmpty()) {
                                            mAdapter.clear()
                                            mAdapter.addAll(messages)
                                            // The list scrolls at once and again 200 ms later. The
                                            // delayed scroll lands on the last item after layout
                                            // has finished measuring the new rows.
                                            rcv_messages.scrollToPosition(mAdapter.itemCount - 1)
                                            scrollToBottom()
                                        }
                                    }
                                }
                            }
                        }

                    })
        }
    }

    /**
     * The item count is read when the delayed task runs, not when it is posted, so it includes any
     * messages added during the wait.
     */
    fun scrollToBottom() {
        rcv_messages.postDelayed({ rcv_messages.scrollToPosition(mAdapter.itemCount - 1) }, 200)
    }

    private fun init() {
        setUpToolbar()
        updateToolbar(getString(R.string.message))
        bookingId = intent.getStringExtra("key_booking")
        providerId = intent.getStringExtra("key_provider")
        // Registration happens before the adapter is assigned, so a push that arrives in between
        // would reach the lateinit field before it is set.
        FirebaseMessaging.setChatListener(this, bookingId, providerId)
        mAdapter = object : ChatMessagesAdapter(mActivity) {

        }
        rcv_messages.adapter = mAdapter

        btn_send.setOnClickListener { _ ->
            if (Helper.isNetworkAvailable(mActivity)) {
                // An empty input field produces a validation toast instead of a request.
                if (et_message.length() > 0) {
                    Helper.hideKeyboard(mActivity)
                    startProgress(false)
                    WebServiceHelper.sendMessageCall(bookingId!!, providerId!!, et_message.text.toString())
                            .enqueue(object : Callback<SendMessageResponse> {
                                // A transport failure only hides the progress indicator. The typed
                                // text stays in the field so it can be sent again.
                                override fun onFailure(call: Call<SendMessageResponse>, t: Throwable) {
                                    stopProgress()
                                }

                                override fun onResponse(call: Call<SendMessageResponse>, response: Response<SendMessageResponse>) {
                                    stopProgress()
                                    if (response.isSuccessful) {
                                        val baseResponse: SendMessageResponse = response.body()!!
                                        if (baseResponse.isSuccess) {
                                            // The input is cleared only after the server accepts
                                            // the message. The server's returned copy is appended
                                            // rather than the local text, so the list shows the
                                            // stored version.
                                            et_message.setText(StringUtils.EMPTY_STRING)
                                            val data: MessageDetail? = baseResponse.data
                                            mAdapter.add(data!!)
                                            scrollToBottom()
                                        } else {
                                            toast(baseResponse.message)
                                        }
                                    }
                                }
                            })


                } else {
                    toast(getString(R.string.validation_message))
                }
            }
        }

    }
}
