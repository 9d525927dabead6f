package com.lordefen.tx.listener;

import com.lordefen.tx.emoj.Emojicon;

/**
 * What the chat keyboard and its panels report to the chat screen.
 */
public interface OnOperationListener {

    void send(String content);

    void selectedEmoji(Emojicon emojicon);

    void selectedBackSpace(Emojicon back);

    void selectedFunction(int index);
}
