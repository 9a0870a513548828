/*
 * A menu screen with two rows, each opening another screen through that screen's static goToPage,
 * with this activity as the context. rl_choangzhijiaoyimiam leads to ChongZhiJiaoYiMiMaActivity
 * and rl_zhaohuijiaoyimima to ZhaoHuiJIaoYiMiMaActivity. The back image finishes the activity. It
 * keeps no state and passes no data along.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.prilavia.sharetv.R;

public class JiaoYiMiMaGuanLiActivity extends BaseActivity {
    RelativeLayout rl_choangzhijiaoyimiam;
    RelativeLayout rl_zhaohuijiaoyimima;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaoyimimaguanli);
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    private void initView(){
        rl_choangzhijiaoyimiam = (RelativeLayout)findViewById(R.id.rl_choangzhijiaoyimiam);
        rl_choangzhijiaoyimiam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChongZhiJiaoYiMiMaActivity.goToPage(JiaoYiMiMaGuanLiActivity.this);
            }
        });
        rl_zhaohuijiaoyimima = (RelativeLayout)findViewById(R.id.rl_zhaohuijiaoyimima);
        rl_zhaohuijiaoyimima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhaoHuiJIaoYiMiMaActivity.goToPage(JiaoYiMiMaGuanLiActivity.this);
            }
        });
    }


    /**
     * Starts this screen from any Context without extras.
     */
    public static void goToPage(Context context){
        Intent intent = new Intent(context,JiaoYiMiMaGuanLiActivity.class);
        context.startActivity(intent);
    }
}
