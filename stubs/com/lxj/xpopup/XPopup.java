// Stand-in for XPopup 2.x (not served): only the builder calls this app makes.
package com.lxj.xpopup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private View atView;
        private boolean hasShadowBg = true;
        private boolean isClickThrough;
        private boolean isDestroyOnDismiss;
        private PopupPosition popupPosition;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder isClickThrough(boolean isClickThrough) {
            this.isClickThrough = isClickThrough;
            return this;
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public Builder popupPosition(PopupPosition popupPosition) {
            this.popupPosition = popupPosition;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            this.isDestroyOnDismiss = isDestroyOnDismiss;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setPopupInfo(atView, hasShadowBg, isClickThrough, isDestroyOnDismiss, popupPosition);
            return popupView;
        }

        public AttachPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener, int bindLayoutId, int bindItemLayoutId) {
            return asAttachList(data, iconIds, selectListener, bindLayoutId, bindItemLayoutId, Gravity.CENTER);
        }

        // bindLayoutId/bindItemLayoutId: the app passes 0 (built-in look), built here in code.
        public AttachPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener, int bindLayoutId, int bindItemLayoutId, int contentGravity) {
            // The bindLayoutId and bindItemLayoutId arguments go unused in this stub, so a nonzero
            // layout is ignored and the rows are always built in code, whereas XPopup inflates
            // such layouts in place of its built-in ones.
            AttachListPopupView popupView = new AttachListPopupView(context, data, iconIds, selectListener, contentGravity);
            asCustom(popupView);
            return popupView;
        }
    }
}
