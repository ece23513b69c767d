/*
 * Reads an old-format component layer and turns it into the matching current layer class.
 * read_ver5 must run first, because it fills the parent fields and m_Type. GetNewCompClass then
 * builds a new layer at the same z and passes this object to that layer's CreateFromOldClass.
 */
package melritra.oji.UPB_Editor;

import android.util.Log;

import java.io.BufferedReader;

public class TgbrLayerComp_VerUnder5 extends TgbrLayer {
	public static final String	DEF_LAY_NAME = "Comp_VerUnder5";
	enum IC_TYEP{
		GEJI, 		//"実装部品"
		RorC, 		//"抵抗と可変抵抗とコンデンサ"
		LED,
		COVERD_LINE,//被覆線
		NON_COVERD_LINE,//無被覆線			
		Header,//リードがまっすぐになったヘッダなど。ジャンパーなどもこれ
		Capacitor,
		COMPONENT,//paramaterのないComponentためにダミー
	}
	private IC_TYEP	m_Type;

	
	IC_TYEP GetOldType(){	return  m_Type; }
	public TgbrLayerComp_VerUnder5(float z){
		super.SetPos_Z(z);
	}
	@Override
	public boolean read_ver5(BufferedReader buf)  throws Exception {
		String line = "";
		// Reads line by line until END. A TgbrLayer line hands the stream to the parent reader,
		// which consumes its own block, and any unknown line throws. Reaching the end of the
		// stream without END still returns true.
		while( ( line = buf.readLine() ) != null ) {
			if( line.startsWith( "END" ) ){
				return true;					
			}
			else if(line.startsWith("TgbrLayer")){//親クラスの読み込み
				if(! super.read_ver5(buf)){
					return false;
				}
			}
			else if(line.startsWith("m_Type")){
				String valString = MyFileIO.readValue_Name(line);
				// Values are matched against the enum constant names; anything unmatched,
				// including the text COMPONENT, becomes COMPONENT.
				if( valString.equals(String.valueOf(IC_TYEP.COVERD_LINE) ) ) {
					m_Type = IC_TYEP.COVERD_LINE;
				}
				else if( valString.equals(String.valueOf(IC_TYEP.NON_COVERD_LINE) ) ) {
					m_Type = IC_TYEP.NON_COVERD_LINE;
				}
				else if( valString.equals(String.valueOf(IC_TYEP.GEJI) ) ) {
					m_Type = IC_TYEP.GEJI;
				}
				else if( valString.equals(String.valueOf(IC_TYEP.RorC) ) ) {
					m_Type = IC_TYEP.RorC;
				}
				else if( valString.equals(String.valueOf(IC_TYEP.LED) ) ) {
					m_Type = IC_TYEP.LED;
				}
				else if( valString.equals(String.valueOf(IC_TYEP.Header) ) ) {
					m_Type = IC_TYEP.Header;
				}
				else if( valString.equals(String.valueOf(IC_TYEP.Capacitor) ) ) {
					m_Type = IC_TYEP.Capacitor;
				}
				else{
					m_Type = IC_TYEP.COMPONENT;
				}
			}
			else{
				throw new TgbrExeption(99,"不正なレイヤー名" + line );					
			}
		}
		return true;
	};
	
	TgbrLayerComp GetNewCompClass(){
		Log.d("XXXX","<<<<<< GetNewCompClass "+ m_Type +"<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		ShowLog("XXXX");
		Log.d("XXXX","<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");		
		float z = super.GetPos_Z();
		TgbrLayerComp new_lay = null;
		// m_Type must already be set by read_ver5, since a switch on a null enum throws
		// NullPointerException. Both line types become TgbrLayerComp_Line. COMPONENT leaves
		// new_lay null, so the method returns null.
		switch( m_Type ){
			case GEJI:
				new_lay = new TgbrLayerComp_IC(z);
				break;
			case RorC:
				new_lay = new TgbrLayerComp_Resistance(z);
				break;
			case LED:
				new_lay = new TgbrLayerComp_LED(z);
				break;
			case COVERD_LINE:
				new_lay = new TgbrLayerComp_Line(z);
				break;
			case NON_COVERD_LINE:
				new_lay = new TgbrLayerComp_Line(z);
				break;
			case Header:
				new_lay = new TgbrLayerComp_Header(z);
				break;
			case Capacitor:
				new_lay = new TgbrLayerComp_Capacitor(z);
				break;
			case COMPONENT:
				Log.d("XXXXYYYY","GetNewCompClass case COMPONENT:");
				break;
		}
		if(new_lay !=null ){
			// The view list is rebuilt before CreateFromOldClass runs. If the conversion returns
			// false, the new layer is dropped and null is returned.
			new_lay.ReCreate_ViewList();
			if( new_lay.CreateFromOldClass(this) ){
				return new_lay;
			}
			else{
				return null;
			}
		}
		else{
			return null;
		}
	}
}
