/*
 * Lists PaymentModel items in payment_item rows. The base adapter gets the layout and holder from
 * getView and getViewHolder, and setData forwards each item to bind, which sets the title, icon
 * and check mark.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import com.evviria.android.R
import com.evviria.android.models.PaymentModel
import com.evviria.android.views.XTextView

open class PaymentAdapter(context: Context) : BaseRecyclerViewAdapter<PaymentModel>(context) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = CustomViewHolder(view)

    override fun getView(): Int {
        return R.layout.payment_item
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: PaymentModel, position: Int) {
        (holder as CustomViewHolder).bind(data)
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.tv_payment)
        lateinit var tvPayment: XTextView

        @BindView(R.id.img_payment)
        lateinit var imgPayment: ImageView

        @BindView(R.id.img_check)
        lateinit var imgCheck: ImageView

        init {
            ButterKnife.bind(this, view)
        }

        fun bind(paymentModel: PaymentModel) {
            tvPayment.text = paymentModel.paymentTitle
            // paymentIcon is used as a drawable resource id and is not loaded from an address.
            imgPayment.setImageResource(paymentModel.paymentIcon)
            // GONE rather than INVISIBLE lets an unchecked row give up the check mark's space, and
            // each bind sets this again so a recycled row shows only its current state.
            imgCheck.visibility = if (paymentModel.isCheck) View.VISIBLE else View.GONE
        }


    }

}
