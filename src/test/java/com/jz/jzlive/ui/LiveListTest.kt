/*
 * Tests the live plan list on the main screen's first page. plans signs in, sets the local
 * is_auth, opens MainActivity and waits for the first load. pull drives a refresh or a load-more
 * until the layout is idle again. tap clicks a row and reports the started activity as
 * class:intent_id. The tests cover paging, the verification prompt for unverified teachers, and
 * routing by live_status.
 */
package com.jz.jzlive.ui

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.jz.jzlive.AppTest
import com.jz.jzlive.R
import com.jz.jzlive.common.local.LocalBeanInfo
import com.jz.jzlive.model.UserInfoBean
import com.jz.jzlive.ui.live.LiveActivity
import com.jz.jzlive.ui.live.data.LiveDataActivity
import com.jz.jzlive.ui.main.MainActivity
import com.jz.jzlive.ui.main.list.LiveListFragment
import com.jz.jzlive.ui.mine.auth.AuthActivity
import com.jz.jzlive.widget.dialog.TipsDialog
import com.jz.jzlive.widget.view.CommonViewpager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class LiveListTest : AppTest() {
    private fun plans(auth: Int): LiveListFragment {
        login()
        LocalBeanInfo.refreshUserInfo(UserInfoBean().apply { is_auth = auth })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val f = main.findViewById<CommonViewpager>(R.id.vp_main_viewpager)!!.fragments[0] as LiveListFragment
        until { f.list.isNotEmpty() }
        return f
    }

    /**
     * Advances the main looper clock by 2 s, so posts delayed up to that time run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun LiveListFragment.pull(more: Boolean): Boolean {
        val r = requireView().findViewById<SmartRefreshLayout>(R.id.refresh)!!
        // Returns false when the layout refuses to start, as the third load-more below does.
        val started = if (more) r.autoLoadMore() else r.autoRefresh()
        // Steps of 300 ms let the layout's animations run; state None means the refresh or load
        // has ended.
        until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); r.state == RefreshState.None }
        return started
    }

    private fun LiveListFragment.tap(pos: Int): String? {
        idle()
        // The row must already be bound by the RecyclerView, which is why the looper is idled
        // first.
        requireView().findViewById<RecyclerView>(R.id.rlv_lives)!!.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        idle()
        // Consumes the started intent; returns null when the tap opened nothing.
        return shadowOf(app).nextStartedActivity?.run { component!!.className + ":" + getStringExtra("intent_id") }
    }

    @Test
    fun pagesRefreshMoreAndEmpty() {
        // Kept so that finally can put the original list back.
        val lives = synchronized(server) { server.data()["lives"].asJsonArray }
        val more = JsonArray().apply {
            addAll(lives)
            // Ten copies of the first live, with ids 201 to 210, appended after the original
            // entries.
            for (i in 1..10) add(lives[0].asJsonObject.deepCopy().apply { addProperty("id", 200 + i) })
        }
        synchronized(server) { server.data().add("lives", more) }
        try {
            val f = plans(1)
            // The first page holds 10 items.
            assertEquals(10, f.list.size)
            assertTrue(f.pull(true))
            // Load-more brings the list to 12 and the page to 2, with id 210 last.
            assertEquals(12, f.list.size)
            assertEquals(2, f.page)
            assertEquals(210, f.list[11].id)
            assertTrue(f.pull(true))
            // A second load-more adds nothing, and the page number stays at 2.
            assertEquals(12, f.list.size)
            assertEquals(2, f.page)
            assertFalse(f.pull(true))
            synchronized(server) { server.data().add("lives", JsonArray()) }
            // A refresh against an empty server list clears the items, resets page to 1 and shows
            // the empty view.
            assertTrue(f.pull(false))
            assertTrue(f.list.isEmpty())
            assertEquals(1, f.page)
            assertTrue(f.liveListAdapter.hasEmptyView())
        } finally {
            synchronized(server) { server.data().add("lives", lives) }
        }
    }

    @Test
    fun unverifiedTeacherIsAskedToVerify() {
        val f = plans(0)
        // For an unverified teacher the tap starts nothing and shows exactly one TipsDialog.
        assertEquals(null, f.tap(0))
        val dialog = f.childFragmentManager.fragments.single() as TipsDialog
        assertEquals("首次直播，请先进行实名认证", dialog.requireView().findViewById<TextView>(R.id.tv_tips_dialog_title)!!.text)
        // Confirming opens the verification screen.
        dialog.requireView().findViewById<TextView>(R.id.tv_dialog_tips_confirm)!!.performClick()
        assertEquals(AuthActivity::class.java.name, nextStarted())
    }

    @Test
    fun tapsRouteByStatus() {
        val f = plans(1)
        assertEquals(LiveActivity::class.java.name + ":101", f.tap(0))
        assertEquals(LiveActivity::class.java.name + ":102", f.tap(1))
        // The status is read from the list at tap time, so editing the local item changes the
        // route without touching the server.
        f.list[1].live_status = 2
        // live_status 2 routes to the data screen.
        assertEquals(LiveDataActivity::class.java.name + ":102", f.tap(1))
        f.list[0].live_status = 3
        // Status 3 starts nothing and shows a toast, and no dialog appears.
        assertEquals(null, f.tap(0))
        assertTrue(ShadowToast.showedToast("直播已失效"))
        assertFalse(f.childFragmentManager.fragments.any { it is TipsDialog })
    }
}
