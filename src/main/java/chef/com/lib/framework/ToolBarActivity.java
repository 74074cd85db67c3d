/*
 * Wraps each content layout in a shared toolbar layout and routes toolbar events.
 * setUseCustomToolBar or hideToolBar must be called before setContentView, which either inflates
 * the caller's layout alone or nests it inside layout_basic_toolbar and wires the toolbar views.
 * Menu clicks go first to registered listeners, such as ToolBarFragment instances, then to
 * onOptionsItemSelected. Outgoing intents carry the current title, and the presence of that extra
 * makes the started ToolBarActivity show a back arrow; a quick double tap on the toolbar scrolls a
 * registered list to the top.
 */
package chef.com.lib.framework;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import chef.com.lib.framework.widget.autorefresh.LRecyclerView;

import com.common.util.StatusBarUtil;
import com.common.util.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于原生Toolbar的BaseActivity,在这里只是用作默认相关的事件
 *
 */
public class ToolBarActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener ,KeySet{
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private LinearLayout barLl;
    private List<Toolbar.OnMenuItemClickListener> onMenuItemClickListenerList;
    /**
     * Read only inside setContentView, so changing it afterwards leaves the current layout as it
     * is.
     */
    private boolean useCustomToolBar = true;// 是否使用Toolbar
    private TextView tabRight;
    private TextView expandMore;
    public FrameLayout expandMoreFl;
    /**
     * Links startActivity to the next screen's setContentView; the value holds the title text, but
     * only its presence is checked.
     */
    private String TAG_BACK_TITLE = "toolbar_back_title";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Paired with finish, which plays the matching close animation.
        overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
    }

    /**
     * The back key finishes the activity directly instead of going through the default back
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void startService(Class<?> service) {
        startService(new Intent(this, service));
    }


    protected void stopService(Class<?> service) {
        stopService(new Intent(this, service));
    }

    /**
     * Starts at 0, so the first call always passes; -1 is also treated as no previous click.
     */
    private long lastChick;// 快速点击

    /**
     * Within 1000 ms of the last accepted call it shows a tip and returns true, and a rejected
     * call does not reset the timer: calls at 0, 600 and 1100 ms give false, true, false.
     */
    protected boolean quickClick() {
        if (lastChick != -1 && System.currentTimeMillis() - lastChick < 1000) {
            Tip.show(R.string.e_quickclick);
            return true;
        }
        lastChick = System.currentTimeMillis();
        return false;
    }

    protected void hideToolBar() {
        setUseCustomToolBar(false);
    }

    protected void setUseCustomToolBar(boolean useCustomToolBar) {
        this.useCustomToolBar = useCustomToolBar;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!useCustomToolBar) {
            super.setContentView(layoutResID);
            // Without the toolbar layout toolbarTitle is still null, so this sets the window
            // title.
            setTitle("");
            // 透明
            StatusBarUtil.setTranslucent(this);
            return;
        }
        super.setContentView(R.layout.layout_basic_toolbar);
        FrameLayout content = (FrameLayout) findViewById(R.id.ac_content);
        // Inflated with a null parent, so the root's layout params are not applied and the
        // FrameLayout's defaults are used instead.
        View contentView = getLayoutInflater().inflate(layoutResID, null);
        content.addView(contentView);

        // 透明
        StatusBarUtil.setTranslucent(this);

        barLl = (LinearLayout) findViewById(R.id.bar_ll);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.title_id);
        tabRight = (TextView) findViewById(R.id.title_right);
        expandMore = (TextView) findViewById(R.id.expand_more);
        expandMoreFl = (FrameLayout) findViewById(R.id.expand_more_fl);
        // Any of these views may be absent from the layout, and then its getter returns null.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.setSubtitleTextColor(Color.BLACK);
            toolbar.setOnMenuItemClickListener(this);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolBarActivity.this.finish();
                }
            });

            // Uses the title set so far, such as the manifest label, or, when that is empty, the
            // subclass's getTitleByString; setTitle then puts it in toolbarTitle.
            CharSequence title = (TextUtils.isEmpty(getTitle())) ? getTitleByString() : getTitle();
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }

            if (getIntent().hasExtra(TAG_BACK_TITLE)) {
                showBackArrow();
            }
            // Clears the action bar's own title so that only toolbarTitle shows text.
            getSupportActionBar().setTitle("");
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps under 200 ms apart count as a double tap: taps at 0 and 150 ms scroll
                    // to the top, taps at 0 and 300 ms do not. The time is updated on every tap.
                    if (System.currentTimeMillis() - lastClickBarTime < 200) {
                        try {
                        if(scrollListView!=null) {
                            if(scrollListView instanceof LRecyclerView){
                                ((LRecyclerView)scrollListView).getAutoLoadRecyclerView().smoothScrollToPosition(0);
                            }else if(scrollListView instanceof ListView){
                                ((ListView)scrollListView).smoothScrollToPosition(0);
                            }
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    lastClickBarTime = System.currentTimeMillis();
                }
            });
        }
    }

    public void setExpandMoreVisibility(boolean visibility) {
        if (expandMore != null) {
            expandMore.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        if (expandMoreFl != null) {
            expandMoreFl.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // toolbarTitle exists only after setContentView with the toolbar layout; before that, the
        // window title is set.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    public TextView getToolbarBackTitle() {
        return toolbarTitle;
    }

    public TextView getTabRight() {
        return tabRight;
    }

    public TextView getTabExpand() {
        return expandMore;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Listeners run in the order they were added, and the first to return true stops the rest;
        // if none does, the click goes to onOptionsItemSelected.
        if (onMenuItemClickListenerList != null && onMenuItemClickListenerList.size() > 0) {
            for (Toolbar.OnMenuItemClickListener onMenuItemClickListener : onMenuItemClickListenerList) {
                if (onMenuItemClickListener != null) {
                    boolean consume = onMenuItemClickListener.onMenuItemClick(item);
                    if (consume) {
                        return true;
                    }
                }
            }
        }
        return onOptionsItemSelected(item);
    }

    public Toolbar getToolBar() {
        return this.toolbar;
    }

    public LinearLayout getWholeTitle() {
        return barLl;
    }


    /**
     * Duplicates are allowed: a listener added twice runs twice, and remove takes off one copy at
     * a time.
     */
    public void addOnMenuItemClickListener(Toolbar.OnMenuItemClickListener onMenuItemClickListener) {

        if (this.onMenuItemClickListenerList == null) {
            this.onMenuItemClickListenerList = new ArrayList<Toolbar.OnMenuItemClickListener>();
        }
        this.onMenuItemClickListenerList.add(onMenuItemClickListener);
    }

    public void removeMenuItemClickListener(Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        if (this.onMenuItemClickListenerList != null) {
            this.onMenuItemClickListenerList.remove(onMenuItemClickListener);
        }
    }

    private CharSequence getToolbarTitle() {
        return (toolbarTitle != null) ? toolbarTitle.getText() : null;
    }

    private String getToolbarSubTitle() {
        return (getSubTitleResourceID() > -1) ? getResources().getString(getSubTitleResourceID()) : getSubTitleByString();
    }

    private int getSubTitleResourceID() {
        return -1;
    }

    protected ToolBarActivity getActivity() {
        return this;
    }

    private String getSubTitleByString() {
        return "";
    }

    protected int getTitleResourceID() {
        return -1;
    }

    /**
     * Fallback used by setContentView when the activity title is empty; the default empty string
     * leaves the title unchanged.
     */
    protected String getTitleByString() {
        return "";
    }

    /**
     * setContentView calls this after setSupportActionBar, so the up arrow appears on the toolbar.
     */
    protected void showBackArrow() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void startActivity(Intent intent) {
        // The extra is added only when the toolbar layout is in use; an empty title still counts
        // and still brings the back arrow.
        if (getToolbarTitle() != null) {
            intent.putExtra(TAG_BACK_TITLE, getToolbarTitle());
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (getToolbarTitle() != null) {
            intent.putExtra(TAG_BACK_TITLE, getToolbarTitle());
        }
        super.startActivityForResult(intent, requestCode);
    }

    public View $(int viewId) {
        return findViewById(viewId);
    }

    private Object scrollListView;
    private long lastClickBarTime = 0;

    /**
     * 设置滚动的ListView
     *
     * @param listView
     */
    public final void setScrollListView(Object listView) {
        // Any object is accepted; the toolbar double tap acts only on an LRecyclerView or a
        // ListView and ignores other types.
        scrollListView = listView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before the superclass, so subclasses see each result before it is handed on to
        // fragments.
        handleFragment(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty hook for subclasses, called for every activity result.
     */
    public void handleFragment(int requestCode, int resultCode, Intent data) {

    }
}
