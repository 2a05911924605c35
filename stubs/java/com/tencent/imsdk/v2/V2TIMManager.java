// Stand-in for Tencent IM SDK's V2TIMManager: an in-process IM service (no network) keeping the login, the
// self profile and the groups' members. Answers arrive on the main Looper. Test hooks: memberEnter/memberLeave
// (another user joins or leaves a group), kickOffline(), getSelfInfo(), reset().
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class V2TIMManager {
    private static V2TIMManager instance = new V2TIMManager();
    final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);
    final Map<String, Map<String, V2TIMGroupMemberInfo>> groups = new LinkedHashMap<>();
    private V2TIMSDKListener sdkListener;
    private V2TIMGroupListener groupListener;
    private boolean initialized;
    private String loginUser;
    final V2TIMUserFullInfo selfInfo = new V2TIMUserFullInfo();

    public static V2TIMManager getInstance() { return instance; }

    public static V2TIMMessageManager getMessageManager() { return instance.messageManager; }

    public static V2TIMGroupManager getGroupManager() { return instance.groupManager; }

    /** Test hook: forgets every login, group and listener. */
    public static void reset() { instance = new V2TIMManager(); }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /**
     * The context, sdkAppID and config are ignored and no network is used: the listener hears
     * onConnecting and then onConnectSuccess from a task posted to the main Looper, while the real
     * SDK first connects to the app's IM service.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        initialized = true;
        sdkListener = listener;
        post(() -> {
            if (listener == null) return;
            listener.onConnecting();
            listener.onConnectSuccess();
        });
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) { fail(callback, 6013, "sdk not init"); return; }
        // Any non-empty userSig is accepted here, while the real SDK has its service verify the
        // UserSig and fails the login when it is not valid.
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) { fail(callback, 6017, "invalid parameters"); return; }
        loginUser = userID;
        selfInfo.setUserID(userID);
        ok(callback);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        ok(callback);
    }

    public String getLoginUser() { return loginUser; }

    /** Test hook: the profile kept by setSelfInfo. */
    public V2TIMUserFullInfo getSelfInfo() { return selfInfo; }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) { fail(callback, 6014, "not logged in"); return; }
        if (info.getFaceUrl() != null) selfInfo.setFaceUrl(info.getFaceUrl());
        if (info.getNickname() != null) selfInfo.setNickname(info.getNickname());
        ok(callback);
        V2TIMSDKListener l = sdkListener;
        if (l != null) post(() -> l.onSelfInfoUpdated(selfInfo));
    }

    public void setGroupListener(V2TIMGroupListener listener) { groupListener = listener; }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (loginUser == null) { fail(callback, 6014, "not logged in"); return; }
        ok(callback);
        // An unknown groupID is created by this join, so joining never fails for it here, while
        // the real SDK reports an error for a group that does not exist.
        memberEnter(groupID, loginUser, selfInfo.getNickname(), selfInfo.getFaceUrl());
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        if (loginUser == null || !isMember(groupID)) { fail(callback, 10007, "not a group member"); return; }
        ok(callback);
        memberLeave(groupID, loginUser);
    }

    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.setTextElem(new V2TIMTextElem(text));
        send(msg, groupID, callback);
        return msg.getMsgID();
    }

    /** Test hook: another user enters the group; the group listener hears of it. */
    public void memberEnter(String groupID, String userID, String nickName, String faceUrl) {
        V2TIMGroupMemberInfo m = new V2TIMGroupMemberInfo(userID, nickName, faceUrl);
        Map<String, V2TIMGroupMemberInfo> members = groups.get(groupID);
        if (members == null) groups.put(groupID, members = new LinkedHashMap<>());
        members.put(userID, m);
        post(() -> { if (groupListener != null) groupListener.onMemberEnter(groupID, new ArrayList<>(Collections.singletonList(m))); });
    }

    /** Test hook: a member leaves the group; the group listener hears of it. */
    public void memberLeave(String groupID, String userID) {
        Map<String, V2TIMGroupMemberInfo> members = groups.get(groupID);
        V2TIMGroupMemberInfo m = members == null ? null : members.remove(userID);
        if (m != null) post(() -> { if (groupListener != null) groupListener.onMemberLeave(groupID, m); });
    }

    /** Test hook: the same account logged in elsewhere. */
    public void kickOffline() {
        loginUser = null;
        V2TIMSDKListener l = sdkListener;
        if (l != null) post(l::onKickedOffline);
    }

    boolean isMember(String groupID) {
        Map<String, V2TIMGroupMemberInfo> members = groups.get(groupID);
        return members != null && members.containsKey(loginUser);
    }

    void send(V2TIMMessage msg, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) { post(() -> callback.onError(6014, "not logged in")); return; }
        if (!isMember(groupID)) { post(() -> callback.onError(10007, "not a group member")); return; }
        msg.setGroupID(groupID);
        msg.setSender(loginUser);
        msg.setNickName(selfInfo.getNickname());
        msg.setFaceUrl(selfInfo.getFaceUrl());
        post(() -> callback.onSuccess(msg));
    }

    private static void ok(V2TIMCallback callback) { if (callback != null) post(callback::onSuccess); }

    private static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }
}
