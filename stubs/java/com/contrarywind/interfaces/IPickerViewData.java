// Stand-in for Android-PickerView 4.x's com.contrarywind.interfaces.IPickerViewData: an item that
// names the text a picker wheel shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
