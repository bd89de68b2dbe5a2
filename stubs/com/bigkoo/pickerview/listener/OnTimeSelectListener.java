// Stand-in for the Android-PickerView 4.x API (com.bigkoo.pickerview), which no registry serves; built on the framework
// DatePicker and TimePicker.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 点“确定”时回调；v 是 show(v) 传入的控件。
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
