/*
 * One-to-one chat screen on the IM SDK. onCreate resolves the conversation from the identify and
 * type extras, loads up to 50 stored messages and registers this activity as a message listener,
 * which onDestroy removes again. The messages list is kept oldest first and shared with
 * ChatAdapter; loaded history, sent messages and incoming ones from this peer are all added to it,
 * each followed by showMessages, which redraws and scrolls to the last entry. Each row shows a
 * sender label followed by the message's text elements only.
 */
package cn.prilavia.sharetv.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.BaseActivity;
import cn.prilavia.sharetv.utils.ToastUtils;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 私信: 与一个人的会话消息, 输入框和发送
 */
public class ChatActivity extends BaseActivity implements TIMMessageListener {
    ImageView back;
    TextView name;
    RecyclerView list;
    EditText input;
    Button send;
    String identify;
    String peerName;
    TIMConversation conversation;
    /**
     * Oldest first; adapter positions index this list directly, and the last entry is the newest.
     */
    List<TIMMessage> messages = new ArrayList<>();
    ChatAdapter adapter = new ChatAdapter();

    /**
     * The type enum travels as a Serializable extra; identify is also the sender id that
     * onNewMessages matches against.
     */
    public static void navToChat(Context context, String identify, String name, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        identify = getIntent().getStringExtra("identify");
        peerName = getIntent().getStringExtra("name");
        // The cast relies on the type extra set by navToChat; this conversation serves both
        // loading and sending.
        conversation = TIMManager.getInstance().getConversation(
                (TIMConversationType) getIntent().getSerializableExtra("type"), identify);
        initView();
        // Asks for up to 50 stored messages; onError leaves the list as it is, with no notice to
        // the user.
        conversation.getMessage(50, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                // 取回的消息新的在前
                List<TIMMessage> old = new ArrayList<>(msgs);
                Collections.reverse(old);
                // Example: the SDK returns [m3, m2, m1], which becomes [m1, m2, m3] at index 0,
                // ahead of anything already appended live.
                messages.addAll(0, old);
                showMessages();
            }
        });
        // Registered after initView, since onNewMessages reads identify and redraws the list.
        TIMManager.getInstance().addMessageListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = (TextView) findViewById(R.id.name);
        name.setText(peerName);
        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        input = (EditText) findViewById(R.id.input);
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is refused with a toast; whitespace-only text passes, as isEmpty
                // checks length only.
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.toast("消息不能为空");
                    return;
                }
                TIMMessage msg = new TIMMessage();
                TIMTextElem elem = new TIMTextElem();
                elem.setText(text);
                msg.addElement(elem);
                // Input is cleared and the message appended only on success; on failure the text
                // stays in the box for another try.
                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtils.toast("发送失败");
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        input.setText("");
                        messages.add(timMessage);
                        showMessages();
                    }
                });
            }
        });
    }

    /**
     * Called with new messages from every conversation; only C2C messages whose sender is this
     * peer are added, each followed by a redraw.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            if (msg.getConversation().getType() == TIMConversationType.C2C && identify.equals(msg.getSender())) {
                messages.add(msg);
                showMessages();
            }
        }
        return false;
    }

    /**
     * Redraws the whole list and jumps to the newest message; the size check avoids scrolling to
     * -1 when the list is empty.
     */
    private void showMessages() {
        adapter.notifyDataSetChanged();
        if (messages.size() > 0) {
            list.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the SDK stops calling into a finished activity and no longer holds it.
        TIMManager.getInstance().removeMessageListener(this);
    }

    class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(getLayoutInflater().inflate(R.layout.chat_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            TIMMessage msg = messages.get(position);
            // Own messages are labelled 我, others with the name from the intent; a peer text hi
            // shows as the name, a colon, then hi.
            StringBuilder text = new StringBuilder(msg.isSelf() ? "我" : peerName).append(": ");
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                // Non-text elements are skipped, so an image-only message shows just the label.
                if (elem.getType() == TIMElemType.Text) {
                    text.append(((TIMTextElem) elem).getText());
                }
            }
            holder.neirong.setText(text);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView neirong;

            Holder(View itemView) {
                super(itemView);
                neirong = (TextView) itemView.findViewById(R.id.neirong);
            }
        }
    }
}
