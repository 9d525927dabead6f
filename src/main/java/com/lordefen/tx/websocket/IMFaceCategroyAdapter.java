/*
 * Serves a fixed list of fragments to a pager. Position 0 must hold an EmojiPageFragment and every
 * other position an IMChatFunctionFragment, because getItem casts by position. The stored
 * OnOperationListener is handed to a fragment only when the pager calls getItem, so it must be set
 * before the pages are created.
 */
package com.lordefen.tx.websocket;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lordefen.tx.emoj.EmojiPageFragment;
import com.lordefen.tx.listener.OnOperationListener;

import java.util.List;

public class IMFaceCategroyAdapter extends FragmentStatePagerAdapter {

    private OnOperationListener listener;
    private List<Fragment> datas;

    public IMFaceCategroyAdapter(@NonNull FragmentManager fm, List<Fragment> datas) {
        super(fm);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int pos) {
        // A fragment of the wrong type at a position throws ClassCastException here.
        if (pos==0){
            EmojiPageFragment fragment = (EmojiPageFragment) datas.get(pos);
            fragment.setOnOperationListener(listener);
            return fragment;
        }else {
            IMChatFunctionFragment fragment = (IMChatFunctionFragment) datas.get(pos);
            fragment.setOnOperationListener(listener);
            return fragment;
        }
    }

    /**
     * Does not reach fragments that already exist; only those created afterwards through getItem
     * get this listener.
     */
    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }
}
