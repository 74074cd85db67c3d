/*
 * A list item that always reports the area-level type and stores a position, which defaults to -1.
 */
package com.zenrarel.contact;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ContactsItem implements MultiItemEntity {

	int position = -1;

	public ContactsItem(int position) {
		this.position = position;
	}

	@Override
	public int getItemType() {
		return ContactAdapter.TYPE_LEVEL_0;
	}
}
