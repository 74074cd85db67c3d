/*
 * Keeps one lazily created ChatHelper, which initialises the IM client and listens for its
 * disconnects. It acts only on a disconnect caused by a login on another device, which it relays
 * through a handler bound to the context's main looper.
 */
package com.zenrarel.message.im.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.zenrarel.common.Contants;
import com.zenrarel.common.entity.EventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets up the IM for the app; tells the screens (EventBean 1004, on the main thread) when the
 * account has logged in on another device.
 */
public class ChatHelper {
    private static ChatHelper instance;
    private Handler handler;

    public static ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // The handler must exist before the listener can fire, so it is created before the IM
        // client is initialised.
        initHandler(context.getMainLooper());
        EMClient.getInstance().init(context);
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onDisconnected(int error) {
                // Every other disconnect reason is ignored here.
                if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new EventBean(Contants.EVENT_LOGOUT));
                        }
                    });
                }
            }
        });
    }

    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }
}
