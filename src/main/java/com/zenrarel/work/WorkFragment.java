/*
 * Builds the work home screen: a list whose header holds a banner carousel and a row of service
 * entries, with an area picker in the title bar. On creation it matches the stored county id
 * against the stored area list to pick currentArea, and getData loads that area's images only when
 * a match is found: imgType 1 fills the banner and imgType 2 fills the list. Each service entry in
 * the header first makes an HTTP request, then opens its screen, dialog or dialer from the
 * callback, passing response data along as intent extras. onResume refreshes the check-in dot
 * whenever the fragment comes back, and the area popup and the two counselling dialogs are built
 * once and reused.
 */
package com.zenrarel.work;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.ToolBarFragment;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.DownSelectPopupWindow;
import chef.com.lib.framework.widget.IosAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.entity.AreaBean;
import com.zenrarel.common.entity.BannersBean;
import com.zenrarel.common.ui.HtmlActivity;
import com.zenrarel.easyCorrection.communityService.CommunityServiceActivity;
import com.zenrarel.easyCorrection.employmentGuidance.EmploymentGuidanceActivity;
import com.zenrarel.easyCorrection.onTimeReporting.CheckInListActivity;
import com.zenrarel.easyCorrection.onlineEducation.OnlineEducationActivity;
import com.zenrarel.mine.entity.UserInfo;
import com.zenrarel.utils.BannerImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as both the click listener for the area label and header entries and the banner listener,
 * so a single onClick switch and OnBannerClick handle every tap on the screen.
 */
public class WorkFragment extends ToolBarFragment implements View.OnClickListener, OnBannerListener
{

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null when onDestroyView calls
     * unbinder.unbind, so these view fields are usable only between those two calls.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Handle returned by ButterKnife.bind; onDestroyView uses it to release the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;

    /**
     * Dot inside the header view, made visible only when the check-in progress request answers
     * exactly the string "true".
     */
    View unReadPoint;

    /**
     * Shows the imgType 2 items as BannersBean rows below the header; getData replaces its whole
     * data set each time it runs.
     */
    private WorkAdapter adapter;
    private Banner banner;
    /**
     * Latest banner data from getData; OnBannerClick indexes into it by carousel position, so it
     * must be the same list that was passed to banner.update.
     */
    private List<BannersBean> bannerList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        unbinder = ButterKnife.bind(this, view);

        tvTitle.setText("易帮矫");

        // The area lookup runs only when an area list is stored; without one, currentArea stays
        // null and no images are requested here.
        if (AppContext.getAreaBeanList() != null)
        {
            for (AreaBean bean : AppContext.getAreaBeanList())
            {
                // The first area whose id equals the stored county id is taken; any later area
                // with the same id is skipped by the break.
                if (TextUtils.equals(bean.areaId, AppContext.getCountyId()))
                {
                    currentArea = bean;
                    break;
                }
            }

            // No match means the county is not among the listed areas: a tip is shown and getData
            // is skipped, because getData dereferences currentArea.
            if (currentArea == null)
            {
                Tip.show("不在您的工作城市，请回到您的工作城市");
            }
            else
            {
                getData();
            }

        }

