package com.jaygoo.selector.nofreecity;

import com.jaygoo.selector.twolevels.SingleSelectListAdapterProvince;

import java.util.ArrayList;

/**
 * The province list of the city picker with amounts: the same single-choice list.
 */
public class SingleSelectListAdapterProvinceNoFree extends SingleSelectListAdapterProvince {

    public SingleSelectListAdapterProvinceNoFree(ArrayList<String> choiceNames) {
        super(choiceNames);
    }
}
