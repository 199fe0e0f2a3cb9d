/*
 * Shows one person's diary of measurements: a header with name, measure id and date of birth, and
 * a list of entries fed through MeasureAdapter. The first onCreateView parses the list from the
 * JSON string in the "diary" argument, and later view rebuilds read it from Prefs instead. setData
 * can replace the list from outside, updating the existing adapter or creating one, and attaches
 * it to the list only once the view exists.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.adapter.MeasureAdapter;
import hu.jalmetra.fiziomonitor.model.DiaryMeasure;
import hu.jalmetra.fiziomonitor.preferences.Prefs;

import java.util.List;

public class DiaryFragment extends Fragment {

    /**
     * Starts true and is cleared on the first onCreateView, so the argument JSON is parsed once
     * per fragment instance and every later rebuild takes the Prefs branch.
     */
    private boolean isFirstCreated = true;
    private TextView tvMeasureId;
    private TextView tvName;
    private TextView tvDateOfBirth;
    private RecyclerView rvMeasures;
    private MeasureAdapter measureAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        List<DiaryMeasure> measures;

        if (isFirstCreated) {
            isFirstCreated = false;

            Gson gson = new Gson();
            String diaryJson = getArguments().getString("diary");
            // Gson needs the TypeToken to learn the element type of the generic list; without it
            // the entries would not be read as DiaryMeasure objects.
            measures = gson.fromJson(diaryJson, new TypeToken<List<DiaryMeasure>>(){}.getType());
        } else {
            measures = Prefs.getCurrentDiary(getContext());
        }

        View view = inflater.inflate(R.layout.fragment_diary, container, false);
        tvMeasureId = (TextView) view.findViewById(R.id.tv_id);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvDateOfBirth = (TextView) view.findViewById(R.id.tv_date_of_birth);
        rvMeasures = (RecyclerView) view.findViewById(R.id.rv_measures);

        rvMeasures.setLayoutManager(new LinearLayoutManager(getContext()));
        measureAdapter = new MeasureAdapter(getContext(), measures);
        if (measureAdapter != null) rvMeasures.setAdapter(measureAdapter);

        // The header comes from the first entry, so the list must hold at least one measure; on an
        // empty list get(0) throws.
        tvName.setText(getString(R.string.name) + " " + measures.get(0).getName());
        tvMeasureId.setText(getString(R.string.measure_id) + " " + measures.get(0).getMeasureId());
        tvDateOfBirth.setText(getString(R.string.date_of_birth) + " " + measures.get(0).getDateOfBirth());

        return view;
    }

    /**
     * Before onCreateView has run, rvMeasures is still null, so only the adapter is prepared or
     * updated here.
     */
    public void setData(Context context, List<DiaryMeasure> measureList) {
        if (measureAdapter == null) {
            measureAdapter = new MeasureAdapter(context, measureList);
        } else {
            measureAdapter.setDiary(measureList);
        }

        if (rvMeasures != null) rvMeasures.setAdapter(measureAdapter);
    }
}
