/*
 * Holds m_Size point slots, each an X and a Y string that is either a number or the resource's
 * no-use text, with an allowed range m_Min..m_Max and a pitch. Construction fills every slot with
 * the no-use text. Tekiseika_Parameters clamps numeric entries into range, and rebuilds both lists
 * when either size differs from m_Size. The lists are shown in a ListView through an
 * Adapter_XYlist and later taken back from that same adapter. A file line stores them as
 * comma-separated x,y pairs after the save name. HasPointAt tells whether a slot parses as a
 * point, while GetXat_Int and GetYat_Int parse without that check.
 */
package melritra.oji.UPB_Editor;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.util.ArrayList;

// 線分のX,Y方向ピン数設定などで使われるクラス

public class MyValue_XYlist extends MyValue {
	private ArrayList<String>	m_PinList_x;
	private ArrayList<String>	m_PinList_y;
	private int	m_Size;
	private boolean m_HasMisettei;
	private float	m_Min;
	private float	m_Max;
	private float	m_Pitch;

	public MyValue_XYlist(int viewID, String saveName, boolean has_misettei, int initSize, float min, float max, float pitch) {
		super(viewID, saveName);
		m_Size = initSize;
		m_HasMisettei = has_misettei;
		m_Min = min;
		m_Max = max;
		m_Pitch = pitch;
		InitXYlist();
		Tekiseika_Parameters();
	}

	public int GetSize() {
		return m_Size;
	}
	public boolean GetHasMisettei() {
		return m_HasMisettei;
	}
	public float GetMin() {
		return m_Min;
	}
	public float GetMax() {
		return m_Max;
	}
	public float GetPitch() {
		return m_Pitch;
	}
	public ArrayList<String> GetPinlist_X() {
			// Returns a copy, so callers cannot change the stored list.
			return new ArrayList<String>(m_PinList_x);}
	public ArrayList<String> GetPinlist_Y() {
			return new ArrayList<String>(m_PinList_y);}

	/**
	 * Both lists get exactly m_Size placeholder entries; a size of 0 gives empty lists.
	 */
	private void InitXYlist() {
		m_PinList_x = new ArrayList<String>();
		m_PinList_y = new ArrayList<String>();
		String no_use_string = GetNoUseString();
		for (int i = 0; i < m_Size; i++) {
			m_PinList_x.add(no_use_string);
			m_PinList_y.add(no_use_string);
		}
	}


	public void setValue(MyValue_XYlist value) throws TgbrExeption {
		setViewID(value);
		// Copies the list contents, so the two objects do not share lists afterwards.
		m_PinList_x = new ArrayList<String>(value.m_PinList_x);
		m_PinList_y = new ArrayList<String>(value.m_PinList_y);
		m_Size = value.m_Size;
		m_HasMisettei = value.m_HasMisettei;
		m_Min = value.m_Min;
		m_Max = value.m_Max;
		m_Pitch = value.m_Pitch;
		Tekiseika_Parameters();
	}

	@Override
	public void setValue2(MyValue value) throws TgbrExeption {
		if (!GetClassName().equals(value.GetClassName())) {
			throw new TgbrExeption(99, "クラス名が一致しません");}
		setValue((MyValue_XYlist)value);
	}

	@Override
	public boolean SameWith(MyValue value) {
		if (!GetClassName().equals(value.GetClassName())) {return false;}

		MyValue_XYlist val = (MyValue_XYlist)value;
		if (m_Size != val.m_Size) {
			return false;
		}
		if (m_HasMisettei != val.m_HasMisettei) {
			return false;
		}
		// Float settings count as equal within 0.001, so a min of 1.0 matches 1.0005 but not
		// 1.002.
		final float delta = 0.001f;
		if (Math.abs(m_Min - val.m_Min) >= delta) {
			return false;
		}
		if (Math.abs(m_Max - val.m_Max) >= delta) {
			return false;
		}
		if (Math.abs(m_Pitch - val.m_Pitch) >= delta) {
			return false;
		}
		if (ListIsSame(m_PinList_x, val.m_PinList_x) == false) {
			return false;
		}
		if (ListIsSame(m_PinList_y, val.m_PinList_y) == false) {
			return false;
		}
		return true;
	}

