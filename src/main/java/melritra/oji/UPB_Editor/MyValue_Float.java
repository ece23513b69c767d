/*
 * Float setting shown either as an EditText or as a Spinner of choices from the minimum to the
 * maximum by the pitch, depending on which constructor builds it. Tekiseika_Parameters clamps the
 * value into the range, and the setters call it. Reading from a view or a file stores the parsed
 * number unclamped. Saving writes name=value through MyFileIO, and Read_1Value takes a line only
 * if it starts with the save name.
 */
package melritra.oji.UPB_Editor;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

class MyValue_Float extends MyValue {
    @Override
    protected String GetValueString(){
        return String.valueOf(m_Value);
    }

    public void setValue(float a){
        m_Value=a;
        Tekiseika_Parameters();
    }
    public void setValue(int a){
        // The int is widened to float, so ints beyond float precision may lose digits.
        m_Value=a;
        Tekiseika_Parameters();
    }
    public void setValue(MyValue_Float a) throws TgbrExeption {
        // Copies range, pitch, default and view type from a, so this value can switch between
        // spinner and text field. m_HasNoUse and the save name stay as they were.
        super.setViewID(a);
        m_Value     = a.m_Value;
        m_Min       = a.m_Min;
        m_Max       = a.m_Max;
        m_Pitch     = a.m_Pitch;
        m_Default   = a.m_Default;
        m_ViewType  = a.m_ViewType;
        Tekiseika_Parameters();
    }

    @Override
    public void setValue2(MyValue a) throws TgbrExeption {
        if(!(GetClassName().equals(a.GetClassName())))
            throw new TgbrExeption(99,"クラス名が一致しません");
        setValue((MyValue_Float) a);
    }
    @Override
    public boolean SameWith(MyValue a){
        if(!(GetClassName().equals(a.GetClassName())))  return false;
        MyValue_Float c =(MyValue_Float)a;
        // Values within 0.001 count as equal, so 1.0005 matches 1.0.
        return (Math.abs(m_Value-c.m_Value) <  0.001f);
    }

    // ----- Entity ----
    static private enum ViewType{
        SPINNER,
        EDIT_TEXT
    }
    private float m_Value;
    private ViewType m_ViewType;
    private float m_Min;
    private float m_Max;
    private float m_Pitch;
    private float m_Default;

    private boolean m_HasNoUse = false;

    public float getValue(){return m_Value;}

    /**
     * This five-argument constructor takes min, max and then default, and gives a text field. The
     * six-argument one takes default, min, max and pitch, and gives a spinner, so callers must
     * mind the differing order. Pitch copies the default here and is only read when building a
     * spinner. Neither constructor clamps the default.
     */
    public MyValue_Float(int ViewID, String SaveName, float _min, float _max, float default_value){
        super(ViewID,SaveName);
        m_Value = default_value;
        m_Min = _min;
        m_Max = _max;
        m_Pitch = default_value;
        m_Default = default_value;
        m_ViewType = ViewType.EDIT_TEXT;
    }
    public MyValue_Float(int ViewID, String SaveName, float default_value, float min, float max, float pitch){
        super(ViewID,SaveName);
        m_Value = default_value;
        m_Min = min;
        m_Max = max;
        m_Pitch = pitch;
        m_Default = default_value;
        m_ViewType = ViewType.SPINNER;
    }

    @Override
    public boolean Tekiseika_Parameters(){
        boolean is_tekiseika = false;
        // With min 0 and max 10, a value of 12 becomes 10 and the method returns true; a value
        // already in range returns false.
        if(m_Value<m_Min) {
            m_Value=m_Min;
            is_tekiseika = true;
        }
        if(m_Value>m_Max) {
            m_Value=m_Max;
            is_tekiseika = true;
        }
        return is_tekiseika;
    }

