/*
 * Supplies a Spinner with the names of MeasureDevice entries. The closed view and the drop-down
 * rows use the same row_spinner layout, with its radio button hidden. The adapter also keeps a
 * selected device that callers set and read. It starts as the first entry of the list, and setting
 * it refreshes the spinner's views.
 */
package hu.jalmetra.fiziomonitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.model.MeasureDevice;

import java.util.List;

public class DeviceTypeSpinnerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<MeasureDevice> types;
    private MeasureDevice selectedDevice;

    public DeviceTypeSpinnerAdapter(Context context, List<MeasureDevice> types){
        this.context = context;
        this.types = types;
        inflater = LayoutInflater.from(context);
        // The list must hold at least one device, because get(0) throws IndexOutOfBoundsException
        // on an empty list.
        selectedDevice = types.get(0);
    }

    public void setSelectedDevice(MeasureDevice device){
        this.selectedDevice = device;
        notifyDataSetChanged();
    }

    public MeasureDevice getSelectedDevice(){
        return selectedDevice;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public MeasureDevice getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell entries apart; only the position or getItem
        // does.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MeasureDevice type = types.get(position);
        // A recycled view is reused as it is. A new one is inflated without a parent, so layout
        // attributes on the row's root are not applied.
        if(view == null)
            view = inflater.inflate(R.layout.row_spinner,null,false);

        ((TextView)view.findViewById(R.id.tv)).setText(type.getName());
        // The radio button is hidden in both the closed and the drop-down views, so no row shows a
        // selection mark.
        view.findViewById(R.id.rb).setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        MeasureDevice type = types.get(position);
        if(view == null)
            view = inflater.inflate(R.layout.row_spinner,null,false);

        ((TextView)view.findViewById(R.id.tv)).setText(type.getName());
        view.findViewById(R.id.rb).setVisibility(View.GONE);

        return view;
    }
}
