/*
 * Renders shop entries from OneKilometreBean. A long name is wrapped onto two lines, and the
 * description is built from distance and starting price, falling back to the parameter text when
 * both are empty. Optional mode and distance labels follow, along with a logo with rounded corners
 * loaded through the library's mContext. Tapping the logo passes its URL to the ImageBrowse
 * callback set through setImageBrowseClickListenner, and with no callback set the tap does
 * nothing.
 */
package com.lordefen.tx.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.OneKilometreBean;

import java.util.List;

public class FreeSendAdapter extends BaseQuickAdapter<OneKilometreBean, BaseViewHolder> {


    private AppCompatActivity context;

    public FreeSendAdapter(AppCompatActivity context, int layoutResId, @Nullable List<OneKilometreBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OneKilometreBean item) {
        // Trimming first keeps surrounding spaces out of the length check; the name must be
        // non-null here, since trim is called on it.
        String shop_name = item.getShop_name().trim();
        // Names longer than 10 characters get a line break after the first 11: a 15-character name
        // becomes 11 characters, a break and the last 4, while an 11-character name ends with the
        // break and an empty second part.
        if (shop_name.length() > 10) {
            String substring = shop_name.substring(0, 11);
            substring = substring + "\n";
            String substring1 = shop_name.substring(11);
            shop_name = substring + substring1;
        }
        helper.setText(R.id.tv_shop_name, shop_name);
        /**用距离加起动价拼出商家描述，都没有则显示参数**/
        String shop_describe = "";
        if (!TextUtils.isEmpty(item.getShop_distance())) {
            // For example, distance 3 and price 20 give the distance part, two spaces, then the
            // price part; the trailing spaces keep the two parts apart.
            shop_describe = item.getShop_distance() + "km内  ";
        }
        if (!TextUtils.isEmpty(item.getShop_price())) {
            shop_describe = shop_describe + item.getShop_price() + "元起动";
        }
        if (!TextUtils.isEmpty(shop_describe)) {
            helper.setText(R.id.tv_describe, shop_describe);
        } else {
            helper.setText(R.id.tv_describe, item.getParameter());
        }

        //设置模式类型， 没有则隐藏
        if (TextUtils.isEmpty(item.getShop_mode())) {
            // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
            // between shops with and without a mode.
            helper.getView(R.id.tv_send_mode).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_send_mode).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_send_mode, item.getShop_mode());
        }
        ImageView view = helper.getView(R.id.iv_picture);
        // Center-crop runs before the 10-pixel corner rounding, so the corners are cut on the
        // already cropped image.
        Glide.with(mContext).load(item.getShop_logo()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).into(view);
        // A new listener is set on every bind, so a tap reports the logo of the item currently
        // bound to this recycled view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageBrowseClickListenner != null){
                    imageBrowseClickListenner.clickImage(item.getShop_logo());
                }
            }
        });

        //设置距离，没有则隐藏
        if (TextUtils.isEmpty(item.getDistance())) {
            helper.getView(R.id.tv_distance).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_distance).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_distance, item.getDistance() + "km");
        }

    }


    public interface ImageBrowse {
        void clickImage(String mainImage);
    }

    /**
     * Read at click time and null-checked, so it can be set or replaced after rows are already
     * bound.
     */
    public ImageBrowse imageBrowseClickListenner;

    public void setImageBrowseClickListenner(ImageBrowse imageBrowseClickListenner) {
        this.imageBrowseClickListenner = imageBrowseClickListenner;
    }

}
