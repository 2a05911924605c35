/*
 * Shows a pull-to-refresh, paginated list of live entries filtered by a type from the fragment
 * arguments, and routes item taps by live status. The fragment asks LiveListPresenter for pages,
 * and the presenter answers through the LiveListView callbacks. Those callbacks update the shared
 * list, the page counter and the refresh layout. Page 1 is reloaded on every resume and on
 * pull-down, while load-more requests the page after the last one appended.
 */
package com.jz.jzlive.ui.main.list

import android.os.Bundle
import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseFragment
import com.jz.jzlive.common.config.RunEnvironmentConfig
import com.jz.jzlive.common.local.LocalBeanInfo
import com.jz.jzlive.model.LiveListBean
import com.jz.jzlive.ui.adapter.LiveListAdapter
import com.jz.jzlive.ui.live.LiveActivity
import com.jz.jzlive.ui.live.data.LiveDataActivity
import com.jz.jzlive.ui.mine.auth.AuthActivity
import com.jz.jzlive.widget.dialog.TipsDialog
import com.jz.jzlive.widget.view.EmptyView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.rtmp.TXLiveBase
import com.melrenia.des.extension.addSpaceDivider
import com.melrenia.des.extension.startAct
import kotlinx.android.synthetic.main.fragment_live_list.*

class LiveListFragment : BaseFragment<LiveListPresenter>(),
    LiveListView {

    // Last page appended to the list; a first-page load resets it to 1, and it is raised only when
    // a load-more returns items.
    var page = 1

    val list = mutableListOf<LiveListBean>()

    // Filter sent with every request; it stays -1 if the argument is absent.
    var type = -1

    lateinit var liveListAdapter: LiveListAdapter

    override fun loadPresenter() = LiveListPresenter(this)

    override fun getLayout() = R.layout.fragment_live_list

    override fun initViewAndData() {

        // The adapter wraps this same list instance, so the callbacks below mutate the list and
        // then notify the adapter rather than replacing the list.
        liveListAdapter = LiveListAdapter(list)

        rlv_lives.adapter = liveListAdapter

        rlv_lives.addSpaceDivider(15f, true)

        // Arguments must be set, as newInstance does, or this throws.
        type = arguments!!.getInt("intent_type", -1)

        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests the page after the last one appended: with page 2 this asks for 3, and
                // page only becomes 3 if items come back.
                mPresenter.loadMoreList(page + 1, type)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-down always restarts from page 1, and loadInitListSuccess then resets the
                // counter.
                mPresenter.loadList(1, type)
            }
        })

        liveListAdapter.setEmptyView(EmptyView(context!!))

        liveListAdapter.setOnItemClickListener { adapter, view, position ->
            val itemData = list[position]
            val bundle = Bundle().apply {
                putString("intent_id", itemData.id.toString())
            }
            // Status 0 or 1 opens the live room and 2 opens the data screen; any other value only
            // shows a toast. Each screen gets the item id as a string under intent_id.
            when (itemData.live_status) {
                1, 0 -> {
                    // Nothing happens while no user info is stored
                    LocalBeanInfo.getUserMainInfo()?.let {
                        // Only users whose is_auth equals 1 may enter; others get a dialog whose
                        // confirm opens AuthActivity and whose cancel does nothing.
                        if (it.is_auth == 1) {
                            startAct(LiveActivity::class.java, bundle)
                        } else {
                            TipsDialog.newInstance().apply {
                                title = "首次直播，请先进行实名认证"
                                btnCancelText = "我知道了"
                                btnConfirmText = "立即认证"
                                onClickListener = (object : TipsDialog.OnClickListener {
                                    override fun onConfirmClick() {
                                        startAct(AuthActivity::class.java)
                                    }

                                    override fun onCancelClick() {
                                    }
                                })
                                show(this@LiveListFragment.childFragmentManager)
                            }
                        }
                    }
                }

                2 -> {
                    startAct(LiveDataActivity::class.java, bundle)
                }
                else -> {
                    showToast("直播已失效")
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, including after leaving LiveActivity, so the list
        // is reloaded from page 1 each time.
        mPresenter.loadList(1, type)
    }

    override fun loadListMore(t: List<LiveListBean>) {
        // Advances page before appending, so the counter matches the last page now in the list.
        page++
        list.addAll(t)
        liveListAdapter.notifyDataSetChanged()
        refresh.finishLoadMore()
        // The presenter only calls this with non-empty lists, so load-more stays enabled here.
        refresh.setEnableLoadMore(t.isNotEmpty())
    }

    override fun loadInitListSuccess(t: List<LiveListBean>) {
        page = 1
        list.clear()
        list.addAll(t)
        liveListAdapter.notifyDataSetChanged()
        refresh.finishRefresh()
        // An empty first page disables load-more, because the presenter passes empty first pages
        // here rather than to emptyList.
        refresh.setEnableLoadMore(t.isNotEmpty())

        // Register the live licence if none is set yet
        val licenceInfo = TXLiveBase.getInstance().getLicenceInfo(context)
        // Checked after each successful first-page load; the licence is set, with the application
        // context, only when the SDK reports no licence info.
        if (licenceInfo == null || licenceInfo.isEmpty()) {
            TXLiveBase.getInstance().setLicence(
                context?.applicationContext, RunEnvironmentConfig.liveLicence, RunEnvironmentConfig.liveLicenceKey
            )
        }
    }

    // Failure ends both spinners but leaves page and load-more untouched, so a retried load-more
    // asks for the same page again.
    override fun loadListFailure(msg: String) {
        refresh.finishLoadMore()
        refresh.finishRefresh()
    }

    override fun emptyList() {
        refresh.finishLoadMore()
        refresh.finishRefresh()
        // Reached only from an empty load-more result; page is not advanced, and load-more stays
        // off until a first-page load with items turns it back on.
        refresh.setEnableLoadMore(false)
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int) =
            LiveListFragment().apply {
                // Stores the type under intent_type, which initViewAndData reads back.
                arguments = Bundle().apply {
                    putInt("intent_type", type)
                }
            }
    }
}
