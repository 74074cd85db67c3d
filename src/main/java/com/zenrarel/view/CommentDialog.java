/*
 * Bottom popup for rating and commenting on an item, with selectable labels, that posts the result
 * to a URL given by the caller. The constructor parses the label JSON. builder() must then run to
 * inflate the layout, bind views through ButterKnife and create the PopupWindow; until then show()
 * does nothing. Submit and cancel clicks reach onViewClicked through the generated binding. Submit
 * checks the score and text, gathers the labels ticked in the inner LabelAdapter and posts
 * everything, and dismiss() both hides the window and clears the bindings.
 */
package com.zenrarel.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.FullGridLayoutManager;
import chef.com.lib.framework.widget.IosAlertDialog;
import chef.com.lib.framework.widget.RatingBar;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.entity.LabelBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentDialog{

    public FragmentActivity mContext;
    public PopupWindow mPopupWindow;
    public String submitUrl = "";
    @BindView(R.id.score_course)
    RatingBar scoreCourse;
    @BindView(R.id.comment_content)
    EditText commentContent;
    @BindView(R.id.label_recyclerview)
    RecyclerView labelRecyclerView;
    public View.OnClickListener mSubmitListener;
    public View.OnClickListener mCancelListener;

    Unbinder unbinder;
    private LabelAdapter mLabelAdapter;

    private List<LabelBean> labels = new ArrayList<>();
    public int position = -1;
    public String voideId ;
    /**
     * Form key under which voideId is sent in the submit request.
     */
    public String idKey = "";
    public boolean isActivity = false;

    /**
     * Every constructor path parses labelsData here, so labels is ready before builder() creates
     * the adapter.
     */
    public CommentDialog(FragmentActivity context, String url, String voideId, String idKey, boolean isActivity, String labelsData) {
        this.mContext = context;
        this.submitUrl = url;
        this.voideId = voideId;
        this.idKey = idKey;
        this.isActivity = isActivity;
        handleData(labelsData);
    }

    public CommentDialog(FragmentActivity context, String url, String voideId, String idKey,String labelsData) {
        this(context, url, voideId, idKey,false, labelsData);
    }

    /**
     * Empty input gives an empty list; malformed JSON is printed and leaves labels unchanged,
     * which is the initial empty list when called from the constructor; the JSON text null makes
     * Gson return null, which builder() replaces.
     */
    public void handleData(String labelsData){
        if (Utils.isEmpty(labelsData)) {
            labels = new ArrayList<>();
        }else{
            try {
                Gson gson = new GsonBuilder()
                        .create();
                labels = gson.fromJson(labelsData, new TypeToken<List<LabelBean>>(){}.getType());
            } catch (JsonSyntaxException e)
            {
                e.printStackTrace();
            }
        }
    }
    public CommentDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.course_comment_layout, null);

        // Binding must come before the uses of scoreCourse, commentContent and labelRecyclerView
        // below, which are null until then.
        unbinder = ButterKnife.bind(this, view);

        if (labels == null) {
            labels = new ArrayList<>();
        }
        // The adapter copies the list into its own, so later changes to the labels field do not
        // reach the items shown.
        mLabelAdapter = new LabelAdapter(mContext, labels);
        // Three labels per row.
        FullGridLayoutManager manager = new FullGridLayoutManager(mContext, 3);
        labelRecyclerView.setNestedScrollingEnabled(false);
        labelRecyclerView.setLayoutManager(manager);
        labelRecyclerView.setAdapter(mLabelAdapter);
        // Full-screen window; the last argument makes it focusable so the EditText can take input.
        mPopupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,true);
        mPopupWindow.setContentView(view);
        return this;
    }

    public void show(View parent) {
        // Does nothing before builder() has run or while the window is already showing.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM,0, 0);

        }
    }

    public void dismiss() {
        // Unbinding happens only when the window was showing; afterwards builder() must run again
        // before the dialog can be shown and used again.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            unbinder.unbind();
        }
    }

    public void setSubmitListener(View.OnClickListener listener) {
        mSubmitListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }


    @OnClick({R.id.submit, R.id.cancel})
    public void onViewClicked(View view) {
        // Cancel hides and unbinds the dialog first, then tells the caller.
        switch (view.getId()) {
            case R.id.submit:
                submitComment(view);
                break;
            case R.id.cancel:
                dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onClick(view);
                }
                break;
            default:
        }
    }

    /**
     * The selected labels' names, comma-joined, e.g. "A,B" for two selected labels.
     */
    private String getLabelNames() {
        // Reads the adapter's selection; with no adapter yet or nothing ticked the result is an
        // empty string.
        List<LabelBean> labels = mLabelAdapter != null ? mLabelAdapter.getSelectLabel() : null;
        if (labels == null || labels.size() == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (LabelBean labelBean : labels) {
            sb.append(labelBean.getLabelName() + ",");
        }
        String names = sb.toString();
        if (!Utils.isEmpty(names)) {
            // Drops the trailing comma left by the loop, e.g. "A,B," becomes "A,B".
            names = names.substring(0, names.length() - 1);
        }
        return names;
    }

    private void submitComment(final View view) {
        int score = 0;
        try {
            // The int cast drops any fraction of the star value; if reading it throws, score stays
            // 0, which the check below rejects.
            score = (int) this.scoreCourse.getStarStep();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String comment = this.commentContent.getText().toString();
        // Both a non-zero score and non-empty text are required before anything is sent.
        if (Utils.isEmpty(comment) || score == 0) {
            Tip.show("评分和建议必须要填");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // If idKey equals one of the fixed keys below, the later put overwrites this value.
        params.put(idKey, voideId);
        params.put("memberId", AppContext.getMemberId());
        params.put("score", score + "");
        params.put("notes", comment);
        params.put("label", getLabelNames());

        // With no URL the form is built, but nothing is sent and the dialog stays open.
        if (Utils.isEmpty(submitUrl)) return;
        HttpSender.post(submitUrl, params, new DefaultGsonHttpListener(mContext) {
            @Override
            public void onSuccessData(String result) {

                // On success: close and unbind, notify the caller with the submit button's view,
                // then show a thank-you alert whose button only closes it.
                CommentDialog.this.dismiss();
                if (mSubmitListener != null) {
                    mSubmitListener.onClick(view);
                }

                new IosAlertDialog(CommentDialog.this.mContext).builder().setMsg("感谢评论")
                        .setTitle("提示")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();

            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // After the default failure handling, every failure shows the same
                // already-commented alert, whatever the error code.
                super.onFail(errCode, errMsg);
                new IosAlertDialog(CommentDialog.this.mContext).builder().setMsg("已评论")
                        .setTitle("提示")
                        .show();
            }
        });
    }

    /**
     * Shows the labels as checkable items and keeps the ones the user ticks in selectLabel, which
     * getLabelNames reads at submit time.
     */
    public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ItemViewHolder> {

        private LayoutInflater inflater;
        private final List<LabelBean> mItems = new ArrayList<>();
        public List<LabelBean> selectLabel = new ArrayList<>();

        public LabelAdapter(Context context, List<LabelBean> items) {
            mItems.addAll(items);
            inflater = LayoutInflater.from(context);
        }

        public List<LabelBean> getSelectLabel() {
            return this.selectLabel;
        }

        public void updateItems(List<LabelBean> items) {
            if (items != null) {
                mItems.clear();
                mItems.addAll(items);
                notifyDataSetChanged();
            }
        }

        /**
         * The index follows List.add rules: 0 to size, otherwise IndexOutOfBoundsException.
         */
        public void addItem(LabelBean spaceBean, int position) {
            mItems.add(position, spaceBean);
            notifyDataSetChanged();
        }

        public void removeItem(int position) {
            mItems.remove(position);
            notifyDataSetChanged();
        }

        public LabelBean getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.comment_label_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            LabelBean labelBean = mItems.get(position);
            String name = labelBean.getLabelName();
            holder.labelName.setText(name);
            // The position is stored as the checkbox tag so the click handler can find the item;
            // only the checkbox gets a tag.
            holder.labelName.setTag(position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public View convertView;
            public CheckBox labelName;

            public ItemViewHolder(View itemView) {
                super(itemView);
                labelName = (CheckBox) itemView.findViewById(R.id.label_name);
                convertView = itemView;
                labelName.setOnClickListener(this);
                // Both the checkbox and the whole row send clicks here, but the switch below acts
                // only on the checkbox id.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                int position = -1;
                try {
                    // A view without an Integer tag makes this unboxing throw; the error is
                    // printed and position stays -1.
                    position = (int) v.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (v.getId()) {
                    case R.id.label_name:
                        if (!(v instanceof CheckBox)) break;
                        CheckBox checkBox = (CheckBox) v;
                        if (selectLabel != null) {
                            // Looks up the item through the outer dialog's adapter field, which
                            // refers to this same adapter once builder() has run.
                            LabelBean labelBean = mLabelAdapter.getItem(position);
                            // Toggle: a label already held, or a box just unchecked, is removed;
                            // otherwise it is added, with membership decided by LabelBean equals.
                            if (selectLabel.contains(labelBean) || !checkBox.isChecked()) {
                                selectLabel.remove(labelBean);
                            } else {
                                selectLabel.add(labelBean);
                            }
                        }
                        break;
                    default:
                        break;

                }

            }
        }

    }

}
