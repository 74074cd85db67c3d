/*
 * Shared constants: two integer request codes, event codes, an IM login password string, and
 * relative server paths for the app's endpoints.
 */
package com.zenrarel.common;

public class Contants {
    /**
     * The detail codes 2003 and 2002 sit apart from the 1000-range event codes below, so the two
     * sets hold distinct values.
     */
    public static final int LIVE_DETAIL = 2003;
    public static final int ACTIVITY_DETAIL = 2002;

    public static final String IM_LOGIN_PASSWORD = "IM_LOGIN_PASSWORD_PLACEHOLDER";

    /**
     * Event codes are 1001, 1002, 1004, 1005 and 1006, with 1003 not assigned here; a new event
     * needs a value distinct from these.
     */
    public static final int EVENT_GET_MESSAGE = 1001;
    public static final int EVENT_LIVE_END = 1002;
    public static final int EVENT_LOGOUT = 1004;
    public static final int EVENT_DESTORY_GROUP = 1005;
    public static final int EVENT_JOIN_GROUP = 1006;
    
    //签到URL
    public static final String URL_SIGN_IN = "TbCheckInLog/doCheckIn.do";
    //进行中签到URL
    public static final String URL_SIGN_IN_ING = "TbCheckInLog/processingCheckIn.do";
    //签到状态URL
    public static final String URL_IS_SIGN_IN = "TbCheckInLog/checkInProgress.do";
    //签到记录URL
    public static final String URL_SIGN_IN_HISTORY = "TbCheckInLog/queryHistory.do";
    //微直播
    public static final String URL_MICROLIVE_CHECK="TbMemberLive/check.do";
    //观看直播
    public static final String URL_LOOK_LIVE_TIME="TbMemberLive/lookLive.do";
    //版本更新
    public static final String URL_APP_VERSION = "TbAppVersion/findNewest.do";
    //登录
    public static final String URL_LOGIN = "TbMember/memberLogin.do";
    //人脸
    public static final String URL_FACE_MATCH = "TbMember/faceMatchV2.do";
    /**
     * Like every URL_ value here, this is a path only, with no host, port or leading slash, and
     * ends in .do.
     */
    public static final String URL_FACE_FIRST = "TbMember/uploadImgV2.do";
    //视频,教育教程
    public static final String URL_MY_CLASS = "TbMemberVideo/listPage.do";
    //获取我的直播
    public static final String URL_MY_LIVE = "TbMemberLive/listPage.do";
    //获取我的活动
    public static final String URL_MY_ACTIVE = "TbMemberActive/listPage.do";
    //获取历史活动
    public static final String URL_ACTIVE_HISTORY = "TbMemberActive/findDtlThisMonth.do";
    //获取我的活动详情
    public static final String URL_ACTIVE_DETAIL = "TbCommunityActive/findOne.do";
    //判断视频是否可观看
    public static final String URL_CANLOOK_VIDEO = "TbMember/canLook.do";
    //个人资料
    public static final String URL_USER_INFO = "TbMember/fineMine.do";
    //更新个人信息
    public static final String URL_UPDATE_INFO = "TbMember/update.do";
    //更新个人头像
    public static final String URL_UPDATE_AVATAR = "TbMember/uploadSelfImg.do";
    //OSS凭证
    public static final String URL_OSS = "TbMember/getOssCredentials.do";
    //教育教程历史
    public static final String URL_EDU_HISTORY = "TbMemberVideo/queryStudyInfo.do";
    //未读消息数量
    public static final String URL_MSG_COUNT = "TbMemberMsg/queryUnReadCount.do";
    //注册填写手机号获取验证码
    public static final String URL_REGISTER_CODE = "TbMobileCode/sendCode.do";
    //讲座取消
    public static final String URL_LECTURE_CANCLE = "TbMemberLecture/cancel.do";
    //活动参加提交接口
    public static final String URL_ACTIVE_SIGNUP = "TbMemberActive/save.do";
    //活动参加取消接口
    public static final String URL_CANLOOK_ACTIVITY = "TbMemberActive/cancel.do";
    //心理咨询预约接口
    public static final String URL_MAKE_APPOINTMENT = "TbPsychologicalCounseling/order.do";
    //自助活动列表
    public static final String URL_SELF_CREATING_ACTIVITY = "TbSelfSupport/listPage.do";
    //联系人请求
    public static final String URL_CONTACTS = "TbMailList/findContacts.do";
    //banner
    public static final String URL_BANNER_OR_IMGLIST = "TbImgs/findImgs.do";
    //检查心理咨询状态
    public static final String URL_COUNSELING_STATUS = "TbPsychologicalCounseling/status.do";
    //寻人接口
    public static final String URL_WRAN_PERSON = "TbContact/findPhone.do";
}
