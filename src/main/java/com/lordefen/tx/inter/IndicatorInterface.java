package com.lordefen.tx.inter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tab indicator: tabs come from an IndicatorAdapter, one of them is the current one, and a
 * transition listener styles each tab by how selected it is.
 */
public interface IndicatorInterface {

    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item, boolean anim);

    void setOnTransitionListener(OnTransitionListener listener);

    interface OnTransitionListener {
        /**
         * @param selectPercent 1 for the current tab, 0 for the others, in between while moving
         */
        void onTransition(View view, int position, float selectPercent);
    }

    abstract class IndicatorAdapter {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }
}
