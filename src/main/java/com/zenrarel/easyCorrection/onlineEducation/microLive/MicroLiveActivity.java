/*
 * onCreate reads the live's id, its optional label, its course JSON and its play url from the
 * intent. It then sets up a comment list backed only by the in-memory comments, wires both buttons
 * and the player's completion, and starts playback. The completion handler and onActivityResult
 * decide whether to report the end through liveEnding or simply close. The resume, stop and
 * destroy callbacks are forwarded to the player.
 */
package com.zenrarel.easyCorrection.onlineEducation.microLive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.bean.GridPage;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.autorefresh.LRecyclerView;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewAdapter;
import chef.com.lib.framework.widget.autorefresh.RecyclerViewHolder;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.EventBusActivity;
import com.zenrarel.mine.CameraActivity;
import com.zenrarel.view.CommentDialog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 观看直播: plays the live's url, takes comments (the list holds those sent here), and at the
 * live's end (for a member of type 1, after a passed face check) returns to
 * MicroLiveDetailActivity with liveEnding; a failed check closes back to it without.
 */
public class MicroLiveActivity extends EventBusActivity implements KeySet, View.OnClickListener {

    /**
     * Both the inline comment and the CommentDialog post to this path.
     */
    private static final String COMMENT_URL = "TbLiveComment/save.do";

    @BindView(R.id.live_comment_content)
    EditText commentContent;
    @BindView(R.id.comment_live)
    TextView commentBtn;
    @BindView(R.id.comment_btn)
    TextView commentScore;
    @BindView(R.id.live_title)
    TextView liveTitle;
    @BindView(R.id.tv_live_time)
    TextView mLiveTime;
    @BindView(R.id.comment_list)
    LRecyclerView mLRecyclerView;
    @BindView(R.id.preview_view)
    AliyunVodPlayerView videoPlayer;
    @BindView(R.id.comment_ll)
    LinearLayout commentLl;

    public String liveId;
    /**
     * Stays "" when the intent has no label extra.
     */
    public String label = "";
    /**
     * Holds only comments sent from this screen while it is open; they are gone once it closes.
     */
    private final List<String> comments = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the live plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_micro_live);
        ButterKnife.bind(this);
        setTitle("直播");
        showBackArrow();

        liveId = getIntent().getStringExtra(KEY_ITEM_ID);
        if (getIntent().hasExtra(KEY_LABEL)) {
            label = getIntent().getStringExtra(KEY_LABEL);
        }
        try {
            JSONObject item = new JSONObject(getIntent().getStringExtra(KEY_COURSE_ITEM));
            liveTitle.setText(item.optString("liveName"));
            mLiveTime.setText(item.optString("liveBeginDateString"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mLRecyclerView.setEmptyMessage("暂无评论");
        mLRecyclerView.setAdapter(new RecyclerViewAdapter<RecyclerViewHolder, String>() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // simple_list_item_1's root is a TextView, which onBindViewHolder relies on when
                // it casts itemView.
                return new RecyclerViewHolder(getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(getItem(position));
            }

            @Override
            public GridPage<String> getNextPage(int pageNumber) {
                // One page: what was sent from this screen.
                return new GridPage<>(comments);
            }
        });
        // Both buttons go through onClick, which tells them apart by reference.
        commentBtn.setOnClickListener(this);
        commentScore.setOnClickListener(this);

        videoPlayer.setOnCompletionListener(new AliyunVodPlayerView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // A member of type 1 must pass the face check before the end is reported; other
                // types report it at once.
                if (1 == AppContext.getMemberType()) {
                    gotoFace();
                } else {
                    liveEnding();
                }
            }
        });
        // Playback starts only after the completion listener is set.
        videoPlayer.play(getIntent().getStringExtra(KEY_GET_PLAY_URL));
    }

    @Override
    public void onClick(View v) {
        if (v == commentBtn) {
            sendComment();
        } else if (v == commentScore) {
            // Gives the dialog the same COMMENT_URL, the live id with its parameter name "liveId",
            // and the label.
            new CommentDialog(this, COMMENT_URL, liveId, "liveId", label).builder().show(v);
        }
    }

    private void sendComment() {
        // Final so the success callback can add the same text.
        final String notes = commentContent.getText().toString().trim();
        // Blank or whitespace-only input only shows a tip and sends nothing.
        if (Utils.isEmpty(notes)) {
            Tip.show("请输入评论内容");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        params.put("memberId", AppContext.getMemberId());
        params.put("notes", notes);
        HttpSender.post(COMMENT_URL, params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                // The comment joins the list only after the server accepts it; then the input is
                // cleared and the list is asked to reload.
                comments.add(notes);
                commentContent.setText("");
                mLRecyclerView.refreshAndClear();
            }
        });
    }

    /**
     * Opens the camera screen for the final face recognition; its result comes to onActivityResult.
     */
    private void gotoFace() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("memberId", AppContext.getMemberId());
        // These extras ask CameraActivity for a face recognition run tied to the live's
        // completion.
        intent.putExtra("isFaceRecognition", true);
        intent.putExtra("completion", true);
        startActivityForResult(intent, REQUEST_FACE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled check or missing data does nothing, and the screen stays open.
        if (requestCode == REQUEST_FACE_CODE && resultCode == RESULT_OK && data != null) {
            // A result without isPass counts as failed.
            if (data.getBooleanExtra("isPass", false)) {
                liveEnding();
            } else {
                finish();
            }
        }
    }

    /**
     * The detail screen below is brought back (its onNewIntent reads liveEnding) and this one closes.
     */
    private void liveEnding() {
        Intent intent = new Intent(this, MicroLiveDetailActivity.class);
        intent.putExtra(KEY_IS_LIVE_ENDING, true);
        // If the detail screen is already in the task, the screens above it close and that
        // instance receives the intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is paused and resumed along with the activity.
        videoPlayer.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoPlayer.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity's own teardown.
        videoPlayer.onDestroy();
        super.onDestroy();
    }
}
