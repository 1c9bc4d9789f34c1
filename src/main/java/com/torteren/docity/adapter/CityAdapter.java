/*
 * Fills a city row by putting the item's display text, which for CityItem is the Chinese name,
 * into the cityName view.
 */
package com.torteren.docity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torteren.docity.R;
import com.torteren.docity.widget.ContactItemInterface;
import com.torteren.docity.widget.ContactListAdapter;

import java.util.List;

/**
 * 城市列表的Adapter，每行显示城市的中文名
 */
public class CityAdapter extends ContactListAdapter {

    public CityAdapter(Context context, int resource, List<ContactItemInterface> objects) {
        super(context, resource, objects);
    }

    @Override
    public void populateDataForRow(View parentView, ContactItemInterface item, int position) {
        View infoRowContainer = parentView.findViewById(R.id.infoRowContainer);
        // cityName is looked up inside infoRowContainer, so the row layout must nest it there;
        // otherwise findViewById returns null and setText throws.
        TextView cityName = (TextView) infoRowContainer.findViewById(R.id.cityName);
        cityName.setText(item.getDisplayInfo());
    }
}
