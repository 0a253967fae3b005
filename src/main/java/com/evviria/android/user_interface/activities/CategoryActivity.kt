/*
 * Shows the list of categories passed in the intent under the "key_category_list" extra. Tapping
 * one hands that Category to UiHelper.startAllServiceActivity. The whole setup happens once in
 * init, during onCreate.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.evviria.android.R
import com.evviria.android.models.Category
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.CategoryAdapter
import com.evviria.android.utilities.UiHelper

import java.util.ArrayList

class CategoryActivity : BaseAppCompatActivity() {
    private var arrCategory:ArrayList<Category>? = null;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_layout)
        setUpToolbar()
        updateToolbar(getString(R.string.categories))
        init()
    }
    /**
     * Declared here but only assigned in init, which onCreate calls before anything uses the
     * adapter.
     */
    private var categoriesAdapter: CategoryAdapter? = null
    private fun init() {
        // Read from the intent only; nothing here fetches categories from the network.
        arrCategory = intent.getParcelableArrayListExtra("key_category_list")
        categoriesAdapter = object : CategoryAdapter(mActivity) {
            override fun onItemClick(position: Int, data: Category) {
                // super runs first so the adapter's own click handling is kept before the next
                // screen opens.
                super.onItemClick(position, data)

                UiHelper.startAllServiceActivity(mActivity, data)
            }
        }
        // Fixed size tells the RecyclerView that content changes do not alter its own dimensions,
        // so it can skip re-measuring.
        findViewById<RecyclerView>(R.id.rv_category).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_category).adapter = categoriesAdapter
        // Clearing before addAll makes the adapter hold exactly the intent's list.
        categoriesAdapter!!.clear()
        categoriesAdapter!!.addAll(arrCategory)
    }
}
