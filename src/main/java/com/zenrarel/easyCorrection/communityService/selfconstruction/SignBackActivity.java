/*
 * Collects three activity photos before sign-back is allowed. Tapping an image opens a bottom
 * dialog; choosing the gallery starts a single-image picker with that slot's request code.
 * onActivityResult takes the picked path and passes it to uploadPic, which posts the file with the
 * member id. A successful response containing a "url" stores that URL, shows a preview and marks
 * the slot finished. Once all three slots are finished, the sign-back button requests
 * fine-location permission; if it is granted, gotoFace forwards the incoming extras and the three
 * URLs to CameraActivity and closes this screen.
 */
package com.zenrarel.easyCorrection.communityService.selfconstruction;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chef.com.lib.framework.WaitDialogFragment;
import chef.com.lib.framework.widget.CustomViewBottomDialog;

import com.common.httplibrary.http.FileUploader;
import com.common.httplibrary.listener.DefaultFileUploadListener;
import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.EventBusActivity;
import com.zenrarel.easyCorrection.MapActivity;
import com.zenrarel.mine.CameraActivity;
import com.zenrarel.utils.GlideUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignBackActivity extends EventBusActivity {

    @BindView(R.id.iv_1)
    public ImageView ivOne;
    @BindView(R.id.iv_2)
    public ImageView ivTwo;
    @BindView(R.id.iv_3)
    public ImageView ivThree;
    @BindView(R.id.btn_sign_back)
    public TextView signBack;

    /**
     * Each slot has its own request code, so onActivityResult can tell which slot the picked image
     * belongs to: 290 is slot 1, 291 slot 2 and 292 slot 3.
     */
    public static final int CHOOSE_REQUEST1 = 290;
    public static final int CHOOSE_REQUEST2 = 291;
    public static final int CHOOSE_REQUEST3 = 292;
    /**
     * Local paths of the most recently picked images; previews are loaded from these, not from the
     * server URLs.
     */
    public String imgPath1;
    public String imgPath2;
    public String imgPath3;

    /**
     * A slot's flag turns true only after its upload succeeds with a URL; sign-back stays blocked
     * until all three are true.
     */
    public boolean isFinishPicOne = false;
    public boolean isFinishPicTwo = false;
    public boolean isFinishPicThree = false;
    /**
     * Server URLs parsed from the upload responses, later passed to CameraActivity as pic1 to
     * pic3.
     */
    public String oosPicUrl1 = "";
    public String oosPicUrl2 = "";
    public String oosPicUrl3;
    /**
     * Recreated on every showPicDialog call; the dialog's buttons dismiss whichever instance was
     * created last.
     */
    private CustomViewBottomDialog bottomDialog;
    private WaitDialogFragment waitDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        setTitle(R.string.sign_back);
        // A single wait dialog is shared by all uploads; showWaitDialog and dismissWaitDialog
        // check isShow to avoid showing it twice or dismissing it when it is hidden.
        waitDialogFragment = new WaitDialogFragment("正在上传图片,请等待");
        showBackArrow();
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.btn_sign_back})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (R.id.iv_1 == id) {
            showPicDialog(CHOOSE_REQUEST1);
        } else if (R.id.iv_2 == id) {
            showPicDialog(CHOOSE_REQUEST2);
        } else if (R.id.iv_3 == id) {
            showPicDialog(CHOOSE_REQUEST3);
        } else if (R.id.btn_sign_back == id) {
            // Sign-back goes ahead only when all three slots have a non-empty server URL;
            // otherwise a tip asks for three photos.
            if (isFinishPicOne && isFinishPicTwo && isFinishPicThree) {
                // Location permission is requested only at this point, and only a granted request
                // reaches gotoFace.
                RequestPermissionsUtils.getInstance().request(getActivity(), new RequestPermissionsUtils.PermissionsResult() {
                    @Override
                    public void onSuccess() {
                        //申请权限成功逻辑
                        gotoFace();
                    }

                    @Override
                    public void onFail() {
                        //申请权限失败逻辑
                        Tip.show("开启定位权限失败,请打开定位权限");
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                Tip.show("请按规定上传三张活动照片");
            }
        }
    }

    /**
     * requestCode is final so the gallery listener can pass it to forResult, which sends the
     * picked image back to onActivityResult under that slot's code. The picker allows one image
     * with a 1:1 crop.
     */
    private void showPicDialog(final int requestCode) {

        View view = getLayoutInflater().inflate(
                R.layout.dialog_select_pic, null);

        view.findViewById(R.id.btn_galley).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PictureSelector.create(getActivity())
                                .openGallery(PictureMimeType.ofImage())
                                .cropWH(1, 1)
                                .maxSelectNum(1)
                                .forResult(requestCode);
                        // The dialog closes as soon as the picker is launched.
                        bottomDialog.dismiss();
                    }
                });

        view.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                }
        );
        bottomDialog = new CustomViewBottomDialog(this)
                .setView(view).builder().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick returns early and leaves the slot's URL and flag as they
        // were.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == CHOOSE_REQUEST1) {
            // Only the first selected item is used; a null or empty list does nothing.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                imgPath1 = selectList.get(0).getPath();
                uploadPic(imgPath1, 1);
            }
        } else if (requestCode == CHOOSE_REQUEST2) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                imgPath2 = selectList.get(0).getPath();
                uploadPic(imgPath2, 2);
            }
        } else if (requestCode == CHOOSE_REQUEST3) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                imgPath3 = selectList.get(0).getPath();
                uploadPic(imgPath3, 3);
            }
        }
    }

    /**
     * slot (1 to 3) selects which URL, preview and flag the completion callback updates. A failed
     * upload changes none of them, and a repeat upload for a slot overwrites the earlier values.
     */
    public void uploadPic(String picPath, final int slot) {
        if (TextUtils.isEmpty(picPath)) {
            Tip.show("您还没选择照片");
            return;
        }
        if (TextUtils.isEmpty("TbSelfSupport/uploadImg.do")) {
            Tip.show("请求地址有误");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        final File file = new File(picPath);
        // Sends one file under the form key "file", with memberId as a form parameter.
        FileUploader loader = new FileUploader(params);
        loader.setFilesKey("file");
        loader.addFile(file);

        loader.upload("TbSelfSupport/uploadImg.do", new DefaultFileUploadListener() {
            @Override
            public void onFileUploading(int fileIndex, long uploadByte, long fileTotalByte) {
                super.onFileUploading(fileIndex, uploadByte, fileTotalByte);
                // May be called once per progress update; the isShow check in showWaitDialog keeps
                // the dialog from stacking.
                showWaitDialog();
            }

            @Override
            public void onUploadCompletely(boolean isSuccess, String responseTxt) {
                // Runs on both success and failure, so the wait dialog never stays open after an
                // upload ends.
                dismissWaitDialog();
                if (isSuccess) {
                    Tip.show("图片上传成功");
                    if (slot == 1) {
                        //取出上传后的OOS图片地址
                        oosPicUrl1 = getOOSUrl(responseTxt);
                        // The preview uses the local file, not the uploaded URL.
                        GlideUtils.defaultLoad(SignBackActivity.this, imgPath1, ivOne);
                        // A successful upload whose response has no usable "url" leaves the slot
                        // unfinished; for example, {"url":""} gives false.
                        isFinishPicOne = !TextUtils.isEmpty(oosPicUrl1);
                    } else if (slot == 2) {
                        oosPicUrl2 = getOOSUrl(responseTxt);
                        GlideUtils.defaultLoad(SignBackActivity.this, imgPath2, ivTwo);
                        isFinishPicTwo = !TextUtils.isEmpty(oosPicUrl2);
                    } else if (slot == 3) {
                        oosPicUrl3 = getOOSUrl(responseTxt);
                        GlideUtils.defaultLoad(SignBackActivity.this, imgPath3, ivThree);
                        isFinishPicThree = !TextUtils.isEmpty(oosPicUrl3);
                    }
                }
            }
        });
    }

    /**
     * Returns the "url" string from the response, or "" when the text is not JSON or has no "url"
     * key.
     */
    public String getOOSUrl(String json) {
        String url = "";
        try {
            url = new JSONObject(json).getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    public void showWaitDialog() {
        if (waitDialogFragment != null && !waitDialogFragment.isShow())
            waitDialogFragment.show(this);
    }

    public void dismissWaitDialog() {
        if (waitDialogFragment != null && waitDialogFragment.isShow())
            waitDialogFragment.dismissAllowingStateLoss();
    }

    /**
     * Copies this activity's incoming extras (with defaults where absent), then adds the three
     * photo URLs, the member id, isJump=true and MapActivity as targetActivity. finish() removes
     * this screen, so pressing back from the camera screen does not return here.
     */
    private void gotoFace() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("showMenu", getIntent().getBooleanExtra("showMenu", false));
        intent.putExtra("state", getIntent().getStringExtra("state"));
        intent.putExtra("itemId", getIntent().getStringExtra("itemId"));
        intent.putExtra("url", getIntent().getStringExtra("url"));
        intent.putExtra("calIsoutArea", getIntent().getStringExtra("calIsoutArea"));
        intent.putExtra("isCommunity", getIntent().getBooleanExtra("isCommunity", true));
        intent.putExtra("isSupportId", getIntent().getBooleanExtra("isSupportId", false));
        intent.putExtra("pic1", oosPicUrl1);
        intent.putExtra("pic2", oosPicUrl2);
        intent.putExtra("pic3", oosPicUrl3);
        intent.putExtra("memberId", AppContext.getMemberId());
        intent.putExtra("isJump", true);
        // A Class object is Serializable, so this call uses the Serializable overload of putExtra.
        intent.putExtra("targetActivity", MapActivity.class);
        startActivity(intent);
        finish();
    }
}
