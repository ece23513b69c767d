/*
 * Abstract base for drawable shapes, holding a width, a color (red by default) and a bounding box
 * that subclasses fill in KousinBoundingBox_NoRotate. Draw only checks InCameraView and loads the
 * color into GL, so subclasses call it first and then draw their own geometry. read parses the
 * width and color from an END-terminated text block.
 */
package melritra.oji.UPB_Editor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.io.BufferedReader;

import javax.microedition.khronos.opengles.GL10;

public abstract class TgbrShape0 {
	private float			m_Width		= 0;	
	private Tcolor			m_Color 	= new Tcolor(255, 0, 0);
	protected Tvec			m_Bbox_min	= new Tvec();
	protected Tvec			m_Bbox_max	= new Tvec();
	protected float  			GetWidth(){ return m_Width; }
	protected void  			SetWidth( float w ){ m_Width=w; } 
	public Tvec  		GetBbox_Min(){ return m_Bbox_min; } 
	public Tvec  		GetBbox_Max(){ return m_Bbox_max; } 
	public abstract void 		KousinBoundingBox_NoRotate();

	public void SetColor( Tcolor tmp ){
		// Sets this shape's own m_Color from the four integer components instead of keeping tmp.
		m_Color.setColor( tmp.getR_Int(),tmp.getG_Int(),tmp.getB_Int(),tmp.getA_Int() );
	}
	public void SetColor( ToglMat tmp ){
		m_Color.setColor( tmp.GetColorTest() );
	}
	public  Tcolor			GetColor(){	return new Tcolor(m_Color); 	}
	
	
	public String getInfoString(){
		String str = "";
		str = str + "**" + "TgbrShape0" + "," ;
		str = str + "Width=" + String.valueOf(m_Width) ;
		return str;
	}
	public void Show( String Header ){
		String message = getInfoString();
		Log.d(Header,message);
	}
	//指定されたクラスであるかどうか
	boolean ClassNameIs( String str ){
		// Compares only the part after the last dot: melritra.oji.UPB_Editor.TgbrShapeLine gives
		// TgbrShapeLine. With no dot, lastIndexOf gives -1, so the whole name is used.
		String str_orig = this.getClass().getName();
			int name_start = str_orig.lastIndexOf(".") + 1;
		    String class_name = str_orig.substring(name_start);
		return class_name.equals(str);
	};
	public 	boolean 	HasBBox(){ return true; }
	public	float 		InAllShapes(Tvec LocalPoint ){
		// Returns the fixed value 5 unless a subclass overrides it.
		return 5;
	}
	public abstract void DrawCanvas( Canvas cas, Paint paint , float canvas_w_div2, float canvas_h_div2 , boolean isgoal);

	protected boolean InCameraView(ToglRenderer rend, Tvec pos_camera){
		return true;
	}

	public boolean 	Draw(GL10 gl, ToglRenderer rend , Tvec pos_camera, boolean isgoal){
		if(! InCameraView(rend, pos_camera) ){
			return false;
		}
		// The color is applied as a Moji2D material, with isgoal passed as the selection flag.
		ToglMat mat = new ToglMat(m_Color, ToglMat.MatTYpe.Moji2D);
		mat.SetColorToGL(gl, isgoal, rend);
		return true;
	}
	
	public boolean read( BufferedReader buf ) throws Exception {
		String line = "";
		// Stops at END. m_ApatureNumber lines are skipped, m_Color hands the stream to
		// Tcolor.read, and any other line throws TgbrExeption.
		while( ( line = buf.readLine() ) != null ) {
			if( line.startsWith( "END" ) ){
				return true;					
			}
			else if(line.startsWith("m_ApatureNumber")){
				//不要な項目なので読み飛ばす
			}
			else if(line.startsWith("m_Width")){
				m_Width = MyFileIO.readValue_Float(line);
			}
			else if(line.startsWith("m_Color")){
				if(! m_Color.read(buf) ){
					return false;
				}
			}
			else{
				throw new TgbrExeption(99,"不正なパラメーター" + line );					
			}
		}
		return true;
	}
};
