/*
 * Boolean setting shown as a CheckBox and saved as name=true or name=false. It has no range to
 * enforce, so Tekiseika_Parameters never changes anything.
 */
package melritra.oji.UPB_Editor;

import android.view.View;
import android.widget.CheckBox;

import java.io.FileOutputStream;

class MyValue_Bool extends MyValue {
    @Override
    protected String GetValueString(){
        return String.valueOf(m_Value);
    }

    /**
     * Copies the view id along with the value; the save name stays this object's own.
     */
    public void setValue(MyValue_Bool a){
        super.setViewID(a);
        m_Value = a.m_Value;
        Tekiseika_Parameters();
    }

    @Override
    public void setValue2(MyValue a) throws TgbrExeption {
        // Classes are compared by simple name, so a different kind of value throws here and makes
        // SameWith return false.
        if(!(GetClassName().equals(a.GetClassName())))
            throw new TgbrExeption(99,"クラス名が一致しません");
        setValue((MyValue_Bool) a);
    }
    @Override
    public boolean SameWith(MyValue a){
        if(!(GetClassName().equals(a.GetClassName())))  return false;
        MyValue_Bool c = (MyValue_Bool)a;
        return (m_Value==c.m_Value);
    }


    /**
     * True is the default when only a save name is given; that constructor also sets the view id
     * to -1.
     */
    private boolean m_Value = true;

    public MyValue_Bool(String SaveName){
        super(-1,SaveName);
    }
    public MyValue_Bool(int ViewID, String SaveName, boolean default_value){
        super(ViewID,SaveName);
        m_Value = default_value;
    }

    public boolean getValue(){return m_Value;}
    public void setValue(boolean value){m_Value = value;}

    @Override
    public boolean Tekiseika_Parameters(){
        return false;
    }

    @Override
    public void SetValue2View(MainActivity main_act, View view) throws Exception{
        if(main_act==null) throw new TgbrExeption(99,"MyValue_Bool.SetValue2View (main_act == null)");
        CheckBox checkBox = (CheckBox) GetView(main_act,view);
        checkBox.setChecked(m_Value);
    }
    @Override
    public void GetValueFromView  (MainActivity main_act, View view) throws Exception{
        if(main_act==null) throw new TgbrExeption(99,"MyValue_Bool.SetValue2View (main_act == null)");
        CheckBox checkBox = (CheckBox) GetView(main_act,view);
        m_Value = checkBox.isChecked();
    }
    @Override
    public void Write_1Value(FileOutputStream fos) throws Exception {
        MyFileIO.writeValue_1(fos, GetSaveName(), m_Value);
    }
    @Override
    public boolean Read_1Value(String str) throws Exception {
        // Matching is by prefix, so a save name that begins another name, such as Show and
        // ShowGrid, also claims the other line.
        if(str.startsWith(GetSaveName())) {
            m_Value = MyFileIO.readValue_Bool(str);
            return true;
        }
        return false;
    }
}
