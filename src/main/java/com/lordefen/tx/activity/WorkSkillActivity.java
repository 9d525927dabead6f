/*
 * Lets the user pick up to five work skills from a list fetched from the server and hands the
 * picks back to the caller. onCreate reads any earlier picks from the "list" extra, sets up the
 * adapter, then requests all skills and pre-checks those earlier picks in the response. Each check
 * change writes the checkBox flag on the adapter's items, then getSelectItem rebuilds selectItem
 * and stringList from those flags and setFlowLayout redraws the chips from stringList. A letter
 * index bar scrolls the list to the first skill with that initial, and the OK button returns the
 * checked items as JSON.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class WorkSkillActivity extends BaseActivity implements View.OnClickListener {

    private WordsNavigation words;
    private TextView tv;
    private RecyclerView recyclerView;
    private TextView headerView;
    private RelativeLayout rlFinish;
    private Button btOk;
    private TagFlowLayout flowlayout;
    private WorkSkillAdapter adapter;
    /**
     * Full skill list from the server; once set on the adapter, adapter.getData() holds the
     * checkBox flags that every other method reads.
     */
    private List<WorkSkillBean> skillBeans;
    /**
     * Checked items, rebuilt by getSelectItem; its size drives the five-skill limit in the
     * checkbox listener.
     */
    private List<WorkSkillBean> selectItem = new ArrayList<>();
    /**
     * Names of the checked items, in adapter order; it backs the chip TagAdapter, so it must be
     * refreshed before setFlowLayout runs.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Skills chosen earlier, parsed from the "list" extra; stays null when the extra is absent and
     * is used only to pre-check server items.
     */
    private List<WorkSkillBean> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_skill);
        initView();
        words.setOnWordsChangeListener(new WordsNavigation.onWordsChangeListener() {
            @Override
            public void wordsChange(String words) {
                updateWord(words);
                updateRecyclerView(words);
            }
        });
        // Parsed before initDatas starts the request, so the success callback can compare ids
        // against it.
        String listString = getIntent().getStringExtra("list");
        if (listString != null) {
            list = JSON.parseArray(listString, WorkSkillBean.class);
        }
        // initAdapter must run before initDatas, because the response handler writes its data into
        // adapter.
        initAdapter();
        initDatas();
    }

    private void initView() {
        words = (WordsNavigation) findViewById(R.id.words);
        tv = (TextView) findViewById(R.id.tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        headerView = (TextView) findViewById(R.id.header_view);
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        flowlayout = (TagFlowLayout) findViewById(R.id.flowlayout);
        btOk = (Button) findViewById(R.id.bt_ok);
        btOk.setOnClickListener(this);
    }

    private void setFlowLayout() {
        // A new TagAdapter is bound on each call, so the chips always reflect the current
        // stringList contents, one inflated flow_work_skill view per name.
        flowlayout.setAdapter(new TagAdapter<String>(stringList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = View.inflate(WorkSkillActivity.this, R.layout.flow_work_skill, null);
                LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_name.setText(s);
                return view;
            }
        });
        // Tapping a chip unchecks the list item whose name equals the chip text; matching is by
        // name, not id, so every item sharing that name is unchecked, and selections and chips are
        // then rebuilt.
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String s = stringList.get(position);

                List<WorkSkillBean> data = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getName().equals(s)) {
                        adapter.getData().get(i).setCheckBox(false);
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

    private void initDatas() {
        List apilist = new ArrayList();
        // The request body is a one-element ApiName list, serialized to JSON, URL-encoded and
        // RC4-encrypted into "param", sent together with a "sign" value.
        apilist.add(new ApiName("Index/getWorkType", ""));
        String s = JSON.toJSON(apilist).toString();
        GetRequest<BaseBean> params = OkGo.<BaseBean>get("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));
        params.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean body = response.body();
                if (requestCode(body)) {
                    // The decoded data holds one result per requested API name; only the
                    // Index/getWorkType entry is handled.
                    List<CallBackBean> callBack = getCallBack(body.getData());
                    for (CallBackBean callBackBean : callBack) {
                        if (callBackBean.getApiname().equals("Index/getWorkType")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                LogUtils.e(result.getData());
                                skillBeans = JSON.parseArray(result.getData(), WorkSkillBean.class);
                                // Pre-check by id: for list ids 3 and 7 and server ids 1, 3 and 5,
                                // only item 3 becomes checked and 7 is ignored because the server
                                // did not return it.
                                if (list != null && list.size() != 0) {
                                    for (int i = 0; i < skillBeans.size(); i++) {
                                        for (int j = 0; j < list.size(); j++) {
                                            if (skillBeans.get(i).getId().equals(list.get(j).getId())) {
                                                skillBeans.get(i).setCheckBox(true);
                                            }
                                        }
                                    }
                                }
                                adapter.setData(skillBeans);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                // Rebuilding here makes the pre-checked skills appear as chips
                                // right after loading.
                                getSelectItem();
                                setFlowLayout();
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                // On failure the adapter keeps its empty list and only an error toast is shown.
                ToastUtil.showError();
            }
        });
    }


    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new WorkSkillAdapter(this, new ArrayList<WorkSkillBean>());
        recyclerView.setAdapter(adapter);
        adapter.setOnCheckBoxClickListener(new WorkSkillAdapter.onCheckBoxClickListener() {
            @Override
            public void onCheckBox(View view, int position) {
                if (adapter.getData().get(position).isCheckBox()) {
                    adapter.getData().get(position).setCheckBox(false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();

                        }
                    });
                    getSelectItem();
                    setFlowLayout();

                } else if (selectItem.size() > 4) {
                    // The data is unchanged here; refreshing redraws the tapped checkbox in its
                    // stored unchecked state.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();

                        }
                    });
                    ToastUtil.showToast("最多选择5种技能");
                } else {
                    adapter.getData().get(position).setCheckBox(true);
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
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The top visible row carries its section letter as content description; that
                // letter is copied into the sticky header and highlighted in the index bar.
                View childAt = recyclerView.getChildAt(0);
                if (childAt != null) {
                    if (childAt.getContentDescription() != null) {
                        headerView.setVisibility(View.VISIBLE);
                        words.setTouchIndex(childAt.getContentDescription() + "");
                        headerView.setText(childAt.getContentDescription() + "");
                    }
                }

                // Sticky header push: the row under the header's bottom edge, at its horizontal
                // middle, is inspected.
                int pTop = headerView.getMeasuredHeight();
                View viewUnder = recyclerView.findChildViewUnder(headerView.getMeasuredWidth() / 2, pTop);
                if (viewUnder != null && viewUnder.getTag() != null) {
                    int tag = (int) viewUnder.getTag();
                    int dealtY = viewUnder.getTop() - headerView.getMeasuredHeight();
                    // For a row tagged 2 whose top is above zero, the header moves by top minus
                    // header height: with a 40 px header and a row top of 30, dealtY is -10 and
                    // the header slides up 10 px; other tags, or a top at or below zero, reset it
                    // to 0.
                    switch (tag) {
                        case 2:
                            if (viewUnder.getTop() > 0) {//pTop这里减去其本身的高度
                                headerView.setTranslationY(dealtY);
                            } else {
                                headerView.setTranslationY(0);
                            }
                            break;
                        default:
                            headerView.setTranslationY(0);
                            break;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
    }

    /**
     * Shows the touched letter in the tv overlay and hides it 1000 ms later; the Handler is
     * created on the main thread, so the hide runs there.
     */
    private void updateWord(String words) {
        tv.setText(words);
        tv.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Linear search for the first item whose py_first equals the letter; an offset of 0 puts it at
     * the top of the list, and with no match the list does not move.
     */
    private void updateRecyclerView(String words) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (words.equals(adapter.getData().get(i).getPy_first())) {
                recyclerView.scrollToPosition(i);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //第二个参数是偏移距离
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    /**
     * Both lists are rebuilt from scratch in adapter order, so a chip position indexes the same
     * skill in stringList and selectItem.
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

    /**
     * rl_finish closes without setting a result; bt_ok always answers with result code 101 before
     * closing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.bt_ok:
                getSelectItem();
                // With nothing checked the "selectItem" extra is an empty string; otherwise it is
                // a JSON array of the checked beans.
                if (selectItem == null || selectItem.size() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("selectItem", "");
                    setResult(101, intent);
                    LogUtils.e("");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("selectItem", JSON.toJSONString(selectItem));
                    setResult(101, intent);
                    LogUtils.e(JSON.toJSONString(selectItem));
                }
                // The same list is also posted on the default EventBus, but only when at least one
                // skill is checked.
                if (selectItem != null && selectItem.size() != 0) {
                    EventBus.getDefault().post(selectItem);
                }
                finish();
                break;
        }

    }
}
