/*
 * Shows one row per pin with two spinners, one for the pin's X value and one for its Y value, and
 * writes each selection back into the matching string list. The choices, range and step come from
 * the MyValue_XYlist given to the constructor, with an optional first entry for the no-use text.
 * GetSpinnerIndex turns a stored string back into a spinner position. getListX and getListY hand
 * out copies of the lists as they stand after the user's choices.
 */
package melritra.oji.UPB_Editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_XYlist extends BaseAdapter {

    private int m_Size;
    private boolean m_HasMisettei;
    private int m_Min,m_Max,m_Pitch;
    private ArrayList<String> m_PinList_y,m_PinList_x;

    Context context;
    LayoutInflater layoutInflater = null;

    public Adapter_XYlist(Context context, MyValue_XYlist _xylist) {
        this.context = context;
        layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        m_PinList_x = _xylist.GetPinlist_X();
        m_PinList_y = _xylist.GetPinlist_Y();
        m_Size = _xylist.GetSize();
        m_HasMisettei = _xylist.GetHasMisettei();
        // Range and step are cast to int, so fractions are dropped: a pitch of 2.5 becomes 2.
        m_Min   = (int)_xylist.GetMin();
        m_Max   = (int)_xylist.GetMax();
        m_Pitch = (int)_xylist.GetPitch();
    }

    @Override
    public int getCount() {
        // The row count follows the X list; getView checks the Y list separately for each row.
        return m_PinList_x.size();
    }

    @Override
    public Object getItem(int position) {
        return m_PinList_x.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = layoutInflater.inflate(R.layout.layout_xy_value, parent, false);

        try{
            ((TextView)view.findViewById(R.id.custom_text)).setText("pin"+position);
            if(m_PinList_x.size()<=position) throw new TgbrExeption(99,"MyAdapter.getView : List size error!! m_PinList_x");
            if(m_PinList_y.size()<=position) throw new TgbrExeption(99,"MyAdapter.getView : List size error!! m_PinList_y");
            setSpinner(view, R.id.spinner_custom_xn, m_HasMisettei, m_Min,m_Max, m_Pitch, position, true);
            setSpinner(view, R.id.spinner_custom_yn, m_HasMisettei, m_Min,m_Max, m_Pitch, position, false);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            return view;
        }
    }

    public ArrayList<String> getListX(){
        return new ArrayList<>(m_PinList_x);
    }
    public ArrayList<String> getListY(){
        return new ArrayList<>(m_PinList_y);
    }

    private void setSpinner(View view, int resourceID, final boolean hasMisettei, final int _min, final int _max, final int _pitch, final int row_pos, final boolean is_X){
        final Spinner spinner = (Spinner)view.findViewById(resourceID);
        //スピナーに要素追加して選択肢を作る
        ArrayList<String> choices = new ArrayList<>();
        if(hasMisettei) choices.add(GetNoUseString());
        // The pitch must be above 0 or this loop never ends; min 0, max 10 and pitch 5 give the
        // choices 0, 5 and 10.
        for(int i=_min;i<=_max;i+=_pitch)   choices.add(String.valueOf(i));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,R.layout.layout_my_spinner,choices);
        spinner.setAdapter(adapter);
        spinner.setSelection(GetSpinnerIndex(is_X, row_pos));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String s_item = (String)spinner.getSelectedItem();
                // The choice is stored as the spinner's text, so a stored 5.0 becomes 5 once a
                // selection is reported for that row.
                if(is_X)    m_PinList_x.set(row_pos, s_item);
                else        m_PinList_y.set(row_pos, s_item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    public int GetSpinnerIndex(boolean is_x, int row_pos){
        int ret = 0;
        try{
            ArrayList<String> list;
            if(is_x) list = m_PinList_x;
            else     list = m_PinList_y;
            String s = list.get(row_pos);
            if(s.equals(GetNoUseString())) ret = 0;
            else {
                float f = Float.parseFloat(s);
                // The offset of a tenth of a pitch keeps a value just under a step from truncating
                // down. With min 0, pitch 5 and "10", (10 + 0.5) / 5 = 2.1 gives index 2, or 3
                // when the no-use entry sits at index 0. Unparsable text prints its stack trace
                // and gives 0.
                ret = (int)((f-m_Min+0.1f*m_Pitch)/m_Pitch);
                if(m_HasMisettei) ret = ret+1;
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            return ret;
        }
    }
    String GetNoUseString(){
        // The same resource string fills the first spinner entry and is matched in
        // GetSpinnerIndex, so both must come from here.
        return MainActivity.getContext().getString(R.string.no_use_value);
    }
}
