/*
 * Lets the user pick entries from a list fetched from a remote endpoint and hand the picked
 * entries back to the caller. onCreate reads an optional JSON "list" extra of previously picked
 * entries, builds the adapter and then requests the list. When the response arrives, entries whose
 * id matches a passed-in one are pre-checked and their scores added to totalScore. Checking a row
 * or tapping a tag flips that entry's checkBox flag, after which getSelectItem rebuilds selectItem
 * and stringList from the adapter data and setFlowLayout redraws the tags; the letter sidebar and
 * scroll listener keep the sidebar, floating header and list position in step.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.WorkSkillAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.WorkSkillBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.WordsNavigation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener so the back image and the confirm text in the title bar share one
 * onClick handler.
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener {


    private WordsNavigation words;
    private RecyclerView recyclerView;
    private WorkSkillAdapter adapter;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    /**
     * Entries passed in by the caller; stays null when there is no "list" extra and is only read
     * in initDatas to pre-check matching ids.
     */
    private List<WorkSkillBean> list1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        mContext = this;

        initView();
        //字母按下效果
        words.setOnWordsChangeListener(new WordsNavigation.onWordsChangeListener() {
            @Override
            public void wordsChange(String words) {
                updateWord(words);
                updateRecyclerView(words);
            }
        });

        // The extra is expected to be a JSON array of WorkSkillBean; when it is absent nothing is
        // pre-checked.
        String list = getIntent().getStringExtra("list");
        if (list != null){
            list1 = JSON.parseArray(list, WorkSkillBean.class);
        }
        // initAdapter must run before initDatas because the response callback writes into adapter;
        // until the response arrives the adapter holds an empty list, so the sidebar and selection
        // code loop over nothing.
        initAdapter();
        initDatas();


    }

    private TextView headerView;
    private TextView tv;

    private void initView() {
        title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        title_right_textview = (TextView) findViewById(R.id.title_right_textview);
        flowlayout = (TagFlowLayout) findViewById(R.id.flowlayout);
        words = (WordsNavigation) findViewById(R.id.words);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv = (TextView) findViewById(R.id.tv);
        headerView = (TextView) findViewById(R.id.header_view);

        title_left_imageview.setOnClickListener(this);
        title_right_textview.setOnClickListener(this);

        title_right_textview.setText("确定");
        title_right_textview.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
    }

    /**
     * selectItem and stringList run in parallel: stringList.get(i) is the name of
     * selectItem.get(i), and getSelectItem rebuilds both from scratch each time.
     */
    private List<WorkSkillBean> selectItem = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();

    /**
     * 设置标签
     */
    private void setFlowLayout() {
        // A new TagAdapter is set on every call, so this must follow getSelectItem for the tags to
        // show the current selection.
        flowlayout.setAdapter(new TagAdapter<String>(stringList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = View.inflate(CityListActivity.this,R.layout.flow_work_skill,null);
                LinearLayout mainLiner = view.findViewById(R.id.item);
                TextView tv_name = view.findViewById(R.id.tv_name);

                tv_name.setText(s);
                return view;
            }
        });

        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tag position indexes stringList, which only holds names, so the row is found
                // by name; if several entries share that name, each one is unchecked and its score
                // subtracted.
                String s = stringList.get(position);
                List<WorkSkillBean> data = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getName().equals(s)) {
                        adapter.getData().get(i).setCheckBox(false);
                        // Keeps totalScore equal to the sum of checked scores, e.g. a total of 30
                        // with a 10-point entry removed leaves 20.
                        totalScore = totalScore - adapter.getData().get(i).getScore();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                        getSelectItem();
                        setFlowLayout();
                    }
                }
                return true;
            }
        });
    }

    private TagFlowLayout flowlayout;

    private ImageView title_left_imageview;
    private TextView title_right_textview;


    private List<WorkSkillBean> skillBeans;
    /**
     * Running sum of the scores of checked entries: raised when passed-in matches are pre-checked
     * and on each check, lowered on each uncheck.
     */
    private int totalScore = 0;
    /**
     * 获取城市列表
     */
    private void initDatas() {
        // The request names the service method as one ApiName in a JSON array; the JSON is passed
        // through RSAUtils.toURLEncoded and then RC4Utils.encry_RC4_string and sent as "param",
        // alongside a "sign" value from ToolUtil.
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("index/getcitytype", ""));
        String s = JSON.toJSON(list).toString();
        GetRequest<BaseBean> request1 = OkGo.<BaseBean>get("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));
        request1.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();
                // Only a body that passes requestCode is unpacked; getCallBack yields one result
                // per requested method, and each must also pass callBackCode before its data is
                // parsed.
                if (requestCode(bean)) {
                    List<CallBackBean> callBack = getCallBack(bean.getData());
                    for (CallBackBean callBackBean : callBack) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if (callBackCode(result)) {
                            LogUtils.e(result.getData());
                            skillBeans = JSON.parseArray(result.getData(), WorkSkillBean.class);

                            // Compares every fetched id with every passed-in id; a fetched entry
                            // is checked and its score added for each passed-in entry carrying the
                            // same id.
                            if (list1 != null && list1.size() != 0){
                                for (int j = 0; j < skillBeans.size(); j++){
                                    for (int i = 0; i < list1.size(); i++){
                                        if (skillBeans.get(j).getId().equals(list1.get(i).getId())){
                                            skillBeans.get(j).setCheckBox(true);
                                            totalScore = totalScore + skillBeans.get(j).getScore();
                                        }
                                    }
                                }
                            }
                            // Replacing the data and then rebuilding the selection makes the
                            // pre-checked entries appear as tags straight away.
                            adapter.setData(skillBeans);
                            //设置适配器数据
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            getSelectItem();
                            setFlowLayout();
                        }
                    }
                }
            }
            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        //设置RecyclerView管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(CityListActivity.this));
        adapter = new WorkSkillAdapter(CityListActivity.this,new ArrayList<WorkSkillBean>());
        recyclerView.setAdapter(adapter);

        adapter.setOnCheckBoxClickListener(new WorkSkillAdapter.onCheckBoxClickListener() {
            @Override
            public void onCheckBox(View view, int position) {
                // position is the adapter index of the clicked row, so the flag is flipped in
                // place; the score update runs after the tags are rebuilt but reads the same
                // entry, so that order does not change totalScore.
                if (adapter.getData().get(position).isCheckBox()){
                    adapter.getData().get(position).setCheckBox(false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    getSelectItem();
                    setFlowLayout();
                    totalScore = totalScore - adapter.getData().get(position).getScore();
                }else {
                    adapter.getData().get(position).setCheckBox(true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    getSelectItem();
                    setFlowLayout();
                    totalScore = totalScore + adapter.getData().get(position).getScore();
                }
            }
        });

        //Recyclerview头部悬浮（显示第一个字母）
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible row carries its section letter in its content description;
                // when present, that letter is shown in the floating header and highlighted in the
                // sidebar.
                View itemView = recyclerView.getChildAt(0);
                if (itemView != null){
                    if (itemView.getContentDescription() != null){
                        headerView.setVisibility(View.VISIBLE);
                        words.setTouchIndex(String.valueOf(itemView.getContentDescription()));
                        headerView.setText(String.valueOf(itemView.getContentDescription()));
                    }
                }
                // Probes the row lying under the bottom centre of the header, where a tag of 2
                // marks a section header row; while that row's top is above 0 the header shifts by
                // top minus header height, e.g. top 30 with a 50 px header gives -20, so the next
                // section pushes the current header up, and otherwise it snaps back to 0.
                View viewByPosition = recyclerView.findChildViewUnder(headerView.getMeasuredWidth() / 2, headerView.getMeasuredHeight());
                if (viewByPosition != null && viewByPosition.getTag() != null) {
                    // Any non-null tag on a row must be an Integer, otherwise this cast throws.
                    int tag = (int) viewByPosition.getTag();
                    // 下一个和当前不一样移动当前
                    int dealtY = viewByPosition.getTop() - headerView.getMeasuredHeight();
                    // 2: sectionHeaderView 的标记
                    if (tag == 2) {
                        if (viewByPosition.getTop() > 0) {
                            headerView.setTranslationY(dealtY);
                        } else {
                            headerView.setTranslationY(0);
                        }
                    } else {
                        // 不是sectionHeaderView，恢复HeaderView位置
                        headerView.setTranslationY(0);
                    }
                }
            }
        });
    }

    /**
     * 首字母 点击改变
     *
     * @param words
     */
    private void updateWord(String words) {
        // Each press creates its own Handler that hides the overlay after 1000 ms, so with quick
        // presses the overlay can disappear one second after an earlier press rather than the last
        // one.
        tv.setText(words);
        tv.setVisibility(View.VISIBLE);
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                tv.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * 首字母 锚定对应位置
     *
     * @param words
     */
    private void updateRecyclerView(String words) {
        // Scrolls to the first entry whose py_first equals the pressed letter, using offset 0 to
        // place it at the top; if no entry matches, the list does not move.
        List<WorkSkillBean> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (words.equals(adapter.getData().get(i).getPy_first())) {
                recyclerView.scrollToPosition(i);
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }

    }

    /**
     * Rebuilds the selection from the adapter's checkBox flags, so both lists follow adapter order
     * rather than the order in which entries were clicked.
     */
    private void getSelectItem() {
        List<WorkSkillBean> data = adapter.getData();
        selectItem.clear();
        stringList.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheckBox()) {
                selectItem.add(data.get(i));
                stringList.add(data.get(i).getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back image finishes without calling setResult, so the caller receives the default
        // cancelled result.
        switch (v.getId()){
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.title_right_textview:
                getSelectItem();
                // With at least one selection the caller gets RESULT_OK and the entries as JSON,
                // and the same list is posted on EventBus; with none it gets result code 101 and
                // an empty JSON array, and nothing is posted.
                if (selectItem != null && selectItem.size() != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("selectItem", JSON.toJSONString(selectItem));
                    setResult(RESULT_OK, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("selectItem", gson.toJson(new ArrayList<WorkSkillBean>()));
                    setResult(101, intent);
                }
                if (selectItem != null && selectItem.size() != 0) {
                    EventBus.getDefault().post(selectItem);
                }
                finish();
                break;
        }
    }
}
