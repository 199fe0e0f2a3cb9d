/*
 * Shows one month of measures in a list, fetched with the stored login token, with arrows that
 * step a month back or forward. A shared Calendar holds the chosen month, and the year and month
 * fields mirror it. init starts at the current month; forward and backward move the Calendar
 * before asking for data. Each reply is checked against the month it was requested for, then
 * builds a fresh adapter with that month's days and updates the header. A failed arrow step is
 * undone so the fields keep matching the month on screen.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.adapter.CalendarAdapter;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.model.Measure;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarFragment extends Fragment {

    @BindView(R.id.rv_calendar)
    RecyclerView rvCalendar;

    @BindView(R.id.bt_new_measure)
    Button btNewMeasure;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.iv_backward)
    ImageView ivBackward;

    @BindView(R.id.iv_forward)
    ImageView ivForward;

    private CalendarAdapter calendarAdapter;

    /**
     * Indexed by Calendar.MONTH, where January is 0, so the array needs at least twelve entries.
     */
    private String[] months;

    /**
     * forward and backward move this Calendar and read year and month back from it. init sets it
     * before the arrow listeners exist, so it is never null when they fire.
     */
    Calendar calendar;
    /**
     * month is 0-based, as Calendar keeps it. It is turned into 1–12 only where it is sent to the
     * server or passed to the adapter.
     */
    private int year, month;

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        // Binding must come before init, which uses ivBackward, ivForward and rvCalendar.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        months = getResources().getStringArray(R.array.months);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        // Captured so the reply can tell whether the user has moved to another month in the
        // meantime.
        final int requestYear = year, requestMonth = month;

        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                // month + 1 because the request uses 1-based months: March is Calendar.MONTH 2 and
                // is sent as 3.
                Conn.getMeasures(getContext(), Prefs.getLogin(getContext()).getToken(),
                        year, month + 1, new Conn.ResponseListener<String>() {
                            @Override
                            public void onReady(String response) {
                                // An answer for a month that is no longer the chosen one is dropped.
                                if (requestYear != year || requestMonth != month) {
                                    return;
                                }
                                Measure measure = JsonUtil.parseMeasures(response);
                                // A new adapter is built for each response instead of updating the
                                // old one. It gets the day list for the month it was asked for.
                                calendarAdapter = new CalendarAdapter(measure, getDays(), month + 1);
                                rvCalendar.setAdapter(calendarAdapter);
                                updateCalendar();
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        }, true);
            }
        }, null, null);

        ivBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                backward();
            }
        });

        ivForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                forward();
            }
        });
    }

    /**
     * Returns 1..N for the month held in year and month. A leap-year February gives 1 to 29, and
     * April gives 1 to 30. It uses its own Calendar so the shared field is not moved.
     */
    private List<Integer> getDays() {
        List<Integer> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // All three fields are set before any get, so the date is computed with day 1. That keeps
        // a current day such as the 31st from pushing April into May.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // The day is read before the add, so the last day is kept. The add that crosses into the
        // next month ends the loop.
        while (calendar.get(Calendar.MONTH) == month) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            days.add(day);
        }
        return days;
    }

    private void updateCalendar() {
        // The new adapter holds another month, so the list is returned to its first day.
        rvCalendar.scrollToPosition(0);
        tvDate.setText(year + ". " + months[month]);
    }

    private void forward() {
        // add rolls the year, so December (MONTH 11) becomes January of the next year. The fields
        // change at once, but the header changes only when data for the new month arrives.
        calendar.add(Calendar.MONTH, 1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        final int requestYear = year, requestMonth = month;

        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.getMeasures(getContext(), Prefs.getLogin(getContext()).getToken(),
                        year, month + 1, new Conn.ResponseListener<String>() {
                            @Override
                            public void onReady(String response) {
                                if (requestYear != year || requestMonth != month) {
                                    return;
                                }
                                Measure measure = JsonUtil.parseMeasures(response);
                                calendarAdapter = new CalendarAdapter(measure, getDays(), month + 1);
                                rvCalendar.setAdapter(calendarAdapter);
                                updateCalendar();
                            }

                            @Override
                            public void onError(Exception e) {
                                // The shown month stays, so the step is taken back.
                                if (requestYear == year && requestMonth == month) {
                                    calendar.add(Calendar.MONTH, -1);
                                    year = calendar.get(Calendar.YEAR);
                                    month = calendar.get(Calendar.MONTH);
                                }
                            }
                        }, true);
            }
        }, null, null);
    }

    private void backward() {
        // From January (MONTH 0), this gives December of the previous year.
        calendar.add(Calendar.MONTH, -1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        final int requestYear = year, requestMonth = month;

        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.getMeasures(getContext(), Prefs.getLogin(getContext()).getToken(),
                        year, month + 1, new Conn.ResponseListener<String>() {
                            @Override
                            public void onReady(String response) {
                                if (requestYear != year || requestMonth != month) {
                                    return;
                                }
                                Measure measure = JsonUtil.parseMeasures(response);
                                calendarAdapter = new CalendarAdapter(measure, getDays(), month + 1);
                                rvCalendar.setAdapter(calendarAdapter);
                                updateCalendar();
                            }

                            @Override
                            public void onError(Exception e) {
                                // The shown month stays, so the step is taken back.
                                if (requestYear == year && requestMonth == month) {
                                    calendar.add(Calendar.MONTH, 1);
                                    year = calendar.get(Calendar.YEAR);
                                    month = calendar.get(Calendar.MONTH);
                                }
                            }
                        }, true);
            }
        }, null, null);
    }
}
