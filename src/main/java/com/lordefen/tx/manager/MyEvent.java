/*
 * Plain mutable holder posted as an event; fields start null and zero.
 */
package com.lordefen.tx.manager;

// EventBus 事件：选中的项目名称与所需人数
public class MyEvent {
    public String p_name;
    public int g_need_people_num;
}
