/*
 * Lists car models in sections. Rows whose car name is "header" act as disabled section titles;
 * all others are model rows with price and drivetrain details. getItemViewType, getViewTypeCount
 * and isEnabled use that same marker, so the list only hands getView a convertView of the matching
 * kind and the tag cast succeeds. A header shows the model year or the engine displacement, chosen
 * by the flag passed to the two-argument constructor; the one-argument constructor leaves it
 * false.
 */
package com.drarono.k5.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.tool.ArrayListAdapter;

public class BrandTypeAdapter extends ArrayListAdapter<CarSummary> {

	private final String prefix = "指导价:";

	public BrandTypeAdapter(LayoutInflater inflater) {
		super(inflater);
	}

	String TAG = "BrandTypeAdapter";
	final int TYPE_CAR = 0;
	final int TYPE_HEADER = 1;

	@Override
	public int getItemViewType(int position) {
		return TextUtils.equals(mList.get(position).getmCarName(), "header") ? TYPE_HEADER
				: TYPE_CAR;
	}

	@Override
	public boolean isEnabled(int position) {
		if (TextUtils.equals(mList.get(position).getmCarName(), "header"))
			return false;
		else
			return true;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, TYPE_CAR and
		// TYPE_HEADER, so the list keeps a separate recycle pool for each kind.
		return 2;
	}

	
	boolean sort_by_year = false;
	public BrandTypeAdapter(LayoutInflater inflater ,boolean sort_by_year) {
		super(inflater);
		this.sort_by_year = sort_by_year;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder = null;
		ViewHolder2 holder2 = null;

		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_CAR:
				convertView = inflater.inflate(R.layout.adapter_brandtype,
						null);

				holder = new ViewHolder1();

				holder.name = (TextView) convertView
						.findViewById(R.id.brandname);
				holder.price = (TextView) convertView
						.findViewById(R.id.brandprice);
				holder.price2 = (TextView) convertView
						.findViewById(R.id.brandprice2);
				holder.desc = (TextView) convertView
						.findViewById(R.id.underPan_TransmissionType);

				convertView.setTag(holder);
				break;
			case TYPE_HEADER:
				convertView = inflater.inflate(R.layout.list_section, null);
				holder2 = new ViewHolder2();
				holder2.headerTxt = (TextView) convertView
						.findViewById(R.id.header_text);
				convertView.setTag(holder2);
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_CAR:
				holder = (ViewHolder1) convertView.getTag();

				break;
			case TYPE_HEADER:
				holder2 = (ViewHolder2) convertView.getTag();
				break;

			default:
				break;
			}
		}

		CarSummary carType = getItem(position);
		if (carType != null) {
			switch (type) {
			case TYPE_CAR:
				holder.price.setText(prefix + carType.getmCarReferPrice());
				// A missing or empty lowest price shows "暂无报价"; otherwise the trimmed value is
				// followed by "万起".
				if (carType.getmMinPrice() != null && !("").equals(carType.getmMinPrice())) {
					holder.price2.setText(carType.getmMinPrice().trim()+"万起");
				} else {
					holder.price2.setText("暂无报价");
				}

				String Car_SaleState = carType.getmCarSaleState();
				String Car_Name = carType.getmCarName();
				// Only the sale state "待销" is appended to the name, in brackets.
				if (Car_SaleState != null && Car_SaleState.equals("待销")) {
					Car_Name = Car_Name + "(" + Car_SaleState + ")";
				}
				holder.name.setText(Car_Name);
				int mali = 0;
				try {
					// Max power is scaled by 1000/735 and rounded to the nearest integer, so 110
					// gives 149.66 and then 150. A missing or unparseable value leaves 0, which
					// drops the horsepower prefix below.
					if( carType.getmEngine_MaxPower()!= null && !carType.getmEngine_MaxPower().equals("") )
					{
						mali = (int) Math.rint( Float.parseFloat(carType.getmEngine_MaxPower()) *1000 / 735 );	
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For "无级" the gear count and "档" are left out, giving for example "150马力"
				// followed by the transmission type. Any other gear value is written as that value
				// plus "档".
				if ("无级".equals(carType.getmUnderPan_ForwardGearNum())) {
					if (mali == 0) {
						holder.desc.setText(carType
								.getmUnderPan_TransmissionType());
					} else {
						holder.desc.setText(mali + "马力"
								+ carType.getmUnderPan_TransmissionType());
					}

				} else {
					if (mali == 0) {
						holder.desc.setText(carType.getmUnderPan_ForwardGearNum()
								+ "档"
								+ carType.getmUnderPan_TransmissionType());	
					} else {
						holder.desc.setText(mali + "马力"
								+ carType.getmUnderPan_ForwardGearNum() + "档"
								+ carType.getmUnderPan_TransmissionType());
					}
				}
				break;
			case TYPE_HEADER:

					// Year mode appends "款" to the model year; otherwise the displacement is shown
					// followed by "L".
					if (sort_by_year) {
						holder2.headerTxt.setText(carType
								.getmCarTypeYear()
								+ "款");
					} else {
						holder2.headerTxt.setText(carType
								.getmEngine_ExhaustForFloat() + "L");
					}
				break;

			default:
				break;
			}
		}
		return convertView;

	}

	class ViewHolder1 {
		TextView name;
		TextView price;
		TextView price2;
		TextView desc;
		View imageview;
	}

	class ViewHolder2 {
		TextView headerTxt;
	}
}
