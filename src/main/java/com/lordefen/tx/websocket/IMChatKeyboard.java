/*
 * Builds the chat input bar. It inflates its own layout and wires a text field, a send button,
 * emoji and more check boxes, and a voice check box that swaps the text row for a hold-to-record
 * button. Whether the more box or the send button shows depends on the typed text, and a send
 * passes the trimmed text to the OnOperationListener. Panel and keyboard switching goes through
 * the PanelSwitchHelper given to setmSoftLayout. The reset methods uncheck the boxes so that their
 * change listeners restore the text row.
 */
package com.lordefen.tx.websocket;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.effective.android.panel.PanelSwitchHelper;
import com.lordefen.tx.R;
import com.lordefen.tx.listener.OnOperationListener;
import com.lordefen.tx.view.AudioRecorderButton;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * desc : 聊天界面的菜单栏
 */
public class IMChatKeyboard extends RelativeLayout {

    /**
     * Emoji and plugin panel container; isShow treats a null value as hidden.
     */
    private RelativeLayout mRlFace;
    private CheckBox mBtnFace;
    private CheckBox mBtnMore;
    private Button mBtnSend;
    private EditText mEtMsg;
    /**
     * Voice toggle: when checked, bt_voice shows and the rl_message text row hides; when
     * unchecked, the reverse.
     */
    private CheckBox cb_voice;
    private AudioRecorderButton bt_voice;
    private InputMethodManager mInputManager;
    private LinearLayout mLLEdit;
    private RelativeLayout rl_message;

    /**
     * Receives each trimmed, non-empty message; while null, the send button does nothing.
     */
    private OnOperationListener listener;
    private Context context;
    /**
     * The voice box listeners call this without a null check, so setmSoftLayout must run before
     * the user can touch cb_voice.
     */
    private PanelSwitchHelper mHelp;
    private OnToolBoxListener mFaceListener;

    public IMChatKeyboard(Context context)
    {
        super(context);
        init(context);
    }

