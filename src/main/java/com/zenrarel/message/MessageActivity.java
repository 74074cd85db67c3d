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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("消息");
        showBackArrow();
        if (getIntent().hasExtra(KEY_TYPE)) {
            type = getIntent().getStringExtra(KEY_TYPE);
        }
        // Adds a new fragment on every onCreate, including recreation.
        getSupportFragmentManager().beginTransaction().add(R.id.message_container, new MessageFragment()).commit();
    }
}
