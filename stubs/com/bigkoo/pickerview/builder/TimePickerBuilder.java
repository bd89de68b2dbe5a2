// Stand-in for the Android-PickerView 4.x API (com.bigkoo.pickerview), which no registry serves; built on the framework
// DatePicker and TimePicker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener timeSelectListener;
    private OnTimeSelectChangeListener timeSelectChangeListener;
    private boolean[] type = new boolean[]{true, true, true, false, false, false};
    private boolean dialog;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        this.timeSelectChangeListener = listener;
        return this;
    }

    /**
     * @param type 显示哪些项：{年, 月, 日, 时, 分, 秒}
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /**
     * true：放在对话框里；false：盖在 Activity 底部。
     */
    public TimePickerBuilder isDialog(boolean isDialog) {
        this.dialog = isDialog;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, timeSelectListener, timeSelectChangeListener, type, dialog);
    }
}
