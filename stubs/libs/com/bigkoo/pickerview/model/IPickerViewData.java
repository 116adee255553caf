// Stand-in for Android-PickerView's IPickerViewData (com.bigkoo.pickerview.model), which the registry
// does not serve: an option that gives its own text for the wheel.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
