/*
 * Joins its host ToolBarActivity's menu click chain for its lifetime, registering in onCreate and
 * leaving in onDestroy. Each toolbar menu click goes to its own onOptionsItemSelected, whose
 * result decides whether later listeners and the activity still see the click. Outside a
 * ToolBarActivity it does nothing.
 */
package chef.com.lib.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class ToolBarFragment  extends Fragment implements Toolbar.OnMenuItemClickListener {
    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getToolBarActivity()!=null) {
            // Fetched once; if the host has not built its toolbar yet, this stays null.
            mToolbar = getToolBarActivity().getToolBar();
            getToolBarActivity().addOnMenuItemClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getToolBarActivity() != null) {
            getToolBarActivity().removeMenuItemClickListener(this);
        }
    }

    protected ToolBarActivity getToolBarActivity() {
        return (getActivity() != null && getActivity() instanceof ToolBarActivity) ? (ToolBarActivity) getActivity() : null;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return onOptionsItemSelected(item);
    }
}
