/*
 * Links a RadioGroup to a list of BaseFragment pages that share one container, so checking the
 * button at index i shows fragments.get(i) and hides the rest. Fragments are added the first time
 * they are selected, with fragmentMap recording which indexes were added and currentTab tracking
 * the one shown. Every transaction is committed with commitAllowingStateLoss. The RadioGroup's
 * child order must match the fragments list, because a button's index selects its fragment.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.prilavia.sharetv.MainActivity;
import cn.prilavia.sharetv.fragment.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentRadioGroupAdapter {

    private int fragmentContentId;
    private List<BaseFragment> fragments;
    private MainActivity fragmentActivity;
    private RadioGroup rgs;
    private int currentTab;
    /**
     * Keys are "fragment" followed by the index. Only their presence is checked, and no entry is
     * ever removed.
     */
    private Map<String, Boolean> fragmentMap = new HashMap<>();//保存fragment的加载情况

    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }

    /**
     * constructor
     *
     * @param fragmentActivity    对应的Activity
     * @param fragments           要用到的Fragment的集合
     * @param fragmentContentId   要显示Fragment内容的ViewId ,一般是FrameLayout的Id
     * @param rgs                 底部的Menu的RadioGroup 的实例
     * @param positionTag         第一次默认显示的 Fragment的Tag
     */
    public FragmentRadioGroupAdapter(FragmentActivity fragmentActivity, List<BaseFragment> fragments, int fragmentContentId, RadioGroup rgs, int positionTag) {
        super();
        this.fragments = fragments;
        this.rgs = rgs;
        // The activity must be a MainActivity, since setCurrent is later called on it; any other
        // type makes this cast throw ClassCastException.
        this.fragmentActivity = (MainActivity) fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        // An index outside 0 to 5 falls back to 0, so for example -1 or 6 opens the first tab.
        if (positionTag < 0 || positionTag > 5) {
            positionTag = 0;
        }
        if (!fragmentActivity.isFinishing()) {
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                    .beginTransaction();
            ft.add(fragmentContentId, fragments.get(positionTag), positionTag + "");
            fragmentMap.put("fragment" + positionTag, true);
            currentTab = positionTag;
            ft.commitAllowingStateLoss();
            // The button is checked before the listeners are attached, so this check does not run
            // changeTabFragment again for the fragment just added.
            customChangeTab(positionTag);
            setupRadioGroupCheckedEvent();
        }
    }

    private void setupRadioGroupCheckedEvent() {
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = rgs.indexOfChild(buttonView);
                // The button being unchecked also fires, with isChecked false. Only the newly
                // checked button switches tabs.
                if (isChecked) {
                    changeTabFragment(pos);
                }
            }
        };
        // Every child is cast to RadioButton, so the group must hold no other kind of view.
        for (int i = 0; i < rgs.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) rgs.getChildAt(i);
            radioButton.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * 参数为要显示的Tab对应的 Fragment的下标
     * 对应Fragment 的显示与隐藏
     *
     * @param currentTag
     */
    private void changeTabFragment(int currentTag) {
        //保存当前页面的位置
        fragmentActivity.setCurrent(currentTag);
        BaseFragment fragment = fragments.get(currentTag);
        FragmentTransaction ft = obtainFragmentTransaction(currentTag);
        // currentTab still holds the outgoing index here, because showTab updates it later, so
        // this is the fragment being left and it receives onPause.
        Fragment baseFragment =getCurrentFragment();
        //设置隐藏的Fragment状态为pause
        baseFragment.onPause();
        //加载并设置要显示的Fragment状态为resume
        if (fragment.isAdded()) {
            // An already added fragment gets onResume called directly, not through the fragment
            // manager.
            fragment.onResume();
        } else if (!fragmentMap.containsKey("fragment" + currentTag)) {
            //表示没有添加到Activity，并且没有被加入到FragmentManager中
            //所以要先在FragmentTransaction的add
            ft.add(fragmentContentId, fragment, currentTag + "");
            // For example, going from tab 0 to tab 2 the first time finds no "fragment2" key, so
            // fragment 2 is added with tag "2" and the key is stored.
            fragmentMap.put("fragment" + currentTag, true);
        }
        showTab(currentTag); // 显示目标tab
        // showTab has already committed its own show and hide transactions, and this transaction,
        // which carries any add, is committed after them.
        ft.commitAllowingStateLoss();
    }

    //主动的对RadioGroup进行切换
    public void customChangeTab(int currentTag) {
        // getChildAt returns null for an index with no child, so an out-of-range tag throws
        // NullPointerException here.
        rgs.check(rgs.getChildAt(currentTag).getId());
    }

    /**
     * 针对每一个fragment获得其单独的事务
     *
     * @param index
     * @return
     */
    private FragmentTransaction obtainFragmentTransaction(int index) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        return ft;
    }


    // 切换tab
    private void showTab(int idx) {
        // Each fragment gets its own transaction, committed separately, showing the one at idx and
        // hiding all others.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = obtainFragmentTransaction(idx);
            if (idx == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        }
        currentTab = idx; // 更新目标tab为当前tab
        if (onRgsExtraCheckedChangedListener != null) {
            // The tab index is passed as both the checkedId and the index arguments.
            onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(rgs, currentTab, currentTab);
        }
    }

    /**
     * 切换Fragment实时更新当前的Fragment index
     */
    public int getCurrentTab() {
        return currentTab;
    }

    //  返回当前的fragment
    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return onRgsExtraCheckedChangedListener;
    }


    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }
}
