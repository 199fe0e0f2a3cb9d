/*
 * Feeds a RecyclerView with one row per day of a month, marking the days that have measurements.
 * The caller passes the day numbers, the month and a Measure. Each row shows the zero-padded month
 * and day, the bare day number, and a heart icon whose colour depends on which of the Measure's
 * two date lists contains the day as a string. setMeasure replaces all three values together and
 * redraws the list.
 */
package hu.jalmetra.fiziomonitor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.model.Measure;

import java.text.SimpleDateFormat;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarHolder> {
    private List<Integer> days;
    private int month;
    private Measure measure;

    private SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.");
    private SimpleDateFormat sdfDay = new SimpleDateFormat("EEEE");

    public CalendarAdapter(Measure measure, List<Integer> days, int month){
        this.measure = measure;
        this.days = days;
        this.month = month;
    }

    public void setMeasure(Measure measure, List<Integer> days, int month){
        this.measure = measure;
        this.days = days;
        this.month = month;

        // All three inputs may change at once, so every visible row is rebound rather than single
        // items.
        notifyDataSetChanged();
    }

    @Override
    public CalendarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_calendar,parent,false);
        CalendarHolder holder = new CalendarHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(CalendarHolder holder, int position) {
        int day = days.get(position);

        // Month and day are both padded to two digits, so month 3 and day 7 show as 03.07.
        holder.tvDate.setText(String.format("%02d",month)+"."+String.format("%02d",day));
        holder.tvDay.setText(day+"");

        // Days are matched as unpadded strings, so the lists must hold "7", not "07". The
        // full-measure list is checked first, so a day found in both lists gets the red heart.
        if(measure.getFullMeasureDates().contains(""+day)){
            holder.ivMeasure.setVisibility(View.VISIBLE);
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.ivMeasure.setImageResource(R.drawable.ic_heart_red);
        }else if(measure.getMeasureDates().contains(""+day)){
            holder.ivMeasure.setVisibility(View.VISIBLE);
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.ivMeasure.setImageResource(R.drawable.ic_heart_grey);
        }else{
            // A day in neither list hides the icon and the time; INVISIBLE keeps their space in the row layout.
            holder.ivMeasure.setVisibility(View.INVISIBLE);
            holder.tvTime.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * Keeps the row's views, looked up once when the row is created, so binding does not search
     * the layout again.
     */
    protected class CalendarHolder extends RecyclerView.ViewHolder{
        TextView tvDate, tvDay, tvTime;
        ImageView ivMeasure;

        public CalendarHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivMeasure = (ImageView) itemView.findViewById(R.id.iv_measure);
        }
    }

}
