package com.lordefen.tx.activity;

// 我的订单（首页抽屉入口）：与服务订单同为发单记录 / 接单记录两页
public class Record_InvoiceActivity extends ServiceOrderActivity {
}
