/*
 * Only inflates the activity_mexiangbo layout; it wires no views and loads no data.
 */
package cn.prilavia.sharetv.activity;

import android.os.Bundle;

import cn.prilavia.sharetv.R;

public class MeXiangBoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mexiangbo);
    }
}
