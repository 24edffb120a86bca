/*
 * Decides which forum screen goes into the R.id.fl_tabcontent container. When both a stored city
 * id and city name exist, it swaps in BBSForumTotalFragment right away and creates no view of its
 * own. Otherwise it shows view_bbscity and requests the area list. Callback then matches the
 * stored located city name against the bundled city list: it shows BBSForumTotalFragment when a
 * matching city has a forum, and BBSAllAreaFragment otherwise. An empty or failed answer reveals a
 * pull list with a retry text, and pulling it calls onRefresh to ask again.
 */
package com.drarono.k5.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.k5.BaseFragment;
import com.drarono.k5.R;
import com.drarono.k5.assets.ReadCity;
import com.drarono.k5.asyncontroller.BBSController;
import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.model.City;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.pull.PullToRefreshListView;

import java.util.ArrayList;

public class BBSLoadCityFragment extends BaseFragment implements
		PullToRefreshListView.PullAndLoadMoreListener {
	private static final String TAG = "BBSLoadCityFragment";

	private PullToRefreshListView mListView;
	private TextView tryagainTxt;
	private String nowClass;
	FragmentManager fm;
	FragmentTransaction ft;  

	
	BBSForumTotalFragment bbsForumTotalFragment ;
	BBSAllAreaFragment bbsAllAreaFragment ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = null;
		
		 fm = getActivity().getSupportFragmentManager();
		 ft = fm.beginTransaction();  
		 
		 nowClass = this.getClass().getSimpleName();
		 Logger.v(TAG, "class= " + nowClass);
		
		String cityID = PreferenceTool.get("bbscityid", "");
		String cityName = PreferenceTool.get("bbscityname", "");
		
		// Returns a null view in this branch, because the content comes from the replacing
		// fragment.
		if(cityName.length() > 0 &&cityID.length() > 0){
			forWhatSingleArea();
		}else{
		
			BBSController.getAreas(this, new Callback());
			
			view = inflater.inflate(R.layout.view_bbscity, container, false);
		}
		
		return view;
	}

	private void forWhatAllArea() {
		// The swap happens only when the runtime class's simple name contains
		// "BBSLoadCityFragment", so a subclass with another name never replaces the container.
		if(nowClass != null && nowClass.contains("BBSLoadCityFragment")){
			
			bbsAllAreaFragment = new BBSAllAreaFragment() ;
			 ft = fm.beginTransaction(); 
			 
			 if(bbsAllAreaFragment == null){
				 bbsAllAreaFragment = new BBSAllAreaFragment();
			 }
			 
			ft.replace(R.id.fl_tabcontent, bbsAllAreaFragment) ;
			 
			ft.commit(); 
		}
	}

	private void forWhatSingleArea() {
		if(nowClass != null && nowClass.contains("BBSLoadCityFragment")){
			
			// A fresh transaction is started on each call, because a committed transaction cannot
			// be committed again.
			ft = fm.beginTransaction();
			
			
			 
			 // The single-area fragment is created once and reused by later calls.
			 if(bbsForumTotalFragment == null){
				 bbsForumTotalFragment = new BBSForumTotalFragment();
			 }
			 
			ft.replace(R.id.fl_tabcontent, bbsForumTotalFragment) ;
			 
			ft.commit();
			
		}
	}
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		// tryagainTxt is set only after a failed answer; onRefresh is reached through the list
		// wired up at that same point.
		tryagainTxt.setVisibility(View.GONE);
		BBSController.getAreas(this, new Callback());
	}

	@Override
	public void onLoadMore() {

	}

	private class Callback extends DefaultHttpCallback<ArrayList<BBSArea>> {
		@Override
		public void onReceive(ArrayList<BBSArea> result, int state) {
			if (result != null && result.size() > 0) {
				// 读取定位城市名
				String locationNme = PreferenceTool.get("locationcityname");
				
				Logger.v(TAG, "定位到的城市为：" + locationNme);

				if (locationNme != null && locationNme.length() > 0) {
					
					boolean hasCityForum = false;
					
					ArrayList<City> localCityList = ReadCity.returnAllCities();
					 
					// Each city whose name appears within the located name overwrites hasCityForum
					// and the stored "cityid", so the last match in the list decides; no match
					// leaves hasCityForum false.
					for(City cityData : localCityList){
						
						String cityID   = cityData.getCityId();
						String cityNme  = cityData.getCityName();
						
						if(locationNme.contains(cityNme)){
							hasCityForum = ToolBox.cityHasForum(cityID);
							PreferenceTool.put("cityid", cityID);
							PreferenceTool.commit();
						}
					}
					
					if(hasCityForum){
						Logger.v(TAG, "boolean " + hasCityForum);

						forWhatSingleArea();
					}else{
						
						Logger.v(TAG, "boolean " + hasCityForum);
						
						forWhatAllArea();
					}
					
					
				} else {

					forWhatAllArea();
				}

			} else {
				// The list and retry text are looked up only on failure, so mListView stays null
				// after a successful first answer, which the check below handles.
				mListView = (PullToRefreshListView) findViewById(R.id.loadcity_refresh);
				mListView.setPullAndLoadMoreListener(BBSLoadCityFragment.this);
				mListView.setAdapter(null);
				mListView.setVisibility(View.VISIBLE);
				tryagainTxt = (TextView) findViewById(R.id.try_txt);
				tryagainTxt.setVisibility(View.VISIBLE);
			}
			
			

			// Stops the pull spinner after a retry; the call is skipped when no list has been set
			// up yet.
			if (mListView != null) {
				mListView.onRefreshComplete();
			}
		}
	}

	
}
