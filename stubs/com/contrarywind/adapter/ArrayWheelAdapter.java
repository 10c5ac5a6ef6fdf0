// Stand-in for ArrayWheelAdapter of Android-PickerView's wheelview (com.contrarywind, not served by
// Maven Central): the items a WheelView shows, in list order.
package com.contrarywind.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : "";
    }
}
