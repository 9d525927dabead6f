/*
 * Holds seven values read together, all but one as int, with getters and setters that store and
 * return them without checks.
 */
package com.lordefen.tx.bean;

public class SignInfo
{

    private int friend_circle_reward;
    /**
     * user_point is the only String field here, while sum_point in SignedBean is an int, so code
     * combining the two has to parse this one.
     */
    private String user_point;
    private int share_friend;
    private int share_pyq;
    /**
     * The int fields default to 0 when never set, so an unset value reads the same as a real 0.
     */
    private int sign;
    private int worker_online;
    private int repair_order;

    public int getFriend_circle_reward()
    {
        return friend_circle_reward;
    }

    public void setFriend_circle_reward(int friend_circle_reward)
    {
        this.friend_circle_reward = friend_circle_reward;
    }

    public String getUser_point()
    {
        return user_point;
    }

    public void setUser_point(String user_point)
    {
        this.user_point = user_point;
    }

    public int getSign()
    {
        return sign;
    }

    public void setSign(int sign)
    {
        this.sign = sign;
    }

    public int getShare_friend()
    {
        return share_friend;
    }

    public void setShare_friend(int share_friend)
    {
        this.share_friend = share_friend;
    }

    public int getShare_pyq()
    {
        return share_pyq;
    }

    public void setShare_pyq(int share_pyq)
    {
        this.share_pyq = share_pyq;
    }

    public int getWorker_online()
    {
        return worker_online;
    }

    public void setWorker_online(int worker_online)
    {
        this.worker_online = worker_online;
    }

    public int getRepair_order()
    {
        return repair_order;
    }

    public void setRepair_order(int repair_order)
    {
        this.repair_order = repair_order;
    }
}
