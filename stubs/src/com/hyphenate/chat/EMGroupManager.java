// Stand-in for the IM SDK (its served build needs Android-only native libraries and its server cannot be had): groups met by id are created on demand, with the logged-in user as member.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new HashMap<>();

    public void loadAllGroups() {
    }

    public EMGroup getGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            groups.put(groupId, group = new EMGroup());
            if (EMClient.getInstance().isLoggedInBefore()) group.members.add(EMClient.getInstance().getCurrentUser());
        }
        return group;
    }

    public EMGroup getGroupFromServer(String groupId, boolean fetchMembers) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) throw new HyphenateException("not logged in");
        return getGroup(groupId);
    }

    public void changeGroupName(String groupId, String name) {
        getGroup(groupId).name = name;
    }

    public void updateGroupAnnouncement(String groupId, String announcement) {
        getGroup(groupId).announcement = announcement;
    }

    public void blockGroupMessage(String groupId) {
        getGroup(groupId).blocked = true;
    }

    public void unblockGroupMessage(String groupId) {
        getGroup(groupId).blocked = false;
    }

    public void leaveGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        if (group != null) group.members.remove(EMClient.getInstance().getCurrentUser());
    }
}
