/*
 * Lets the member edit their nickname, signature and avatar, starting from a UserInfo passed in
 * the launching intent. The avatar row opens a bottom dialog whose gallery button starts a cropped
 * single-image picker. The signature row opens EditSignatureActivity. Both return through
 * onActivityResult, which keeps the picked path in imgPath and the edited text in signature. The
 * title-bar save button runs onClick, which checks the nickname and posts the update; only after
 * that request succeeds does it finish the screen or, when an image was picked, upload it with
 * uploadFile.
 */
package com.zenrarel.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.widget.CustomViewBottomDialog;

import com.common.httplibrary.http.FileUploader;
import com.common.httplibrary.http.HttpSender;
import com.common.httplibrary.listener.FileUploadListener;
import com.common.util.CustomPathUtils;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.EventBusActivity;
import com.zenrarel.mine.entity.UserInfo;
import com.zenrarel.utils.GlideUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 完善编辑用户信息界面
 */

public class UserInfoEditActivity extends EventBusActivity implements View.OnClickListener {


    @BindView(R.id.tv_name)
    EditText etName;
    @BindView(R.id.layout_name)
    LinearLayout layoutName;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.layout_company)
    LinearLayout layoutCompany;
    @BindView(R.id.iv_person_icon)
    ImageView ivPersonIcon;
    @BindView(R.id.layout_icon)
    LinearLayout layoutIcon;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.layout_signature)
    LinearLayout layoutSignature;
    /**
     * Snapshot of the values the screen was opened with; onClick compares against it to decide
     * whether anything changed.
     */
    private UserInfo info;
    private CustomViewBottomDialog bottomDialog;
    /**
     * Local path of the picked avatar; stays null until a gallery result arrives, and being
     * non-empty is what makes a save go on to upload a file.
     */
    private String imgPath;
    private String signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        ButterKnife.bind(this);

        setTitle("个人信息");
        showBackArrow();
        getTabRight().setText("保存");
        getTabRight().setVisibility(View.VISIBLE);
        getTabRight().setOnClickListener(this);
        Intent intent = getIntent();
        // The launcher must put a UserInfo under "userInfo"; the lines below dereference it
        // without a null check.
        info = (UserInfo) intent.getSerializableExtra("userInfo");
        // Falls back to the real name when no nickname is set, e.g. nickName "" and realName "Li"
        // shows "Li".
        etName.setText(TextUtils.isEmpty(info.nickName) ? info.realName : info.nickName);
        tvCompany.setText(info.company);
        tvSignature.setText(info.signature);
        signature = info.signature;
        GlideUtils.avatarLoad(this, info.avatarImg, ivPersonIcon);
    }

    @OnClick({R.id.layout_icon, R.id.layout_signature})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_icon://修改头像
                showPicDialog();
                break;

            case R.id.layout_signature://修改签名
                Intent intent = new Intent(this, EditSignatureActivity.class);
                intent.putExtra("signature", info.signature);
                // Matched by the signature branch in onActivityResult.
                startActivityForResult(intent, KeySet.REQUEST_SIGNATURE);
                break;
        }

    }

    private void showPicDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_select_pic, null);
        view.findViewById(R.id.btn_galley).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//图库要裁剪
                // Results arrive under request code 188, the value onActivityResult checks;
                // cropWH(1, 1) asks for a square crop.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .cropWH(1, 1)
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .forResult(188);

            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

        // Kept in a field so the cancel button's listener can dismiss this same dialog instance.
        bottomDialog = new CustomViewBottomDialog(this).setView(view).builder().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Reads the first entry only; the picker was limited to one image by
                // maxSelectNum(1).
                imgPath = selectList.get(0).getPath();
                GlideUtils.avatarLoad(this, imgPath, ivPersonIcon);
            } else if (requestCode == KeySet.REQUEST_SIGNATURE) {
                // signature starts as the loaded one and takes the editor's result.
                signature = data.getStringExtra("signature");
                tvSignature.setText(signature);
            }
        }
    }

    private void uploadFile() {
        FileUploader fileUploader = new FileUploader();
        fileUploader.addFile(new File(imgPath));
        fileUploader.addRequestParams("memberId", AppContext.getMemberId());
        // Sends the picked file together with memberId; the progress callbacks below do nothing.
        fileUploader.upload("TbMember/uploadSelfImg.do", new FileUploadListener() {
            @Override
            public void onPhotoPreCompress() {

            }

            @Override
            public void onFilePreUpload() {

            }

            @Override
            public void onFileUploading(int index, long progress, long total) {

            }

            @Override
            public void onFileUploaded(boolean isSuccess, String response) {
                // A failed transport, a reply that does not parse and a non-zero code each show a
                // tip.
                if (isSuccess) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // A reply without "code" defaults to -1 and is handled as a failure; only
                        // 0 counts as success.
                        int code = object.optInt("code", -1);
                        if (code == 0) {
                            // On success the avatar is reloaded from the local path and the screen
                            // stays open.
                            GlideUtils.avatarLoad(UserInfoEditActivity.this, imgPath, ivPersonIcon);
                        } else {
                            String msg = object.optString("msg");
                            // Prefers the server's msg text and falls back to the generic failure
                            // tip only when it is empty.
                            Tip.show(TextUtils.isEmpty(msg) ? "头像更新失败，请重试" : msg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Tip.show("头像更新失败，请重试");
                    }
                } else {
                    Tip.show("头像更新失败，请重试");
                }

            }

            @Override
            public String getPhotoCachePath() {
                return CustomPathUtils.CACHE_PATH_IMAGE;
            }


        });
    }


    /**
     * Save action: only the title-bar button registers this listener in onCreate, so each call
     * here is a save request.
     */
    @Override
    public void onClick(View v) {
        final String nickName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            Tip.show("昵称不能为空");
            return;
        }

        // Nothing to save when no image was picked and both nickname and signature equal the
        // loaded values; a user without a nickname sees the real name, so that case counts as a
        // change, e.g. "" versus "Li".
        if (TextUtils.isEmpty(imgPath) && TextUtils.equals(nickName, info.nickName) && TextUtils.equals(signature, info.signature)) {
            Tip.show("无修改");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        // nickName is sent only when it differs from the loaded one, while memberId is always
        // sent.
        if (!TextUtils.equals(nickName, info.nickName)) {
            params.put("nickName", nickName);
        }
        HttpSender.post("TbMember/update.do", params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                // The upload waits for this update to succeed; without a picked image the screen
                // closes straight away.
                if (TextUtils.isEmpty(imgPath)) {
                    finish();
                } else {
                    uploadFile();
                }

            }
        });
    }
}
