/*
 * Stores a few login-related values under fixed keys, using the typed helpers of BasePreference:
 * member id, member type, county id, account number and an IM login flag. getInstance lazily
 * builds one shared instance. Only the first caller's context is used; on later calls the argument
 * is ignored.
 */
package chef.com.lib.framework.utils;

import android.content.Context;

public class UserInfoSharePreference extends BasePreference {

    private String MEMBER_ID = "member_Id";
    private String MEMBER_TYPE = "member_type";
    private String COUNTY_ID = "county_Id";
    private String ACCOUNT_NUM = "accountNum";
    private String IS_LOGIN_IM = "isLoginIm";

    private static UserInfoSharePreference preference;

    private UserInfoSharePreference(Context context) {
        super(context);
    }

    public static synchronized UserInfoSharePreference getInstance(Context context) {
        if (preference == null) {
            // The application context is kept instead of the caller's, so the static instance does
            // not hold on to an Activity.
            preference = new UserInfoSharePreference(context.getApplicationContext());
        }
        return preference;
    }

    public void setMemberId(String memberId) {
        setString(MEMBER_ID, memberId);
    }

    public String getMemberId() {
        return getString(MEMBER_ID);
    }

    public void setAccountNum(String accountNum) {
        setString(ACCOUNT_NUM, accountNum);
    }

    public String getAccountNum() {
        return getString(ACCOUNT_NUM);
    }

    public void setCountyId(String countyId) {
        setString(COUNTY_ID, countyId);
    }

    public String getCountyId() {
        return getString(COUNTY_ID);
    }

    public void setMemberType(int memberType) {
        setInt(MEMBER_TYPE, memberType);
    }

    /**
     * Returns 0 when no member type has been stored.
     */
    public int getMemberType() {
        return getInt(MEMBER_TYPE);
    }

    public void setIsLoginIM(boolean isLoginIM){
        setBoolean(IS_LOGIN_IM,isLoginIM);
    }

    public boolean getIsLoginIM(){
        return getBoolean(IS_LOGIN_IM);
    }

}
