package com.jaygoo.selector.nofreeprovince;

import com.jaygoo.selector.nofreecity.MultiSelectListAdapterCityNoFree;

import java.util.ArrayList;

/**
 * Provinces with an amount each: the same multi-choice list with amounts as the city one.
 */
public class MultiSelectListAdapterNoFreeProvince extends MultiSelectListAdapterCityNoFree {

    public MultiSelectListAdapterNoFreeProvince(ArrayList<String> choiceNames) {
        super(choiceNames);
    }
}
