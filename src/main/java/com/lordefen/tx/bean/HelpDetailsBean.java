package com.lordefen.tx.bean;

/** An article of a help or rules list: the same fields as a help-centre entry. */
public class HelpDetailsBean extends HelpBeanNew {
}
