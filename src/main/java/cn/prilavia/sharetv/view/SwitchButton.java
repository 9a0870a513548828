/*
 * Toggle button that keeps its background colour tied to the checked state. Every change goes
 * through the overridden setChecked, including the one the constructor makes itself.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

/**
 * 开关: 点击切换, 开为红底, 关为灰底
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        // Re-applies the current state so the background colour is correct from the start, before
        // any user toggle.
        setChecked(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Runs after super.setChecked, so the colour follows the state the button actually holds.
        setBackgroundColor(checked ? 0xffe53935 : 0xff9e9e9e);
    }
}