	/**
	 * Compares element by element with equals; entries must be non-null.
	 */
	private boolean ListIsSame(ArrayList<String> ary1, ArrayList<String> ary2) {
		if (ary1.size() != ary2.size()) {
			return false;
		}
		for (int i = 0; i < ary1.size(); i++) {
			if (!ary1.get(i).equals(ary2.get(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected String GetValueString() {
		// Example: x {"1.0"} and y {"2.0"} give "[0]1.0,2.0 ".
		String str = "";
		for (int i = 0; i < m_PinList_x.size(); i++) {
			str = str + "[" + i + "]";
			str = str + m_PinList_x.get(i) + ",";
			str = str + m_PinList_y.get(i) + " "; }
		return str; }

	public int Size() {
		return m_PinList_x.size(); }

	/**
	 * Parses and then casts, which truncates toward zero: "2.7" gives 2 and "-2.7" gives -2. The
	 * no-use text throws NumberFormatException.
	 */
	public int GetXat_Int(int i) {
		float f = Float.parseFloat(m_PinList_x.get(i));
		return (int) f; }

	public int GetYat_Int(int i) {
		float f = Float.parseFloat(m_PinList_y.get(i));
		return (int) f; }

	/**
	 * Any parse failure, including the no-use text, gives false. Other exceptions such as a bad
	 * index are printed and also give false.
	 */
	public boolean HasPointAt(int i) {
		try {
			Float.parseFloat(m_PinList_x.get(i));
			Float.parseFloat(m_PinList_y.get(i));
			return true;}
		catch (NumberFormatException ex) {
			 return false;}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	String GetNoUseString() {
		final Context context = MainActivity.getContext();
		return context.getString(R.string.no_use_value);}

	@Override
	public void SetValue2View(MainActivity main_act, View layout)  throws Exception {
		ListView listView = (ListView)GetView(main_act, layout);
		ArrayList<String> listItems_X = new ArrayList<String>();
		ArrayList<String> listItems_Y = new ArrayList<String>();

		if (m_PinList_x.size() != m_Size) {
			Log.d("XXXX","MyValue_XYlist.SetValue2View 想定外、未使用を示す文字列をすべてに設定, " + m_PinList_x.size() +", "+ m_Size);
			String no_use_string = GetNoUseString();
			for (int i = 0; i < m_Size; i++) {
				listItems_X.add(no_use_string);
				listItems_Y.add(no_use_string);}
		}

		// 追加したデータとアイテムレイアウトを関連付け
		Context context = main_act;
		// A given layout's context is preferred over the activity for building the adapter.
		if (layout != null) {
			context = layout.getContext();}
		Adapter_XYlist itemListAdapter = new Adapter_XYlist(context, this);
		listView.setAdapter(itemListAdapter);

		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						// Disallow ScrollView to intercept touch events.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;

					case MotionEvent.ACTION_UP:
						// Allow ScrollView to intercept touch events.
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}

				// Handle ListView touch events.
				v.onTouchEvent(event);
				// The event is forwarded to the list itself and then reported as handled, so the
				// list scrolls while nothing else receives it.
				return true;
			}
		});
	}

	@Override
	public void GetValueFromView(MainActivity main_act, View layout)  throws Exception {
		ListView listView = (ListView)GetView(main_act, layout);
		// Expects the Adapter_XYlist installed by SetValue2View, so that method must run first or
		// this cast fails.
		Adapter_XYlist itemListAdapter = (Adapter_XYlist)listView.getAdapter();
		m_PinList_x = itemListAdapter.getListX();
		m_PinList_y = itemListAdapter.getListY();
		for (int i = 0; i < m_PinList_x.size(); i++) {
			Log.d("XXXX-----", "x=" + m_PinList_x.get(i));}
		for (int i = 0; i < m_PinList_y.size(); i++) {
			Log.d("XXXX-----", "y=" + m_PinList_y.get(i));}
	}


	@Override
	public boolean Tekiseika_Parameters() {
		boolean is_tekiseika = false;
		String no_use_string = GetNoUseString();
		if ((m_PinList_x.size()==m_Size) &&
				(m_PinList_y.size()==m_Size)) {

			for (int i = 0; i < m_Size; i++) {
				String tmp = m_PinList_x.get(i);
				if (!tmp.equals(no_use_string)) {
					float f = Float.parseFloat(tmp);
					if (f < m_Min) {f = m_Min; is_tekiseika = true;}
					if (f > m_Max) {f = m_Max; is_tekiseika = true;}
						// 丸め誤差無視
					m_PinList_x.set(i, String.valueOf(f));
				}
				tmp = m_PinList_y.get(i);
				if (!tmp.equals(no_use_string)) {
					float f = Float.parseFloat(tmp);
					if (f < m_Min) {f = m_Min; is_tekiseika = true;}
					if (f > m_Max) {f = m_Max; is_tekiseika = true;}
						// 丸め誤差無視 解釈：単位の振る舞いはこのクラスの外の責任
					m_PinList_y.set(i, String.valueOf(f));
				}
			}
		}
		else {
			// Any size mismatch throws away every entry and refills both lists with placeholders.
			InitXYlist();
		}
		return is_tekiseika;
	}

	@Override
	public void Write_1Value(FileOutputStream ostream) throws Exception {
		// Example: with m_Size 2, slot 0 at (1.0, 2.0) and slot 1 unused, this writes
		// "name=1.0,2.0,NOUSE,NOUSE," plus a newline, where NOUSE is the no-use text.
		String str = GetSaveName() + "=";
		for (int i = 0; i < m_Size; i++) {
			str = str + m_PinList_x.get(i) + ",";
			str = str + m_PinList_y.get(i) + ",";}
		str = str + "\n";
		ostream.write(str.getBytes());
	}

	@Override
	public boolean Read_1Value(String str) throws Exception {
		if (str.startsWith(GetSaveName())) {
			m_PinList_x.clear();
			m_PinList_y.clear();
			Log.d("XXXX", "--------" + str);
			// Slot i reads fields 2i and 2i+1, the order Write_1Value uses. Read values are not
			// passed through Tekiseika_Parameters, so they are not clamped here.
			for (int i = 0; i < m_Size; i++) {
				String x = MyFileIO.readValue_List(i * 2, str);
				String y = MyFileIO.readValue_List(i * 2 + 1, str);
				Log.d("XXXX", "index=" + i + ", x=" + x + ", y=" + y);
				m_PinList_x.add(x);
				m_PinList_y.add(y); }
			Log.d("XXXX", "--------------------------------------------------------------");
			return true;}
		return false;
	}
}
