/*
 * Requests Android runtime permissions for an Activity through RxPermissions and reports the
 * outcome to a PermissionsResult callback. On refusal it maps each requested permission to a
 * Chinese display name through two parallel arrays. It then shows a non-cancelable dialog that can
 * open the app's system settings page. A shared instance comes from getInstance, and a null or
 * empty permission list counts as success without asking.
 */
package com.common.util.rxpermissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class RequestPermissionsUtils {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static RequestPermissionsUtils permissionsUtils;
    
    /**
     * Group names are mixed in with single permissions; each entry pairs with the entry at the
     * same index in DangerousPermissionsName, so both arrays must keep the same length and order
     * when edited.
     */
    public final String[] DangerousPermissions = new String[]{
            Manifest.permission_group.CONTACTS,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS,

            Manifest.permission_group.PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.USE_SIP,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.ADD_VOICEMAIL,

            Manifest.permission_group.CALENDAR,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,

            Manifest.permission_group.CAMERA,
            Manifest.permission.CAMERA,

            Manifest.permission_group.SENSORS,
            Manifest.permission.BODY_SENSORS,

            Manifest.permission_group.LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            
            Manifest.permission_group.STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            
            Manifest.permission_group.MICROPHONE,
            Manifest.permission.RECORD_AUDIO,
    
            Manifest.permission_group.SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_WAP_PUSH,
            Manifest.permission.RECEIVE_MMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS};    

    /**
     * Display names, index-aligned with DangerousPermissions; for example index 0, the contacts
     * group, maps to 联系人, and index 16, CAMERA, maps to 相机.
     */
    private String[] DangerousPermissionsName = new String[]{
            "联系人",

            "写入联系人",
            "获取账户信息",
            "读取联系人",
    
            "电话",
            "读取通话记录",
            "获得通话状态",
            "打电话",
            "写入通话记录",
            "使用SIP",
            "同时拨打电话",
            "添加语音信箱",
    
            "日程表",
            "读取日程表",
            "写入日程表",
    
            "相机",
            "相机",
    
            "传感器",
            "传感器",
    
            "位置信息",
            "访问的精细定位",
            "访问粗略的位置",
    
            "存储",
            "读取文件",
            "写入文件",
    
            "麦克风",
            "麦克风",
            
            "短信",
            "读取短信",
            "接收短信",
            "监听彩信",
            "监听短信",
            "发送短信"};

    RequestPermissionsUtils(){
    }

    public static RequestPermissionsUtils getInstance(){
        if(null==permissionsUtils){
            permissionsUtils = new RequestPermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * A fresh RxPermissions is built per call around the given activity; the callback may be null,
     * in which case only the failure dialog appears on refusal.
     */
    public void request(final Activity activity, final PermissionsResult result, final String... permission){
        if(permission != null && permission.length > 0){
            final RxPermissions rxPermissions = new RxPermissions(activity);
            rxPermissions.request(permission)
                         .subscribe(new Consumer<Boolean>() {
                             @Override
                             public void accept(@NonNull Boolean granted) throws Exception {
                                 // The Boolean emitted by the RxPermissions request selects
                                 // between onSuccess and the failure path.
                                 if (granted) {
                                     if(null!=result){
                                         result.onSuccess();
                                     }
                                 } else {
                                     // onFail runs before the dialog is built, so the callback
                                     // learns of the refusal first.
                                     if(null!=result){
                                         result.onFail();
                                     }
                                     String permissions = "";
                                     // Every requested permission is compared with every table
                                     // entry, so a permission listed twice in the table adds both
                                     // names and one not in the table adds nothing; a request for
                                     // CAMERA and RECORD_AUDIO builds 相机,麦克风, and the trailing
                                     // comma is then cut.
                                     for (int i = 0; i <  permission.length; i++) {
                                         for (int j = 0; j < DangerousPermissions.length; j++) {
                                             if(permission[i].equals(DangerousPermissions[j])){
                                                 permissions += DangerousPermissionsName[j] + ",";
                                             }
                                         }
                                     }
                                     // 去掉末尾的逗号
                                     if (permissions.length() > 0) {
                                         // Runs only when at least one name matched, since
                                         // substring with end -1 on an empty string would throw.
                                         permissions = permissions.substring(0,permissions.length()-1);
                                     }
                                     showFailGetPermissions(activity,permissions);
                                 }
                             }
                         });
        }else{
            if(null!=result){
                result.onSuccess();
            }
        }
    }

    /**
     * 获取权限失败
     */
    private void showFailGetPermissions(final Activity activity, String permissions) {
        // A null activity skips the dialog; the callback has already run by then.
        if (activity == null) return;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("帮助");
            // The bracketed list is added only when some name matched, so an unmatched request
            // still gets the generic message.
            String message = "当前应用缺少"+(!TextUtils.isEmpty(permissions)?("("+permissions+")"):"") + "必要权限,部分功能不能正常使用。\n" +
                                     "请点击\"设置\"-\"权限\"-打开所需权限。\n" +
                                     "最后点击两次后退按钮，即可返回。";
            builder.setMessage(message);
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the system details page for this app's own package, where the user can
                    // grant permissions by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                }
            });
            builder.setNegativeButton("忽略", null);
            // Not cancelable, so the dialog closes only through 设置 or 忽略, and 忽略 just dismisses
            // it.
            builder.setCancelable(false);
            builder.show();

        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and swallowed, so
            // nothing is thrown back into the subscriber.
            e.printStackTrace();
        }
    }
    
    /**
     * Exactly one of the two methods runs for each request.
     */
    public interface PermissionsResult{
        void onSuccess();
        void onFail();
    }
}
