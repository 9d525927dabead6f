/*
 * Binds job postings to list rows through BaseQuickAdapter's convert, which the library calls once
 * per visible row with a recycled holder. Each call fills the duty, time, salary, company and
 * distance texts. It writes a status word for bm_status 1 or 2. It then lays out up to six
 * comma-separated welfare labels across two rows of chips. All visibility is first reset and then
 * re-enabled per label count, so a recycled row starts from the same hidden state. The two flags
 * given to the constructor are only stored.
 */
package com.lordefen.tx.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.Job_RecruitDataBean;
import com.lordefen.tx.utils.ChatTimeFormatUtils;

import java.util.Date;
import java.util.List;

public class Job_RecruitListAdapter extends BaseQuickAdapter<Job_RecruitDataBean.DataListBean, BaseViewHolder> {

    /**
     * The show_stu argument is stored as showstu, and show_onlin_stu under its own name; convert
     * does not consult either flag.
     */
    public Job_RecruitListAdapter(AppCompatActivity context, int layoutResId, @Nullable List<Job_RecruitDataBean.DataListBean> data,boolean show_stu,boolean show_onlin_stu) {
        super(layoutResId, data);
        this.context = context;

        this.showstu = show_stu;
        this.show_onlin_stu = show_onlin_stu;

    }

    private AppCompatActivity context;

    private boolean showstu = false;

    private boolean show_onlin_stu = false;

