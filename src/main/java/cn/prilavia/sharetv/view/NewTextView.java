/*
 * Long-press copyable text box for the invite code. Its one constructor passes layout attributes
 * to EditText and adds nothing.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可长按复制的文字框: 邀请页用它显示邀请码, 长按弹出复制菜单, 文字可全选
 */
public class NewTextView extends EditText {
    public NewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
