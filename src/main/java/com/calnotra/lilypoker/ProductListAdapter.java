/*
 * Feeds a ListView from a list of ProductDetail entries, one row each, drawn with the platform's
 * two-line item layout: the subject on the first line and the price on the second. The list is
 * kept as passed in, so later changes to it show up only after the list view redraws.
 */
package com.calnotra.lilypoker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ProductDetail> mProductList;

	public ProductListAdapter(Context context, ArrayList<ProductDetail> productList) {
		mContext = context;
		mProductList = productList;
	}

	@Override
	public int getCount() {
		return mProductList.size();
	}

	@Override
	public Object getItem(int position) {
		return mProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the product itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a fresh row is inflated, with attachToRoot false
		// because the ListView adds the row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		// Both text views are set on every call, so a recycled row never keeps the previous item's
		// text.
		ProductDetail product = mProductList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(product.subject);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(product.price);
		return convertView;
	}
}
