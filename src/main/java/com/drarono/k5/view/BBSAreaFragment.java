/*
 * Inflates view_bbarea without attaching it to the container, then in onActivityCreated stores the
 * list_empty text view in cityTxt; nothing in this class reads or changes cityTxt afterwards.
 */
package com.drarono.k5.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.k5.BaseFragment;
import com.drarono.k5.R;

/**
 * 所有城市（版块）列表
 * 
 */
public class BBSAreaFragment extends BaseFragment {

    TextView cityTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_bbarea, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        cityTxt = (TextView) findViewById(R.id.list_empty);
        

    }

}
