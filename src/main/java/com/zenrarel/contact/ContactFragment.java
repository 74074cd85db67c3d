/*
 * Loads the contact tree from the server and shows it in a ContactAdapter inside a pull-to-refresh
 * list. getData picks the endpoint and query parameter from the member type. The success callback
 * hands the body to one of two parsers, which rebuild the item list and replace the adapter's
 * data. Both parsers and both failure callbacks stop the refresh spinner. Tapping a person's phone
 * icon opens a confirm dialog that can launch the dialer.
 */
package com.zenrarel.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.ToolBarFragment;
import chef.com.lib.framework.widget.IosAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.common.httplibrary.http.HttpSender;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactFragment extends ToolBarFragment implements BaseQuickAdapter.OnItemChildClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	private RecyclerView recyclerView;
	private ArrayList<MultiItemEntity> data;
	private ContactAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	private LinearLayout mEmptyFl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
		mEmptyFl = (LinearLayout) view.findViewById(R.id.empty_fl);
		recyclerView.setLayoutManager(new LinearLayoutManager(getToolBarActivity()));
		refreshLayout.setOnRefreshListener(this);
		// The adapter starts with no data and shows the empty-view layout until a parser calls
		// setNewData.
		adapter = new ContactAdapter(null);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemChildClickListener(this);
		adapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
		getData();
		return view;
	}

	private void getData() {
		HashMap<String, String> requestMap = new HashMap<>();
		// Member type 1 asks for that member's own contacts by memberId. Every other type asks for
		// the whole county by countyId.
		if (AppContext.getMemberType() != 1) {
			requestMap.put("countyId", AppContext.getCountyId());
		} else {
			requestMap.put("memberId", AppContext.getMemberId());
		}
		String url ;

		if (AppContext.getMemberType() == 1) {
			url = "TbMailList/findContactsByMember.do";
		} else {
			url = "TbMailList/findContacts.do";
		}

		HttpSender.get(url, requestMap, new DefaultGsonHttpListener(getToolBarActivity(), true, false) {
			@Override
			public void onSuccessData(String data) {
				// The two endpoints return different shapes: the county call gives an array of
				// areas and the member call gives a single object. The parser chosen here must
				// therefore match the branch used for the request.
				if (AppContext.getMemberType() != 1) {
					parseData(data);
				} else {
					parseDataJz(data);
				}
			}

			@Override
			public void onFail(int failCode, String msg) {
				super.onFail(failCode, msg);
				// On a server-reported failure the spinner is cleared and the list keeps its
				// previous contents.
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onFailure(IOException e) {
				super.onFailure(e);
				refreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Builds a one-item list: a single StreetItem titled from judiciaryName, whose sub-items are
	 * the persons in contactList. The member view therefore starts at street level with no area
	 * row.
	 */
	private void parseDataJz(String result) {
		try {
			JSONObject jsonobject = new JSONObject(result);
			data = new ArrayList<>();
			ContactAdapter.StreetItem streetItem = new ContactAdapter.StreetItem();
			streetItem.title = jsonobject.getString("judiciaryName");
			JSONArray contactList = jsonobject.getJSONArray("contactList");
			for (int i = 0; i < contactList.length(); i++) {
				JSONObject personObject = contactList.getJSONObject(i);
				ContactAdapter.PersonItem personItem = new ContactAdapter.PersonItem();
				personItem.title = personObject.getString("realName");
				personItem.phone = personObject.getString("mobilePhone");
				streetItem.addSubItem(personItem);
			}
			data.add(streetItem);
			adapter.setNewData(data);
			refreshLayout.setRefreshing(false);
		} catch (Exception e) {
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Each array element becomes an AreaItem whose sub-items are first its own contactList
	 * persons, then one StreetItem per judiciList entry holding that entry's contactList persons.
	 * For example, an area with 2 contacts and 1 street holding 3 contacts yields one top-level
	 * row. Expanding it shows 2 person rows followed by the street row, and expanding the street
	 * row shows 3 more.
	 */
	private void parseData(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			data = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				ContactAdapter.AreaItem areaItem = new ContactAdapter.AreaItem();
				JSONObject jsonobject = jsonArray.getJSONObject(i);
				areaItem.title = jsonobject.getString("judiciaryName");
				//添加城区联系人
				JSONArray contactList = jsonobject.getJSONArray("contactList");
				for (int j = 0; j < contactList.length(); j++) {
					JSONObject personObject = contactList.getJSONObject(j);
					ContactAdapter.PersonItem personItem = new ContactAdapter.PersonItem();
					personItem.title = personObject.getString("realName");
					personItem.phone = personObject.getString("mobilePhone");
					areaItem.addSubItem(personItem);
				}
				//添加司法所
				JSONArray judiciList = jsonobject.getJSONArray("judiciList");
				for (int k = 0; k < judiciList.length(); k++) {
					JSONObject judiciObject = judiciList.getJSONObject(k);
					ContactAdapter.StreetItem streetItem = new ContactAdapter.StreetItem();
					streetItem.title = judiciObject.getString("judiciaryName");
					//添加司法所联系人
					JSONArray listContactList = judiciObject.getJSONArray("contactList");
					for (int l = 0; l < listContactList.length(); l++) {
						JSONObject personObject = listContactList.getJSONObject(l);
						ContactAdapter.PersonItem personItem = new ContactAdapter.PersonItem();
						personItem.title = personObject.getString("realName");
						personItem.phone = personObject.getString("mobilePhone");
						streetItem.addSubItem(personItem);
					}
					areaItem.addSubItem(streetItem);
				}
				data.add(areaItem);
			}
			adapter.setNewData(data);
			refreshLayout.setRefreshing(false);
		} catch (Exception e) {
			e.printStackTrace();
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
		final ContactAdapter.PersonItem personItem = (ContactAdapter.PersonItem) adapter.getItem(position);
		// The title asks to confirm calling the person and the message shows the number. The
		// positive button is labelled cancel and has an empty handler; the negative button is
		// labelled dial.
		IosAlertDialog dialog = new IosAlertDialog(getToolBarActivity()).builder().setTitle("确定要拨打" +
				personItem.title + "的电话吗？")
				.setMsg(personItem.phone)
				.setPositiveButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).setNegativeButton("拨打", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in and leaves
						// placing the call to the user.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + personItem.phone);
						intent.setData(data);
						startActivity(intent);
					}
				});
		dialog.show();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reruns the same request, and the spinner stops in the parse or failure
		// callbacks.
		getData();
	}
}
