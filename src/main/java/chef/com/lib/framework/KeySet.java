/*
 * String keys and integer codes shared across the app. Interface fields are implicitly public
 * static final, so any class that implements KeySet, such as ToolBarActivity and its subclasses,
 * can use them without qualification.
 */
package chef.com.lib.framework;

/**
 * Description: 一些常用的key
 **/
public interface KeySet {
    /**
     * FragmentActivity rejects request codes outside the lower 16 bits; every request code here
     * fits, and each is distinct from the others.
     */
    public static final int REQUEST_CODE=0x2222;
    public static final String KEY_TITLE ="title";
    public static final String KEY_URL ="url";
    public static final String KEY_SIGNATURE="signature";
    public static final String KEY_TARGET_ACTIVITY="targetActivity";
    /**
     * The stored key is "completion", not the constant's name, so writers and readers must both
     * use this constant.
     */
    public static final String KEY_IS_GET_RANK = "completion";
    public static final String KEY_MVID="mvId";
    public static final String KEY_MLID="mlId";
    public static final String KEY_COURSE_ITEM="courseItem";
    public static final String KEY_VEDIO_RESOURCE="vedioResource";
    public static final String KEY_HTML="html";
    public static final String KEY_LEARN_PAGE="learnPage";
    public static final String KEY_IS_MINE="mine";
    public static final String KEY_USERINFO="userInfo";
    public static final String KEY_SHOW_CREATE="showCreate";
    public static final String KEY_IS_FACE_RECOGNITION="isFaceRecognition";
    public static final String KEY_IS_SIGN_IN="isSignIn";
    public static final String KEY_SHOW_MENU="showMenu";
    public static final String KEY_SUPPORT_Id="supportId";
    public static final String KEY_IS_SUPPORT_Id="isSupportId";
    public static final String KEY_STATE="state";
    public static final String KEY_TIME="time";
    public static final String KEY_IS_SUCCESS_DEFAULT="defaultSuccess";
    public static final String KEY_LOGOUT="logout";
    public static final String KEY_IS_JUMP="isJump";
    public static final String KEY_POSITION="position";
    public static final String KEY_MEMBER_ID="memberId";
    public static final String KEY_IS_FACE_COLLECTION="faceCollection";
    public static final String KEY_IMGURL="imgUrl";
    public static final String KEY_POST_TITLE="postTitle";
    public static final String KEY_IS_LIVE_ENDING="liveEnding";
    public static final String KEY_IS_COMMUNITY="isCommunity";
    public static final String KEY_TYPE="type";
    public static final String KEY_IMG1="pic1";
    public static final String KEY_IMG2="pic2";
    public static final String KEY_IMG3="pic3";
    /**
     * Snake case, unlike the camel-case keys around it, so retyping the key by hand is easy to get
     * wrong.
     */
    public static final String KEY_ACTIVE_ID="active_id";

    public static final String KEY_MINE_INFO="mineInfo";
    public static final String KEY_RESERVATION_ITEM="reservationItem";
    public static final String KEY_RESERVATION_RESULT="reservationResult";
    /**
     * One above REQUEST_CODE; a new code must not collide with any code in this interface.
     */
    public static final int REQUEST_RESERVATION_CODE=0x2223;
    // get play url
    public static final String KEY_GET_PLAY_URL="getPushUrl";
    /**
     * Like the other keys, the value is an exact string and must match on both sides.
     */
    public static final String KEY_IS_PASS="isPass";


    // 签名返回行为
    public static final int REQUEST_SIGNATURE=0x112;
    /**
     * These three follow REQUEST_SIGNATURE in sequence; adding one means checking the whole set
     * for clashes.
     */
    public static final int REQUEST_FACE_CODE=0x113;
    public static final int REQUEST_FACE_CAMERA=0x114;
    public static final int REQUEST_LIVE_CODE=0x111;
    public static final int REQUEST_LIVE_LOOK_CODE=0x223;
    /**
     * A decimal value, distinct from every request code above.
     */
    public static final int EVENT_SIGN_BACk=1003;

    public static final String KEY_ITEM_ID="itemId";
    /**
     * The value "labelString" differs from the constant's name.
     */
    public static final String KEY_LABEL="labelString";

    //是否在区域内
    public static final String KEY_OUT_AREA_URL="calIsoutArea";
}
