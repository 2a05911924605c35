/*
 * Tests the live screen's message list by feeding group messages into the IM message manager and
 * reading back the rows its adapter binds. recv builds each message either as plain text or as a
 * custom element carrying a JSON type and content. row and shown bind a fresh view holder for one
 * adapter position and join its name and content text. Each test first joins live 101 through
 * LiveBase, and only messages sent to g are expected in the list.
 */
package com.jz.jzlive.ui

import android.view.View
import com.jz.jzlive.R
import com.jz.jzlive.widget.view.MsgListView
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.imsdk.v2.V2TIMCustomElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMTextElem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LiveMsgTest : LiveBase() {
    private val g = "@TGS#jz101"
    private val rlv get() = v(R.id.rlv_live_msgs) as MsgListView

    /**
     * Without text, the message gets a custom element whose JSON is built by plain string
     * splicing, so content must not hold a double quote or backslash. The group defaults to g.
     */
    private fun recv(sender: String, nick: String, text: String? = null, type: Int = 0, content: String = "", group: String = g) =
        V2TIMManager.getMessageManager().receiveMessage(V2TIMMessage().apply {
            if (text != null) textElem = V2TIMTextElem(text)
            else customElem = V2TIMCustomElem("""{"type":$type,"content":"$content"}""".toByteArray())
            groupID = group; this.sender = sender; nickName = nick
        })

    /**
     * Creates and binds a fresh view holder for position i straight through the adapter, so a row
     * can be read whatever the RecyclerView has laid out. Each call gives a new view, which is why
     * shown binds twice.
     */
    private fun row(i: Int): View = rlv.msgListAdapter.let { ad ->
        ad.createViewHolder(rlv, ad.getItemViewType(i)).also { ad.bindViewHolder(it, i) }.itemView
    }
    private fun shown(i: Int) = text(R.id.tv_msg_name, row(i)) + text(R.id.tv_msg_content, row(i))

    /**
     * Of the four messages, only the one sent to another group is dropped, so the list settles at
     * 3. The text from assistant_1 gains the bracketed prefix, and type 1 shows its content as
     * text. Type 2 with an empty nickname shows the sender id and a picture.
     */
    @Test fun boundGroupMessagesShownOthersIgnored() {
        joined("101")
        recv("assistant_1", "助教", "大家好")
        recv("u2", "小明", type = 1, content = "导数怎么求?")
        recv("u3", "", type = 2, content = "http://x/p.png")
        recv("u4", "别的群", "不该出现", group = "@TGS#jz102")
        until { rlv.list.size == 3 }
        assertEquals("[管理员]助教：大家好", shown(0))
        assertEquals("小明：导数怎么求?", shown(1))
        assertEquals("u3：", text(R.id.tv_msg_name, row(2)))
        // Tapping the picture must start a preview activity at position 0 whose list holds the
        // single content URL.
        v(R.id.iv_msg_pic, row(2)).performClick()
        val i = shadowOf(app).nextStartedActivity
        assertEquals(0, i.getIntExtra("position", -1))
        assertEquals(listOf("http://x/p.png"), i.getParcelableArrayListExtra<LocalMedia>("previewSelectList")!!.map { it.path })
    }

    @Test fun questionFilterAndUndoAndCapOf100() {
        joined("101")
        recv("u1", "a", "t0"); recv("u2", "b", type = 1, content = "q")
        until { rlv.list.size == 2 }
        tool(R.id.tv_live_tools_only_question)
        // A custom element that is not JSON must add no row. The filtered list shows only b's
        // question, and once the filter is toggled off it shows just the two earlier rows.
        V2TIMManager.getMessageManager().receiveMessage(V2TIMMessage().apply {
            customElem = V2TIMCustomElem("oops".toByteArray()); groupID = g; sender = "u3"
        })
        until { true }
        assertEquals(listOf("b：q"), rlv.list.indices.map { shown(it) })
        tool(R.id.tv_live_tools_only_question)
        assertEquals(listOf("a：t0", "b：q"), rlv.list.indices.map { shown(it) })
        // The 2 earlier rows plus 104 new ones make 106. The list keeps the newest 100, so t0, q
        // and t1 to t4 are dropped and t5 comes first.
        for (n in 1..104) recv("u1", "a", "t$n")
        until { rlv.list.last().msg.textElem?.text == "t104" }
        assertEquals(100, rlv.list.size)
        assertEquals("t5", rlv.list[0].msg.textElem?.text)
    }
}