    @Override
    protected void convert(@NonNull BaseViewHolder help, Job_RecruitDataBean.DataListBean item) {
        // Any exception thrown while binding is printed and swallowed, so the row keeps whatever
        // views were already set before the failure.
        try {
            // Starts empty so a blank label string yields zero chips instead of one empty chip.
            String[] weflist = new String[]{};
            if (!TextUtils.isEmpty(item.getJ_welfare_labels())) {
                // String.split drops trailing empty pieces, so "a,b," gives two labels, while ",a"
                // gives two labels with an empty first one.
                weflist = item.getJ_welfare_labels().split(",");
            }
            String ctime = "";
            // A 10 character ctime is taken as Unix seconds, e.g. "1600000000" becomes
            // 1600000000000 ms. A 10 character value that is not numeric is shown as it is.
            if (!TextUtils.isEmpty(item.getCtime()) && item.getCtime().length() == 10
                    && TextUtils.isDigitsOnly(item.getCtime())) {
                long shijianchuo = Long.parseLong(item.getCtime()) * 1000;
                ctime = ChatTimeFormatUtils.getTimeStringAutoShort2(new Date(shijianchuo), true);
            } else {
                // This branch handles values that are not 10 digits, such as a preformatted date,
                // which are shown unchanged; a null or empty ctime becomes an empty string.
                if (TextUtils.isEmpty(item.getCtime())) {
                    ctime = "";
                } else {
                    ctime = item.getCtime();
                }
            }

            String salary = "";
            if (TextUtils.isEmpty(item.getJ_salary())) {
                salary = "";
            } else {
                // Any salary text containing the substring "null", for example "nullK", is blanked
                // rather than shown.
                if (item.getJ_salary().contains("null")) {
                    salary = "";
                } else {
                    salary = item.getJ_salary();
                }
            }
            help.setText(R.id.tv_j_duties, item.getJ_duties())
                    .setText(R.id.tv_j_time, ctime)
                    .setText(R.id.tv_j_salary, salary);

            //默认都隐藏
            help.getView(R.id.tv_welfare_one).setVisibility(View.INVISIBLE);
            help.getView(R.id.tv_welfare_two).setVisibility(View.INVISIBLE);
            help.getView(R.id.tv_welfare_three).setVisibility(View.INVISIBLE);
            help.getView(R.id.tv_welfare_four).setVisibility(View.INVISIBLE);
            // GONE removes a container from layout while INVISIBLE on the chips keeps their space.
            // Both containers start hidden so that only the case chosen below decides which rows
            // appear.
            help.getView(R.id.ll_two_welfare_container).setVisibility(View.GONE);
            help.getView(R.id.ll_one_welfare_container).setVisibility(View.GONE);
            // Only statuses 1 and 2 write tv_bmstatus; any other value leaves the text from the
            // row's previous binding.
            switch (item.getBm_status()) {
                case 1:                  //邀请面试
                {
                    help.setText(R.id.tv_bmstatus, "邀请");
                }
                break;
                case 2:                  //直接拒绝
                {
                    help.setText(R.id.tv_bmstatus, "拒绝");
                }
                break;
            }

            // Label counts from 1 to 6 each have a case; seven or more labels match none, so every
            // chip stays hidden as set above.
            if (weflist.length > 0) {
                switch (weflist.length) {
                    // One to three labels fill the leading slots of the first row in order; the
                    // fourth top slot stays invisible.
                    case 1:
                        help.getView(R.id.ll_one_welfare_container).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_one).setVisibility(View.VISIBLE);
                        help.setText(R.id.tv_welfare_one, weflist[0]);
                        break;
                    case 2:
                        help.getView(R.id.ll_one_welfare_container).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_two).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_one).setVisibility(View.VISIBLE);
                        help.setText(R.id.tv_welfare_one, weflist[0]);
                        help.setText(R.id.tv_welfare_two, weflist[1]);

                        break;
                    case 3:
                        help.getView(R.id.ll_one_welfare_container).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_two).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_one).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_three).setVisibility(View.VISIBLE);
                        help.setText(R.id.tv_welfare_one, weflist[0]);
                        help.setText(R.id.tv_welfare_two, weflist[1]);
                        help.setText(R.id.tv_welfare_three, weflist[2]);
                        break;
                    // With exactly four labels the first row stays gone and all four go into the
                    // second row's slots instead.
                    case 4:
                        help.getView(R.id.ll_one_welfare_container).setVisibility(View.GONE);
                        help.getView(R.id.tv_welfare_one).setVisibility(View.INVISIBLE);
                        help.getView(R.id.tv_welfare_two).setVisibility(View.INVISIBLE);
                        help.getView(R.id.tv_welfare_three).setVisibility(View.INVISIBLE);
                        help.getView(R.id.ll_two_welfare_container).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_more_welfare_one).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_more_welfare_two).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_more_welfare_three).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_more_welfare_four).setVisibility(View.VISIBLE);
                        help.setText(R.id.tv_more_welfare_one, weflist[0]);
                        help.setText(R.id.tv_more_welfare_two, weflist[1]);
                        help.setText(R.id.tv_more_welfare_three, weflist[2]);
                        help.setText(R.id.tv_more_welfare_four, weflist[3]);
                        break;
                    // Five labels fill all four top slots and put the fifth in the first slot of
                    // the second row. The other second-row slots are INVISIBLE, so the fifth label
                    // keeps its left-aligned position.
                    case 5:
                        help.getView(R.id.ll_one_welfare_container).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_one).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_two).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_three).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_four).setVisibility(View.VISIBLE);
                        help.getView(R.id.ll_two_welfare_container).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_more_welfare_one).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_more_welfare_two).setVisibility(View.INVISIBLE);
                        help.getView(R.id.tv_more_welfare_three).setVisibility(View.INVISIBLE);
                        help.getView(R.id.tv_more_welfare_four).setVisibility(View.INVISIBLE);
                        help.setText(R.id.tv_welfare_one, weflist[0]);
                        help.setText(R.id.tv_welfare_two, weflist[1]);
                        help.setText(R.id.tv_welfare_three, weflist[2]);
                        help.setText(R.id.tv_welfare_four, weflist[3]);
                        help.setText(R.id.tv_more_welfare_one, weflist[4]);
                        break;
                    // Six labels: four on top and two on the second row, with the last two
                    // second-row slots invisible but still taking space.
                    case 6:
                        help.getView(R.id.ll_one_welfare_container).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_one).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_two).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_three).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_welfare_four).setVisibility(View.VISIBLE);
                        help.getView(R.id.ll_two_welfare_container).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_more_welfare_one).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_more_welfare_two).setVisibility(View.VISIBLE);
                        help.getView(R.id.tv_more_welfare_three).setVisibility(View.INVISIBLE);
                        help.getView(R.id.tv_more_welfare_four).setVisibility(View.INVISIBLE);
                        help.setText(R.id.tv_welfare_one, weflist[0]);
                        help.setText(R.id.tv_welfare_two, weflist[1]);
                        help.setText(R.id.tv_welfare_three, weflist[2]);
                        help.setText(R.id.tv_welfare_four, weflist[3]);
                        help.setText(R.id.tv_more_welfare_one, weflist[4]);
                        help.setText(R.id.tv_more_welfare_two, weflist[5]);
                        break;
                }
            }
            TextView qy_name = help.getView(R.id.tv_j_qy_name);
            qy_name.setText(item.getQ_name());
            TextView juli = help.getView(R.id.tv_j_juli);
            // The distance is concatenated with a " km" suffix, e.g. 3.5 becomes "3.5 km". The
            // view is made visible on every bind.
            juli.setText(item.getJ_juli() + " km");
            juli.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