    @Override
    public void SetValue2View(MainActivity main_act, View view) throws Exception{
        if(main_act==null) throw new TgbrExeption(99,"MyFloat.SetValue2View : main_act == null");
        switch(m_ViewType){
            case SPINNER    :Set2View_Spinner(main_act, view);break;
            case EDIT_TEXT  :Set2View_EditText(main_act, view);break;
            default         :throw new TgbrExeption(99,"MyFloat.Set2View_Spinner : 不明なm_ViewType");
        }
    }
    @Override
    public void GetValueFromView(MainActivity main_act, View view) throws Exception{
        if(main_act==null) throw new TgbrExeption(99,"MyFloat.Set2View_Spinner : main_act == null");
        switch(m_ViewType){
            case SPINNER    :GetFromView_Spinner(main_act, view);   break;
            case EDIT_TEXT  :GetFromView_EditText(main_act,view);        break;
            default         :throw new TgbrExeption(99,"MyFloat.GetValueFromView : 不明なm_ViewType");
        }
    }

    // view setter ---
    private void Set2View_Spinner(MainActivity mainAct, View view) throws Exception{
        if(mainAct==null) throw new TgbrExeption(99,"MyFloat.Set2View_Spinner : main_act == null");
        Spinner speSelect = (Spinner) GetView(mainAct,view);
        ArrayList<String> ary = new ArrayList<>();
        // When m_HasNoUse is set, the no-use text comes first in the list, ahead of the numbers.
        if(m_HasNoUse) ary.add(mainAct.getString(R.string.no_use_value));
        // Pitch must be above 0, or the loop never ends while min <= max. The steps add up in
        // decimal, so a pitch such as 0.1 gives 0.3 and reaches the maximum without float error.
        BigDecimal pitch = new BigDecimal(String.valueOf(m_Pitch));
        for(BigDecimal f=new BigDecimal(String.valueOf(m_Min));f.floatValue()<=m_Max;f=f.add(pitch)){
            String s = GetStringFromNumber(f.floatValue());
            ary.add(s);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainAct, R.layout.layout_my_spinner, ary);
        speSelect.setAdapter(adapter);
        // The value is turned into text the same way as the choices, so 5.0 looks for "5".
        // getPosition gives -1 when the value is not among them.
        speSelect.setSelection(adapter.getPosition(GetStringFromNumber(m_Value)));
    }

    // 末尾の ".0" を取り除いた文字列にする
    private String GetStringFromNumber(float number){
        // 2.0 becomes "2" while 2.5 stays "2.5", matching how whole numbers are listed in the
        // spinner.
        String str = String.valueOf(number);
        if(str.endsWith(".0")){
            StringBuilder sb = new StringBuilder(str);
            sb.setLength(sb.length()-2);
            str = sb.toString();
        }
        return str;
    }

    private void Set2View_EditText(MainActivity mainAct, View view) throws Exception{
        EditText eText = (EditText) GetView(mainAct,view);
        eText.setText(String.valueOf(m_Value));
    }

    // view getter ---
    private void GetFromView_Spinner(MainActivity mainAct, View view) throws Exception{
        Spinner speSelect = (Spinner) GetView(mainAct,view);
        String value = String.valueOf(speSelect.getSelectedItem());
        // The chosen text is parsed as it stands; no clamping follows.
        m_Value = Float.parseFloat(value);
    }

    private void GetFromView_EditText(MainActivity mainAct, View view) throws Exception{
        EditText eText = (EditText) GetView(mainAct,view);
        String value = String.valueOf(eText.getText());
        // Empty or non-numeric text throws NumberFormatException to the caller, and the parsed
        // number is not clamped.
        m_Value = Float.parseFloat(value);
    }

    // file writer
    @Override
    public void Write_1Value(FileOutputStream fos) throws Exception{
        MyFileIO.writeValue_1(fos, GetSaveName(), m_Value);
    }
    @Override
    public boolean Read_1Value (String inputString) throws Exception{

        // Lines are matched by prefix, so the save name must not begin any other save name in the
        // same file.
        if(inputString.startsWith(GetSaveName())) {
            m_Value = MyFileIO.readValue_Float(inputString);
            return true;
        }
        return false;
    }
}
