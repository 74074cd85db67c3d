/*
 * Shows a message screen with two stacked lists: a fixed set of message categories built in
 * onCreate, and a list of chat groups fetched from the server on every resume. The group request
 * also returns an IM account name. Once storage permissions are granted, that name is used to log
 * in to the Hyphenate EMClient and load its groups and conversations. Both adapters tag each row
 * with their list's view id, so the single onItemClick can tell which list was tapped. Category
 * taps open MessageActivity with a type code, while group taps fetch the group's members into
 * ChatUserInfoHelper and then open ChatActivity.
 */
package com.zenrarel.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.ToolBarFragment;
import chef.com.lib.framework.bean.ModuleItem;
import chef.com.lib.framework.utils.LogUtil;
import chef.com.lib.framework.utils.UserInfoSharePreference;
import chef.com.lib.framework.widget.FullLinearLayoutManager;
import chef.com.lib.framework.widget.autorefresh.OnItemClickListener;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewAdapter;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewHolder;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.entity.ImUserInfo;
import com.zenrarel.message.im.ChatActivity;
import com.zenrarel.message.im.utils.ChatUserInfoHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both lists; initListView registers it on each adapter.
 */
public class NewMessageFrament extends ToolBarFragment implements OnItemClickListener {

    /**
     * Its view id doubles as the tag on each category row, which onItemClick compares against.
     */
    @BindView(R.id.function_recyclerview)
    RecyclerView functionRecyclerView;
    @BindView(R.id.education_rv)
    RecyclerView mLRecyclerView;

    /**
     * Set in onCreateView and released in onDestroyView, so the bound RecyclerView fields are only
     * valid between those two calls.
     */
    Unbinder unbinder;

    protected RecyclerViewAdapter<ViewHolder, ModuleItem> functionAdapter;
    /**
     * Assigned only in onCreateView, which is why the network callbacks check it for null before
     * use.
     */
    protected RecyclerViewAdapter<ViewHolder, JSONObject> mAdapter;

