/*
 * A straight line shape between two endpoints, 0.7 wide by default, drawn either in GL or on an
 * Android Canvas. Round end caps are drawn when m_DrawFusi is set. It supplies a hit distance, a
 * bounding box and a reader for its endpoints, and leaves width and color to the parent.
 */
package melritra.oji.UPB_Editor;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.BufferedReader;

import javax.microedition.khronos.opengles.GL10;

public class TgbrShapeLine extends TgbrShape0{
	private Tvec m_p0 = new Tvec();
	private Tvec m_p1 = new Tvec();
	public Tvec Get_P0(){ return new Tvec( m_p0.p );}
	public Tvec Get_P1(){ return new Tvec( m_p1.p );}
	private boolean	m_DrawFusi = true;
	public TgbrShapeLine(float p0x,float p0y,float p1x,float p1y) {
		m_p0.set( p0x, p0y);
		m_p1.set( p1x, p1y);
		this.SetWidth(0.7f);
	}
	public float GetLength(){ return (float)(m_p0.distance(m_p1)); }
	public void SetDrawFusi( boolean flg ){
		m_DrawFusi = flg; 
	}
	@Override
	public float 		InAllShapes(Tvec LocalPoint ){
		// Distance from the point to the line through m_p0 and m_p1, minus half the width, so zero
		// or less means the point is on the stroke. A point 1.0 away from a 0.7 wide line gives
		// 1.0 - 0.35 = 0.65.
		return (float) ( TgbrLayerComp_Line.GetDistancePoint2Line(LocalPoint, m_p0, m_p1 ) - this.GetWidth()/2 );
	}

	@Override
	public String getInfoString(){
		String str ="";
		str = str +  super.getInfoString();
		str = str + "**TgbrShapeLine: " + "(" + m_p0.getInfo() + m_p1.getInfo() + ")" ;
		return str;
	}

	@Override
	public void KousinBoundingBox_NoRotate(){
		{
			m_Bbox_min.set(m_p0);
			m_Bbox_max.set(m_p0);
			for( int i=0;i<3;i++){//値がどれが最小値、最大値かわからないんでbmax bminどっちにもセット
				if( m_p1.p[i] < m_Bbox_min.p[i] ){ m_Bbox_min.p[i] =  m_p1.p[i]; }
				if( m_Bbox_max.p[i] <  m_p1.p[i]  ){ m_Bbox_max.p[i] =  m_p1.p[i]; }
			}
			// Only x and y are widened by half the width; z keeps the endpoint range. Example: p0
			// (0,0), p1 (10,-2) and width 0.7 give min (-0.35,-2.35) and max (10.35,0.35).
			final float w = GetWidth()/2;
			m_Bbox_min.p[0] = m_Bbox_min.p[0] - w;
			m_Bbox_min.p[1] = m_Bbox_min.p[1] - w;
			m_Bbox_max.p[0] = m_Bbox_max.p[0] + w;
			m_Bbox_max.p[1] = m_Bbox_max.p[1] + w;
		}		
	}
	
	
	@Override
	public boolean 	Draw(GL10 gl, ToglRenderer rend , Tvec p, boolean isgoal){
		if(! super.Draw(gl, rend,p,isgoal) ){
			return false;
		}
		// If the parent's camera check fails, nothing is drawn. Otherwise the color is already
		// set, and the end circles, sized by the line width, are drawn before the line itself.
		if( m_DrawFusi ){
			TgbrPrimitive.DrawCircle(gl, m_p0, this.GetWidth(),this.GetWidth(),false);
			TgbrPrimitive.DrawCircle(gl, m_p1, this.GetWidth(),this.GetWidth(),false);
		}
		TgbrPrimitive.DrawLine(gl, GetWidth() , m_p0, m_p1, m_p0.z(), false);
		return true;
	}
	

	@Override
    public void DrawCanvas(Canvas cas,Paint paint, float w, float h , boolean IsSelected){
		float line_width = this.GetWidth();
    	{
    		paint.setColor( this.GetColor().getCanvasColor() );
			// Filled circles of radius half the width round off the ends. The style must then be
			// switched to STROKE for the line, because the same paint object is used for both.
			if( m_DrawFusi ){
				paint.setStyle(Paint.Style.FILL);
				cas.drawCircle( this.m_p0.x(), this.m_p0.y(), this.GetWidth()*0.5f, paint );
				cas.drawCircle( this.m_p1.x(), this.m_p1.y(), this.GetWidth()*0.5f, paint );
			}
    		paint.setColor( this.GetColor().getCanvasColor() );
    		paint.setStyle(Paint.Style.STROKE );
    		paint.setStrokeWidth( line_width );
    		cas.drawLine(this.m_p0.x(), this.m_p0.y(), this.m_p1.x(), this.m_p1.y(), paint);
    	}
		
    }
	@Override
	public boolean read( BufferedReader buf ) throws Exception {
		String line = "";
		// Uses the same END-terminated format as the parent. A TgbrShape0 line reads the parent
		// block, m_p0 and m_p1 read nested Tvec blocks, and anything else throws.
		while( ( line = buf.readLine() ) != null ) {
			if( line.startsWith( "END" ) ){
				return true;					
			}
			else if(line.startsWith("TgbrShape0")){//親クラスの読み込み
				if(! super.read(buf)){
					return false;
				}
			}
			else if(line.startsWith("m_p0")){
				if(! m_p0.read(buf) ){
					return false;
				}
			}
			else if(line.startsWith("m_p1")){
				if(! m_p1.read(buf) ){
					return false;
				}
			}
			else{
				throw new TgbrExeption(99,"不正なパラメーター" + line );					
			}
		}
		return true;
	}
	
}
