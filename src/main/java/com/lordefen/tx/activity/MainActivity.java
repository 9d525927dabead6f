package com.lordefen.tx.activity;

// 登录后的主界面，即首页 HomePageActivity（调用方及 APP.destoryActivity("MainActivity") 使用此名）
public class MainActivity extends HomePageActivity {
}
