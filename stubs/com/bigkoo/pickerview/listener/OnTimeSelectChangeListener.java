// Stand-in for the Android-PickerView 4.x API (com.bigkoo.pickerview), which no registry serves; built on the framework
// DatePicker and TimePicker.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * 滚动选择器时回调。
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
