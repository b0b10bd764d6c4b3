/*
 * Shows a bottom-anchored dialog around a MyCalendar, lets the user page by month or year, and
 * keeps the picked day in a static field that stays readable after the dialog closes. The
 * constructor builds the window, looks up the views through initView, restores any earlier
 * selection, wires the calendar and the four paging areas, and then shows itself. Tapping a day
 * from a neighbouring month only pages to that month. Tapping a day in the shown month stores it
 * and dismisses. The stored date is shared by every instance until clearDate resets it.
 */
package com.zy.cpvb.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;

/**
 * 日历 支持按年月查询
 */
public class CalendarDialog extends Dialog implements View.OnClickListener {

    private Window window;
    private TextView tv_calendar_cancle;
    private TextView popupwindow_calendar_month;
    private TextView popupwindow_calendar_year;
    private TextView tv_calendar_commit;
    private MyCalendar calendar;
    /**
     * Static, so a later dialog reopens on the last pick; null means nothing is selected yet.
     */
    private static String date = null;// 选中的日期  格式为 年-月-日
    private String clickDate;
    private RelativeLayout mRlCalendarPop;

    public CalendarDialog(Context context) {
        super(context, R.style.CalendarDialog);
        // Android only accepts window features before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = getWindow();
        window.setContentView(R.layout.item_select_date_popup);
        // 设置window属性
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Must run before the title texts below, because it assigns the views and the calendar
        // they use.
        initView();


        popupwindow_calendar_year.setText(calendar.getCalendarYear() + "年");
        popupwindow_calendar_month.setText(calendar.getCalendarMonth() + "月");

        if (date != null) {
            // The year is the text before the first '-', and the month is the text between the
            // first and last '-'.
            int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
            int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
            popupwindow_calendar_year.setText(years + "年");
            popupwindow_calendar_month.setText(month + "月");
            calendar.showCalendar(years, month);
            // Highlights the previously picked day in the restored month.
            calendar.setCalendarDayBgColor1(date, Color.parseColor("#fab27b"));
        }

        // 监听所选中的日期
        calendar.setOnCalendarClickListener(new MyCalendar.OnCalendarClickListener() {
            public void onCalendarClick(int row, int col, String dateFormat) {
                int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
                // The ±11 checks cover the year wrap. With 1 shown and a tapped month of 12, 1 -
                // 12 = -11, so it goes back a month. With 12 shown and a tapped month of 1, the
                // first test fails and 1 - 12 = -11 in the second test, so it goes forward.
                if (calendar.getCalendarMonth() - month == 1 || calendar.getCalendarMonth() - month == -11) {
                    // 跳到上一月
                    calendar.lastMonth();
                } else if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11) {
                    // 跳到下一月
                    calendar.nextMonth();
                } else {
                    // 清除上一次选中背景
                    calendar.removeAllBgColor();

                    // Stored before dismiss, so getSelectDate returns it as soon as the dialog is
                    // gone.
                    date = dateFormat; // 最终的结果
                    dismiss();
                }
            }
        });


        // 年月变化时更新标题
        calendar.setOnCalendarDateChangedListener(new MyCalendar.OnCalendarDateChangedListener() {
            // Runs after every paging call, including the ones triggered by tapping a neighbouring
            // month's day, so the title always matches the grid.
            public void onCalendarDateChanged(int year, int month) {
                popupwindow_calendar_year.setText(year + "年");
                popupwindow_calendar_month.setText(month + "月");


            }
        });

        RelativeLayout popupwindow_calendar_last_month = (RelativeLayout)
                window.findViewById(R.id.popupwindow_calendar_last_month);
        popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                calendar.lastMonth();
            }
        });
        RelativeLayout popupwindow_calendar_next_month = (RelativeLayout)
                window.findViewById(R.id.popupwindow_calendar_next_month);
        popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                calendar.nextMonth();
            }
        });
        RelativeLayout popupwindow_calendar_last_year = (RelativeLayout) window
                .findViewById(R.id.popupwindow_calendar_last_year);
        popupwindow_calendar_last_year
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        calendar.lastYear();
                    }
                });
        RelativeLayout popupwindow_calendar_next_year = (RelativeLayout)
                window.findViewById(R.id.popupwindow_calendar_next_year);
        popupwindow_calendar_next_year
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        calendar.nextYear();
                    }
                });

        // The dialog shows itself on construction, so callers only create it.
        show();

    }

    private void initView() {
        mRlCalendarPop = (RelativeLayout) window.findViewById(R.id.rl_calendar_pop);
        popupwindow_calendar_month = (TextView) window
                .findViewById(R.id.popupwindow_calendar_month);
        popupwindow_calendar_year = (TextView) window
                .findViewById(R.id.popupwindow_calendar_year);
        calendar = (MyCalendar) window.findViewById(R.id.popupwindow_calendar);

        // Tapping the outer container closes the dialog and leaves the stored date unchanged.
        mRlCalendarPop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_calendar_pop:
                dismiss();
                break;
        }

    }


    /**
     * 获取选中的日期
     *
     * @return 年-月-日格式的日期
     */
    public static String getSelectDate() {
        // Returns null until a day is picked, and again after clearDate.
        return date;
    }

    /**
     * 清空日期数据
     */
    public static void clearDate() {
        date = null;
    }

}
