/*
 * Wraps a three-component Tvec as a MyValue that is saved to file but bound to no view. getValue
 * hands out a new Tvec, and the setters copy into the held m_Value with set instead of replacing
 * it. Tekiseika_Parameters does nothing and returns false. Both view methods only throw when
 * main_act is null, and otherwise return without touching a view.
 */
package melritra.oji.UPB_Editor;

import android.view.View;

import java.io.FileOutputStream;

// XYZ型の概念クラス
class MyValue_Vec extends MyValue {
	private Tvec m_Value;

	public MyValue_Vec(String title) {
		// Both constructors pass view id -1 to the base class.
		super(-1, title);
		m_Value = new Tvec();
	}

	public MyValue_Vec(int viewID, String saveName, float x, float y, float z) {
		super(-1, saveName);
		m_Value = new Tvec(x, y, z);
	}

	public Tvec getValue() {
		return new Tvec(m_Value);}

	@Override
	protected String GetValueString() {
		return "xyz" + m_Value.x() +
				", " + m_Value.y() +
				", " + m_Value.z(); }


	@Override
	public boolean Tekiseika_Parameters() {
		return false; }

	public void setValue(MyValue_Vec value) {
		setViewID(value);
		m_Value.set(value.m_Value);
		Tekiseika_Parameters();
	}

	public void setValue(Tvec value) {
		m_Value.set(value);
		Tekiseika_Parameters();
	}

	public void setValue(Tcolor tcolor) {
		m_Value.set(new Tvec(tcolor));
		Tekiseika_Parameters();
	}

	@Override
	public void setValue2(MyValue value) throws TgbrExeption {
		if (!GetClassName().equals(value.GetClassName())) {
			throw new TgbrExeption(99, "クラス名が一致しません");}
		setValue((MyValue_Vec)value);
	}

	@Override
	public boolean SameWith(MyValue value) {
		if (!GetClassName().equals(value.GetClassName())) {return false;}
		MyValue_Vec val = (MyValue_Vec)value;
		// Equality is left to Tvec.Equal once the class names match.
		return m_Value.Equal(val.m_Value);
	}

	@Override
	public void SetValue2View(MainActivity main_act, View layout)  throws Exception {
		// With a non-null activity nothing happens, so the vector is neither shown nor read back.
		if (main_act == null) {
			throw new TgbrExeption(99, "MyValue_Vecは現状Viewによる設定を想定しておりません。");}
	}

	@Override
	public void GetValueFromView(MainActivity main_act, View layout)  throws Exception {
		if (main_act == null) {
			throw new TgbrExeption(99, "MyValue_Vecは現状Viewによる設定を想定しておりません。");}
	}

	@Override
	public void Write_1Value(FileOutputStream ostream) throws Exception {
		MyFileIO.writeValue_XYZ(ostream, GetSaveName(), m_Value);
	}

	@Override
	public boolean Read_1Value(String str) throws Exception {
		if (str.startsWith(GetSaveName())) {
			// Prefix match on the save name. The parsed vector is copied into the existing
			// m_Value.
			m_Value.set(MyFileIO.readValue_XYZ(str));
			return true;}
		return false;
	}

}
