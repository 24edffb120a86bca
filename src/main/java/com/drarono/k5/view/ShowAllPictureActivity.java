/*
 * Shows a grid of the images of one car series and picture group, and returns the tapped image to
 * the calling screen. The series id and group id come from the launching intent and feed a local
 * image query through SerialController. The callback stores the result in the images field and
 * builds the grid adapter. onItemClick reads that same list to pick the tapped Image and put its
 * id and grid position into the result.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.APPConfig;
import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.adapter.PictureAdapter;
import com.drarono.k5.asyncontroller.SerialController;
import com.drarono.k5.db.model.Image;
import com.drarono.k5.http.DefaultHttpCallback;

import java.util.ArrayList;

public class ShowAllPictureActivity extends WipeableBaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener{

    private String serialid;
    private PictureAdapter adapter;
    private GridView gridView;
    private TextView centerText;
    private ImageView backView;
    private String title;
    private int groupid;
    private ArrayList<Image> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_showallpicture);
        initView();
    }

    private void initView() {
    	
    	findViewById(R.id.title_layout).setBackgroundResource(R.color.black);
    	
        centerText = (TextView) findViewById(R.id.center_text);
        centerText.setTextColor(getResources().getColor(R.color.white));
        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(this);
        backView.setBackgroundResource(R.drawable.back_for_blue_selector);
        
        
        // The intent extra names the series whose images are loaded.
        serialid = getIntent().getStringExtra("serialid"); // 车的ID
        // Defaults to 0 when the caller passes no group; it is sent to the query as a string.
        groupid = this.getIntent().getIntExtra("groupid", 0);
        title = APPConfig.CARNAME;
        gridView = (GridView) findViewById(R.id.pic_list);
        gridView.setOnItemClickListener(this);
        centerText.setText(title);
        // Loads the images; the grid stays without an adapter until ListCallBack receives a
        // non-empty list.
        SerialController.getImagesLocal(this,new ListCallBack(),serialid,groupid+"");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // images is set together with the adapter, so a grid item can only be tapped once the list
        // exists.
        Image image = images.get(position);
        Intent intent = new Intent(this, SatelliteMenuActivity.class);
        // The result carries both the image id and its index in the grid.
        intent.putExtra("index", image.getImageId());
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_view:
            finish();
            break;
        default:
            break;
        }
    }
    
    private class ListCallBack extends DefaultHttpCallback<ArrayList<Image>> {

		@Override
		public void onReceive(ArrayList<Image> result, int state) {
			// A null or empty result leaves the grid and the images field unchanged.
			if(result!=null && result.size()>0){
				images = result;
				adapter = new PictureAdapter(getLayoutInflater());
				adapter.setList(result);
				gridView.setAdapter(adapter);
			}
		}

	}
}
