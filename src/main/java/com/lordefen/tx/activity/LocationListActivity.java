/*
 * Shows a list of entries fetched from the server, lets the user tick them in a RecyclerView or
 * untick them from a tag flow layout, keeps a running score total and returns the ticked entries
 * to the caller. onCreate binds the views, reads any preselected entries from the intent, builds
 * the adapter and then sends the request; the response handler marks preselected entries and seeds
 * totalPoints. Each tick or untick changes the adapter's data first; getSelectItem then rebuilds
 * selectItem and stringList from the checked flags, and setFlowLayout redraws the tags from
 * stringList. A side letter index scrolls the list to a matching entry, and scrolling in turn
 * moves the index highlight and a floating header.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class LocationListActivity extends BaseActivity implements View.OnClickListener {

    private WordsNavigation words;
    private TextView wordTip;//点击之后显示的首字母
    private RecyclerView recyclerView;//需要定位的RecyclerView列表
    private TextView headerView;//预制在RecyclerView上面的滑动悬浮栏
    private WorkSkillAdapter adapter;
    private RelativeLayout rlFinish;
    private TagFlowLayout flowlayout;
    /**
     * Last list parsed from a server result, handed to the adapter as its data.
     */
    private List<WorkSkillBean> skillBeans;
    /**
     * Checked entries, rebuilt by getSelectItem from the adapter data in list order, and returned
     * to the caller on confirm.
     */
    private  List<WorkSkillBean> selectItem=new ArrayList<>();
    private Button btOk;
    /**
     * Names of checked entries, kept in step with selectItem; it backs the tag adapter, so it has
     * to be refreshed before setFlowLayout runs.
     */
    private List<String>stringList=new ArrayList<>();
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

            }
        }
    };

    private TextView tv_require_points;
    /**
     * Entries preselected by the caller; null when no list extra is given, and matched against the
     * server data by id only.
     */
    private List<WorkSkillBean> initialList;
    /**
     * Sum of the scores of checked entries, adjusted step by step rather than recomputed: ticking
     * entries scored 3 and 5 shows 8, and unticking the 3 then shows 5.
     */
    private int totalPoints = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_list);
        initView();
        words.setOnWordsChangeListener(new WordsNavigation.onWordsChangeListener() {
            @Override
            public void wordsChange(String words) {
                updateWord(words);
                updateRecyclerView(words);
            }
        });
        // The preselection is parsed before the request is sent, so the response handler can match
        // against it.
        String initialStr = getIntent().getStringExtra("list");
        if(initialStr!=null){
            initialList = JSON.parseArray(initialStr, WorkSkillBean.class);
        }
        // The adapter must exist before initDatas, because the response handler calls
        // adapter.setData and getSelectItem reads adapter.getData.
        initAdapter();
        initDatas();
    }

    private void initView() {
        words = (WordsNavigation) findViewById(R.id.words);
        wordTip = (TextView) findViewById(R.id.tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        headerView = (TextView) findViewById(R.id.header_view);
        rlFinish = findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        flowlayout = findViewById(R.id.flowlayout);
        btOk = findViewById(R.id.bt_ok);
        btOk.setOnClickListener(this);
        tv_require_points = findViewById(R.id.tv_require_points);
    }

    /**
     * Builds a new tag adapter over the current stringList on each call, so callers run
     * getSelectItem first to bring that list up to date.
     */
    private void setFlowLayout() {
        //根据列表集合，来实例流式布局的适配器
        flowlayout.setAdapter(new TagAdapter<String>(stringList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                View view = View.inflate(LocationListActivity.this, R.layout.flow_work_skill, null);
                LinearLayout item=view.findViewById(R.id.item);

                TextView tvContent  = (TextView) view.findViewById(R.id.tv_name);
                tvContent.setText(o);
                return view;
            }
        });
        //设置TagFlowlayout的点击事件 --> 删除点击的item
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                //移除
                String items=stringList.get(position);//当前点击的item内容
                // Matches by name against the tapped tag: each entry with that name is unchecked,
                // its score is taken off totalPoints, and the selection and tags are rebuilt.
                List<WorkSkillBean> list=adapter.getData();
                for (int i=0;i<list.size();i++)  {
                    if(list.get(i).getName().equals(items)){
                        adapter.getData().get(i).setCheckBox(false);
                        totalPoints=totalPoints-adapter.getData().get(i).getScore();
                        tv_require_points.setText(totalPoints+"");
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
                // Returning true marks the tap as handled.
                return true;
            }
        });

    }


    // 网络请求获取城市类型列表 并给数据初始化 item状态 以及计算初始积分
    private void initDatas() {
        // The request sends a one-element list of API names as JSON, URL-encoded and then passed
        // through RC4Utils as the param value, together with a sign from ToolUtil.
        List<ApiName> apinames = new ArrayList<>();
        apinames.add(new ApiName("index/getcitytype", ""));
        String apijson = JSON.toJSON(apinames).toString();

        OkGo.<BaseBean>get("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(apijson)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {

                        BaseBean baseBean = response.body();
                        // requestCode, getCallBack and callBackCode are inherited; a failed outer
                        // check stops all handling, while a failed check on one result only skips
                        // that result.
                        boolean ok = requestCode(baseBean);
                        if (!ok)
                            return;

                        List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                        for (CallBackBean callBackBean : callBackBeans) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            ok = callBackCode(result);
                            if (!ok) {
                                continue;
                            }
                            LogUtils.e(result.getData());
                            // Each accepted result replaces skillBeans and the adapter data, so
                            // when several results pass, the last one decides what is shown.
                            skillBeans = JSON.parseArray(result.getData(), WorkSkillBean.class);
                            // Marks each entry whose id matches a preselected one and adds its
                            // score; preselected ids with scores 2 and 6 give totalPoints 8. The
                            // label is only written when a preselection exists, so otherwise it
                            // keeps its layout text.
                            if(initialList != null &&!(initialList.size() == 0)){
                                for (int i = 0; i < skillBeans.size(); i++) {
                                    for (int j = 0; j < initialList.size(); j++) {
                                        if(skillBeans.get(i).getId().equals(initialList.get(j).getId())){
                                            skillBeans.get(i).setCheckBox(true);
                                            totalPoints += skillBeans.get(i).getScore();
                                        }
                                    }
                                }
                                tv_require_points.setText(totalPoints+"");
                            }
                            adapter.setData(skillBeans);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });

                            // Rebuilding the selection here makes the tags show the preselected
                            // entries as soon as the data arrives.
                            getSelectItem();
                            setFlowLayout();
                        }
                    }
                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // On a failed request only an error toast appears, and the list keeps the
                        // empty data it was created with.
                        ToastUtil.showError();
                    }
                });


    }



    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new WorkSkillAdapter(this, new ArrayList<>());

        recyclerView.setAdapter(adapter);
        adapter.setOnCheckBoxClickListener(new WorkSkillAdapter.onCheckBoxClickListener() {
            @Override
            public void onCheckBox(View view, int position) {
                // Flips the checked flag of the tapped entry, refreshes the list, the selection
                // and the tags, then moves totalPoints by that entry's score in the matching
                // direction.
                if(adapter.getData().get(position).isCheckBox()){
                    adapter.getData().get(position).setCheckBox(false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    getSelectItem();
                    setFlowLayout();
                    totalPoints = totalPoints - adapter.getData().get(position).getScore();
                    tv_require_points.setText(totalPoints+"");
                }else{
                    adapter.getData().get(position).setCheckBox(true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    getSelectItem();
                    setFlowLayout();
                    totalPoints = totalPoints + adapter.getData().get(position).getScore();
                    tv_require_points.setText(totalPoints+"");
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible child carries its letter in its content description; when that
                // is set, it drives the index highlight and the floating header text.
                View itemView = recyclerView.getChildAt(0);
                if (itemView != null && itemView.getContentDescription() != null) {//这里itemView.getContentDescription()就是当前显示的列表的第一个条目的首字母
                    headerView.setVisibility(View.VISIBLE);
                    words.setTouchIndex(String.valueOf(itemView.getContentDescription()));
                    headerView.setText(String.valueOf(itemView.getContentDescription()));
                }
                //刷新悬浮头布局和它下面条目头布局的位置
                // get next group first item view
                View nextGroupFirstItemView = recyclerView.findChildViewUnder(headerView.getMeasuredWidth() / 2, headerView.getMeasuredHeight());
                // The child under the header's bottom edge at its horizontal centre is checked;
                // only an Integer tag of 2 lets it push the header, shifting it by the child's top
                // minus the header height while that top is above 0. For example, a top of 30 with
                // a header height of 50 gives a shift of -20, and any other tag resets the shift
                // to 0.
                if (nextGroupFirstItemView != null && nextGroupFirstItemView.getTag() != null) {
                    Integer rule = (Integer) nextGroupFirstItemView.getTag();
                    int offset = 0;
                    if (rule == 2) {
                        offset = nextGroupFirstItemView.getTop() - headerView.getMeasuredHeight();
                    }
                    if (rule == 2) {
                        if (nextGroupFirstItemView.getTop() > 0) {
                            headerView.setTranslationY(offset);
                        } else {
                            headerView.setTranslationY(0);
                        }
                    } else {
                        headerView.setTranslationY(0);
                    }
                }
            }
        });
    }

    private void updateWord(String words) {
        //显示点击的首字母
        wordTip.setText(words);
        // The tip shows the touched letter and is hidden again after 1000 ms.
        wordTip.setVisibility(View.VISIBLE);
        //延时一秒隐藏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                wordTip.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Scrolls to the first entry whose getPy_first equals the touched letter; when no entry
     * matches, the list does not move.
     */
    private void updateRecyclerView(String words) {
        //遍历条目的首字母找到点击的首字母一致的条目，定位到它的位置
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (words.equals(adapter.getData().get(i).getPy_first())) {
                // scrollToPositionWithOffset with offset 0 puts the entry at the top edge, which
                // scrollToPosition alone does not guarantee.
                recyclerView.scrollToPosition(i);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    /**
     * Derives the selection only from the checked flags in the adapter data, so selectItem and
     * stringList always match the list state at the moment of the call.
     */
    private void getSelectItem() {
        List<WorkSkillBean> list=adapter.getData();
        selectItem.clear();//每次调用先移除所有数据
        stringList.clear();
        for (int i=0;i<list.size();i++)  {
            if(list.get(i).isCheckBox()){
                selectItem.add(list.get(i));//添加选中的item
                stringList.add(list.get(i).getName());
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;
            case R.id.bt_ok:
                getSelectItem();

                // Confirming sets result code 101 with the checked entries as a JSON array, or an
                // empty string when none are checked; a non-empty selection is also posted on the
                // default EventBus before the screen closes.
                if(selectItem!=null&&!(selectItem.size()==0)){
                    Intent intent = new Intent();
                    intent.putExtra("selectItem", JSON.toJSONString(selectItem));
                    setResult(101, intent);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("selectItem", "" );
                    setResult(101, intent);
                }
                if(selectItem!=null&&!(selectItem.size()==0)){
                    EventBus.getDefault().post(selectItem);
                }
                finish();
                break;
        }
    }
}
