package app.shell.base.scroll.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shell.base.scroll.helper.ScrollHelper

/** Tells a [ScrollHelper] where a list of a linear or grid layout has scrolled to. */
class RecyclerScrollListener(private val scrollHelper: ScrollHelper) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        scrollHelper.onScrolled(layoutManager.findLastVisibleItemPosition(), layoutManager.itemCount)
    }
}
