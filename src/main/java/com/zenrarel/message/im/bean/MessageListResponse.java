/*
 * Parses a JSON array response into a list of MessageListBean, one per element, in array order.
 */
package com.zenrarel.message.im.bean;

import com.dorridex.baselib.entity.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageListResponse extends BaseResponse {
    public List<MessageListBean> data;

    @Override
    public void parseInfo(String jsonStr) throws JSONException {
        // The body must be a top-level array, or JSONException is thrown. Each call replaces data,
        // and [] gives an empty list.
        JSONArray array = new JSONArray(jsonStr);
        data = new ArrayList<MessageListBean>();
        for(int i=0;i<array.length();i++){
            MessageListBean bean = new MessageListBean();
            bean.parse(array.optJSONObject(i));
            data.add(bean);
        }
    }
}
