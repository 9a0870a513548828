/*
 * Offers two choices and hands the pick back to the launching screen as an activity result.
 * Tapping buxian finishes at once with result "不限". Tapping wodeguanzhu opens WoDeGuanZhuActivity
 * for a result, and onActivityResult forwards that screen's userid and name together with result
 * "我的关注". The back button finishes without setting any result.
 */
package cn.prilavia.sharetv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.prilavia.sharetv.R;

public class XiangkanZhuBoActivity extends BaseActivity {

    ImageView back;
    RelativeLayout buxian;
    RelativeLayout wodeguanzhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangkanzhubo);
        back= (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buxian= (RelativeLayout) findViewById(R.id.buxian);
        wodeguanzhu= (RelativeLayout) findViewById(R.id.wodeguanzhu);
        buxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("result", "不限");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        wodeguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is not checked when the answer comes back; onActivityResult
                // handles every result the same way.
                Intent intent=new Intent(XiangkanZhuBoActivity.this,WoDeGuanZhuActivity.class);
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is read: any non-null data counts as a pick, while
        // null data leaves this screen open.
        if (data!=null){
            String userid= data.getExtras().getString("userid");
            String name= data.getExtras().getString("name");
            Intent intent = new Intent();
            intent.putExtra("result", "我的关注");
            // The user id is forwarded under the key "userid", the key the caller reads.
            intent.putExtra("userid", userid);
            intent.putExtra("name", name);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
