/*
 * Keeps process-wide in-memory caches for chat display: user name to an EaseUser with name and
 * avatar, group id to icon link, and the ids of groups whose members were recorded. All three are
 * static, so every caller of the get() singleton shares them until they are cleared.
 * getAllGroupUserInfo starts a background fetch of a group's member list from the Hyphenate server
 * and stores the callback on the singleton.
 */
package com.zenrarel.message.im.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatUserInfoHelper {
    public Context context;
    private static ChatUserInfoHelper instance;
    private static Map<String, EaseUser> userMap = new HashMap<>();
    private static Map<String, String> groupIconMap = new HashMap<>();
    private static List<String> loadedGroupIds = new ArrayList<>();

    private ChatUserInfoHelper() {

    }

    /**
     * Lazily creates the single instance on the first call; the static caches exist regardless of
     * it.
     */
    public static ChatUserInfoHelper get() {
        if (instance == null) {
            instance = new ChatUserInfoHelper();
        }
        return instance;
    }

    /**
     * Records that this group's members have been stored, adding the id only once, then caches
     * the user. Both branches together amount to "add if absent".
     */
    public void setUserInfo(String groupId, String userName, String realName, String avatarLink) {
        if (loadedGroupIds != null) {//记录该群的成员列表已经存储
            if (loadedGroupIds.size() > 0 && !loadedGroupIds.contains(groupId)) {
                loadedGroupIds.add(groupId);
            } else if (loadedGroupIds.size() == 0) {
                loadedGroupIds.add(groupId);
            }
        }
        // The user entry is keyed by userName alone, so a user who appears in several groups keeps
        // one entry, the last one written.
        setUserInfo(userName, realName, avatarLink);
    }

    /**
     * Returns true only after setUserInfo(groupId, ...) has been called for this id.
     */
    public boolean hasLoadGroupUserByGroupId(String groupId) {
        if (loadedGroupIds == null || loadedGroupIds.size() == 0) {
            return false;
        }
        return loadedGroupIds.contains(groupId);
    }

    /**
     * 根据群ID删除群成员列表
     *
     * @param groupId
     */
    public void removeUserListByGroupId(String groupId) {
        // After this, hasLoadGroupUserByGroupId returns false for the id.
        if (loadedGroupIds != null && loadedGroupIds.size() > 0 && loadedGroupIds.contains(groupId)) {
            loadedGroupIds.remove(groupId);
        }
        if (userMap != null && userMap.size() > 0 && userMap.containsKey(groupId)) {
            userMap.remove(groupId);
        }
    }

    /**
     * Empties the loaded-group list and the user cache but leaves groupIconMap as it is.
     */
    public void clearGroupUserList() {
        if (loadedGroupIds != null && loadedGroupIds.size() > 0) {
            loadedGroupIds.clear();
        }
        if (userMap != null && userMap.size() > 0) {
            userMap.clear();
        }
    }

    /**
     * Replaces any existing entry for userName. The EaseUser is built from realName, and
     * avatarLink is set as its avatar.
     */
    public void setUserInfo(String userName, String realName, String avatarLink) {
        EaseUser easeUser = new EaseUser(realName);
        easeUser.setAvatar(avatarLink);
        userMap.put(userName, easeUser);
    }

    public EaseUser getUser(String userName) {
        // Returns null for unknown names, so callers must handle a missing user.
        if (userMap.containsKey(userName)) {
            return userMap.get(userName);
        }
        return null;
    }

    /**
     * Overwrites any earlier link for the same group.
     */
    public void setGroupIcon(String groupId, String avatarLink) {
        groupIconMap.put(groupId, avatarLink);
    }

    /**
     * 取得本群组的群头像链接，本群组不存在时返回空
     *
     * @param groupId
     * @return
     */
    public String getGroupIcon(String groupId) {
        if (groupIconMap.containsKey(groupId)) {
            return groupIconMap.get(groupId);
        }
        return "";
    }

    /**
     * 请求群成员列表
     *
     * @param groupId
     */
    public void getAllGroupUserInfo(Context context, String groupId, Callback callback) {
        // The application context is kept on the process-wide singleton, not the caller.
        this.context = context.getApplicationContext();
        // Each call starts a new task. The callback field is overwritten, so only the latest
        // caller's callback is kept.
        MyAsyncTask task = new MyAsyncTask();
        task.execute(groupId);
        this.callback = callback;
    }

    private Callback callback;

    class MyAsyncTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {

                // The true flag asks the server to include the member list, which getMembers reads
                // below. Network or server errors surface as HyphenateException.
                EMGroup emGroup = EMClient.getInstance().groupManager().getGroupFromServer(params[0], true);

                List<String> mList = emGroup.getMembers();

                // Appends a comma after each member name, then strips the last one: members a and
                // b give "a,b," and then "a,b". An empty member list skips the trim.
                StringBuilder stringBuilder = new StringBuilder();
                for (String m : mList) {
                    stringBuilder.append(m + ",");
                }
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    StringBuilder invt;
                    invt = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
                }

            } catch (HyphenateException e) {
                // Any server failure ends the task with false.
                return false;
            }
            return false;
        }
    }


    public interface Callback {
        void result();
    }

}