    public IMChatKeyboard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public IMChatKeyboard(Context context, AttributeSet attrs,
                          int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflated with a null parent, so the root's layout attributes are dropped and addView applies
     * default params; initWidget later searches this child tree.
     */
    private void init(Context context)
    {
        this.context = context;
        addView(View.inflate(context, R.layout.imchat_tool_box, null));
    }

    /**
     * The platform calls this only when the bar is inflated from XML, so a bar built in code with
     * a constructor skips initWidget and keeps every widget field null.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initWidget();
    }

    /**
     * 初始化控件
     */
    private void initWidget()
    {
        mInputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mEtMsg =  findViewById(R.id.toolbox_et_message);
        mBtnSend =  findViewById(R.id.toolbox_btn_send);
        mBtnFace =  findViewById(R.id.toolbox_btn_face);
        mBtnMore = findViewById(R.id.toolbox_btn_more);
        bt_voice = findViewById(R.id.bt_voice);
        rl_message = findViewById(R.id.rl_message);
        cb_voice = findViewById(R.id.cb_voice);

        cb_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Collapses any open panel or keyboard before the record button takes the text
                    // row's place.
                    mHelp.resetState();
                    bt_voice.setVisibility(View.VISIBLE);
                    rl_message.setVisibility(View.GONE);
                }else{
                    bt_voice.setVisibility(View.GONE);
                    rl_message.setVisibility(View.VISIBLE);
                }
            }
        });
        // CompoundButton updates its checked state before click listeners run, so a tap that
        // unchecks voice has already restored the text row and now raises the keyboard; setChecked
        // from the reset methods fires only the change listener and never opens the keyboard.
        cb_voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!cb_voice.isChecked()){
                    mHelp.toKeyboardState();
                }
            }
        });

        mBtnSend.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(listener != null){
                    // Surrounding whitespace is stripped, e.g. "  hi " is sent as "hi", while "
                    // " becomes empty and is not sent.
                    String content = mEtMsg.getText().toString().trim();
                    if(!content.equals("")){
                        listener.send(content);
                        // Clearing the field fires afterTextChanged, which hides send and shows
                        // the more box again.
                        mEtMsg.setText("");
                    }
                }
            }
        });

        mEtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so typing spaces keeps send hidden.
                if(s.toString().trim().length() == 0){
                    mBtnMore.setVisibility(View.VISIBLE);
                    mBtnSend.setVisibility(View.GONE);
                }else{
                    mBtnMore.setVisibility(View.GONE);
                    mBtnSend.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 重置图片选择状态、显示状态
     */
    public void resetStatus(){
        // Unchecking cb_voice fires its change listener, which hides bt_voice and shows the text
        // row again.
        mBtnFace.setChecked(false);
        mBtnMore.setChecked(false);
        cb_voice.setChecked(false);
    }
    /**
     * 把按钮设置成没点击的样式
     */
    public void setSelectFalse()
    {
        // Clears only the selected drawable state; checked state and change listeners are left
        // alone, unlike resetStatus.
        mBtnFace.setSelected(false);
        mBtnMore.setSelected(false);
        cb_voice.setSelected(false);
    }

    /**
     * 重置表情图片选择状态
     */
    public void resetFaceStatus(){
        mBtnFace.setChecked(false);
    }

    /**
     * 重置其它图片选择状态
     */
    public void resetMoreStatus(){
        mBtnMore.setChecked(false);
    }

    /**
     * 重置语音选择状态
     */
    public void resetVideoStatus(){
        // Despite the name, this unchecks the voice box, and its listener swaps back to the text
        // row.
        cb_voice.setChecked(false);
    }

    /**
     * 获取输入框控件
     */
    public EditText getEditTextBox()
    {
        return mEtMsg;
    }


    public CheckBox getmBtnFace()
    {
        return mBtnFace;
    }


    public CheckBox getmBtnMore()
    {
        return mBtnMore;
    }


    public RelativeLayout getmRlFace()
    {
        return mRlFace;
    }

    public LinearLayout getmLLEdit(){
        return mLLEdit;
    }

    public CheckBox getCb_voice(){
        return cb_voice;
    }

    public void setActivity(Activity activity, RxPermissions rxPermissions){
        // Hands the host activity and permission helper directly to the record button.
        bt_voice.setActivity(activity,rxPermissions);
    }

    public AudioRecorderButton getBtVoice() {
        return bt_voice;
    }

    public void setmSoftLayout(PanelSwitchHelper mHelp){
        this.mHelp = mHelp;
    }

    /**
     * 显示插件面板
     */
    private void showLayout() {

        IMChatKeyboard.this.hideKeyboard(context);
        //延迟弹出，显示表情界面和插件
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlFace.setVisibility(VISIBLE);
                if (mFaceListener != null) {
                    mFaceListener.onShowFace();
                }
            }
        }, 50);
    }
    /**
     * 判断插件布局和表情布局是否打开
     */
    public boolean isShow(){
        // True only when the panel exists and is VISIBLE; INVISIBLE and GONE both count as hidden.
        return mRlFace != null && mRlFace.getVisibility() == VISIBLE;
    }

    /**
     * 隐藏插件/表情/语音布局
     */
    public void hideLayout() {
        mBtnMore.setChecked(false);
        mBtnFace.setChecked(false);
        cb_voice.setChecked(false);
    }

    /**
     * 隐藏软件盘
     */
    public void hideKeyboard(Context ctx) {
        // ctx must be an Activity, since the cast fails for other contexts; only null skips the
        // work.
        Activity activity = (Activity) ctx;
        if (activity != null) {
            InputMethodManager manager =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A focused view is needed because hiding uses its window token.
            if (manager.isActive() && activity.getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),0);
            }
        }
    }

    /**
     * 显示软件盘
     */
    public static void showKeyboard(Context ctx) {
        Activity activity = (Activity) ctx;
        if (activity != null) {
            InputMethodManager manager =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null) {
                manager.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
            }
            // toggleSoftInput flips the current keyboard state, so it runs even with no focused
            // view; if the keyboard is already up, this hides it.
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 编辑框获取焦点，并显示软件盘
     */
    private void showSoftInput()
    {
        mEtMsg.requestFocus();
        // Posted so that the show request runs after the focus change has been handled.
        mEtMsg.post(new Runnable()
        {
            @Override
            public void run()
            {
                mInputManager.showSoftInput(mEtMsg, 0);
            }
        });
    }
    /**
     * 隐藏软件盘
     */
    private void hideSoftInput()
    {
        mEtMsg.clearFocus();
        // Focus is cleared first and the hide request is posted to the field's queue, mirroring
        // showSoftInput.
        mEtMsg.post(new Runnable()
        {
            @Override
            public void run()
            {
                mInputManager.hideSoftInputFromWindow(mEtMsg.getWindowToken(), 0);
            }
        });
    }


    public OnOperationListener getOnOperationListener() {
        return listener;
    }
    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public void setOnToolBoxListener(OnToolBoxListener listener) {
        this.mFaceListener = listener;
    }

    /**
     * Notified after the emoji or plugin panel has been made visible.
     */
    public interface OnToolBoxListener {

        /**
         * 展示插件/表情页
         */
        void onShowFace();
    }



}
