package com.lordefen.tx.websocket;

// 客服私信长连接（一公里 / 商城客服聊天界面关闭时停止它）
public class JWebSocketCustomerClientService extends JWebSocketOneKilomiterClientService {
}
