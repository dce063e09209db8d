// Stand-in for multispinnerfilter's SpinnerListener (see README): told the choices when the list closes.
package com.androidbuts.multispinnerfilter;

import java.util.List;

public interface SpinnerListener {
    void onItemsSelected(List<KeyPairBoolData> items);
}
