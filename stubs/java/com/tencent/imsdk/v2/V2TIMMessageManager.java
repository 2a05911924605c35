// Stand-in for Tencent IM SDK's V2TIMMessageManager. Test hook: receiveMessage hands an incoming message to
// the registered advanced-message listeners, as the IM service does.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final V2TIMManager manager;
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager(V2TIMManager manager) { this.manager = manager; }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) { listeners.remove(listener); }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.setCustomElem(new V2TIMCustomElem(data));
        return msg;
    }

    /** Only group messages are kept here: receiver is ignored. offlinePushInfo is unused. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        // priority and onlineUserOnly are ignored here as well; the SDK applies both when sending.
        manager.send(message, groupID, callback);
        return message.getMsgID();
    }

    /** Test hook: delivers msg to every advanced-message listener on the main Looper. */
    public void receiveMessage(V2TIMMessage msg) {
        V2TIMManager.post(() -> { for (V2TIMAdvancedMsgListener l : listeners) l.onRecvNewMessage(msg); });
    }
}
