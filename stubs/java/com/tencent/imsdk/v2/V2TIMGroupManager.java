// Stand-in for Tencent IM SDK's V2TIMGroupManager: answers the member counts of the in-process groups.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    private final V2TIMManager manager;

    V2TIMGroupManager(V2TIMManager manager) { this.manager = manager; }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        for (String id : groupIDList) {
            Map<String, V2TIMGroupMemberInfo> members = manager.groups.get(id);
            results.add(members == null ? new V2TIMGroupInfoResult(10010, new V2TIMGroupInfo(id, 0))
                    : new V2TIMGroupInfoResult(0, new V2TIMGroupInfo(id, members.size())));
        }
        V2TIMManager.post(() -> callback.onSuccess(results));
    }
}
