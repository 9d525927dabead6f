/*
 * Holds now_month, sum_point and a list of DateMonthBean entries, each entry carrying three
 * strings and two ints. No method here builds, sorts or checks the list. It is returned exactly as
 * stored and is null until set.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class SignedBean
{

    private String now_month;
    private int sum_point;
    /**
     * The getter hands back this same list reference, so edits made through it change the bean.
     */
    private List<DateMonthBean> date_month;

    public String getNow_month()
    {
        return now_month;
    }

    public void setNow_month(String now_month)
    {
        this.now_month = now_month;
    }

    public int getSum_point()
    {
        return sum_point;
    }

    public void setSum_point(int sum_point)
    {
        this.sum_point = sum_point;
    }

    public List<DateMonthBean> getDate_month()
    {
        return date_month;
    }

    public void setDate_month(List<DateMonthBean> date_month)
    {
        this.date_month = date_month;
    }

    /**
     * sign and today are ints rather than booleans, so any value can be stored, not just 0 or 1.
     * day, week and date are separate strings, and nothing here keeps them consistent.
     */
    public static class DateMonthBean
    {

        private String day;
        private String week;
        private String date;
        private int sign;
        private int today;

        public String getDay()
        {
            return day;
        }

        public void setDay(String day)
        {
            this.day = day;
        }

        public String getWeek()
        {
            return week;
        }

        public void setWeek(String week)
        {
            this.week = week;
        }

        public String getDate()
        {
            return date;
        }

        public void setDate(String date)
        {
            this.date = date;
        }

        public int getSign()
        {
            return sign;
        }

        public void setSign(int sign)
        {
            this.sign = sign;
        }

        public int getToday()
        {
            return today;
        }

        public void setToday(int today)
        {
            this.today = today;
        }
    }
}
