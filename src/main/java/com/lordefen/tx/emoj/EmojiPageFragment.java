/*
 * An emoji picker page built as a seven-column grid over the shared emoji list from DisplayRules.
 * Each tap is routed to the listener set by setOnOperationListener: the delete entry goes to
 * selectedBackSpace and any other entry goes to selectedEmoji. No text editing happens in this
 * class.
 */
package com.lordefen.tx.emoj;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lordefen.tx.adapter.EmojiAdapter;
import com.lordefen.tx.listener.OnOperationListener;

import java.util.List;

/**
 * The emoji page of the chat panel: a grid of every emoji; a tap inserts it, the delete key
 * deletes backwards.
 */
public class EmojiPageFragment extends Fragment {

    private OnOperationListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same list object is given to the adapter and read in the click handler, so a grid
        // position indexes straight into it.
        final List<Emojicon> emojicons = DisplayRules.getAllByType();
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER);
        gridView.setSelector(android.R.color.transparent);
        gridView.setAdapter(new EmojiAdapter(emojicons, getActivity()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before setOnOperationListener is called are dropped.
                if (listener == null) {
                    return;
                }
                Emojicon emojicon = emojicons.get(position);
                // Delete entries are recognised by their value, not by their position in the grid.
                if (DisplayRules.isDeleteEmojicon(emojicon)) {
                    listener.selectedBackSpace(emojicon);
                } else {
                    listener.selectedEmoji(emojicon);
                }
            }
        });
        return gridView;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }
}
