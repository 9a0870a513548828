/*
 * Shows a back button, a commit button and a three-column grid of four fixed strings from
 * templist. Back and commit both just finish the activity, and nothing is sent back or saved.
 */
package cn.prilavia.sharetv.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.view.MyListView;

import java.util.ArrayList;

public class XiangKanMyBiaoQianActivity extends BaseActivity {
    TextView commit;
    RelativeLayout rl_first;
    RelativeLayout rl_second;
    TextView tv_first;
    TextView tv_second;
    MyListView myListView;
    ArrayList templist;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangkanmybiaoqian);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A raw list; onBindViewHolder casts each element to String, so only strings may be added.
        templist=new ArrayList();
        templist.add("1111111");
        templist.add("122222");
        templist.add("113333");
        templist.add("1566");
        initView();
    }

    private void initView() {
        commit=(TextView)findViewById(R.id.commit);
        // Commit closes the screen just like back, returning no result to the caller.
        commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_first=(RelativeLayout)findViewById(R.id.rl_first);
        rl_second=(RelativeLayout)findViewById(R.id.rl_second);
        tv_first=(TextView)findViewById(R.id.tv_first);
        tv_second=(TextView)findViewById(R.id.tv_second);
        myListView=(MyListView)findViewById(R.id.list);
        // Three columns laid out vertically, so the four entries fill one full row and put one
        // item on the second.
        myListView.setLayoutManager(new GridLayoutManager(this, 3,GridLayoutManager.VERTICAL,false));
        TempAdapter adapter=new TempAdapter();
        myListView.setAdapter(adapter);
    }

    class TempAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so the item's layout params apply and
            // RecyclerView attaches the view itself.
            return new oneNeiViewHoder(inflater.inflate(R.layout.onenei_item,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position runs from 0 to templist.size() minus 1, as given by getItemCount.
            String neirong=(String)templist.get(position);
           final oneNeiViewHoder oneNeiViewHoder= (TempAdapter.oneNeiViewHoder)holder;
            oneNeiViewHoder.texttemp.setText(neirong);
            oneNeiViewHoder.texttemp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows templist directly, so any change to the list must be followed by
            // an adapter notify call.
            return templist.size();
        }


        class oneNeiViewHoder extends RecyclerView.ViewHolder{
            TextView texttemp;
            ImageView shanchu;
            public oneNeiViewHoder(View itemView) {
                super(itemView);
                texttemp=(TextView)itemView.findViewById(R.id.texttemp);
                shanchu=(ImageView)itemView.findViewById(R.id.shanchu);
            }
        }
    }
}
