// Stand-in for the Android-PickerView 4.x API (com.bigkoo.pickerview), which no registry serves; built on the framework
// DatePicker and TimePicker.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择器：“确定”按钮加框架自带的 DatePicker / TimePicker（没有秒，秒为 0）。
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener timeSelectListener;
    private final OnTimeSelectChangeListener timeSelectChangeListener;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private Dialog dialog;
    private View clickView;

    public TimePickerView(Context context, OnTimeSelectListener timeSelectListener,
                          OnTimeSelectChangeListener timeSelectChangeListener, boolean[] type, boolean isDialog) {
        this.context = context;
        this.timeSelectListener = timeSelectListener;
        this.timeSelectChangeListener = timeSelectChangeListener;
        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.RIGHT);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bar.addView(cancel);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerView.this.timeSelectListener.onTimeSelect(getTime(), clickView);
                dismiss();
            }
        });
        bar.addView(submit);
        contentContainer.addView(bar);

        // Holo 主题下两个选择器都是滚轮样式
        Context wheels = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
        Calendar now = Calendar.getInstance();
        datePicker = new DatePicker(wheels);
        datePicker.setCalendarViewShown(false);
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        onChanged();
                    }
                });
        // Year, month and day are shown or hidden together, so any true flag among type[0] to
        // type[2] shows all three, unlike Android-PickerView, which hides each wheel whose flag is
        // false.
        datePicker.setVisibility(type[0] || type[1] || type[2] ? View.VISIBLE : View.GONE);
        contentContainer.addView(datePicker);
        timePicker = new TimePicker(wheels);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                onChanged();
            }
        });
        // type[5] is never read, so no seconds column appears even when it is true and getTime
        // always sets 0 seconds, unlike Android-PickerView, which shows a seconds wheel for that
        // flag.
        timePicker.setVisibility(type[3] || type[4] ? View.VISIBLE : View.GONE);
        contentContainer.addView(timePicker);

        if (isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * @param v 触发的控件，确定时交给 OnTimeSelectListener
     */
    public void show(View v) {
        clickView = v;
        if (dialog != null) {
            dialog.show();
        } else if (rootView.getParent() == null) {
            ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(rootView);
        }
    }

    /**
     * 对话框模式下的对话框，否则为 null。
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 放按钮和选择器的容器，父控件是 FrameLayout。
     */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private void onChanged() {
        if (timeSelectChangeListener != null) {
            timeSelectChangeListener.onTimeSelectChanged(getTime());
        }
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        if (datePicker.getVisibility() == View.VISIBLE) {
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        if (timePicker.getVisibility() == View.VISIBLE) {
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
