// Stand-in for the IM SDK (its served build needs Android-only native libraries and its server cannot be had): a group's name, members, announcement and block flag.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    final List<String> members = new ArrayList<>();
    String name, announcement;
    boolean blocked;

    public String getGroupName() {
        return name;
    }

    public List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public String getAnnouncement() {
        return announcement;
    }

    public boolean isMsgBlocked() {
        return blocked;
    }
}