        // Member type 1 loses the drop-down arrow drawable, and onClick also refuses to open the
        // picker for that type, so the area label becomes plain text.
        if (AppContext.getMemberType() == 1)
        {
            tvArea.setCompoundDrawables(null, null, null, null);
        }
        tvArea.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getToolBarActivity()));
        // Starts with no data; the imgType 2 callback in getData fills it later.
        adapter = new WorkAdapter(null);

        recyclerView.setAdapter(adapter);

        View headView = initHeadView();
        adapter.setHeaderView(headView);
        // Keeps the header on screen even while the list is empty, so the banner and service
        // entries appear before any list data arrives.
        adapter.setHeaderAndEmpty(true);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Every item is a BannersBean because the adapter is only ever filled from
                // parseData.
                BannersBean bannersBean = (BannersBean) adapter.getItem(position);
                String url = bannersBean.linkUrl;
                // Items without a link do nothing; the others open HtmlActivity with an empty
                // title and the item's url.
                if (!TextUtils.isEmpty(url))
                {
                    HtmlActivity.openHtmlActivity(getToolBarActivity(), "", url);
                }

            }
        });

        return view;
    }

    @NonNull
    private View initHeadView()
    {
        // recyclerView is passed only to supply layout params, with attach set to false, because
        // the adapter attaches this view itself as its header.
        View headView = getLayoutInflater().inflate(R.layout.layout_work_head, recyclerView, false);
        banner = (Banner) headView.findViewById(R.id.banner);
        // The carousel flips every 2000 ms; it starts with no images and is filled when the
        // imgType 1 request calls banner.update.
        banner.setImageLoader(new BannerImageLoader())
                .setIndicatorGravity(6)
                .setOnBannerListener(this)
                .setDelayTime(2000)
                .start();

        unReadPoint = headView.findViewById(R.id.view_unread_point);

        headView.findViewById(R.id.layout_online_education).setOnClickListener(this);
        headView.findViewById(R.id.layout_community_service).setOnClickListener(this);
        headView.findViewById(R.id.layout_employment_guidance).setOnClickListener(this);
        headView.findViewById(R.id.layout_psychological_consultation).setOnClickListener(this);
        // The dividing line in the header is always hidden.
        headView.findViewById(R.id.work_dividing_line).setVisibility(View.GONE);
        headView.findViewById(R.id.layout_report).setOnClickListener(this);
        headView.findViewById(R.id.layout_phone).setOnClickListener(this);
        return headView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Passing false refreshes only the unread dot and never opens the check-in list.
        requestSignIn(false);
    }

    /**
     * Asks the server whether a check-in is in progress for the member. The dot is updated on
     * every answer; when isEnterSignInList is true the check-in list also opens with isSignIn set
     * from the same test. For example, a response of "true" shows the dot and sends isSignIn true,
     * and any other text hides the dot and sends false.
     */
    public void requestSignIn(final boolean isEnterSignInList)
    {
        HashMap<String, String> param = new HashMap<>();
        param.put("memberId", AppContext.getMemberId());
        HttpSender.get("TbCheckInLog/checkInProgress.do", param, new DefaultGsonHttpListener(getActivity())
        {
            @Override
            public void onSuccessData(String response)
            {

                unReadPoint.setVisibility("true".equals(response) ? View.VISIBLE : View.GONE);

                if (isEnterSignInList)
                {
                    Intent intent = new Intent(getToolBarActivity(), CheckInListActivity.class);
                    intent.putExtra("isSignIn", "true".equals(response));
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound view fields; any code that runs after this finds them null.
        unbinder.unbind();
    }

    /**
     * Built on the first tap on the area label and then reused, so its item list keeps the areas
     * that existed at that first tap.
     */
    private DownSelectPopupWindow mPopupDialog;
    /**
     * Area whose images are shown; set in onCreateView from the stored county id or later from the
     * popup, and null until one of those happens.
     */
    private AreaBean currentArea;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_area:
                // Member type 1 cannot change area, which matches the arrow removed in
                // onCreateView.
                if (AppContext.getMemberType() != 1)
                {
                    showCorrectionMoreDialog(R.id.tv_area);
                }
                break;

            case R.id.layout_community_service://社区服务
                Intent intent = new Intent(getToolBarActivity(), CommunityServiceActivity.class);
                // The community service screen opens only after the member info request returns;
                // it opens on success and on failure alike, and carries mineInfo only after
                // success.
                getActivityData(intent);

                break;

            case R.id.layout_employment_guidance:
                Intent guidanceIntent = new Intent(getToolBarActivity(), EmploymentGuidanceActivity.class);
                // Unlike the other entries, nothing opens here unless the response carries a
                // non-empty linkUrl.
                gotoEmploymentGuidance(guidanceIntent, "就业指导");
                break;

            case R.id.layout_online_education:

                Intent educationIntent = new Intent(getToolBarActivity(), OnlineEducationActivity.class);
                // On success the raw response string is passed as learnPage; on failure the screen
                // opens without it.
                getLearningPackage(educationIntent);
                break;

            case R.id.layout_phone:
                HashMap<String, String> param = new HashMap<>();
                String countyId;
                // The area currently shown is preferred, with the stored county id as the fallback
                // when no area has been chosen.
                if (currentArea == null)
                {
                    countyId = AppContext.getCountyId();
                }
                else
                {
                    countyId = currentArea.areaId;
                }
                param.put("countyId", countyId);
                HttpSender.get("TbContact/findPhone.do", param, new DefaultGsonHttpListener(getToolBarActivity())
                {
                    @Override
                    public void onSuccessData(String response)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string when conPhone is missing instead
                            // of throwing; the catch covers a response that does not parse as a
                            // JSON object.
                            final String phone = jsonObject.optString("conPhone");

                            // The positive button is the cancel action with an empty handler, and
                            // the negative button dials; ACTION_DIAL only opens the dialer with
                            // the tel: number filled in and does not place the call.
                            new IosAlertDialog(getToolBarActivity()).builder()
                                    .setTitle("紧急呼叫")
                                    .setMsg(phone)
                                    .setCancelable(true)
                                    .setPositiveButton("取消", new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View view)
                                        {

                                        }
                                    }).setNegativeButton("拨打", new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {

                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + phone);
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                            }).show();

                        } catch (Exception e)
                        {
                            Tip.show("紧急联系人数据异常");
                        }


                    }
                });
                break;

            case R.id.layout_psychological_consultation:
                getCounselingStatus();
                break;

            case R.id.layout_report://按时报到
                // Passing true makes requestSignIn open the check-in list once the progress answer
                // arrives.
                requestSignIn(true);

                break;

            default:
                break;

        }
    }

    /**
     * Routes on the counselling status: 0 opens the appointment request dialog, 1 shows a waiting
     * message, and 2 shows time and place. Any other value, including the -1 kept when status is
     * missing or parsing fails, shows the dialog with an empty message.
     */
    public void getCounselingStatus()
    {

        HashMap<String, String> param = new HashMap<>();
        param.put("memberId", AppContext.getMemberId());
        HttpSender.get("TbPsychologicalCounseling/status.do", param, new DefaultGsonHttpListener(getToolBarActivity())
        {
            @Override
            public void onSuccessData(String response)
            {

                String counseDate = "";
                String counsePlace = "";
                // -1 stands for "no status read"; it falls into the else branch below and yields
                // an empty message.
                int status = -1;

                try
                {

                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status"))
                    {
                        status = jsonObject.getInt("status");
                    }

                    // Address and time are read only for status 2, the only case that displays
                    // them.
                    if (status == 2)
                    {
                        if (jsonObject.has("address"))
                        {
                            counsePlace = jsonObject.getString("address");
                        }

                        if (jsonObject.has("consultationTime"))
                        {
                            counseDate = jsonObject.getString("consultationTime");
                        }
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (status == 0)
                {
                    //未预约
                    showMakingAppointmentDialog();
                }
                else
                {
                    //审核中(预约中)
                    //1，申请成功 / 预约中，请等待(已申请)
                    //2，咨询时间及地点详情（已咨询成功）
                    String msg = "";
                    if (status == 1)
                    {
                        msg = "\n预约中，请等待";
                    }
                    else if (status == 2)
                    {
                        // For example, status 2 with consultationTime "10:00" and address "Room 3"
                        // produces the time label, a newline, "10:00", a newline, the place label,
                        // a newline, then "Room 3".
                        msg = "咨询时间：\n" + counseDate + "\n"
                                + "咨询地点：\n" + counsePlace;
                    }

                    showCounselingDialog(msg);
                }

            }

            @Override
            public void onFail(int error, String msg)
            {
                // The base listener handles the failure first, then the server message is also
                // shown as a tip.
                super.onFail(error, msg);
                Tip.show(msg);
            }
        });
    }

    /**
     * Created on first use and then reused; only its message changes between shows.
     */
    public IosAlertDialog mIosAlertDialog;

    public void showCounselingDialog(String msg)
    {
        if (mIosAlertDialog == null)
        {
            // Built once with a single confirm button that has no handler of its own.
            mIosAlertDialog = new IosAlertDialog(getActivity()).builder().setPositiveButton("确定", null);
        }
        mIosAlertDialog.setMsg(msg)
                .show();
    }

    public IosAlertDialog mDialog;

    /**
     * Shows the request dialog whose message is fixed, so it is built only once; confirming calls
     * pushAppointment to submit the request.
     */
    public void showMakingAppointmentDialog()
    {
        if (mDialog == null)
        {
            mDialog = new IosAlertDialog(getActivity()).builder()
                    .setPositiveButton("确定", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            //申请预约
                            pushAppointment();
                        }
                    })
                    .setMsg("预约申请提交后\n\n工作人员将在24小时内与你沟通\n\n咨询时间及地点等详细事宜")
                    .setNegativeButton("取消", null);
        }

        mDialog.show();
    }

    /**
     * Submits a counselling appointment for the member; success shows a fixed tip and failure
     * shows the server's message.
     */
    private void pushAppointment()
    {
        HashMap<String, String> param = new HashMap<>();
        param.put("memberId", AppContext.getMemberId());
        HttpSender.get("TbPsychologicalCounseling/order.do", param, new DefaultGsonHttpListener(getToolBarActivity())
        {
            @Override
            public void onSuccessData(String response)
            {
                Tip.show("预约成功!");
            }

            @Override
            public void onFail(int error, String msg)
            {
                super.onFail(error, msg);
                Tip.show(msg);

            }
        });
    }

    private void getLearningPackage(final Intent intent)
    {

        HashMap<String, String> param = new HashMap<>();
        param.put("memberId", AppContext.getMemberId());
        // Unlike the other entry requests, this one is sent as a POST.
        HttpSender.post("TbLearningPackage/queryMemberPackage.do", param, new DefaultGsonHttpListener(getToolBarActivity())
        {
            @Override
            public void onSuccessData(String response)
            {

                intent.putExtra("learnPage", response);
                startActivity(intent);

            }

            @Override
            public void onFail(int error, String msg)
            {
                super.onFail(error, msg);
                startActivity(intent);
            }
        });
    }

    //获取个人信息
    private void getActivityData(final Intent intent)
    {

        HashMap<String, String> param = new HashMap<>();
        param.put("memberId", AppContext.getMemberId());
        HttpSender.get("TbMember/fineMine.do", param, new DefaultGsonHttpListener(getToolBarActivity())
        {
            @Override
            public void onSuccessData(String response)
            {

                // UserInfo is built from the raw response and put in as the mineInfo extra, which
                // requires UserInfo to be Parcelable or Serializable for putExtra to accept it.
                UserInfo bean = new UserInfo(response);
                intent.putExtra("mineInfo", bean);
                startActivity(intent);
            }

            @Override
            public void onFail(int error, String msg)
            {
                super.onFail(error, msg);
                startActivity(intent);
            }
        });
    }

    //就业指导
    private void gotoEmploymentGuidance(final Intent intent, final String title)
    {

        HashMap<String, String> param = new HashMap<>();
        // This request carries no parameters, not even the member id.
        HttpSender.post("TbEmployGuide/queryLink.do", param, new DefaultGsonHttpListener(getToolBarActivity())
        {
            @Override
            public void onSuccessData(String result)
            {
                // An empty result, a missing or empty linkUrl, or a body that is not JSON each end
                // silently without opening the screen.
                if (!Utils.isEmpty(result))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("linkUrl"))
                        {
                            String linkUrl = jsonObject.getString("linkUrl");

                            if (!Utils.isEmpty(linkUrl))
                            {
                                intent.putExtra("title", title);
                                intent.putExtra("url", linkUrl);
                                startActivity(intent);

                            }

                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }

        });
    }

    /**
     * 点击选择地区
     */
    public void showCorrectionMoreDialog(int viewId)
    {
        // The popup is built only on the first call and lists areaName values in the order of
        // AppContext.getAreaBeanList(), which is why a chosen position indexes straight back into
        // that list. Its width is a third of the screen width; for example, a display 1080 px wide
        // gives a popup 360 px wide.
        if (mPopupDialog == null)
        {
            //获取屏幕大小
            Display display = getToolBarActivity().getWindow().getWindowManager().getDefaultDisplay();
            Point point = new Point();
            point.x = display.getWidth();
            List<String> correctionList = new ArrayList<>();
            for (AreaBean bean : AppContext.getAreaBeanList())
            {
                correctionList.add(bean.areaName);
            }
            mPopupDialog = new DownSelectPopupWindow(getToolBarActivity(), correctionList, point.x / 3,false);
            mPopupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
                {

                    // Relies on the area list keeping the order it had when the popup was built.
                    currentArea = AppContext.getAreaBeanList().get(position);
                    getData();
                }
            });
        }

        // Anchors the popup under the view with the given id.
        mPopupDialog.showUnderView(viewId);
    }

    /**
     * Updates the area label and loads both image sets for currentArea, so currentArea must be
     * non-null. The same param map is reused, with its imgType changed from 1 to 2 between the two
     * calls.
     */
    private void getData()
    {
        tvArea.setText(currentArea.areaName);
        HashMap<String, String> param = new HashMap<>();
        param.put("countyId", currentArea.areaId);

        param.put("imgType", "1");
        HttpSender.get("TbImgs/findImgs.do", param, new DefaultGsonHttpListener(getToolBarActivity())
        {
            @Override
            public void onSuccessData(String response)
            {
                // Stored in bannerList so OnBannerClick can map a carousel position back to its
                // link.
                bannerList = parseData(response);

                banner.update(bannerList);

            }
        });


        param.put("imgType", "2");
        HttpSender.get("TbImgs/findImgs.do", param, new DefaultGsonHttpListener(getToolBarActivity())
        {
            @Override
            public void onSuccessData(String response)
            {
                List<BannersBean> toplineNewses = parseData(response);
                adapter.setNewData(toplineNewses);

            }
        });
    }

    /**
     * Parses a JSON array into BannersBean objects; the anonymous TypeToken subclass keeps the
     * generic element type that a plain List.class would lose.
     */
    public List<BannersBean> parseData(String response)
    {
        return new Gson().fromJson(response, new TypeToken<List<BannersBean>>()
        {
        }.getType());
    }

    @Override
    public void OnBannerClick(int position)
    {
        // The position is looked up in bannerList, the same list given to banner.update; entries
        // without a link are ignored.
        BannersBean bannersBean = bannerList.get(position);

        String url = bannersBean.linkUrl;
        if (!TextUtils.isEmpty(url))
        {
            HtmlActivity.openHtmlActivity(getToolBarActivity(), "", url);
        }
    }
}
