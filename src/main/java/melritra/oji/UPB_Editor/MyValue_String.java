/*
 * Holds one text setting that is either free text edited in an EditText or a choice from a
 * string-array resource shown in a Spinner. The list constructor loads the resource entries into
 * m_ValueList, and Tekiseika_Parameters then moves m_Value onto one of them, falling back to the
 * first entry. Each setValue runs that step again. SetValue2View and GetValueFromView move the
 * value to or from the widget picked by m_IsList, and Write_1Value and Read_1Value keep it as one
 * line keyed by the save name.
 */
package melritra.oji.UPB_Editor;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.FileOutputStream;
import java.util.ArrayList;

class MyValue_String extends MyValue {
	private String m_Value;
	private boolean m_IsList = false;
	/**
	 * Entries from the string-array resource; stays empty for free text values.
	 */
	private final ArrayList<String> m_ValueList= new ArrayList<String>();

	public MyValue_String(int id, String name, String value) {
		super(id, name);
		m_Value = value;
		m_IsList = false;
		Tekiseika_Parameters();
	}

	public MyValue_String(int id, String name, String value, int listID) {
		super(id, name);
		m_Value = value;
		m_IsList = true;
		// If loading the array fails, the exception is only printed and the list stays empty, so
		// the next Tekiseika_Parameters call leaves m_Value as given.
		AddValueList(listID);
		Tekiseika_Parameters();
	}

	public String getValue() {
			return m_Value;}

	@Override
	protected String GetValueString() {
		return m_Value;}

	public void setValue(String value) {
		m_Value = value;
		Tekiseika_Parameters();
	}

	public void setValue(MyValue_String value) throws TgbrExeption {
		setViewID(value);
		m_Value = value.m_Value;
		Tekiseika_Parameters();
	}

	@Override
	public void setValue2(MyValue value) throws TgbrExeption {
		// Class names are compared before the downcast, so a MyValue of another type raises
		// TgbrExeption instead of ClassCastException.
		if (!GetClassName().equals(value.GetClassName())) {
			throw new TgbrExeption(99, "クラス名が一致しません");}
		setValue((MyValue_String)value);
	}

	@Override
	public boolean SameWith(MyValue value) {
		if (!GetClassName().equals(value.GetClassName())) {return false;}
		MyValue_String val = (MyValue_String)value;
		// Null-aware equality: two null values count as equal.
		return (m_Value == null ? val.m_Value == null : m_Value.equals(val.m_Value));
	}

	private void AddValueList(int list_id) {
		try {
			Context context = MainActivity.getContext();
			if (context == null) {
				throw new TgbrExeption(99, "contextが取得できませんでした。");
			}

			String ary[] = context.getResources().getStringArray(list_id);
			for (int i = 0; i < ary.length; i++) {
				m_ValueList.add(ary[i]);
			}
			m_IsList = true;}
		catch (Exception ex) {
			ex.printStackTrace();}
	}

	@Override
	public boolean Tekiseika_Parameters() {
		boolean ErrorExist = false;
		try {
			if (m_IsList) {
				for (int i = 0; i < m_ValueList.size(); i++) {
					// equals is called on the list entry, so a null m_Value simply matches nothing
					// and is replaced.
					if (m_ValueList.get(i).equals(m_Value)) {
						return false;}}
				if (m_ValueList.size() > 0) {
					m_Value = m_ValueList.get(0);}
				else {
					throw new TgbrExeption(99, "MyValue_String.Tekiseika_Parameters() : リストがない");}}}
		catch (Exception ex) {
			ErrorExist = true;}
		return ErrorExist;
	}

	private void Set2View_Spinner(MainActivity main_act ,View layout)  throws Exception {

		if (main_act == null) {
			throw new TgbrExeption(99, "MyValue_String.Set2View_Spinner : main_act == null");}

		if (m_IsList == false) {
			throw new TgbrExeption(99, "MyValue_String.Set2View_Spinner : リストから選ぶ場合でないのにスピナーを構築しようとしています");
		}

		Spinner spr = (Spinner) GetView(main_act, layout);
		if (spr == null) {
			throw new TgbrExeption(99, "MyValue_String.Set2View_Spinner : (spr == null)");}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(main_act, R.layout.layout_my_spinner, m_ValueList);
		spr.setAdapter(adapter);
		// Tekiseika_Parameters keeps m_Value among the entries, so a matching position is expected
		// here.
		int position = adapter.getPosition(m_Value);
		spr.setSelection(position);
	}


	@Override
	public void SetValue2View(MainActivity main_act, View layout)  throws Exception {
		if (m_IsList) {
			Set2View_Spinner(main_act, layout);}
		else {
			EditText txt = (EditText)GetView(main_act, layout);
			// A missing EditText is skipped quietly here, while GetValueFromView throws in the
			// same case.
			if (txt != null) {
				txt.setText(m_Value);
			}
		}
	}

	@Override
	public void GetValueFromView(MainActivity main_act, View layout)  throws Exception {
		if (m_IsList) {
			Spinner spr = (Spinner) GetView(main_act, layout);
			if (spr == null) {
				throw new TgbrExeption(99, "Spinner が見つかりません " + "m_Value="+m_Value);}
			// String.valueOf turns a null selection into the text "null".
			m_Value = String.valueOf(spr.getSelectedItem());
		}
		else {
			EditText txt = (EditText)GetView(main_act, layout);
			if (txt == null) {
				throw new TgbrExeption(99, "EditText が見つかりません:" + GetLog());}
			m_Value = String.valueOf(txt.getText());
		}
	}

	@Override
	public void Write_1Value(FileOutputStream ostream) throws Exception {
		MyFileIO.writeValue_1(ostream, GetSaveName(), m_Value);
	}

	@Override
	public boolean Read_1Value(String str) throws Exception {
		// This is a prefix test, so a line whose key only starts with the save name also matches.
		if (str.startsWith(GetSaveName())) {
			m_Value = MyFileIO.readValue_Name(str);
			return true;}
		return false;
	}

}
