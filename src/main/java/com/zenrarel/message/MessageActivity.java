package com.zenrarel.message;

import android.os.Bundle;

import chef.com.lib.framework.ToolBarActivity;

import com.zenrarel.R;

/**
 * Hosts MessageFragment and passes it the message type to list.
 */
public class MessageActivity extends ToolBarActivity {

    public static final String KEY_TYPE = "type";

    /**
     * Stays "1" unless the starting intent carries KEY_TYPE; MessageFragment reads this field in
     * its onCreate.
     */
    public String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, where a restored MessageFragment runs its onCreate.
        if (getIntent().hasExtra(KEY_TYPE)) {
            type = getIntent().getStringExtra(KEY_TYPE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("消息");
        showBackArrow();
        // Adds the fragment on the first onCreate; on recreation the restored one stays.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.message_container, new MessageFragment()).commit();
        }
    }
}
