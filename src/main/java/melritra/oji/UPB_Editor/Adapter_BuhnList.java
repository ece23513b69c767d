/*
 * Feeds a list view with one row per parts component, each row showing the component's name for
 * the parts list and an editable URL. Components enter through AddBuhin, and the resulting list is
 * the shared state every row reads and writes by position. Typing in a row writes the URL straight
 * back into its component. The clear and paste buttons change the component and then reload the
 * field. The copy and web buttons hand the stored URL to MainActivity for the clipboard or the
 * browser.
 */
package melritra.oji.UPB_Editor;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_BuhnList extends BaseAdapter
{
    Context context;
    LayoutInflater layoutInflater = null;

    private ArrayList<TgbrLayerComp> m_BuhinList;
    MainActivity m_MainAct;

    public Adapter_BuhnList(Context _context,MainActivity _main_act) {
        m_MainAct = _main_act;
        context = _context;
        layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        m_BuhinList = new ArrayList<>();
    }

    /**
     * Null components and those failing IsBuhin are skipped. There is no duplicate check, so the
     * same component added twice gets two rows.
     */
    public void AddBuhin(TgbrLayerComp comp){
        try{
            if(comp!=null && comp.IsBuhin())
                m_BuhinList.add(comp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public int getCount() {
        return m_BuhinList.size();
    }

    @Override
    public Object getItem(int position) {
        return m_BuhinList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @param position　目的のセルの位置
     * @param convertView　セルレイアウトを有しているかどうかを判定
     * @param parent　リストの親要素
     * ※このViewの返り値は親要素に返される
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // If inflation throws, the finally block returns convertView as it came in. A later
        // failure returns the partly filled row instead, since the catch only prints the stack
        // trace.
        View view = convertView;
        try{
            // A recycled convertView keeps the text and listeners of its old position, so every
            // row is inflated, filled and wired anew.
            {
                view = layoutInflater.inflate(R.layout.layout_url, parent, false);

                // A position past the list end throws here, so the row keeps the layout's default
                // name and URL text.
                if(m_BuhinList.size()<=position)  throw new TgbrExeption(99,
                        "MyAdapter.getView : (m_BuhinList.size() <= position), position="+position);
                ((TextView)view.findViewById(R.id.text_bom_name)).
                        setText(m_BuhinList.get(position).GetNameForBom());

                final EditText et = (EditText)view.findViewById(R.id.tv_url);
                {
                    et.setTextColor(Color.BLACK);
                    et.setBackgroundColor(Color.WHITE);
                }
                // The URL is set before the watcher is added, so filling the row does not call
                // SetURL.
                et.setText(m_BuhinList.get(position).GetURL());
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        et.requestFocus();
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit is copied into the component at once, so the copy and web
                        // buttons read the latest text from the component rather than from the
                        // field.
                        m_BuhinList.get(position).SetURL(s.toString());
                        et.requestFocus();
                    }
                });

                final View buf_view = view;  //finalにする必要アリ

                //なくすボタン
                ((ImageButton)view.findViewById(R.id.btn_url_clear)).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reloading the field fires the watcher above, which writes the
                                // reloaded text back through SetURL, so field and component end up
                                // equal.
                                m_BuhinList.get(position).ClearURL();
                                KoushinEditText(buf_view, R.id.tv_url, position);
                            }
                        });
                //コピーボタン
                ((ImageButton)view.findViewById(R.id.btn_url_copy)).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                m_MainAct.CopyTextToClipBord(m_BuhinList.get(position).GetURL());
                            }
                        });
                //ペーストボタン
                ((ImageButton)view.findViewById(R.id.btn_url_paste)).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = m_MainAct.GetTextFromClipBord();
                                // The clipboard text is stored first and then read back through
                                // GetURL by KoushinEditText, so the field shows whatever the
                                // component keeps.
                                m_BuhinList.get(position).SetURL(url);

                                KoushinEditText(buf_view, R.id.tv_url, position);
                            }
                        });

                //urlへ行くボタン
                ((ImageButton)view.findViewById(R.id.btn_url_go_web)).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = m_BuhinList.get(position).GetURL();
                                m_MainAct.MoveToWeb(url);
                            }
                        });
            }
        }catch (Exception e)
        {    e.printStackTrace();
        }
        finally{
            return view;
        }
    }

    /**
     * Reloads the EditText with the given id inside a row from the component at index. Any
     * failure, such as a missing view or a bad index, is printed and the field is left as it was.
     */
    private void KoushinEditText(View view,int id,int index){
        Log.d("XXXX","KoushinEditText");
        try{
            ((EditText)(view.findViewById(id))).setText(m_BuhinList.get(index).GetURL());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
