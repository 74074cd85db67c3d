/*
 * Adapts a three-level contact tree for a RecyclerView: area rows and street rows are expandable
 * groups, and person rows are leaves. The constructor maps each item type to its layout. convert
 * fills the title views and wires click handling for each type. The nested item classes report the
 * type and level that the adapter switches on. Showing or hiding a group's sub-items below its row
 * is left to the base adapter's expand and collapse.
 */
package com.zenrarel.contact;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenrarel.R;

import java.util.List;

public class ContactAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * These values must equal what the item classes return from getItemType, because convert
     * switches on the holder's view type to choose the cast.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_PERSON = 2;

    public ContactAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_contacts_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_contacts_lv1);
        addItemType(TYPE_PERSON, R.layout.item_contacts_lv2);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case TYPE_LEVEL_0:
                final AreaItem areaItem = (AreaItem) item;
                helper.setText(R.id.tv_title, areaItem.title);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time rather than bound once, because
                        // expanding or collapsing rows above shifts this row's index.
                        int position = helper.getAdapterPosition();
                        if (areaItem.isExpanded()) {
                            collapse(position);
                        } else {
                            expand(position);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final StreetItem streetItem = (StreetItem) item;
                helper.setText(R.id.tv_title, streetItem.title);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = helper.getAdapterPosition();
                        if (streetItem.isExpanded()) {
                            // Street rows pass false as a second argument to collapse and expand,
                            // while area rows use the one-argument calls.
                            collapse(position, false);
                        } else {
                            expand(position, false);
                        }
                    }
                });
                break;
            case TYPE_PERSON:
                PersonItem personItem = (PersonItem) item;
                helper.setText(R.id.tv_title, personItem.title);
                // Shows the first character of the name as an avatar; an empty title shows none.
                helper.setText(R.id.tv_blue_title, personItem.title.substring(0, Math.min(1, personItem.title.length())));
                // Only the phone icon of a person row reports child clicks. The listener set by
                // ContactFragment therefore only receives positions of PersonItem rows.
                helper.addOnClickListener(R.id.item_iv_phone);
                break;
        }
    }

    public static class AreaItem extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {
        public String title;

        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public int getItemType() {
            return TYPE_LEVEL_0;
        }
    }

    public static class PersonItem implements MultiItemEntity {
        public String title;
        /**
         * This value is overwritten from mobilePhone whenever ContactFragment parses a contact.
         */
        public String phone = "13777777777";

        @Override
        public int getItemType() {
            return TYPE_PERSON;
        }
    }

    public static class StreetItem extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {
        public String title;

        @Override
        public int getItemType() {
            return TYPE_LEVEL_1;
        }

        @Override
        public int getLevel() {
            return 1;
        }
    }
}