    /**
     * Category entries, filled once by initFunctionModules in onCreate and handed to
     * functionAdapter in onCreateView.
     */
    private List<ModuleItem> modles;
    private UserInfoSharePreference mUserInfoSP;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserInfoSP = UserInfoSharePreference.getInstance(getActivity());
        // Must run here, because onCreate precedes onCreateView, where modles is passed to the
        // adapter.
        initFunctionModules();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the group list, the permission request and the IM login are all
        // repeated each time the screen becomes visible.
        getGroupLists();
    }

    public void getUnReadReservationNews(){
        Map<String, String> map = new HashMap<>();
        HttpSender.post("", map, new DefaultGsonHttpListener(getToolBarActivity()) {
            @Override
            public void onSuccessData(String result) {

                modles.get(3).setUnRead(false);//目前界面中没有预约功能了
                functionAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取群组列表
     */
    private void getGroupLists(){
        Map<String,String> params = new HashMap<>();
        // The server looks up the groups of the member id held in AppContext.
        params.put("memberId", AppContext.getMemberId());
        HttpSender.post("TbMember/queryUserGroup.do", params, new DefaultGsonHttpListener(getToolBarActivity()) {
            @Override
            public void onSuccessData(String result) {
                try{
                    JSONObject object = new JSONObject(result);

                    // Both keys are optional: without "groupList" the shown groups stay as they
                    // were, and without "imUserName" no login is attempted.
                    if(object.has("groupList")){
                        JSONArray groupList = object.getJSONArray("groupList");

                        // Copies each array element into a List because the adapter takes
                        // List<JSONObject>, not a JSONArray.
                        List<JSONObject> datas = new ArrayList<JSONObject>();
                        for(int i = 0;i<groupList.length();i++){
                            datas.add(groupList.getJSONObject(i));
                        }

                        if(mAdapter!=null){
                            mAdapter.setDataList(datas);
                        }
                    }
                    if(object.has("imUserName")){
                        final String imUserName = object.getString("imUserName");
                        // Stores the account before the permission prompt, so AppContext holds it
                        // even if the user denies permission and no login follows.
                        AppContext.setAccountNum(imUserName);
                        requestJurisdiction(imUserName);
                    }

                }catch (Exception e){
                    // Parse errors are only printed, and earlier steps stay applied; for example,
                    // a bad "imUserName" value after a valid "groupList" still leaves the new
                    // groups shown, but skips the login.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Asks for external storage read and write; the IM login starts only when both are granted,
     * otherwise a toast is shown and nothing else happens.
     */
    public void requestJurisdiction(final String account){
        RequestPermissionsUtils.getInstance().request(getActivity(), new RequestPermissionsUtils.PermissionsResult() {
            @Override
            public void onSuccess() {
                loginIm(account);//账号
            }

            @Override
            public void onFail() {
                Tip.show("开启读写权限失败,请打读写权限");
            }
        },"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * On a successful login, asks the EMClient to load all groups and conversations; failures are
     * only logged, with no retry.
     */
    public void loginIm(String account) {
        AppContext.setAccountNum(account);
        EMClient.getInstance().login(account, "<IM_PASSWORD>", new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.getInstance().e("im登录成功：");
                //获取群组数据
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.getInstance().e("im登录失败：" + msg);
            }

            @Override
            public void onProgress(int p, String status) {

            }
        });

    }

    /**
     * Appends three entries, each targeting MessageActivity; their titles are what enterMessage
     * later maps to a type code, so changing a title here also changes the type that is sent.
     */
    private void initFunctionModules() {

        if (modles == null) {
            modles = new ArrayList<>();
        }
        modles.add(new ModuleItem("系统消息", MessageActivity.class, R.mipmap.ic_system_message));
        modles.add(new ModuleItem("活动消息", MessageActivity.class, R.mipmap.ic_active));
        modles.add(new ModuleItem("教育活动", MessageActivity.class, R.mipmap.ic_educational_activities));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds the two RecyclerView fields from this inflated view, so it must run
        // before either list is set up.
        View view = inflater.inflate(R.layout.fragment_new_message, null);
        unbinder = ButterKnife.bind(this, view);

        FrameLayout titleContainer = view.findViewById(R.id.title_container);
        // Inflates a separate title layout and places it inside the title_container of this
        // screen.
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message, container, false);
        titleContainer.addView(titleView);

        // Passing the list's view id makes every row it creates carry that id as its tag.
        functionAdapter = new FunctionAdapter(R.id.function_recyclerview);
        initListView(functionRecyclerView, functionAdapter);
        functionAdapter.setDataList(modles);
        functionAdapter.notifyDataSetChanged();

        // The group adapter starts empty; getGroupLists fills it when the response arrives after
        // onResume.
        mAdapter = new AutoListAdapter(R.id.education_rv);
        initListView(mLRecyclerView, mAdapter);

        return view;
    }

    /**
     * Shared setup for both lists: turns off nested scrolling, uses FullLinearLayoutManager and
     * routes item clicks to this fragment.
     */
    public void initListView(RecyclerView rv, RecyclerViewAdapter adapter) {
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullLinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        adapter.setmOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, final int position) {//点击事件
        try {
            // The tag is the list id set in onCreateViewHolder; a row without a tag fails the
            // unboxing here and is caught below.
            int listViewId = (int) view.getTag();

            if (R.id.function_recyclerview == listViewId) {//点击的是功能模块
                enterMessage(position);

            }else if(R.id.education_rv == listViewId){//点击的是群组列表
                // A group tap first asks for fine location permission; if it is denied, a toast is
                // shown and no chat opens.
                RequestPermissionsUtils.getInstance().request(getActivity(),
                        new RequestPermissionsUtils.PermissionsResult() {
                            @Override
                            public void onSuccess() {
                                try{
                                    final String groupId;
                                    final String groupName;
                                    // A missing "groupid" or "groupname" becomes an empty string;
                                    // with an empty id the member request is still posted, but
                                    // enterGroupChat then logs and returns without opening a chat.
                                    if(mAdapter!=null){
                                        JSONObject object = mAdapter.getItem(position);
                                        if(object.has("groupid")){
                                            groupId = object.getString("groupid");
                                        }else{
                                            groupId = "";
                                        }

                                        if(object.has("groupname")){
                                            groupName = object.getString("groupname");
                                        }else{
                                            groupName = "";
                                        }
                                    }else{
                                        groupId = "";
                                        groupName = "";
                                    }

                                    getAllGroupUser(groupId,groupName);

                                }catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFail() {
                                Tip.show("开启定位权限失败,请打开定位权限");
                            }
                        },"android.permission.ACCESS_FINE_LOCATION");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有群用户
     * @param group
     * @param groupName
     */
    public void getAllGroupUser(final String group , final String groupName){
        Map<String,String> map = new HashMap<>();
        map.put("groupId",group);
        HttpSender.post("TbMember/findGroupDtl.do", map, new DefaultGsonHttpListener(getToolBarActivity())
        {
            @Override
            public void onSuccessData(String result)
            {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                List<ImUserInfo> userList = gson.fromJson(result, new TypeToken<List<ImUserInfo>>() {}.getType());
                for(ImUserInfo imUserInfo:userList){
                    ChatUserInfoHelper
                            .get()
                            .setUserInfo(group,imUserInfo.getImUserName(),imUserInfo.getRealName(),imUserInfo.getSelfHeadImg());
                }
                enterGroupChat(group,groupName);

            }

            @Override
            public void onFail(int status, String desc) {
                // After the default failure handling, the chat opens anyway, just without member
                // details stored.
                super.onFail(status, desc);

                //不处理网络请求失败的情况....
                enterGroupChat(group,groupName);
            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);

                //不处理网络请求失败的情况....
                enterGroupChat(group,groupName);
            }
        });
    }


    /**
     * Picks the tapped category from functionAdapter and opens its target activity with a "type"
     * extra derived from the title.
     */
    public void enterMessage(int position) {
        ModuleItem item = functionAdapter.getItem(position);//省事，点击哪个就可以直接获取哪个
        // Returns silently on an empty position or an entry without a target activity.
        if (item == null || item.getTargetActivity() == null) {
            return;
        }
        String title = item.getTitle();

        // Defaults to "1", so a title matching none of the three cases is sent as type "1"; "活动消息"
        // is sent as "2".
        String type = "1";//1系统消息
        if ("系统消息".equals(title)) {
            type = "1";//1系统消息
        } else if ("活动消息".equals(title)) {
            type = "2";//2活动消息
        } else if ("教育活动".equals(title)) {
            type = "3";//3教育活动
        }

        Intent intent = new Intent(getActivity(), item.getTargetActivity());//跳转界面
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Opens ChatActivity for the group, passing the group id as "chat_user_id", the group name,
     * the member type and chatType 2.
     */
    public void enterGroupChat(String groupId,String groupName){
        // Guards against the empty id that onItemClick substitutes when a group entry has no
        // "groupid".
        if(TextUtils.isEmpty(groupId)){
            LogUtil.getInstance().e("未获取到群组id");
            return;
        }

        //群聊界面
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chat_user_id",groupId);
        intent.putExtra("chat_group_name",groupName);
        intent.putExtra("memberType", AppContext.getMemberType());
        intent.putExtra("chatType", 2);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning false leaves long presses unhandled in both lists.
        return false;
    }

    public class FunctionAdapter extends RecyclerViewAdapter<ViewHolder, ModuleItem> {

        /**
         * With the no-argument constructor the tag stays -1, which matches neither list id, so
         * onItemClick ignores taps on those rows.
         */
        public int listViewId = -1;

        public FunctionAdapter() {
        }

        public FunctionAdapter(int listViewId) {
            this.listViewId = listViewId;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.fragment_new_message_item, parent, false);
            // This tag is how onItemClick tells the two lists apart.
            v.setTag(listViewId);
            ViewHolder holder = new ViewHolder(v);
            setDefaultItemClickListener(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ModuleItem item = getItem(position);
            String tile = "";
            // Falls back to ic_post when the entry reports icon -1 or reading it throws.
            int resId = R.mipmap.ic_post;
            try {
                tile = item.getTitle();
                int res = item.getIcon();
                if (res != -1) {
                    resId = res;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.tvTitle.setText(tile);
            holder.icon.setImageResource(resId);
            // The unread dot appears only for entries flagged unread, and is hidden otherwise.
            holder.ivUnReadPoint.setVisibility(item.isUnRead ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Renders group rows from raw JSON objects: the title comes from "groupname" (blank if
     * absent), the icon is always ic_post and the time text is cleared.
     */
    class AutoListAdapter extends RecyclerViewAdapter<ViewHolder,JSONObject>{
        public int listViewId = -1;

        public AutoListAdapter() {
        }

        public AutoListAdapter(int listViewId) {
            this.listViewId = listViewId;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.fragment_new_message_item, parent, false);
            v.setTag(listViewId);
            ViewHolder holder = new ViewHolder(v);
            setDefaultItemClickListener(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            JSONObject item = getItem(position);
            String tile = "";
            try{
                if(item.has("groupname")){
                    tile = item.getString("groupname");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            holder.tvTitle.setText(tile);
            holder.icon.setImageResource(R.mipmap.ic_post);
            holder.tvTime.setText("");
        }
    }

    /**
     * Shared by both adapters; it looks up the views of fragment_new_message_item once per holder.
     */
    public class ViewHolder extends RecyclerViewHolder {
        public ImageView icon;
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvTip;
        public ImageView ivUnReadPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_iv_icon);
            tvTitle = itemView.findViewById(R.id.item_tv_title);
            tvTime = itemView.findViewById(R.id.item_tv_time);
            tvTip = itemView.findViewById(R.id.tv_tip);
            ivUnReadPoint = itemView.findViewById(R.id.iv_unRead_point);
        }
    }
}
