/*
 * Lets the chat screen react to the start of any touch on the message list, through a callback the
 * screen sets, without taking the touch away from the list.
 */
package com.lordefen.tx.websocket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 聊天消息列表：按下列表时通知界面收起键盘/面板
 */
public class ChatRecyclerView extends RecyclerView {
    private ResetPanel resetPanel;

    public interface ResetPanel {
        void resetPanel();
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResetPanel(ResetPanel resetPanel) {
        this.resetPanel = resetPanel;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Placed in the intercept step so the callback also fires when the press lands on a row
        // that consumes it; only the press triggers it, not the moves after it.
        if (e.getAction() == MotionEvent.ACTION_DOWN && resetPanel != null) {
            resetPanel.resetPanel();
        }
        return super.onInterceptTouchEvent(e);
    }
}
