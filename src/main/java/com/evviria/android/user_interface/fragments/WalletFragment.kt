/*
 * Shows the wallet screen: it inflates the layout, sets up the toolbar with the wallet title and
 * asks the hosting activity to rebuild its options menu.
 */
package com.evviria.android.user_interface.fragments

import android.os.Bundle
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evviria.android.R
import com.evviria.android.user_interface.BaseFragment

class WalletFragment : BaseFragment() {
    internal lateinit var view: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_wallet, container, false)

        setUpToolbar(view)
        updateToolbarTitle(getString(R.string.wallet))
        // The null-safe call skips the menu refresh when the fragment has no activity.
        activity?.invalidateOptionsMenu()
        setupMenu()
        initUI()
        return view
    }

    private fun initUI() {
        view.findViewById<CardView>(R.id.btn_add_money).setOnClickListener{

        }
    }

    private fun setupMenu() {

    }
}
