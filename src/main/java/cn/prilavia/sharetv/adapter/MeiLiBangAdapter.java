/*
 * Turns a ranked list of CharmUser entries into RecyclerView rows, giving the first three
 * positions their own layouts and every later position a shared one. getItemViewType maps a
 * position to one of four type codes, and onCreateViewHolder inflates the matching layout into a
 * holder. onBindViewHolder asks for the type again and fills that holder from the list item at the
 * same position. All four bind paths write the same fields, so the rows differ only in layout.
 * Avatars load through the image loader and options the superclass provides.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.MeiLiBangActivity;
import cn.prilavia.sharetv.bean.CharmUser;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.List;

public class MeiLiBangAdapter extends BaseAdapter {

    /**
     * Built from AppContext.baseContext in the constructor rather than from the activity that is
     * passed in.
     */
    LayoutInflater inflater;
    /**
     * Raw list from the caller whose size is the row count; each element is cast to CharmUser when
     * bound, so any other element type throws ClassCastException at bind time.
     */
    List data;

    /**
     * Keeps the caller's list reference itself, so later changes to that list reach the rows only
     * after a notify call on this adapter.
     */
    public MeiLiBangAdapter(List data, MeiLiBangActivity meiLiBangActivity) {
        inflater = LayoutInflater.from(AppContext.baseContext);
        this.data = data;
        this.meiLiBangActivity = meiLiBangActivity;
    }

    MeiLiBangActivity meiLiBangActivity;
    /**
     * View type codes returned by getItemViewType: 1 to 3 are the first three positions and 4
     * covers every row after them.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_OTHER = 4;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for a view type outside the four codes, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_ONE:
                holder = onCreateOneViewHolder(parent);
                break;
            case TYPE_TWO:
                holder = onCreateTwoViewHolder(parent);
                break;
            case TYPE_THREE:
                holder = onCreateThreeViewHolder(parent);
                break;
            case TYPE_OTHER:
                holder = onCreateOtherViewHolder(parent);
                break;
        }
        return holder;
    }

    private RecyclerView.ViewHolder onCreateOtherViewHolder(ViewGroup parent) {

        // The meili_item_other layout holds its rank text in the view with id number instead of
        // paimingnum; see OtherViewHolder.
        return new OtherViewHolder(inflater.inflate(R.layout.meili_item_other, parent, false));
    }

    private RecyclerView.ViewHolder onCreateThreeViewHolder(ViewGroup parent) {
        return new ThreeViewHolder(inflater.inflate(R.layout.meili_item_three, parent, false));
    }

    private RecyclerView.ViewHolder onCreateTwoViewHolder(ViewGroup parent) {
        return new TwoViewHolder(inflater.inflate(R.layout.meili_item_two, parent, false));
    }

    private RecyclerView.ViewHolder onCreateOneViewHolder(ViewGroup parent) {
        return new OneViewHolder(inflater.inflate(R.layout.meili_item_one, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // RecyclerView hands back a holder created for the same type, so the cast inside the
        // chosen bind method matches.
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_ONE:
                onBindOneViewHolder(holder, position);
                break;
            case TYPE_TWO:
                onBindTwoViewHolder(holder, position);
                break;
            case TYPE_THREE:
                onBindThreeViewHolder(holder, position);
                break;
            case TYPE_OTHER:
                onBindOtherViewHolder(holder, position);
                break;
        }
    }

    /**
     * Fills a row from position 3 onward; for example rankValue 12 shows as NO.12. charm and
     * levelCount are joined with an empty string so setText gets text, not a number that the int
     * overload would read as a resource id.
     */
    private void onBindOtherViewHolder(RecyclerView.ViewHolder holder, int position) {
        OtherViewHolder holder1 = (OtherViewHolder) holder;
        CharmUser vars = (CharmUser) data.get(position);
        mImageLoader.displayImage(vars.avatar, holder1.icon, options);
        holder1.name.setText(vars.name);
        holder1.two.setText(vars.charm + "");
        holder1.dengji.setText(vars.levelCount + "");
        holder1.paimingnum.setText("NO."+vars.rankValue);
    }

    /**
     * Same field mapping as the other bind methods, applied to the layout for position 2.
     */
    private void onBindThreeViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThreeViewHolder holder1 = (ThreeViewHolder) holder;
        CharmUser vars = (CharmUser) data.get(position);

        mImageLoader.displayImage(vars.avatar, holder1.icon, options);
        holder1.name.setText(vars.name);
        holder1.two.setText(vars.charm + "");
        holder1.dengji.setText(vars.levelCount + "");
        holder1.paimingnum.setText("NO."+vars.rankValue);
    }

    /**
     * Same field mapping, applied to the layout for position 1.
     */
    private void onBindTwoViewHolder(RecyclerView.ViewHolder holder, int position) {
        TwoViewHolder holder1 = (TwoViewHolder) holder;
        CharmUser vars = (CharmUser) data.get(position);

        mImageLoader.displayImage(vars.avatar, holder1.icon, options);
        holder1.name.setText(vars.name);
        holder1.two.setText(vars.charm + "");
        holder1.dengji.setText(vars.levelCount + "");
        holder1.paimingnum.setText("NO."+vars.rankValue);
    }

    /**
     * Same field mapping, applied to the layout for position 0.
     */
    private void onBindOneViewHolder(RecyclerView.ViewHolder holder, int position) {
        OneViewHolder holder1 = (OneViewHolder) holder;
        CharmUser vars = (CharmUser) data.get(position);

        mImageLoader.displayImage(vars.avatar, holder1.icon, options);
        holder1.name.setText(vars.name);
        holder1.two.setText(vars.charm + "");
        holder1.dengji.setText(vars.levelCount + "");
        holder1.paimingnum.setText("NO."+vars.rankValue );
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only the index decides; for example position 5 falls through to TYPE_OTHER. rankValue is
        // not consulted, so the list must already be in rank order for the top layouts to show the
        // top three.
        if (position == 0) {
            return TYPE_ONE;
        } else if (position == 1) {
            return TYPE_TWO;
        } else if (position == 2) {
            return TYPE_THREE;
        }
        return TYPE_OTHER;
    }

    /**
     * Holder for position 0; it looks up the shared child ids once at creation so binding needs no
     * findViewById.
     */
    class OneViewHolder extends RecyclerView.ViewHolder {


        TextView paimingnum;
        CircleImageView icon;
        TextView two;
        TextView name;
        TextView dengji;
        ImageView sex;

        public OneViewHolder(View itemView) {
            super(itemView);
            paimingnum = (TextView) itemView.findViewById(R.id.paimingnum);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            two = (TextView) itemView.findViewById(R.id.two);
            name = (TextView) itemView.findViewById(R.id.name);
            dengji = (TextView) itemView.findViewById(R.id.dengji);
            sex = (ImageView) itemView.findViewById(R.id.sextu);
        }
    }


    class TwoViewHolder extends RecyclerView.ViewHolder {

        TextView paimingnum;
        CircleImageView icon;
        TextView two;
        TextView name;
        TextView dengji;
        ImageView sex;

        public TwoViewHolder(View itemView) {
            super(itemView);
            paimingnum = (TextView) itemView.findViewById(R.id.paimingnum);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            two = (TextView) itemView.findViewById(R.id.two);
            name = (TextView) itemView.findViewById(R.id.name);
            dengji = (TextView) itemView.findViewById(R.id.dengji);
            sex = (ImageView) itemView.findViewById(R.id.sextu);
        }
    }

    class ThreeViewHolder extends RecyclerView.ViewHolder {

        TextView paimingnum;
        CircleImageView icon;
        TextView two;
        TextView name;
        TextView dengji;
        ImageView sex;

        public ThreeViewHolder(View itemView) {
            super(itemView);
            paimingnum = (TextView) itemView.findViewById(R.id.paimingnum);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            two = (TextView) itemView.findViewById(R.id.two);
            name = (TextView) itemView.findViewById(R.id.name);
            dengji = (TextView) itemView.findViewById(R.id.dengji);
            sex = (ImageView) itemView.findViewById(R.id.sextu);
        }
    }

    /**
     * Same fields as the other holders, except the rank text comes from the view with id number.
     */
    class OtherViewHolder extends RecyclerView.ViewHolder {

        TextView paimingnum;
        CircleImageView icon;
        TextView two;
        TextView name;
        TextView dengji;
        ImageView sex;

        public OtherViewHolder(View itemView) {
            super(itemView);
            paimingnum = (TextView) itemView.findViewById(R.id.number);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            two = (TextView) itemView.findViewById(R.id.two);
            name = (TextView) itemView.findViewById(R.id.name);
            dengji = (TextView) itemView.findViewById(R.id.dengji);
            sex = (ImageView) itemView.findViewById(R.id.sextu);
        }
    }

}
