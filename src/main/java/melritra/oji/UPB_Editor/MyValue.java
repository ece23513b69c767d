/*
 * Base for one named setting that can be saved as a name=value line, read back from such a line,
 * and copied from another setting of the same class. It can also be moved to or from an Android
 * view that MainActivity.GetView finds by the stored view id. Subclasses supply the value and its
 * conversions, while this class keeps the save name and view id and builds the log text.
 */
package melritra.oji.UPB_Editor;

import android.util.Log;
import android.view.View;

import java.io.FileOutputStream;

public abstract class MyValue {

    public abstract void Write_1Value(FileOutputStream fos) throws Exception;
    public abstract boolean Read_1Value(String str) throws Exception;
    public abstract boolean Tekiseika_Parameters();
    public abstract void GetValueFromView(MainActivity main_act, View view) throws Exception;
    public abstract void setValue2(MyValue a) throws TgbrExeption;
    public abstract boolean SameWith(MyValue a);
    public abstract void SetValue2View(MainActivity main_act, View view) throws Exception;
    protected abstract String GetValueString();
    public void ShowLog(String TAGNAME){
        Log.d(TAGNAME,GetLog());
    }
    public String GetLog(){
        return m_SaveName+" = "+GetValueString();
    }

    private String m_SaveName;  //セーブデータに保存される時の名前
    private int m_ViewID;

    public MyValue(int viewID, String saveName){
        m_ViewID = viewID;
        m_SaveName = saveName;
    }
    protected View GetView(MainActivity main_act, View view){
        return main_act.GetView(view, m_ViewID);
    }
    protected void setViewID(MyValue a){
        m_ViewID = a.m_ViewID;
    }
    protected String GetSaveName(){
        return m_SaveName;
    }
    protected String GetClassName() {
        String className = getClass().getName();
        // Strips the package, leaving the simple class name that subclasses compare before casting
        // in setValue2 and SameWith.
        className = className.substring(className.lastIndexOf(".") + 1);
        return className;
    }
}
