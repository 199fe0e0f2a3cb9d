/*
 * Shows diary measurement sessions in a RecyclerView, one row per DiaryMeasure, with a time range,
 * a status icon and an edit button. Binding compares the current time with the session start,
 * parsed by DateUtil.getTime, to decide what appears. A session that has not started yet shows
 * neither the icon nor the edit button. Editing is passed to the hosting DiaryActivity together
 * with the whole list and the row's position, so the context given to the adapter must be that
 * activity.
 */
package hu.jalmetra.fiziomonitor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.activity.DiaryActivity;
import hu.jalmetra.fiziomonitor.model.DiaryMeasure;
import hu.jalmetra.fiziomonitor.util.DateUtil;

import java.util.List;

public class MeasureAdapter extends RecyclerView.Adapter<MeasureAdapter.MeasureHolder>{
    private List<DiaryMeasure> diary;
    private Context context;

    public MeasureAdapter(Context context, List<DiaryMeasure> diary){
        this.context = context;
        this.diary = diary;
    }

    public void setDiary(List<DiaryMeasure> diary){
        this.diary = diary;
        notifyDataSetChanged();
    }

    @Override
    public MeasureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_measure,parent,false);
        MeasureHolder holder = new MeasureHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MeasureHolder holder, final int position) {
        DiaryMeasure measure = diary.get(position);
        long currentTime = System.currentTimeMillis();

        // The label drops the first five characters of the day and the last three of each hour.
        // For a day written yyyy-MM-dd with hours 08:00:00 and 09:30:00 it reads "MM-dd
        // 08:00-09:30". A day shorter than five characters or an hour shorter than three throws
        // StringIndexOutOfBoundsException.
        String datetime = measure.getStartDay().substring(5) + " " + measure.getStartHour().substring(0,measure.getStartHour().length()-3) + "-" + measure.getEndHour().substring(0,measure.getEndHour().length()-3);

        // Day and hour are joined with a single space before DateUtil.getTime parses them into
        // milliseconds.
        long start = DateUtil.getTime(measure.getStartDay()+" "+measure.getStartHour());

        holder.tvDatetime.setText(datetime);

        /*Check measure status*/
        if(currentTime < start){
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }else{
            holder.ivCheck.setVisibility(View.VISIBLE);
            if(measure.isCompleted()){
                holder.ivCheck.setImageResource(R.drawable.ic_check_green);
            }else if(measure.isSaved()){
                holder.ivCheck.setImageResource(R.drawable.ic_warning);
            }else if(!measure.isSaved()){
                holder.ivCheck.setVisibility(View.INVISIBLE);
            }
        }

        /*Only measures that have already started can be edited*/
        if(currentTime > start) {
            holder.btEdit.setVisibility(View.VISIBLE);
        } else {
            holder.btEdit.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on every bind, replacing the one left from the recycled row's
        // previous item, and it keeps the position given to this bind.
        holder.btEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return diary.size();
    }

    /**
     * Process the user clicked the edit button in the row
     * @param position position of the measure in the diary
     */
    private void edit(int position){
        ((DiaryActivity)context).setMeasureFragment(diary,position);
    }

    protected class MeasureHolder extends RecyclerView.ViewHolder{
        TextView tvDatetime;
        ImageView ivCheck;
        Button btEdit;

        public MeasureHolder(View itemView) {
            super(itemView);
            tvDatetime = (TextView) itemView.findViewById(R.id.tv_datetime);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            btEdit = (Button) itemView.findViewById(R.id.bt_edit);
        }
    }

}
